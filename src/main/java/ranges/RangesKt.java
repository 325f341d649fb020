/*
 * Public entry points that pass each call unchanged to the matching RangeCoercion method, so the
 * clamp and range rules all live there.
 */
package ranges;

public abstract class RangesKt extends RangeCoercion {
    public static int coerceAtLeast(int i, int i2) {
        return RangeCoercion.coerceAtLeast(i, i2);
    }

    public static int coerceAtMost(int i, int i2) {
        return RangeCoercion.coerceAtMost(i, i2);
    }

    public static long coerceAtMost(long j, long j2) {
        return RangeCoercion.coerceAtMost(j, j2);
    }

    public static int coerceIn(int i, int i2, int i3) {
        return RangeCoercion.coerceIn(i, i2, i3);
    }

    public static long coerceIn(long j, long j2, long j3) {
        return RangeCoercion.coerceIn(j, j2, j3);
    }

    public static IntProgression downTo(int i, int i2) {
        return RangeCoercion.downTo(i, i2);
    }

    /**
     * The call keeps RangeCoercion's overflow guard, so an upper bound of Integer.MIN_VALUE yields
     * the empty range.
     */
    public static IntRange until(int i, int i2) {
        return RangeCoercion.until(i, i2);
    }
}
