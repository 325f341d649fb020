package app.map.overlay2;

/**
 * The stroke of a ReferenceLayer line: width (as RenderCanvas.setStrokeWidth takes it), the
 * normal colour and the colour a blinking line alternates to.
 */
public class LineStyle {
    public int type;
    public int width;
    public int normalColor;
    public int highlightColor;

    public LineStyle(int type, int width, int normalColor, int highlightColor) {
        this.type = type;
        this.width = width;
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
    }
}
