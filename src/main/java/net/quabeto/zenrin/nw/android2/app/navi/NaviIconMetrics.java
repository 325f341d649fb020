/*
 * Bounding box with cursor and origin points and a four-slot corner array; the hit radius getters
 * return static values held by NaviRouteLayer.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

public class NaviIconMetrics extends BoundingBox2 {
    public int[] cursor;
    public int[] origin;
    public int[][] corners;
    
    public NaviIconMetrics() {
        this.corners = new int[4][2];
    }

    public int getHitRadius() {
        return NaviRouteLayer.hitRadius;
    }

    public int getHitRadiusSquared() {
        return NaviRouteLayer.hitRadiusSquared;
    }

    /**
     * Compares this object's origin with p's cursor, so both arrays must be set or a
     * NullPointerException follows.
     */
    public boolean equalsPosition(NaviIconMetrics p) {
        return this.origin[0] == p.cursor[0] && this.origin[1] == p.cursor[1];
    }

}
