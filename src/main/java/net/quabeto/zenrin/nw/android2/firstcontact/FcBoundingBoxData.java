/*
 * Models one area: its id, an optional name, two corner points given as integer coordinates, and
 * per-level detail boxes.
 */
package net.quabeto.zenrin.nw.android2.firstcontact;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 *
 *  {
 *    "area_id": 2,
 *    "area_name_opt": "エリア名",
 *    "area_lat0": 34778738,
 *    "area_lon0": 128690190,
 *    "area_lat1": 34643193,
 *    "area_lon1": 128435991,
 *    "detail_list": []    // 略
 *  }
 */
public class FcBoundingBoxData implements Marker {

    public int area_id = 0;
    public String area_name_opt = null;
    /**
     * lat0/lon0 and lat1/lon1 are the two corners; in the sample the first pair holds the larger
     * values.
     */
    public int area_lat0 = 0;
    public int area_lon0 = 0;
    public int area_lat1 =0;
    public int area_lon1 = 0;
    public FcBoundingBoxDetailList[] detail_list = null;
}
