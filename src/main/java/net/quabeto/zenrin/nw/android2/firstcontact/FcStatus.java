/*
 * Wraps err_cd, the status code of the response, which is 0 until set.
 */
package net.quabeto.zenrin.nw.android2.firstcontact;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 *
 *  "status": {
 *     	     "err_cd": 200
 *  }
 */
public class FcStatus implements Marker {
    public int err_cd = 0;
}
