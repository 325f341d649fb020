package app.map.overlay2;

/**
 * Balloon style of one display type, from the balloon parameter table: colours are ARGB, sizes
 * in dp.
 */
public class ItemInfo {
    public int id;
    public int fillColor;
    public int strokeColor;
    public int selectedColor;
    public int textColor;
    public int textSizeDp;
    public int frameWidthDp;
    public int widthDp;
    public int heightDp;
    public int borderPaddingDp;
}
