package app.map.overlay2;

import app.display.RenderCanvas;

/**
 * <p>Entity representing an icon marker within the layer.</p>
 * 
 * <p>The icon is drawn centered on the item's screen position.</p>
 */
public abstract class IconItem extends TypedBoundsLayer {

    /**
     * Until icon is set, isTouchable always fails. The size fields below are refreshed from the
     * icon whenever isTouchable projects the item.
     */
    public Icon2 icon;
    public int iconWidth; // measured icon width
    public int iconHeight; // measured icon height

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext drawContext, int bias) {
        drawn = false;
        if (!isTouchable(drawContext)) {
            return false;
        }
        // Relies on isTouchable having just refreshed right, bottom and the size. The icon is
        // centred on the screen position.
        icon.drawScaled(canvas, right - (iconWidth / 2), bottom - (iconHeight / 2), iconWidth, iconHeight);
        drawn = true;
        return true;
    }

    @Override
	public boolean isTouchable(ViewContext drawContext) {
        // Any overlap of the icon box with the padded view counts, so partly visible icons pass.
        // Floor filtering applies only when the context is indoor with a nonzero floor, the
        // item is filtered and typeFilter is non-null. In that case typeFilter must contain the
        // floor, and there is no compact exception.
        if (!visible) {
            return false;
        }
        if (icon == null) {
            return false;
        }

        if (drawContext.indoor) {
            if (drawContext.floor != 0) {

                if (!filtered) {

                    if (!drawContext.containsPoint(left, top))
                        return false;

                    drawContext.updateScreenPosition(this);

                    iconWidth = icon.getWidth();
                    iconHeight = icon.getHeight();

                    // Integer halves drop a pixel for odd sizes: a width of 15 gives
                    // right-7..right+7.
                    int minX = right - iconWidth / 2;
                    int maxX = right + iconWidth / 2;
                    int minY = bottom - iconHeight / 2;
                    int maxY = bottom + iconHeight / 2;

                    return drawContext.overlapsBox(minX, minY, maxX, maxY);
                }

                int[] filters = typeFilter;
                if (filters == null) {
                    if (!drawContext.containsPoint(left, top))
                        return false;

                    drawContext.updateScreenPosition(this);

                    iconWidth = icon.getWidth();
                    iconHeight = icon.getHeight();

                    int minX = right - iconWidth / 2;
                    int maxX = right + iconWidth / 2;
                    int minY = bottom - iconHeight / 2;
                    int maxY = bottom + iconHeight / 2;

                    return drawContext.overlapsBox(minX, minY, maxX, maxY);
                }

                for (int value : filters) {
                    if (value == drawContext.floor) {
                        if (!drawContext.containsPoint(left, top))
                            continue;
                        
                        drawContext.updateScreenPosition(this);

                        iconWidth = icon.getWidth();
                        iconHeight = icon.getHeight();

                        int minX = right - iconWidth / 2;
                        int maxX = right + iconWidth / 2;
                        int minY = bottom - iconHeight / 2;
                        int maxY = bottom + iconHeight / 2;

                        if (drawContext.overlapsBox(minX, minY, maxX, maxY)) {
                            return true;
                        }
                    }
                }

                return false;
            }
        }

        if (!drawContext.containsPoint(left, top))
            return false;

        drawContext.updateScreenPosition(this);

        iconWidth = icon.getWidth();
        iconHeight = icon.getHeight();

        int minX = right - iconWidth / 2;
        int maxX = right + iconWidth / 2;
        int minY = bottom - iconHeight / 2;
        int maxY = bottom + iconHeight / 2;

        return drawContext.overlapsBox(minX, minY, maxX, maxY);
    }

    @Override
	public boolean hitTest(int x, int y, ViewContext drawContext) {
        if (!isTouchable(drawContext)) {
            return false;
        }
        
        // Uses the position and size isTouchable just refreshed. Points on the edges count as
        // hits.
        int left = right - iconWidth / 2;
        int right = this.right + iconWidth / 2;
        int top = bottom - iconHeight / 2;
        int bottom = this.bottom + iconHeight / 2;

        return  (x >= left && x <= right) && (y >= top && y <= bottom);
    }

    /**
     * <p>sets the icon image.</p>
     *
     * @param value icon image.
     */
    public void setIcon(Icon2 value) {
        // The size fields catch up on the next isTouchable call.
        icon = value;
    }

}
