/*
 * Draws a marker made of a base image, an optional badge tile or icon stacked from near its top
 * edge, and a count, all centered on the projected anchor point. The count is a leading image
 * followed by digit images. draw picks one of four layouts from MapRenderer.isHighZoomMode() and
 * the selected flag. The high-zoom layouts use the scaled base images, enlarge the badge or icon
 * to 120 percent and use wider gaps. Gap sizes are static and shared by every instance, computed
 * at class load and again by refreshScale; setBadge, setIcon and setDigits store per-instance
 * state that the next draw reads.
 */
package app.map.overlay;

import app.display.ImageTiles;
import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.MapRenderer;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

class MarkerLabel extends LabelledMarker {
    /**
     * Gaps and paddings in map pixels: the first four serve the normal-zoom layouts, and the
     * scaled four come from sizes 1.2 times larger for the high-zoom layouts.
     */
    private static int topGapAfterImage;
    private static int selectedGapAfterImage;
    private static int bottomPadding;
    private static int selectedBottomPadding;
    private static int scaledGap;
    private static int scaledSelectedGap;
    private static int scaledBottomPadding;
    private static int scaledSelectedBottomPadding;

    /**
     * Base images for the high-zoom layouts; the inherited normalImage and selectedImage serve the
     * normal-zoom layouts.
     */
    private MapImage scaledImage;
    private MapImage scaledSelectedImage;
    /**
     * A non-null badge takes precedence over icon; badgeStyle is passed as the last argument of
     * drawTileAt.
     */
    private ImageTiles badge;
    private int badgeStyle;
    private MapImage icon;
    /**
     * Decimal digits of the count, most significant first, each 0 to 9; null makes the count
     * helpers draw their fixed image instead.
     */
    private int[] digits;

    static {
        // Sizes must exist before any draw, so they are computed when the class loads.
        refreshSizes();
    }

    MarkerLabel() {
        super(RenderCache.slotM, RenderCache.slotN);
        scaledImage = RenderCache.slotA;
        scaledSelectedImage = RenderCache.slotB;
    }

    /**
     * The mode index is not read; each call recomputes all eight sizes from whatever
     * ScreenInfo.toMapPixels returns at that moment.
     */
    public static void refreshScale(int modeIndex) {
        refreshSizes();
    }

    /**
     * The int cast truncates each converted size, so a conversion result of 10.8 becomes 10.
     */
    private static void refreshSizes() {
        topGapAfterImage = sixDp();
        selectedGapAfterImage = sevenDp();
        bottomPadding = threeDp();
        selectedBottomPadding = fourDp();
        scaledGap = sevenPointTwoDp();
        scaledSelectedGap = eightPointFourDp();
        scaledBottomPadding = threePointSixDp();
        scaledSelectedBottomPadding = fourPointEightDp();
    }

    /**
     * Normal-zoom unselected layout: the base image's bottom-center sits on the anchor, and badge
     * or icon and count stack downward. Does nothing and leaves drawn false when normalImage is
     * null.
     */
    private void drawNormal(RenderCanvas canvas, ViewContext view) {
        if (normalImage == null) {
            return;
        }

        int[] point = view.toPixel(left, top);
        int x = point[0];
        int topY = point[1];

        canvas.setColor(0xFFFFFFFF);

        MapImage image = normalImage;
        int width = image.getWidth();
        int height = image.getHeight();
        // Example: anchor x 100, topY 200 and a 24 by 32 image draw the image at (88, 168).
        int offsetX = x - width / 2;
        int offsetY = topY - height;
        image.drawAt(canvas, offsetX, offsetY);

        // Stacking starts at the image's top edge plus the gap, not below its bottom, so the badge
        // or icon can overlap the base image.
        int lowerY = offsetY + topGapAfterImage;
        if (badge != null) {
            canvas.setColor(0xFFFFFFFF);
            int badgeWidth = badge.getTileWidth();
            int badgeHeight = badge.getTileHeight();
            badge.drawTileAt(canvas, x - badgeWidth / 2, lowerY, badgeWidth, badgeHeight, badgeStyle);
            // lowerY advances past whatever was drawn; with neither badge nor icon the count
            // follows the gap directly.
            lowerY += badgeHeight;
        } else if (icon != null) {
            canvas.setColor(0xFFFFFFFF);
            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();
            icon.drawScaledAt(canvas, x - iconWidth / 2, lowerY, iconWidth, iconHeight);
            lowerY += iconHeight;
        }

        drawCountTop(canvas, x, lowerY + bottomPadding);
        drawn = true;
    }

