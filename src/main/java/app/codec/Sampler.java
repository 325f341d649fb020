/*
 * Abstract coordinate sampler obtained from the backend through Engine.getSampler. Subclasses
 * define computeA, computeB and the projection methods.
 */
package app.codec;

public abstract class Sampler {
    public int scaleX;
    public int scaleY;

    /**
     * Measures computeA relative to its value at zero, so any constant offset cancels. For
     * example, if computeA(n) returned 2n+5, deltaA(3) is 11 minus 5, giving 6. deltaB does the
     * same with computeB.
     */
    public long deltaA(long input) {
        long valueA = computeA(input);
        long valueZero = computeA(0);
        return valueA - valueZero;
    }

    public long deltaB(long input) {
        long valueB = computeB(input);
        long valueZero = computeB(0);
        return valueB - valueZero;
    }

    protected abstract long computeA(long input);

    protected abstract long computeB(long input);

    public abstract void projectInto(int[] record, long width, long x);

    public abstract void fillTileCoords(int[] record, long width, long y);

    public abstract int getMargin();

    public abstract int getBaseWidth();

    public abstract int getBaseHeight();

    public abstract int getBaseDepth();

    public abstract void project(int[] record, long width, long y);

    public abstract void unprojectInto(long[] record, long width, long y);

    public abstract void projectQuad(int[] record, int from, int to);
}
