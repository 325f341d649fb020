/*
 * Draws a two-button panel above a base image at a map position, and tracks which button looks
 * pressed by swapping between normal and pressed images. draw and isTouchable lay out the same
 * stack: the base image at the bottom, a rounded rectangle above it, and the two button images
 * inside. hitTest recomputes that layout to pick a button. Every state change goes through one of
 * three select methods, which notify the owning NaviLayer only when the image pair actually
 * changes. The static sizes stay zero until refreshSizes runs.
 */
package app.navi.ui;

import app.geo.CoordUtil;
import app.geo.RenderCache;
import app.display.MapImage;
import app.display.RenderCanvas;
import app.map.overlay.MapIconLabel;
import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

// 上下2つのボタン画像を持つパネル
public class SpeedControlPanel extends MapIconLabel {

    /**
     * Sizes in map pixels, shared by every panel and rewritten by refreshSizes; draw, isTouchable
     * and hitTest must see the same values for their layouts to agree.
     */
    private static int PANEL_WIDTH;
    private static int PANEL_HEIGHT;
    private static int CORNER_RADIUS;
    private static int BOTTOM_GAP;
    private static int PADDING;
    private static int ITEM_GAP;
    private static int OFFSET_Y;

    private NaviLayer owner;
    private MapImage baseImage;
    /**
     * Each current image holds a reference to either the matching normal or the matching pressed
     * image, or null after release; isUpPressed and isDownPressed compare by reference.
     */
    private MapImage currentUpImage;
    private MapImage upNormalImage;
    private MapImage upPressedImage;
    private MapImage currentDownImage;
    private MapImage downNormalImage;
    private MapImage downPressedImage;

    public SpeedControlPanel(NaviLayer naviLayer, int lon, int lat) {
        this.baseImage = RenderCache.slotLowerV;
        this.currentUpImage = this.upNormalImage = RenderCache.slotLowerT0;
        this.upPressedImage = RenderCache.slotLowerU0;
        this.currentDownImage = this.downNormalImage = RenderCache.slotLowerV0;
        this.downPressedImage = RenderCache.slotLowerW0;
        this.owner = naviLayer;
        // lon and lat are unwrapped into left and top; NaviLayer.hitItems wraps them back when it
        // reports a hit.
        this.left = CoordUtil.unwrapLon(lon);
        this.top = CoordUtil.unwrapLat(lat);
    }

    static void refreshSizes() {
        PANEL_WIDTH = (int) ScreenInfo.toMapPixels(160.0f);
        PANEL_HEIGHT = (int) ScreenInfo.toMapPixels(98.0f);
        CORNER_RADIUS = (int) ScreenInfo.toMapPixels(5.0f);
        BOTTOM_GAP = (int) ScreenInfo.toMapPixels(4.0f);
        PADDING = (int) ScreenInfo.toMapPixels(8.0f);
        ITEM_GAP = (int) ScreenInfo.toMapPixels(6.0f);
        OFFSET_Y = (int) ScreenInfo.toMapPixels(8.0f);
    }

    private void selectUpPressed() {
        MapImage upPressed = this.upPressedImage;
        MapImage downNormal = this.downNormalImage;
        MapImage currentUp = this.currentUpImage;
        MapImage currentDown = this.currentDownImage;
        // Nothing changes if any image is null, for example after release, and repeating the same
        // state sends no second notification.
        boolean allSet = currentUp != null && currentDown != null && upPressed != null && downNormal != null;
        boolean changed = (currentUp == upPressed && currentDown == downNormal) ? false : true;
        if (allSet && changed) {
            this.currentUpImage = upPressed;
            this.currentDownImage = downNormal;
            NaviLayer owner = this.owner;
            if (owner != null) {
                owner.notifyListener();
            }
        }
    }

    /**
     * Shows the upper image normal and the lower image pressed. hitTest picks this state when the
     * lower button is hit, so isDownPressed becomes true.
     */
    private void selectUpNormal() {
        MapImage currentUp = this.currentUpImage;
        MapImage currentDown = this.currentDownImage;
        MapImage upNormal = this.upNormalImage;
        MapImage downPressed = this.downPressedImage;
        boolean allSet = currentUp != null && currentDown != null && upNormal != null && downPressed != null;
        boolean changed = (currentUp == upNormal && currentDown == downPressed) ? false : true;
        if (allSet && changed) {
            this.currentUpImage = upNormal;
            this.currentDownImage = downPressed;
            NaviLayer owner = this.owner;
            if (owner != null) {
                owner.notifyListener();
            }
        }
    }

    boolean isUpPressed() {
        return this.currentUpImage != null && this.currentUpImage == this.upPressedImage;
    }

    boolean isDownPressed() {
        return this.currentDownImage != null && this.currentDownImage == this.downPressedImage;
    }

