package app.codec;

public abstract class Sampler {
    public int offsetA;
    public int offsetB;

    /**
     * Value relative to the origin: computeA(input) minus computeA(0). If computeA(x) were 3x + 5,
     * deltaA(4) would be 17 - 5 = 12. The long subtraction wraps silently on overflow.
     */
    public long deltaA(long input) {
        long valueA = computeA(input);
        long valueZero = computeA(0);
        return valueA - valueZero;
    }

    /**
     * Same as deltaA, but measured with computeB.
     */
    public long deltaB(long input) {
        long valueB = computeB(input);
        long valueZero = computeB(0);
        return valueB - valueZero;
    }

    protected abstract long computeA(long input);

    protected abstract long computeB(long input);

    public abstract void fillLinearA(int[] record, long width, long x);

    public abstract void fillLinearB(int[] record, long width, long y);

    public abstract int getSampleCount();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getStride();

    public abstract void fillSamplesA(int[] record, long width, long y);

    public abstract void fillSamplesLong(long[] record, long width, long y);

    public abstract void fillRange(int[] record, int from, int to);
}
