/*
 * Finds the grid cells that a rotated rectangular view touches. collectCandidates rotates the four
 * view corners, scales them through the Sampler and offsets them from the given view center, then
 * stores their bounding box in the min/max fields. It turns that box into a padded cell window
 * with fillTileCoords and walks the window in square rings out from its middle cell. Each cell is
 * projected back with projectQuad and kept in results when intersectsShape reports contact with
 * the corner quad. The fields hold only the latest call's state, since each call overwrites the
 * bounds and clears results.
 */
package app.geo;

import app.codec.Sampler;
import app.io.Trig;
import java.util.ArrayList;

public class CandidateFinder {
    /**
     * minX..maxY is the bounding box of the four projected view corners. The first corner sets
     * both min and max, and the other three only widen it.
     */
    int minX;
    int maxX;
    int minY;
    int maxY;
    /**
     * searchMinX..searchMaxY is the padded cell window, with both ends inclusive. The ring walk
     * tests each cell offset against these four bounds before projecting it.
     */
    int searchMinX;
    int searchMaxX;
    int searchMinY;
    int searchMaxY;
    int reserved1;
    int reserved2;
    /**
     * Raw list of int[]{cellX, cellY}. It is cleared on each collectCandidates call, and the
     * center cell comes first, followed by the cells ring by ring.
     */
    ArrayList results = new ArrayList<>();

    // Cross product of (bx,by)-(ox,oy) and (ax,ay)-(ox,oy); its sign tells on which side
    // of the line through (ox,oy) and (bx,by) the point (ax,ay) lies.
    private static long crossProduct(int ax, int ay, int ox, int oy, int bx, int by) {
        // Both operands are widened to long before subtracting and multiplying, so int coordinates
        // cannot overflow here. Example: a=(0,5), o=(0,0), b=(5,0) gives 5*5 - 0*0 = 25, which is
        // positive.
        return ((long) bx - ox) * ((long) ay - oy) - ((long) ax - ox) * ((long) by - oy);
    }

    // Test whether segment P1-P2 intersects segment Q1-Q2.
    private static boolean segmentsIntersect(int p1x, int p1y, int p2x, int p2y, int q1x, int q1y, int q2x, int q2y) {
        // d1 and d2 give the sides of P1 and P2 relative to the line through Q, and d3 and d4 give
        // the sides of Q1 and Q2 relative to the line through P.
        long d1 = crossProduct(p1x, p1y, q1x, q1y, q2x, q2y);
        long d2 = crossProduct(p2x, p2y, q1x, q1y, q2x, q2y);
        long d3 = crossProduct(q1x, q1y, p1x, p1y, p2x, p2y);
        long d4 = crossProduct(q2x, q2y, p1x, p1y, p2x, p2y);
        // A product of zero or less means opposite sides or an endpoint on the line, so segments
        // that merely touch count as intersecting. Example: P=(0,0)-(2,2) and Q=(0,2)-(2,0) give
        // d1=4 and d2=-4, and the same holds for d3 and d4, so the result is true.
        return d1 * d2 <= 0L && d3 * d4 <= 0L;
    }

    // Test whether point (px,py) lies within axis-aligned bounding box of the quad.
    private static boolean inBoundsOfQuad(int px, int py, int ax, int ay, int bx, int by, int cx, int cy, int dx, int dy) {
        // Only the box around the four corners is tested, not the quad's own edges. Any point
        // inside the box therefore passes, even where a rotated quad leaves a corner of the box
        // empty.
        int rgbMinX = Math.min(Math.min(ax, bx), Math.min(cx, dx));
        int bgbMaxX = Math.max(Math.max(ax, bx), Math.max(cx, dx));
        int rgbMinY = Math.min(Math.min(ay, by), Math.min(cy, dy));
        int bgbMaxY = Math.max(Math.max(ay, by), Math.max(cy, dy));
        // The bounds are inclusive on every side. With corners (0,0),(10,0),(10,10),(0,10), the
        // point (10,5) is inside and (11,5) is not.
        return px >= rgbMinX && px <= bgbMaxX && py >= rgbMinY && py <= bgbMaxY;
    }

