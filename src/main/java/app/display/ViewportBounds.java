/*
 * Holds the current viewport rectangle in static fields, written together by setBounds and read
 * through the getters or directly. isOutside tests a box against it.
 */
package app.display;

public abstract class ViewportBounds {

    public static volatile int left;
    public static volatile int top;
    public static volatile int width;
    public static volatile int height;
    private static boolean landscape;

    public static int getHeight() {
        return height;
    }

    public static int getWidth() {
        return width;
    }

    public static int getLeft() {
        return left;
    }

    public static int getTop() {
        return top;
    }

    /**
     * True only when the box lies wholly beyond one edge; touching an edge counts as overlap.
     * Example: with left 0 and width 100, minX 100 is not outside but minX 101 is.
     */
    public static boolean isOutside(int minX, int minY, int maxX, int maxY) {
        return minX > left + width || maxX < left || minY > top + height || maxY < top;
    }

    public static synchronized void setBounds(int left, int top, int width, int height) {
        ViewportBounds.left = left;
        ViewportBounds.top = top;
        ViewportBounds.width = width;
        ViewportBounds.height = height;
        landscape = width > height;
    }
}
