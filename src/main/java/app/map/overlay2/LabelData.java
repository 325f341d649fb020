package app.map.overlay2;

/**
 * Content of a BubbleItem: its text, the line limit in full-width characters (negative: no
 * limit) and the layer whose balloon style (ItemInfo id) it takes.
 */
public class LabelData {
    public String text;
    public int index;
    public int layerId;
}
