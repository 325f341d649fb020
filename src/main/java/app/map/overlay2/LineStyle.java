package app.map.overlay2;

/**
 * The stroke of a ReferenceLayer line: width (rotation, as RenderCanvas.setRotation takes it), the
 * normal colour and the colour a blinking line alternates to.
 */
public class LineStyle {
    public int type;
    public int rotation;
    public int normalColor;
    public int highlightColor;

    public LineStyle(int type, int rotation, int normalColor, int highlightColor) {
        this.type = type;
        this.rotation = rotation;
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
    }
}
