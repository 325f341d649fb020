/*
 * Holds the tica_bbox block: a version string, a count, and the array of per-area
 * FcBoundingBoxData entries.
 */
package net.quabeto.zenrin.nw.android2.firstcontact;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 *
 *  {
 *    "tica_bbox": {
 *      "version": "201512230000111",
 *      "count": 23,
 *      "data": []    //  略
 *    }
 *  }
 */
public class FcBoundingBox implements Marker {

    public String version = null;
    public int count = 0;
    public FcBoundingBoxData[] data = null;

}