    /**
     * Puts both buttons back to normal; hitTest calls it whenever a touch misses both buttons.
     */
    void resetSelection() {
        MapImage currentUp = this.currentUpImage;
        MapImage currentDown = this.currentDownImage;
        MapImage upNormal = this.upNormalImage;
        MapImage downNormal = this.downNormalImage;
        boolean allSet = currentUp != null && currentDown != null && upNormal != null && downNormal != null;
        boolean changed = (currentUp == upNormal && currentDown == downNormal) ? false : true;
        if (allSet && changed) {
            this.currentUpImage = upNormal;
            this.currentDownImage = downNormal;
            NaviLayer owner = this.owner;
            if (owner != null) {
                owner.notifyListener();
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // With the owner and images cleared, later draw, isTouchable and hitTest calls stop at
        // their null checks.
        this.owner = null;
        this.baseImage = null;
        this.currentUpImage = null;
        this.upNormalImage = null;
        this.upPressedImage = null;
        this.currentDownImage = null;
        this.downNormalImage = null;
        this.downPressedImage = null;
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext ctx, int flags) {
        // drawn is cleared first, so it stays false whenever drawing stops early.
        this.drawn = false;
        if (!isTouchable(ctx)) {
            return false;
        }
        MapImage baseImg = this.baseImage;
        MapImage upImg = this.currentUpImage;
        MapImage downImg = this.currentDownImage;
        if (baseImg == null || upImg == null || downImg == null) {
            return this.drawn;
        }
        // The base image is centred horizontally on right, and its bottom sits OFFSET_Y below
        // bottom. With a 40 px wide, 30 px high image, right=200, bottom=500 and OFFSET_Y=8, it
        // starts at (180, 478).
        int baseX = this.right - (baseImg.getWidth() / 2);
        int baseY = (this.bottom - baseImg.getHeight()) + OFFSET_Y;
        canvas.setColor(-1);
        baseImg.drawAt(canvas, baseX, baseY);
        canvas.setColor(Integer.MIN_VALUE);
        int panelX = this.right - (PANEL_WIDTH / 2);
        // The rounded rectangle ends BOTTOM_GAP above the base image's top and, like the base, is
        // centred on right.
        int panelY = baseY - (BOTTOM_GAP + PANEL_HEIGHT);
        canvas.drawRoundRect(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, CORNER_RADIUS, CORNER_RADIUS);
        canvas.setColor(-1);
        int contentX = PADDING + panelX;
        int contentY = PADDING + panelY;
        upImg.drawAt(canvas, contentX, contentY);
        int itemGap = ITEM_GAP + upImg.getHeight();
        downImg.drawAt(canvas, contentX, contentY + itemGap);
        this.drawn = true;
        return this.drawn;
    }

    @Override
    public boolean isTouchable(ViewContext ctx) {
        if (!this.visible) {
            // 不可視
            return false;
        }
        MapImage baseImg = this.baseImage;
        MapImage upImg = this.currentUpImage;
        MapImage downImg = this.currentDownImage;
        if (baseImg == null || upImg == null || downImg == null) {
            return false;
        }
        // The context updates the panel's screen position before the box is computed from right
        // and bottom.
        ctx.updateScreenPosition(this);
        // The box covers the base image, the gap and the rectangle in one PANEL_WIDTH-wide column;
        // the panel counts as touchable while ctx.overlapsBox accepts that box.
        int totalHeight = baseImg.getHeight() + PANEL_HEIGHT + BOTTOM_GAP;
        int left = this.right - (PANEL_WIDTH / 2);
        int top = (this.bottom - totalHeight) + OFFSET_Y;
        int right = left + PANEL_WIDTH;
        int bottom = top + totalHeight;
        return ctx.overlapsBox(left, top, right, bottom);
    }

    @Override
    public boolean hitTest(int screenX, int screenY, ViewContext ctx) {
        if (!isTouchable(ctx)) {
            resetSelection();
            return false;
        }
        MapImage baseImg = this.baseImage;
        MapImage upImg = this.currentUpImage;
        MapImage downImg = this.currentDownImage;
        if (baseImg == null || upImg == null || downImg == null) {
            resetSelection();
            return false;
        }
        int panelLeft = this.right - (PANEL_WIDTH / 2);
        // panelTop is the base image's top, so contentTop is the rectangle's top and contentTop2
        // is the top of the upper button.
        int panelTop = (this.bottom - baseImg.getHeight()) + OFFSET_Y;
        int contentTop = (panelTop - PANEL_HEIGHT) - BOTTOM_GAP;
        int contentLeft = panelLeft + PADDING;
        int contentTop2 = contentTop + PADDING;
        // A touch outside this PANEL_WIDTH by PANEL_HEIGHT box, measured from the padded corner,
        // counts as no hit and returns false.
        if (screenX < contentLeft || screenX > PANEL_WIDTH + contentLeft || screenY < contentTop2 || screenY > contentTop2 + PANEL_HEIGHT) {
            resetSelection();
            return false;
        }
        int w0 = upImg.getWidth();
        int h0 = upImg.getHeight();
        // The upper button is tested first. A touch in neither button but inside the box still
        // returns true, with both buttons reset to normal.
        if (screenX < contentLeft || screenX > contentLeft + w0 || screenY < contentTop2 || screenY > contentTop2 + h0) {
            int offset = h0 + ITEM_GAP;
            int contentY1 = contentTop2 + offset;
            int w1 = downImg.getWidth();
            int h1 = downImg.getHeight();
            if (screenX < contentLeft || screenX > contentLeft + w1 || screenY < contentY1 || screenY > contentY1 + h1) {
                resetSelection();
                return true;
            } else {
                selectUpNormal();
                return true;
            }
        } else {
            selectUpPressed();
            return true;
        }
    }
}
