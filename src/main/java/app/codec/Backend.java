/*
 * Declares the index-keyed operations that Engine forwards to. Engine builds a ZoomScaleController
 * as the concrete instance and passes each call through with its arguments unchanged. Coordinate
 * adjustment, filling an int array from an x/y pair, ratios between two indices and cache lookups
 * are all left to the subclass.
 */
package app.codec;

import app.geo.AbstractTileCache;
import app.geo.TileLayer;

public abstract class Backend {
    public abstract void initialize();

    public abstract long adjustA(long x, int index);

    public abstract long adjustB(long y, int index);

    /**
     * The caller supplies values and the subclass writes into it; Engine passes its own mode
     * argument here as index.
     */
    public abstract void fill(int[] values, long x, long y, int index);

    public abstract int[] getRow(int index);

    public abstract double ratio(int index1, int index2);

    public abstract AbstractTileCache getCache(int index);

    public abstract String getName(int index);

    public abstract int getFlag(int index);

    public abstract Sampler getSampler(int index);

    public abstract int getCount(int index);

    public abstract TileLayer getLayer();

    public abstract int size();

    public abstract AbstractTileCache getCacheAt(int index);

    public abstract int getCode(int index);

    public abstract int[] getIndices(int index);

    public abstract int[] getOrder(int index);

    public abstract double ratioAt(int index1, int index2);

    public abstract AbstractTileCache getCacheFor(int index);

    public abstract int capacity();

    public abstract void reset(int index);

    public abstract int getOffset(int index);
}