    // Collects the cells whose projected quad touches the rotated viewport, searching in rings outward from the center.
    void collectCandidates(Sampler sampler, Viewport viewport, long viewCenterX, long viewCenterY, int magnification, int angle, int padding) {
        int[] projectedPixels = new int[2];
        // halfWidth is the view's center minus half its width, not a half width. For centerX 400
        // and width 800 it is 0, so the left and right offsets below are -400 and 400.
        long halfWidth = viewport.getCenterX() - viewport.getWidth() / 2;
        long halfHeight = viewport.getCenterY() - viewport.getHeight() / 2;
        // Integer division truncates toward zero. For width 801, leftHalf is -400 and rightHalf is
        // 400.
        int leftHalf = -viewport.getWidth() / 2;
        int rightHalf = viewport.getWidth() / 2;
        int topHalf = -viewport.getHeight() / 2;
        int bottomHalf = viewport.getHeight() / 2;
        long cxForLeft = leftHalf - (long) (int) halfWidth;
        long cyForTop = topHalf - (long) (int) halfHeight;
        // Trig.rotate leaves its result in the static fields rotatedX and rotatedY. Each pair must
        // be read before the next rotate call, which overwrites them.
        Trig.rotate(cxForLeft, cyForTop, angle);
        long r1x = Trig.rotatedX;
        long r1y = Trig.rotatedY;
        // The offset is multiplied by 1024 and divided by magnification*4. Example: deltaA 100 at
        // magnification 2 gives 100*1024/8 = 12800 added to viewCenterX. A magnification of zero
        // makes this long division throw ArithmeticException.
        long cornerAx = (viewCenterX + ((sampler.deltaA(r1x) * 1024L) / (magnification * 4)));
        // The Y offset is also scaled by 255/204 after the division and then subtracted, so a
        // positive deltaB moves the corner to a smaller Y. Example: a scaled value of 52224
        // becomes 52224*255/204 = 65280.
        long cornerBy = (viewCenterY - (((sampler.deltaB(r1y) * 1024L) / (magnification * 4)) * 255L / 204L));
        // Clamping keeps the int cast below from wrapping. A value of 3,000,000,000 becomes
        // Integer.MAX_VALUE instead of turning negative.
        if (cornerAx > Integer.MAX_VALUE) cornerAx = Integer.MAX_VALUE;
        if (cornerAx < Integer.MIN_VALUE) cornerAx = Integer.MIN_VALUE;
        if (cornerBy > Integer.MAX_VALUE) cornerBy = Integer.MAX_VALUE;
        if (cornerBy < Integer.MIN_VALUE) cornerBy = Integer.MIN_VALUE;
        int screenCornerA = (int)cornerAx;
        int screenCornerB = (int)cornerBy;
        // Corner A/B is the rotated left-top point. The chained assignment makes it both the
        // minimum and the maximum, so the other corners only widen the box.
        minX = (maxX = screenCornerA);
        minY = (maxY = screenCornerB);

        // Corner C/D is right-top, E/F is right-bottom and G/H is left-bottom. This order goes
        // around the rectangle, and intersectsShape relies on it to treat A-C, C-E, E-G and G-A as
        // the quad's edges.
        long cxForRight = rightHalf - (long) (int) halfWidth;
        Trig.rotate(cxForRight, cyForTop, angle);
        long r2x = Trig.rotatedX;
        long r2y = Trig.rotatedY;
        long cornerCx = (viewCenterX + ((sampler.deltaA(r2x) * 1024L) / (magnification * 4)));
        long cornerCy = (viewCenterY - (((sampler.deltaB(r2y) * 1024L) / (magnification * 4)) * 255L / 204L));
        if (cornerCx > Integer.MAX_VALUE) cornerCx = Integer.MAX_VALUE;
        if (cornerCx < Integer.MIN_VALUE) cornerCx = Integer.MIN_VALUE;
        if (cornerCy > Integer.MAX_VALUE) cornerCy = Integer.MAX_VALUE;
        if (cornerCy < Integer.MIN_VALUE) cornerCy = Integer.MIN_VALUE;
        int screenCornerC = (int)cornerCx;
        int screenCornerD = (int)cornerCy;
        if (minX > screenCornerC) minX = screenCornerC;
        if (maxX < screenCornerC) maxX = screenCornerC;
        if (minY > screenCornerD) minY = screenCornerD;
        if (maxY < screenCornerD) maxY = screenCornerD;

        long cyForBottom = bottomHalf - (long) (int) halfHeight;
        Trig.rotate(cxForRight, cyForBottom, angle);
        long r3x = Trig.rotatedX;
        long r3y = Trig.rotatedY;
        long cornerEx = (viewCenterX + ((sampler.deltaA(r3x) * 1024L) / (magnification * 4)));
        long cornerEy = (viewCenterY - (((sampler.deltaB(r3y) * 1024L) / (magnification * 4)) * 255L / 204L));
        if (cornerEx > Integer.MAX_VALUE) cornerEx = Integer.MAX_VALUE;
        if (cornerEx < Integer.MIN_VALUE) cornerEx = Integer.MIN_VALUE;
        if (cornerEy > Integer.MAX_VALUE) cornerEy = Integer.MAX_VALUE;
        if (cornerEy < Integer.MIN_VALUE) cornerEy = Integer.MIN_VALUE;
        int screenCornerE = (int)cornerEx;
        int screenCornerF = (int)cornerEy;
        if (minX > screenCornerE) minX = screenCornerE;
        if (maxX < screenCornerE) maxX = screenCornerE;
        if (minY > screenCornerF) minY = screenCornerF;
        if (maxY < screenCornerF) maxY = screenCornerF;

        // The last corner reuses cxForLeft and cyForBottom, both computed earlier, and the fourth
        // rotation again overwrites Trig's static results.
        Trig.rotate(cxForLeft, cyForBottom, angle);
        long r4x = Trig.rotatedX;
        long r4y = Trig.rotatedY;
        long cornerGx = (viewCenterX + ((sampler.deltaA(r4x) * 1024L) / (magnification * 4)));
        long cornerGy = (viewCenterY - (((sampler.deltaB(r4y) * 1024L) / (magnification * 4)) * 255L / 204L));
        if (cornerGx > Integer.MAX_VALUE) cornerGx = Integer.MAX_VALUE;
        if (cornerGx < Integer.MIN_VALUE) cornerGx = Integer.MIN_VALUE;
        if (cornerGy > Integer.MAX_VALUE) cornerGy = Integer.MAX_VALUE;
        if (cornerGy < Integer.MIN_VALUE) cornerGy = Integer.MIN_VALUE;
        int screenCornerG = (int)cornerGx;
        int screenCornerH = (int)cornerGy;
        if (minX > screenCornerG) minX = screenCornerG;
        if (maxX < screenCornerG) maxX = screenCornerG;
        if (minY > screenCornerH) minY = screenCornerH;
        if (maxY < screenCornerH) maxY = screenCornerH;

        // projectedPixels is reused as an output pair. It is filled once for the minimum corner
        // and once for the maximum, and padding extends each side of the window by that many
        // cells.
        sampler.fillTileCoords(projectedPixels, minX, minY);
        searchMinX = (projectedPixels[0] - padding);
        searchMinY = (projectedPixels[1] - padding);
        sampler.fillTileCoords(projectedPixels, maxX, maxY);
        searchMaxX = (projectedPixels[0] + padding);
        searchMaxY = (projectedPixels[1] + padding);
        // pixelX is the shared output of every projectQuad call and is overwritten on each one.
        // Its elements are passed to intersectsShape in the order 0, 3, 2, 1 to match that
        // method's parameter order.
        int[] pixelX = new int[4];
        results.clear();
        // Writing the midpoint as half the span plus the minimum gives, for a window from -3 to 4,
        // 7/2 + (-3) = 0.
        int centerX = (searchMaxX - searchMinX) / 2 + searchMinX;
        int centerY = (searchMaxY - searchMinY) / 2 + searchMinY;
        sampler.projectQuad(pixelX, centerX, centerY);
        // The center cell is tested before the loop because the rings start at offset 1.
        if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
            int[] simPoint = {centerX, centerY};
            results.add(simPoint);
        }
        // Only the four axis cells of a ring can clear exhausted. Once all four fall outside the
        // window, every cell of that ring and of each larger one is outside too, so the loop
        // stops. Example: for an x window of 0..4 centered at 2, rings 1 and 2 run and ring 3 ends
        // the loop if the y axis cells are also out.
        boolean exhausted = false;
        int ring = 1;
        while (!exhausted) {
            exhausted = true;
            int left = centerX - ring;
            if (left >= searchMinX) {
                sampler.projectQuad(pixelX, left, centerY);
                if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                    int[] simPoint = {left, centerY};
                    results.add(simPoint);
                }
                exhausted = false;
            }
            int right = centerX + ring;
            if (right <= searchMaxX) {
                sampler.projectQuad(pixelX, right, centerY);
                if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                    int[] simPoint = {right, centerY};
                    results.add(simPoint);
                }
                exhausted = false;
            }
            int top = centerY - ring;
            if (top >= searchMinY) {
                sampler.projectQuad(pixelX, centerX, top);
                if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                    int[] simPoint = {centerX, top};
                    results.add(simPoint);
                }
                exhausted = false;
            }
            int bottom = centerY + ring;
            if (bottom <= searchMaxY) {
                sampler.projectQuad(pixelX, centerX, bottom);
                if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                    int[] simPoint = {centerX, bottom};
                    results.add(simPoint);
                }
                exhausted = false;
            }

            // The side loops cover offsets 1 to ring-1 along each edge, and the block at the end
            // adds the four diagonal cells at offset ring. With the axis cells above, that visits
            // each of the 8*ring cells of the ring once, skipping those outside the window.
            int alY;
            int arX;
            // Each side loop runs only while that side's column or row is inside the window. The
            // cross-coordinate is then checked against its own bounds cell by cell.
            if (left >= searchMinX) {
                for (alY = 1; alY < ring; ++alY) {
                    arX = centerY - alY;
                    if (arX >= searchMinY) {
                        sampler.projectQuad(pixelX, left, arX);
                        if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                            int[] simPoint = {left, arX};
                            results.add(simPoint);
                        }
                    }
                    arX = centerY + alY;
                    if (arX <= searchMaxY) {
                        sampler.projectQuad(pixelX, left, arX);
                        if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                            int[] simPoint = {left, arX};
                            results.add(simPoint);
                        }
                    }
                }
            }

            if (right <= searchMaxX) {
                for (alY = 1; alY < ring; ++alY) {
                    arX = centerY - alY;
                    if (arX >= searchMinY) {
                        sampler.projectQuad(pixelX, right, arX);
                        if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                            int[] simPoint = {right, arX};
                            results.add(simPoint);
                        }
                    }
                    arX = centerY + alY;
                    if (arX <= searchMaxY) {
                        sampler.projectQuad(pixelX, right, arX);
                        if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                            int[] simPoint = {right, arX};
                            results.add(simPoint);
                        }
                    }
                }
            }

            if (top >= searchMinY) {
                for (alY = 1; alY < ring; ++alY) {
                    arX = centerX - alY;
                    if (arX >= searchMinX) {
                        sampler.projectQuad(pixelX, arX, top);
                        if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                            int[] simPoint = {arX, top};
                            results.add(simPoint);
                        }
                    }
                    arX = centerX + alY;
                    if (arX <= searchMaxX) {
                        sampler.projectQuad(pixelX, arX, top);
                        if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                            int[] simPoint = {arX, top};
                            results.add(simPoint);
                        }
                    }
                }
            }

            if (bottom <= searchMaxY) {
                for (alY = 1; alY < ring; ++alY) {
                    arX = centerX - alY;
                    if (arX >= searchMinX) {
                        sampler.projectQuad(pixelX, arX, bottom);
                        if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                            int[] simPoint = {arX, bottom};
                            results.add(simPoint);
                        }
                    }
                    arX = centerX + alY;
                    if (arX <= searchMaxX) {
                        sampler.projectQuad(pixelX, arX, bottom);
                        if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                            int[] simPoint = {arX, bottom};
                            results.add(simPoint);
                        }
                    }
                }
            }

            // Diagonal cells need both of their coordinates in range, so a diagonal is tested only
            // where its row and its column are both inside the window.
            if (left >= searchMinX) {
                if (top >= searchMinY) {
                    sampler.projectQuad(pixelX, left, top);
                    if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                        int[] simPoint = {left, top};
                        results.add(simPoint);
                    }
                }
                if (bottom <= searchMaxY) {
                    sampler.projectQuad(pixelX, left, bottom);
                    if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                        int[] simPoint = {left, bottom};
                        results.add(simPoint);
                    }
                }
            }

            if (right <= searchMaxX) {
                if (top >= searchMinY) {
                    sampler.projectQuad(pixelX, right, top);
                    if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                        int[] simPoint = {right, top};
                        results.add(simPoint);
                    }
                }
                if (bottom <= searchMaxY) {
                    sampler.projectQuad(pixelX, right, bottom);
                    if (intersectsShape(pixelX[0], pixelX[3], pixelX[2], pixelX[1], screenCornerA, screenCornerB, screenCornerC, screenCornerD, screenCornerE, screenCornerF, screenCornerG, screenCornerH)) {
                        int[] simPoint = {right, bottom};
                        results.add(simPoint);
                    }
                }
            }

            // The ring grows by one each pass. The walk is bounded only by the search window, so a
            // wide padding or a large corner box raises the number of projectQuad calls by the
            // square of the window side.
            ++ring;
        }
    }

    /**
     * Returns true on the first contact found, in three stages. First it checks whether any cell
     * corner falls in the quad's bounding box, then whether any quad corner falls in the cell's
     * box, and finally it runs all 16 crossings between the four cell edges and the quad edges
     * A-C, C-E, E-G and G-A. The edge tests catch overlaps where neither shape has a corner inside
     * the other, such as a wide flat cell crossing a tall narrow quad. Subclasses may override
     * this method because it is protected.
     */
    protected boolean intersectsShape(int simLeft, int simTop, int simRight, int simBottom, int cornerA, int cornerB, int cornerC, int cornerD, int cornerE, int cornerF, int cornerG, int cornerH) {
        if (inBoundsOfQuad(simLeft, simTop, cornerA, cornerB, cornerC, cornerD, cornerE, cornerF, cornerG, cornerH)) return true;
        if (inBoundsOfQuad(simLeft, simBottom, cornerA, cornerB, cornerC, cornerD, cornerE, cornerF, cornerG, cornerH)) return true;
        if (inBoundsOfQuad(simRight, simTop, cornerA, cornerB, cornerC, cornerD, cornerE, cornerF, cornerG, cornerH)) return true;
        if (inBoundsOfQuad(simRight, simBottom, cornerA, cornerB, cornerC, cornerD, cornerE, cornerF, cornerG, cornerH)) return true;
        // Here the cell becomes the quad argument with its four corners spelled out. Its box is
        // therefore exactly simLeft..simRight by simTop..simBottom, whichever of each pair is
        // smaller.
        if (inBoundsOfQuad(cornerA, cornerB, simLeft, simTop, simRight, simTop, simRight, simBottom, simLeft, simBottom)) return true;
        if (inBoundsOfQuad(cornerC, cornerD, simLeft, simTop, simRight, simTop, simRight, simBottom, simLeft, simBottom)) return true;
        if (inBoundsOfQuad(cornerE, cornerF, simLeft, simTop, simRight, simTop, simRight, simBottom, simLeft, simBottom)) return true;
        if (inBoundsOfQuad(cornerG, cornerH, simLeft, simTop, simRight, simTop, simRight, simBottom, simLeft, simBottom)) return true;
        // Each group of four tests one cell edge against every quad edge. This group covers the
        // top edge, and the following groups cover the right, bottom and left edges.
        if (segmentsIntersect(simLeft, simTop, simRight, simTop, cornerA, cornerB, cornerC, cornerD)) return true;
        if (segmentsIntersect(simLeft, simTop, simRight, simTop, cornerC, cornerD, cornerE, cornerF)) return true;
        if (segmentsIntersect(simLeft, simTop, simRight, simTop, cornerE, cornerF, cornerG, cornerH)) return true;
        if (segmentsIntersect(simLeft, simTop, simRight, simTop, cornerG, cornerH, cornerA, cornerB)) return true;
        if (segmentsIntersect(simRight, simTop, simRight, simBottom, cornerA, cornerB, cornerC, cornerD)) return true;
        if (segmentsIntersect(simRight, simTop, simRight, simBottom, cornerC, cornerD, cornerE, cornerF)) return true;
        if (segmentsIntersect(simRight, simTop, simRight, simBottom, cornerE, cornerF, cornerG, cornerH)) return true;
        if (segmentsIntersect(simRight, simTop, simRight, simBottom, cornerG, cornerH, cornerA, cornerB)) return true;
        if (segmentsIntersect(simRight, simBottom, simLeft, simBottom, cornerA, cornerB, cornerC, cornerD)) return true;
        if (segmentsIntersect(simRight, simBottom, simLeft, simBottom, cornerC, cornerD, cornerE, cornerF)) return true;
        if (segmentsIntersect(simRight, simBottom, simLeft, simBottom, cornerE, cornerF, cornerG, cornerH)) return true;
        if (segmentsIntersect(simRight, simBottom, simLeft, simBottom, cornerG, cornerH, cornerA, cornerB)) return true;
        if (segmentsIntersect(simLeft, simBottom, simLeft, simTop, cornerA, cornerB, cornerC, cornerD)) return true;
        if (segmentsIntersect(simLeft, simBottom, simLeft, simTop, cornerC, cornerD, cornerE, cornerF)) return true;
        if (segmentsIntersect(simLeft, simBottom, simLeft, simTop, cornerE, cornerF, cornerG, cornerH)) return true;
        return segmentsIntersect(simLeft, simBottom, simLeft, simTop, cornerG, cornerH, cornerA, cornerB);
    }
}
