/*
 * Shows a numbered doorway on the navigation route overlay, either as a callout box with a title
 * and one instruction line or, once toggled, as a single centered entrance or exit icon. The
 * constructor builds the texts and picks the icons. handleTouch places the item at the first
 * doorway of a section and records its distance along the route. onHit and onScroll compare that
 * distance and the heading index with the caller's values, and onScroll switches to icon mode once
 * and marks the item consumed. draw tries rotated placements of the box around its anchor, while
 * clearState and release2 reset or flip the toggled, waiting and consumed flags that steer it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.display.TextBlock;
import app.geo.CoordUtil;
import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObjectPoint;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

/**
 * 番号付出入口表示.
 *
 *
 */
class NaviDoorwayIcon extends NaviOverlayBase {

    private boolean     toggled; // アイコン表示中ならtrue
    private boolean     waiting; // 配置待ちならtrue
    MapImage    iconLeft;
    MapImage    iconOverlay;
    MapImage    iconMain;
    /**
     * Route distance to the snapped doorway, set in handleTouch and read by getMaxDistance, onHit
     * and onScroll.
     */
    float       distance;
    TextBlock   titleText;
    TextBlock[] itemTexts;
    /**
     * Strings returned by getKeys: null for an entrance, otherwise the title text followed by a
     * fixed suffix.
     */
    String[]    choices;
    boolean     consumed;

    /**
     * Leaves every text and icon null; release copes with the null texts.
     */
    NaviDoorwayIcon() {
        super();
    }

    /**
     * num must be non-null; type 1 means entrance and every other value means exit.
     */
    NaviDoorwayIcon(NaviLayerRoute overlay, String num, int type, String text, int arrow, MapImage leftIcon, MapImage midIcon, MapImage enterIcon, MapImage exitIcon) {
        super();
        this.overlay = overlay;

        // タイトル
        boolean isDigit = true;
        // An empty num leaves isDigit true and gives "[]" plus the suffix. "12" gives "[12]番出入口",
        // while "A1" gives just "[A1]".
        for (char ch : num.toCharArray()) {
            if (Character.isDigit(ch)) {
                continue;
            }
            isDigit = false;
            break;
        }
        StringBuilder sbTitle = new StringBuilder();
        sbTitle.append("[");
        sbTitle.append(num);
        sbTitle.append("]");
        if (isDigit) {
            sbTitle.append("番出入口");
        }
        this.titleText = TextBlock.createSizedLine(sbTitle.toString(), NaviOverlayBase.baseRadius, 0);

        // アイコン類
        this.iconLeft = leftIcon;
        this.iconOverlay = midIcon;

        // 本文
        this.itemTexts = new TextBlock[1];

        if (type == 1) {
            // 入口
            if (text != null) {
                this.itemTexts[0] = TextBlock.createSizedLine("入って\u3000" + text, NaviOverlayBase.baseRadius, 0);
            }
            else {
                this.itemTexts[0] = TextBlock.createSizedLine("入ってください", NaviOverlayBase.baseRadius, 0);
            }
            this.iconMain = enterIcon;
            this.choices = null;
        }
        else {
            // 出口
            if (text != null) {
                this.itemTexts[0] = TextBlock.createSizedLine("出て\u3000" + text, NaviOverlayBase.baseRadius, 0);
            }
            else {
                this.itemTexts[0] = TextBlock.createSizedLine("出てください", NaviOverlayBase.baseRadius, 0);
            }
            this.iconMain = exitIcon;
            // 選択肢
            this.choices = new String[2];
            this.choices[0] = titleText.getText();
            this.choices[1] = "を出てください";
        }

        this.setHeadingIndex(arrow);
        this.consumed = false;
        this.setZoomLevel(type);
        // The item stays hidden until handleTouch snaps a doorway onto the route.
        this.visible = false;
    }