    /**
     * Selected normal-zoom layout: same stacking as drawNormal but with selectedImage, the
     * selected gap and padding, and drawCountBottom's images.
     */
    private void drawSelected(RenderCanvas canvas, ViewContext view) {
        if (selectedImage == null) {
            return;
        }

        int[] point = view.toPixel(left, top);
        int x = point[0];
        int y = point[1];

        canvas.setColor(0xFFFFFFFF);

        MapImage image = selectedImage;
        int width = image.getWidth();
        int height = image.getHeight();
        image.drawAt(canvas, x - width / 2, y - height);

        int stackY = y - height + selectedGapAfterImage;
        ImageTiles badgeImage = badge;
        if (badgeImage != null) {
            int badgeWidth = badgeImage.getTileWidth();
            int badgeHeight = badgeImage.getTileHeight();
            badgeImage.drawTileAt(canvas, x - badgeWidth / 2, stackY, badgeWidth, badgeHeight, badgeStyle);
            stackY += badgeHeight;
        } else {
            MapImage iconImage = icon;
            if (iconImage != null) {
                int iconWidth = iconImage.getWidth();
                int iconHeight = iconImage.getHeight();
                iconImage.drawScaledAt(canvas, x - iconWidth / 2, stackY, iconWidth, iconHeight);
                stackY += iconHeight;
            }
        }

        drawCountBottom(canvas, x, stackY + selectedBottomPadding);
        drawn = true;
    }

    /**
     * High-zoom selected layout; the badge or icon is enlarged to 120 percent with integer
     * arithmetic before centering.
     */
    private void drawScaledSelected(RenderCanvas canvas, ViewContext view) {
        if (scaledSelectedImage == null) {
            return;
        }

        int[] point = view.toPixel(left, top);
        int x = point[0];
        int y = point[1];

        canvas.setColor(0xFFFFFFFF);

        MapImage image = scaledSelectedImage;
        int width = image.getWidth();
        int height = image.getHeight();
        image.drawAt(canvas, x - width / 2, y - height);

        int blockY = y - height + scaledSelectedGap;
        ImageTiles badgeImage = badge;
        if (badgeImage != null) {
            // Integer scaling truncates: a 25 pixel tile becomes 30, a 13 pixel tile becomes 15
            // (1560 / 100).
            int badgeWidth = badgeImage.getTileWidth() * 120 / 100;
            int badgeHeight = badgeImage.getTileHeight() * 120 / 100;
            badgeImage.drawTileAt(canvas, x - badgeWidth / 2, blockY, badgeWidth, badgeHeight, badgeStyle);
            blockY += badgeHeight;
        } else {
            MapImage iconImage = icon;
            if (iconImage != null) {
                int iconWidth = iconImage.getWidth() * 120 / 100;
                int iconHeight = iconImage.getHeight() * 120 / 100;
                iconImage.drawScaledAt(canvas, x - iconWidth / 2, blockY, iconWidth, iconHeight);
                blockY += iconHeight;
            }
        }

        drawCountBottom(canvas, x, blockY + scaledSelectedBottomPadding);
        drawn = true;
    }

    /**
     * High-zoom unselected layout using scaledImage, scaledGap, scaledBottomPadding, a 120 percent
     * badge or icon, and drawCountTop.
     */
    private void drawScaled(RenderCanvas canvas, ViewContext view) {
        if (scaledImage == null) {
            return;
        }

        int[] point = view.toPixel(left, top);
        int x = point[0];
        int y = point[1];

        canvas.setColor(0xFFFFFFFF);

        MapImage image = scaledImage;
        int width = image.getWidth();
        int height = image.getHeight();
        image.drawAt(canvas, x - width / 2, y - height);

        int blockY = y - height + scaledGap;
        if (badge != null) {
            canvas.setColor(0xFFFFFFFF);
            int badgeWidth = badge.getTileWidth() * 120 / 100;
            int badgeHeight = badge.getTileHeight() * 120 / 100;
            badge.drawTileAt(canvas, x - badgeWidth / 2, blockY, badgeWidth, badgeHeight, badgeStyle);
            blockY += badgeHeight;
        } else if (icon != null) {
            canvas.setColor(0xFFFFFFFF);
            int iconWidth = icon.getWidth() * 120 / 100;
            int iconHeight = icon.getHeight() * 120 / 100;
            icon.drawScaledAt(canvas, x - iconWidth / 2, blockY, iconWidth, iconHeight);
            blockY += iconHeight;
        }

        drawCountTop(canvas, x, blockY + scaledBottomPadding);
        drawn = true;
    }

