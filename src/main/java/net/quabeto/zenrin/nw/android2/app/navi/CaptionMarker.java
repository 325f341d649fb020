/*
 * Positions a caption box beside a route section and draws it. handleTouch anchors the caption
 * text at the last vertex of the section's lines and makes the marker visible. draw then looks for
 * a screen direction in which a rounded box with a pointer triangle fits beside the anchor: it
 * tries tryPlaceWithOwner while stepping once around the full circle from the stored rightAngle.
 * If nothing fits, it uses tryPlaceSimple with a fallback direction chosen from the target types
 * the shape reported. drawContent paints the box from six corner points, and release frees the
 * text block.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.RenderCanvas;
import app.display.TextBlock;
import app.geo.CoordUtil;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

class CaptionMarker extends NaviOverlayBase{
    private TextBlock label;

    /**
     * The marker stays invisible until handleTouch has built its label and anchor, so draw skips
     * it before then.
     */
    CaptionMarker(NaviLayerRoute layer, int index) {
        this.overlay = layer;
        setHeadingIndex(index);
        this.visible = false;
    }

    @Override
    public boolean handleTouch(NaviRoute route, NaviSection section, SectionLayer sectionLayer) {
        String text = section.caption;
        // A caption that is exactly the ideographic space U+3000 gets a hit shape and reports
        // success, but its label, anchor and visibility are left unchanged.
        if ("\u3000".equals(text)) {
            this.shape = new NoteRectTester();
            return true;
        }
        // Without line geometry there is no anchor, so false is returned and nothing else changes.
        Vertex.Lines geom = sectionLayer.getLines();
        if (geom == null) {
            return false;
        }
        this.label = TextBlock.createSizedLine(text, baseRadius, 0);

        int[] lon = geom.xs;
        // The lines must hold at least one vertex; the anchor is the last one, unwrapped into
        // continuous longitude and latitude.
        int idx = lon.length - 1;
        this.left = CoordUtil.unwrapLon(lon[idx]);
        this.top = CoordUtil.unwrapLat(geom.ys[idx]);
        this.visible = true;
        this.shape = new NoteRectTester();
        return true;
    }

    @Override
    public void clearState() {
    }

    @Override
    public void release() {
        super.release();
        // The field is cleared before the text block is released, so a second release call finds
        // null and releases nothing.
        TextBlock text = this.label;
        this.label = null;
        if (text != null) {
            text.release();
        }
    }

    @Override
    public boolean draw(RenderCanvas view, ViewContext render, int level) {
        this.drawn = false;
        if (!this.visible) {
            return false;
        }
        render.updateScreenPosition(this);

        TextBlock text = this.label;
        // Width is the text plus smallOffset and strokeWidth on both sides: smallOffset 4,
        // strokeWidth 2 and 60 pixels of text give 72.
        int boxWidth = smallOffset + smallOffset + strokeWidth + strokeWidth + text.getTextWidth();
        int boxHeight = labelPadTop + labelPadLeft + strokeWidth + strokeWidth + text.getLineHeight();
        int extentX = padding + boxWidth;
        int extentY = padding + boxHeight;
        // Quick reject: when the anchor grown by padding plus the box size on every side is
        // outside, nothing is drawn.
        if (BoundingBox2.isOutside(this.right - extentX, this.bottom - extentY,
                this.right + extentX, this.bottom + extentY)) {
            return false;
        }
        int halfW = boxWidth / 2;
        int halfH = boxHeight / 2;
        // The triangle spans 30% of the box per axis with integer division, e.g. 72 * 3 / 10 = 21.
        int triW = (boxWidth * 3) / 10;
        int triH = (boxHeight * 3) / 10;
        double[] tempDir = new double[2];
        // drawContent reads the inner triangle from entries 0 to 2 and the outer one from entries
        // 3 to 5.
        int[][] cornerBuf = new int[6][2];
        double rad = -this.rightAngle;
        double baseRad = CommonUtils.normalizeRadians(rad);


        if (tryPlaceWithOwner(tempDir, cornerBuf, view, baseRad, boxWidth, boxHeight, halfW, halfH, triW, triH)) {
            this.drawn = true;
            return true;
        }
        // The flags start from the type the shape reports after the first attempt; a type reported
        // here keeps the start direction as its fallback.
        boolean hasPriorityType;
        boolean hasOtherType = false;
        if (this.shape.getTargetType() == NaviLayerRoute.NaviObjectType.OTHER_POI) {
            hasPriorityType = false;
            hasOtherType = true;
        } else {
            hasPriorityType = this.shape.getTargetType() == NaviLayerRoute.NaviObjectType.NAVI_ICON;
        }
        double lastCandidate = baseRad;

        // turn around the anchor in small steps until a free spot is found
        for (double delta = 0.14279966607226333; delta < Math.PI * 2.0; delta += 0.14279966607226333) {
            double candidate = rad + delta;
            candidate = CommonUtils.normalizeRadians(candidate);

            if (tryPlaceWithOwner(tempDir, cornerBuf, view, candidate, boxWidth, boxHeight, halfW, halfH, triW, triH)) {
                // Subtracting delta keeps -rightAngle equal to the direction that fit, so the next
                // frame starts there: rightAngle 1.0 and delta 0.5 store 0.5, the direction -0.5.
                this.rightAngle = CommonUtils.normalizeRadians(this.rightAngle - delta);
                this.drawn = true;
                return true;
            }

            // Only the first direction at which each type is reported is remembered.
            if (this.shape.getTargetType() == NaviLayerRoute.NaviObjectType.OTHER_POI) {
                if (!hasOtherType) {
                    hasOtherType = true;
                    lastCandidate = candidate;
                }
            } else if (this.shape.getTargetType() == NaviLayerRoute.NaviObjectType.NAVI_ICON) {
                if (!hasPriorityType) {
                    hasPriorityType = true;
                    baseRad = candidate;
                }
            }
        }


        // Fallback order: first NAVI_ICON direction, then first OTHER_POI direction, then the
        // start direction.
        if (hasPriorityType) {
            if (tryPlaceSimple(tempDir, cornerBuf, view, baseRad, boxWidth, boxHeight, halfW, halfH, triW, triH)) {
                this.drawn = true;
                return true;
            }
            return this.drawn;
        }
        if (hasOtherType) {
            if (tryPlaceSimple(tempDir, cornerBuf, view, lastCandidate, boxWidth, boxHeight, halfW, halfH, triW, triH)) {
                this.drawn = true;
                return true;
            }
            return this.drawn;
        }
        if (tryPlaceSimple(tempDir, cornerBuf, view, CommonUtils.normalizeRadians(rad), boxWidth, boxHeight, halfW, halfH, triW, triH)) {
            this.drawn = true;
            return true;
        }
        return this.drawn;
    }

    @Override
    public boolean hitTest(int x, int y, ViewContext render) {
        return false;
    }

    @Override
    public void release2() {
    }

    @Override
    public boolean onScroll(int dir, float value) {
        return false;
    }

    @Override
    protected void drawContent(RenderCanvas canvas, int rx, int ry, int rw, int rh, int[][] points) {
        int cx = rx;
        int cy = ry;
        int cw = rw;
        int ch = rh;


        // Outer triangle and rectangle are painted first; the inner ones, inset by strokeWidth,
        // cover them and leave a border of that width.
        canvas.setColor(-12576508);
        canvas.rotate(0, points[3][0], points[3][1]);
        canvas.drawLines(1, points[4][0], points[4][1]);
        canvas.drawLines(2, points[5][0], points[5][1]);
        canvas.beginFrame();
        canvas.swapBuffers();
        canvas.reset();

        int r = NaviOverlayBase.labelPadBottom;
        // Adding strokeWidth to the outer radius keeps the border even around the corners.
        canvas.drawRoundRect(cx, cy, cw, ch, r + strokeWidth, r + strokeWidth);
        int inset = strokeWidth;
        int ix = cx + inset;
        int iy = cy + inset;
        int iw = cw - inset - inset;
        int ih = ch - inset - inset;
        canvas.setColor(-42496);
        canvas.rotate(0, points[0][0], points[0][1]);
        canvas.drawLines(1, points[1][0], points[1][1]);
        canvas.drawLines(2, points[2][0], points[2][1]);
        canvas.beginFrame();
        canvas.swapBuffers();
        canvas.reset();

        int r2 = NaviOverlayBase.labelPadBottom;
        canvas.drawRoundRect(ix, iy, iw, ih, r2, r2);
        int tx = ix + smallOffset;
        int ty = iy + labelPadTop;
        canvas.setColor(-65658);
        this.label.drawAt(canvas, tx, ty);
    }

    @Override
    public boolean hitTest(int x, int y) {
        return false;
    }
}