    @Override
    public boolean handleTouch(NaviRoute route, NaviSection section, SectionLayer layer) {
        // Only the first non-null doorway is used: if it snaps to the route the item becomes
        // visible; otherwise the method returns false without trying the remaining entries.
        if (section.doorway == null) {
            return false;
        }
        int count = section.doorway.length;
        if (count == 0) {
            return false;
        }
        for (int idx = 0; idx < count; ++idx) {
            NaviObjectPoint d = section.doorway[idx];
            if (d == null) {
                continue;
            }

            int lon = d.attr_lon;
            int lat = d.attr_lat;
            // left and top are updated before the snap check, so they change even when false is
            // returned.
            this.left = CoordUtil.unwrapLon(lon);
            this.top = CoordUtil.unwrapLat(lat);
            RoutePosition rp = route.snapTo(new GeoPoint(lon, lat));
            if (rp == null) {
                // 経路より離れているのでマークしない
                return false;
            }
            this.distance = route.getDistance(rp);
            this.visible = true;
            // Each successful call assigns a new NoteRectTester; draw reads its target type and
            // hitTest reads its rectBounds.
            this.shape = new NoteRectTester();
            return true;
        }
        return false;
    }

    @Override
    public void clearState() {
        // Returns to label mode with waiting set, so the next draw that finds no free placement
        // switches to the center icon instead of forcing the box.
        this.toggled = false;
        this.consumed = false;
        this.waiting = true;
    }

    @Override
    public void release() {
        super.release();
        this.iconLeft = null;
        this.iconOverlay = null;
        this.iconMain = null;
        TextBlock text = this.titleText;
        this.titleText = null;
        if (text != null) {
            text.release();
        }
        TextBlock[] texts = this.itemTexts;
        this.itemTexts = null;
        if (texts != null) {
            for (TextBlock t : texts) {
                t.release();
            }
        }

    }

    @Override
    float getMaxDistance() {
        return this.distance;
    }

    @Override
    String[] getKeys() {
        return this.choices;
    }

