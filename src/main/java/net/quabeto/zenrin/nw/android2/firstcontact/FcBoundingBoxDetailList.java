/*
 * Each instance is one element of the detail_list array: a level, a floor number held as a string
 * such as "-1", and two corner points as ints.
 */
package net.quabeto.zenrin.nw.android2.firstcontact;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 *
 *  "detail_list": [
 *      {
 *         "level": 1,
 *         "floor_num": "-1",
 *         "lat0": 34778075,
 *         "lon0": 128690190,
 *         "lat1": 34777559,
 *         "lon1": 128689492
 *       },
 *      ...
 *  ]
 */
public class FcBoundingBoxDetailList implements Marker {
    public int level = 0;
    public String  floor_num = null;
    public int lat0 = 0;
    public int lon0 = 0;
    public int lat1 = 0;
    public int lon1 = 0;
}