    /**
     * Centers RenderCache.slotI followed by the digits on centerX at height y; with no digits
     * slotI is paired with RenderCache.slotC. Digits index RenderCache.indexedSlotsA by value, so
     * each must be a valid index there.
     */
    private void drawCountTop(RenderCanvas canvas, int centerX, int y) {
        MapImage slash = RenderCache.slotI;
        int slashWidth = slash.getWidth();

        if (digits == null) {
            int unitWidth = RenderCache.slotC.getWidth();
            int startX = centerX - (unitWidth + slashWidth) / 2;
            slash.drawAt(canvas, startX, y);
            RenderCache.slotC.drawAt(canvas, startX + slashWidth, y);
            return;
        }

        int digitsWidth = 0;
        for (int digit : digits) {
            digitsWidth += RenderCache.indexedSlotsA[digit].getWidth();
        }

        // Example: a 10 wide leading image and two 8 wide digits at centerX 100 give startX 100 -
        // 26 / 2 = 87, with digits at 97 and 105.
        int startX = centerX - (slashWidth + digitsWidth) / 2;
        slash.drawAt(canvas, startX, y);

        int drawX = startX + slashWidth;
        for (int digit : digits) {
            RenderCache.indexedSlotsA[digit].drawAt(canvas, drawX, y);
            drawX += RenderCache.indexedSlotsA[digit].getWidth();
        }
    }

    /**
     * Same centering as drawCountTop, used by the selected layouts, with slotJ, slotD and
     * indexedSlotsB in place of slotI, slotC and indexedSlotsA.
     */
    private void drawCountBottom(RenderCanvas canvas, int centerX, int y) {
        MapImage slash = RenderCache.slotJ;
        int slashWidth = slash.getWidth();

        if (digits == null) {
            int unitWidth = RenderCache.slotD.getWidth();
            int startX = centerX - (unitWidth + slashWidth) / 2;
            slash.drawAt(canvas, startX, y);
            RenderCache.slotD.drawAt(canvas, startX + slashWidth, y);
            return;
        }

        int digitsWidth = 0;
        for (int digit : digits) {
            digitsWidth += RenderCache.indexedSlotsB[digit].getWidth();
        }

        int startX = centerX - (slashWidth + digitsWidth) / 2;
        slash.drawAt(canvas, startX, y);

        int drawX = startX + slashWidth;
        for (int digit : digits) {
            RenderCache.indexedSlotsB[digit].drawAt(canvas, drawX, y);
            drawX += RenderCache.indexedSlotsB[digit].getWidth();
        }
    }

    private static int sevenDp() {
        return (int) ScreenInfo.toMapPixels(7.0f);
    }

    private static int fourDp() {
        return (int) ScreenInfo.toMapPixels(4.0f);
    }

    private static int sixDp() {
        return (int) ScreenInfo.toMapPixels(6.0f);
    }

    private static int eightPointFourDp() {
        return (int) ScreenInfo.toMapPixels(8.400001f);
    }

    private static int fourPointEightDp() {
        return (int) ScreenInfo.toMapPixels(4.8f);
    }

    private static int sevenPointTwoDp() {
        return (int) ScreenInfo.toMapPixels(7.2000003f);
    }

    private static int threePointSixDp() {
        return (int) ScreenInfo.toMapPixels(3.6000001f);
    }

    private static int threeDp() {
        return (int) ScreenInfo.toMapPixels(3.0f);
    }

    @Override
    public void setIcon(MapImage image) {
        icon = image;
    }

    @Override
    public void setBadge(ImageTiles image, int index) {
        badge = image;
        badgeStyle = index;
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext view, int pass) {
        drawn = false;
        if (!isTouchable(view)) {
            return false;
        }

        // Zoom mode is queried on every draw, so a zoom switch needs no per-marker update.
        if (MapRenderer.isHighZoomMode()) {
            if (selected) {
                drawScaledSelected(canvas, view);
            } else {
                drawScaled(canvas, view);
            }
        } else if (selected) {
            drawSelected(canvas, view);
        } else {
            drawNormal(canvas, view);
        }
        return drawn;
    }

    // Splits the count into its decimal digits, capped at 999; "-" or values below 1 clear it
    void setDigits(String rawValue) {
        if ("-".equals(rawValue)) {
            digits = null;
            return;
        }

        // Other non-numeric text, or null, makes Integer.parseInt throw NumberFormatException and
        // leaves digits unchanged.
        int value = Integer.parseInt(rawValue);
        if (value >= 1000) {
            value = 999;
        }

        // Example: 472 gives 4, leaves 72, then 7 and 2; 1500 was capped to 999 and gives {9, 9,
        // 9}.
        if (value >= 100) {
            digits = new int[3];
            digits[0] = value / 100;
            value -= digits[0] * 100;
            digits[1] = value / 10;
            digits[2] = value - digits[1] * 10;
        } else if (value >= 10) {
            digits = new int[2];
            digits[0] = value / 10;
            digits[1] = value - digits[0] * 10;
        } else if (value >= 1) {
            digits = new int[1];
            digits[0] = value;
        } else {
            digits = null;
        }
    }
}