    @Override
    public boolean onHit(int heading, float distance) {
        // True only for a shaped, unconsumed item whose heading index equals heading exactly and
        // whose stored distance exceeds the given one. With a stored distance of 120, a given 80
        // yields true and 150 yields false.
        if (!this.hasShape()) {
            return false;
        }
        if (this.consumed) {
            return false;
        }
        if (this.getHeadingIndex() == heading) {
            if (this.distance > distance) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onScroll(int heading, float distance) {
        if (this.consumed) {
            return false;
        }
        // Fires once the heading index is at most heading and distance is at least 5 past the
        // stored value; a stored 120 needs 125 or more. It switches to icon mode, clearing drawn
        // so the icon is drawn afresh, and consumes the item, so later onHit and onScroll calls
        // return false until clearState.
        if (this.getHeadingIndex() <= heading && this.distance + 5.0F <= distance) {
            // 出口番号
            if (!this.toggled) {
                this.drawn = false;
                this.toggled = true;
            }
            this.consumed = true;
            return true;
        }
        return false;
    }

    @Override
    public void release2() {
        this.drawn = false;
        // Flips between label and icon mode and clears waiting, so a later failed placement forces
        // the label through tryPlaceSimple instead of switching to the icon.
        this.toggled = ! toggled;
        this.waiting = false;
    }

    @Override
    public boolean hitTest(int x, int y, ViewContext view) {
        // Label mode only: the point is checked first against the shape's rectBounds, then against
        // a padded box around iconLeft near the label's top-right corner.
        if (! this.toggled && this.visible && this.drawn) {
            int[][] xy = this.shape.rectBounds;
            int x0 = xy[0][0];
            int y0 = xy[0][1];
            int x1 = xy[1][0];
            int y1 = xy[1][1];
            if (x >= x0 && x <= x1 && y >= y0 && y <= y1) {
                return true;
            }
            MapImage icon = this.iconLeft;
            if (icon != null) {
                int off = NaviRouteLayer.padding;
                int w = icon.getWidth();
                int h = icon.getHeight();
                // With padding 4, an icon 20 wide and x1 of 100: x0 = 100-4-10-4 = 82 and x1 =
                // 82+20+8 = 110. Vertically, y0 moves up by h/2 and the box is h+8 tall.
                x0 = x1 - off - w / 2 - off;
                y0 = y0 + off - h / 2 - off;
                x1 = x0 + w + off + off;
                y1 = y0 + h + off + off;
                return (x >= x0 && x <= x1 && y >= y0 && y <= y1);
            }
        }
        return false;
    }

    @Override
    public boolean hitTest(int x, int y) {
        // Icon mode only: a circle around (right, bottom) with radius equal to half the icon width
        // plus padding. Width 40 and padding 4 give r = 24, so a tap at dx 15, dy 18 (225+324 =
        // 549, which is at most 576) hits.
        if (! this.toggled ||! this.visible ||!this.drawn) {
            return false;
        }
        int off = NaviRouteLayer.padding;
        int dx = x - right;
        int dy = y - bottom;
        int r = iconMain.getWidth() / 2 + off;
        return (dx * dx + dy * dy <= r * r);
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext view, int pass2) {
        // In icon mode the box is never drawn.
        if (this.toggled) {
            return drawCenterIcon(canvas, view);
        }
        this.drawn = false;
        if (!this.visible) {
            return false;
        }
        view.updateScreenPosition(this);
        // Content size is the widest text line and the sum of line heights, plus offsets and two
        // stroke widths each way. A 80x20 title and one 120x20 item give 120 and 40 before the
        // extras are added.
        int contentWidth = this.titleText.getTextWidth();
        int contentHeight = this.titleText.getLineHeight();
        for (TextBlock block : this.itemTexts) {
            int textWidth = block.getTextWidth();
            int lineHeight = block.getLineHeight();
            contentWidth = Math.max(contentWidth, textWidth);
            contentHeight += lineHeight;
        }
        contentWidth += this.smallOffset + this.labelWidth + this.strokeWidth + this.strokeWidth;
        contentHeight += this.labelPadTop + this.labelPadLeft + this.strokeWidth + this.strokeWidth;
        int blockWidth = this.padding + contentWidth;
        int blockHeight = this.padding + contentHeight;
        // The label is skipped whenever isOutside returns true for this box, which is padded
        // on every side.
        if (BoundingBox2.isOutside(this.right - blockWidth, this.bottom - blockHeight, this.right + blockWidth, this.bottom + blockHeight)) {
            return false;
        }
        // Halves and 30% of the content size go to the placement routines; a content width of 200
        // gives 100 and 60.
        int halfContentWidth = contentWidth / 2;
        int halfContentHeight = contentHeight / 2;
        int quarterOffsetWidth = contentWidth * 3 / 10;
        int quarterOffsetHeight = contentHeight * 3 / 10;

        double[] work = new double[2];
        int[][] xy = new int[6][2];

        // The first try uses the stored angle, negated and normalized.
        double baseAngle = - this.rightAngle;
        double angle = CommonUtils.normalizeRadians(baseAngle);
        boolean placed = this.tryPlaceWithOwner(work, xy, canvas, angle, contentWidth, contentHeight, halfContentWidth, halfContentHeight, quarterOffsetWidth, quarterOffsetHeight);
        if (placed) {
            // 全部の配置ok
            this.waiting = false;
            this.drawn = true;
            return true;
        }

        // ここに到達 == 全部の配置ngだった
        boolean poiConflict = false;
        boolean iconConflict = false;
        if (this.shape.getTargetType() == NaviLayerRoute.NaviObjectType.OTHER_POI) {
            poiConflict = true;
        }
        else if (this.shape.getTargetType() == NaviLayerRoute.NaviObjectType.NAVI_ICON) {
            iconConflict = true;
        }
        double bestIconAngle = angle;
        double bestPoiAngle = angle;

        double da = 0.14279966607226333;
        // Further angles step by da from the base until a full turn is covered; delta 0 was
        // already tried above.
        for (double delta = da; delta < Math.PI * 2.0; delta += da) {
            angle = CommonUtils.normalizeRadians(baseAngle + delta);

            // 別案を試す
            placed = this.tryPlaceWithOwner(work, xy, canvas, angle, contentWidth, contentHeight, halfContentWidth, halfContentHeight, quarterOffsetWidth, quarterOffsetHeight);
            if (placed) {
                // OK
                this.rightAngle = CommonUtils.normalizeRadians(this.rightAngle - delta);
                this.waiting = false;
                this.drawn = true;
                return true;
            }
            if (this.shape.getTargetType() == NaviLayerRoute.NaviObjectType.OTHER_POI) {
                if (!poiConflict) {
                    poiConflict = true;
                    bestPoiAngle = angle;
                }
            }
            else if (this.shape.getTargetType() == NaviLayerRoute.NaviObjectType.NAVI_ICON) {
                if (!iconConflict) {
                    iconConflict = true;
                    bestIconAngle = angle;
                }
            }
        }

        // While waiting is still set, as after clearState, a box that fits nowhere becomes the
        // center icon and stays in icon mode.
        if (this.waiting) {
            // 配置できなければアイコン表示に切り替える
            this.toggled = true;
            return drawCenterIcon(canvas, view);
        }

        // Otherwise the box is forced at one angle: a NAVI_ICON clash angle wins over an OTHER_POI
        // one, and with neither the base angle is used.
        double nextBestAngle = 0.0D;
        if (iconConflict) {
            nextBestAngle = bestIconAngle;
        }
        else if (poiConflict) {
            nextBestAngle = bestPoiAngle;
        }
        else {
            nextBestAngle = CommonUtils.normalizeRadians(baseAngle);
        }

        if (this.tryPlaceSimple(work, xy, canvas, nextBestAngle, contentWidth, contentHeight, halfContentWidth, halfContentHeight, quarterOffsetWidth, quarterOffsetHeight)) {
            // OK
            this.drawn = true;
            return true;
        }

        // NG
        return this.drawn;
    }

    /**
     * Draws iconMain centered on (right, bottom), which updateScreenPosition refreshes first. It
     * skips drawing when BoundingBox2 reports the icon box outside. drawn records the outcome, and
     * the circular hitTest requires it.
     */
    private boolean drawCenterIcon(RenderCanvas canvas, ViewContext view) {
        this.drawn = false;
        if (!this.visible || this.iconMain == null) {
            return false;
        }
        view.updateScreenPosition(this);
        final int halfIconWidth = this.iconMain.getWidth() / 2;
        final int halfIconHeight = this.iconMain.getHeight() / 2;
        if (BoundingBox2.isOutside(right - halfIconWidth, bottom - halfIconHeight, right + halfIconWidth, bottom + halfIconHeight)) {
            return false;
        }
        canvas.setColor(0xffffffff);
        this.iconMain.drawAt(canvas, right - halfIconWidth, bottom - halfIconHeight);
        this.drawn = true;
        return this.drawn;
    }

    @Override
    protected void drawContent(RenderCanvas canvas, int bx, int by, int bw, int bh, int[][] xy) {
        if (this.iconOverlay != null) {
            canvas.setColor(0xffffffff);
            int iconWidth = this.iconOverlay.getWidth();
            int iconHeight = this.iconOverlay.getHeight();
            this.iconOverlay.drawAt(canvas, xy[3][0] - iconWidth / 2,  xy[3][1] - iconHeight / 2);
        }
        canvas.setColor(0xff061248);
        canvas.rotate(0, xy[3][0], xy[3][1]);
        canvas.drawLines(1, xy[4][0], xy[4][1]);
        canvas.drawLines(2, xy[5][0], xy[5][1]);
        canvas.beginFrame();
        canvas.swapBuffers();
        canvas.reset();

        // The outer box's corner radius is labelPadBottom plus stroke. The inner box is then inset
        // by one stroke on every side, leaving a border strokeWidth thick.
        canvas.drawRoundRect(bx, by, bw, bh, this.labelPadBottom + this.strokeWidth, this.labelPadBottom + this.strokeWidth);
        bx += this.strokeWidth;
        by += this.strokeWidth;
        bw -= this.strokeWidth * 2;

        canvas.setColor(0xff1244d6);
        canvas.rotate(0, xy[0][0], xy[0][1]);
        canvas.drawLines(1, xy[1][0], xy[1][1]);
        canvas.drawLines(2, xy[2][0], xy[2][1]);
        canvas.beginFrame();
        canvas.swapBuffers();
        canvas.reset();

        canvas.drawRoundRect(bx, by, bw, bh - this.strokeWidth * 2, this.labelPadBottom, this.labelPadBottom);

        // Text starts smallOffset and labelPadTop inside the inner box: the yellow title first,
        // then each item line below it in white.
        int textX = bx + this.smallOffset;
        int textY = by + this.labelPadTop;

        canvas.setColor(0xfffaed1d);
        this.titleText.drawAt(canvas, textX, textY);
        textY += this.titleText.getLineHeight();

        canvas.setColor(0xffffffff);
        for (TextBlock tb : this.itemTexts) {
            tb.drawAt(canvas, textX, textY);
            textY += tb.getLineHeight();
        }

        if (this.iconLeft != null) {
            canvas.setColor(0xffffffff);
            int iconWidth = this.iconLeft.getWidth();
            int iconHeight = this.iconLeft.getHeight();

            // iconLeft is centered on the inner box's top-right corner, the same spot the first
            // hitTest checks.
            this.iconLeft.drawAt(canvas, bx + bw - iconWidth / 2, by - iconHeight / 2);
        }
    }
}
