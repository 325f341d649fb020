/*
 * Keeps one static pixel scale shared by all subclasses, computed at class load and recomputed on
 * every refreshScale call, which ignores mapZoom.
 */
package app.map.overlay2;

import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public abstract class ScaledLayer extends ShapeLayer {
    private static int scale = computeScale();

    static {
        resetScale();
    }

    /**
     * Gives 0 when toMapPixels(0.75f) is under 2; otherwise the value is truncated, so 2.6 gives
     * 2.
     */
    private static int computeScale() {
        return ScreenInfo.toMapPixels(0.75f) < 2.0d ? 0 : (int) ScreenInfo.toMapPixels(0.75f);
    }

    public static void refreshScale(int mapZoom) {
        resetScale();
    }

    private static void resetScale() {
        scale = computeScale();
    }
}
