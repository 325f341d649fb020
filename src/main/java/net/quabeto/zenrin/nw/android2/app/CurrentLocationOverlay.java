/*
 * Draws the device's current position as a bitmap marker, with an accuracy circle when the
 * interpolated accuracy is 10 or more and a heading arrow once the map setup is ready.
 * selectTarget picks between a primary location set from outside and a cached location from
 * PositionManager. draw, updateState and needsRedraw each call it first, then read the choice
 * through isPrimaryActive and isSecondaryActive. drawMarker and updateState store the position,
 * accuracy radius and rotation they used, and needsRedraw compares those with ShowHereController's
 * current interpolated values to decide whether another frame is needed. Paints, the arrow path
 * and the bitmap cache are static and shared by all instances, and onConfigChanged rebuilds them.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.geo.MapController;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;

import androidx.core.content.ContextCompat;
import device.DeviceCapabilities;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public class CurrentLocationOverlay extends OverlayItem {

    /**
     * Receives pressAt with each new interpolated position; release clears it, so later draws skip
     * that call.
     */
    private MapController host;

    private MapLocation primaryTarget;
    private MapLocation secondaryTarget;

    /**
     * Location chosen by the last selectTarget call; it keeps its previous value when neither
     * source qualifies.
     */
    private MapLocation activeTarget;
    /**
     * Target passed to the most recent drawMarker, even when null; GoalDirectionOverlay reads it
     * through getLastTarget, and updateState does not set it.
     */
    private MapLocation lastTarget;

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * 0 for primary, 1 for secondary, -1 until the first draw or update; needsRedraw returns true
     * when the active kind differs from it.
     */
    private int markerType = -1;

    /**
     * Anchor point of the target when the accuracy circle was last shown, compared again in
     * needsRedraw.
     */
    private int lastTargetX = -1;
    private int lastTargetY = -1;

    /**
     * Interpolated position from the last draw or update, in the same integer units as the
     * GeoPoint fields.
     */
    private int lastPixelX = -1;
    private int lastPixelY = -1;

    /**
     * True when the last draw or update showed the accuracy circle.
     */
    private boolean zoomedIn;
    /**
     * Circle radius in position units, not pixels: accuracy times 40, truncated, so an accuracy of
     * 12.5 gives 500.
     */
    private int radiusPx;
    /**
     * Whether the arrow was drawn last time; lastRotation holds the truncated interpolated
     * rotation that was used.
     */
    private boolean rotationEnabled;
    private int lastRotation;

    /**
     * Arrow scale factor, refreshed by reloadStyle.
     */
    private static float iconScale = ScreenInfo.getMapDensity();
    private static final Paint accuracyFillPaint = RenderCanvas.createPaint();
    private static final Paint accuracyStrokePaint = RenderCanvas.createPaint();
    private static final Path arrowPath = new Path();
    private static final Paint arrowPaint = RenderCanvas.createPaint();

    private static final int arrowIconResId;
    private static final int markerIconResId;
    private static final int[] iconResIds;
    private static final Bitmap[] bitmapCache;

    static {
        // The translucent fill and the half-dp stroke together draw the accuracy circle.
        accuracyFillPaint.setARGB(25, 0, 125, 190);
        accuracyFillPaint.setStyle(android.graphics.Paint.Style.FILL);
        accuracyStrokePaint.setColor(0x803494FF);
        accuracyStrokePaint.setAntiAlias(true);
        accuracyStrokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        updateStrokeWidth();

        // Triangle pointing up (negative y) with its base 3 units above the marker centre; fill
        // style closes it, and it is scaled and rotated when drawn.
        arrowPath.moveTo(0, -15);
        arrowPath.lineTo(-8.5f, -3);
        arrowPath.lineTo(8.5f, -3);
        arrowPaint.setColor(0xFF003A81);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(android.graphics.Paint.Style.FILL);
    }

    static {
        // Both marker kinds use the same resource, but each kind keeps its own slot in
        // bitmapCache.
        arrowIconResId = AppResources.drawable.current_no_compass;
        markerIconResId = arrowIconResId;
        iconResIds = new int[] { markerIconResId, markerIconResId };
        bitmapCache = new Bitmap[] { null, null };
    }

    /**
     * Applies a new map density: the stroke width and scale change, and cached bitmaps are dropped
     * so getBitmap3 loads them again.
     */
    private static void reloadStyle() {
        iconScale = ScreenInfo.getMapDensity();
        updateStrokeWidth();
        clearBitmapCache();
    }

    private static void updateStrokeWidth() {
        accuracyStrokePaint.setStrokeWidth(computeStrokeWidth());
    }

    private static void clearBitmapCache() {
        synchronized (CurrentLocationOverlay.class) {
            for (int i = 0, n = bitmapCache.length; i < n; i++) {
                bitmapCache[i] = null;
            }
        }
    }

    @Override
    public void release() {
        host = null;
        super.release();
    }

    @Override
    public boolean draw(RenderCanvas rc, ViewContext vc, int priority) {
        // isTouchable as shown returns true; when it returns false, the state is updated without
        // drawing and the method returns false.
        if (!isTouchable(vc)) {
            selectTarget();

            if (isPrimaryActive()) {
                updateState(0, primaryTarget);
            } else if (isSecondaryActive()) {
                updateState(1, secondaryTarget);
            }

            return false;
        }

        Canvas canvas = rc.getCanvas();
        selectTarget();

        // The secondary marker is drawn only when the primary is not active or its draw returns
        // false.
        if (isPrimaryActive() && drawPrimaryMarker(canvas, vc)) {
            return true;
        }
        if (isSecondaryActive()) {
            drawSecondaryMarker(canvas, vc);
        }
        return true;
    }

    private boolean drawSecondaryMarker(Canvas canvas, ViewContext vc) {
        return drawMarker(canvas, vc, 1, secondaryTarget);
    }

    private boolean drawPrimaryMarker(Canvas canvas, ViewContext vc) {
        return drawMarker(canvas, vc, 0, primaryTarget);
    }

    /**
     * Draws one marker kind and records what it used, so needsRedraw can detect a change. Returns
     * true on every path; a null target, missing controller or missing position draws nothing.
     */
    private boolean drawMarker(Canvas canvas, ViewContext vc, int type, MapLocation target) {
        // Set before the null checks, so a null target still records the kind that was attempted.
        markerType = type;
        lastTarget = target;

        if (target == null) {
            return true;
        }

        // Loaded before the position checks, so the bitmap is cached even when nothing is drawn.
        Bitmap bitmap = getBitmap3(type);
        ShowHereController showHere = ShowHereController.getInstance();

        if (showHere == null) {
            return true;
        }

        GeoPoint center = showHere.getInterpolatedPosition();

        if (center == null) {
            return true;
        }

        lastPixelX = center.xMilliSec;
        lastPixelY = center.yMilliSec;

        if (host != null) {
            host.pressAt(lastPixelX, lastPixelY, true);
        }

        int x = lastPixelX;
        int y = lastPixelY;
        int[] screen = toScreenPoint(vc, x, y);
        int sx = screen[0];
        int sy = screen[1];
        int halfW = bitmap.getWidth() / 2;
        int halfH = bitmap.getHeight() / 2;

        canvas.save();
        // All later drawing is relative to the marker centre until the matching restore.
        canvas.translate(sx, sy);

        float accuracy = showHere.getInterpolatedAccuracy();

        // The map-unit radius becomes screen pixels by projecting a point radiusPx east of the
        // position and measuring its pixel distance from the centre, so the circle follows zoom
        // and rotation.
        if (accuracy >= 10.0f) {
            zoomedIn = true;
            GeoPoint anchor = target.point;
            lastTargetX = anchor.xMilliSec;
            lastTargetY = anchor.yMilliSec;
            radiusPx = (int) (accuracy * 40.0f);
            int[] accuracyScreen = toScreenPoint(vc, x + radiusPx, y);
            int ax = accuracyScreen[0];
            int ay = accuracyScreen[1];
            double dx = (double) ax - (double) sx;
            double dy = (double) ay - (double) sy;
            float screenRadius = (float) Math.sqrt(dx * dx + dy * dy);
            canvas.drawCircle(0.0f, 0.0f, screenRadius, accuracyFillPaint);
            canvas.drawCircle(0.0f, 0.0f, screenRadius, accuracyStrokePaint);
        } else {
            zoomedIn = false;
        }

        if (MapApplication.isMapSetupReady()) {
            rotationEnabled = true;
            // This inner save/restore keeps the scale and rotation off the bitmap drawn below.
            // Only the arrow turns, by vc.rotation minus the interpolated rotation.
            canvas.save();
            canvas.scale(iconScale, iconScale);
            lastRotation = (int) showHere.getInterpolatedRotation();
            canvas.rotate(vc.rotation - lastRotation);
            canvas.drawPath(arrowPath, arrowPaint);
            canvas.restore();
        } else {
            rotationEnabled = false;
        }

        // The bitmap is drawn after the arrow, so it covers the arrow's base; the offset by half
        // its size centres it.
        canvas.drawBitmap(bitmap, -halfW, -halfH, null);
        canvas.restore();
        // Stored for GoalDirectionOverlay, which uses half of each as the marker's extent.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        return true;
    }

    /**
     * Position fields are wrapped integers; CoordUtil unwraps them before ViewContext converts
     * them to pixels.
     */
    private static int[] toScreenPoint(ViewContext vc, int x, int y) {
        return vc.toPixel(CoordUtil.unwrapLon(x), CoordUtil.unwrapLat(y));
    }

    /**
     * The decoding path depends on the device; the other path casts the drawable to
     * BitmapDrawable.
     */
    private static Bitmap loadBitmap(int resId) {
        if (DeviceCapabilities.shouldDecodeResource()) {
            return BitmapFactory.decodeResource(MapApplication.getInstance().getActiveContext().getResources(), resId);
        }
        return ((BitmapDrawable) ContextCompat.getDrawable(MapApplication.getInstance().getActiveContext(),
                resId)).getBitmap();
    }

    private static float computeStrokeWidth() {
        return (float) ScreenInfo.dpToPx(0.5f);
    }

    /**
     * id is not used; any config change reloads the static style.
     */
    public static void onConfigChanged(int id) {
        reloadStyle();
    }

    /**
     * Lazily loads the bitmap for type 0 or 1 and keeps it until clearBitmapCache; the slot is
     * read before the class lock is taken.
     */
    private static Bitmap getBitmap3(int type) {
        Bitmap bitmap = bitmapCache[type];
        synchronized (CurrentLocationOverlay.class) {
            if (bitmap == null) {
                bitmap = loadBitmap(iconResIds[type]);
                bitmapCache[type] = bitmap;
            }
        }
        return bitmap;
    }

    @Override
    public boolean isTouchable(ViewContext vc) {
        return true;
    }

    @Override
    public boolean hitTest(int x, int y, ViewContext vc) {
        return false;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public MapLocation getLastTarget() {
        return lastTarget;
    }

    CurrentLocationOverlay(MapController host) {
        this.host = host;
    }

    public void setPrimaryTarget(MapLocation location) {
        primaryTarget = location;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    /**
     * Compares the current interpolated state with what the last draw or update stored. For the
     * primary it redraws on a change of kind, a moved position, the circle turning on or off, or a
     * changed anchor or radius, and otherwise whenever the arrow was shown. The secondary uses the
     * same checks but redraws for rotation only on a change of 4 or more.
     */
    public boolean needsRedraw() {
        selectTarget();
        boolean redraw;

        if (isPrimaryActive()) {
            if (markerType != 0) {
                return true;
            }

            MapLocation target = primaryTarget;

            if (target == null) {
                // With no target, controller or position there is nothing to draw, so no redraw is
                // requested.
                return false;
            }

            ShowHereController showHere = ShowHereController.getInstance();

            if (showHere == null) {
                return false;
            }

            GeoPoint position = showHere.getInterpolatedPosition();

            if (position == null) {
                return false;
            }

            if (lastPixelX != position.xMilliSec || lastPixelY != position.yMilliSec) {
                return true;
            }

            float accuracy = showHere.getInterpolatedAccuracy();

            if (accuracy >= 10.0f) {
                if (!zoomedIn) {
                    return true;
                }
                if (lastTargetX != target.point.xMilliSec
                        || lastTargetY != target.point.yMilliSec
                        || radiusPx != (int) (accuracy * 40.0f)) {
                    return true;
                }
            } else if (zoomedIn) {
                return true;
            }

            // While the arrow is showing, the primary marker asks for a frame every time.
            return rotationEnabled;
        }

        if (isSecondaryActive()) {
            if (markerType != 1) {
                return true;
            }

            MapLocation target = secondaryTarget;

            if (target == null) {
                return false;
            }

            ShowHereController showHere = ShowHereController.getInstance();

            if (showHere == null) {
                return false;
            }

            GeoPoint position = showHere.getInterpolatedPosition();

            if (position == null) {
                return false;
            }

            if (lastPixelX != position.xMilliSec || lastPixelY != position.yMilliSec) {
                return true;
            }

            float accuracy = showHere.getInterpolatedAccuracy();

            if (accuracy >= 10.0f) {
                if (!zoomedIn) {
                    return true;
                }
                if (lastTargetX != target.point.xMilliSec
                        || lastTargetY != target.point.yMilliSec
                        || radiusPx != (int) (accuracy * 40.0f)) {
                    return true;
                }
            } else if (zoomedIn) {
                return true;
            }

            // Setup not ready: redraw only to remove an arrow drawn earlier. Ready but the arrow
            // not yet drawn: redraw to add it.
            if (!MapApplication.isMapSetupReady()) {
                return rotationEnabled;
            }
            if (!rotationEnabled) {
                return true;
            }
            // Both sides are truncated to int. A last value of 90 and a current 93.7 give -3, so
            // no redraw, while 94.2 gives -4 and redraws.
            int rotationDelta = lastRotation - (int) showHere.getInterpolatedRotation();
            redraw = rotationDelta >= 4 || rotationDelta <= -4;
        } else {
            redraw = false;
        }

        return redraw;
    }

    /**
     * Same bookkeeping as drawMarker without a canvas: it stores the kind, position, circle state
     * and rotation and passes the position to host, but leaves lastTarget alone.
     */
    private void updateState(int type, MapLocation target) {
        markerType = type;

        if (target == null) {
            return;
        }

        ShowHereController showHere = ShowHereController.getInstance();

        if (showHere == null) {
            return;
        }

        GeoPoint position = showHere.getInterpolatedPosition();

        if (position == null) {
            return;
        }

        lastPixelX = position.xMilliSec;
        lastPixelY = position.yMilliSec;

        if (host != null) {
            host.pressAt(lastPixelX, lastPixelY, true);
        }

        float accuracy = showHere.getInterpolatedAccuracy();

        if (accuracy >= 10.0f) {
            zoomedIn = true;
            GeoPoint anchor = target.point;
            lastTargetX = anchor.xMilliSec;
            lastTargetY = anchor.yMilliSec;
            radiusPx = (int) (accuracy * 40.0f);
        } else {
            zoomedIn = false;
        }

        if (MapApplication.isMapSetupReady()) {
            rotationEnabled = true;
            lastRotation = (int) showHere.getInterpolatedRotation();
        } else {
            rotationEnabled = false;
        }
    }

    /**
     * The primary wins when there is no cached location or the cached one is older by
     * elapsedRealtime; equal times fall through to the cached one. Otherwise a cached location
     * with flag 73 becomes both secondaryTarget and activeTarget. If neither applies, activeTarget
     * is kept, so the returned value can differ from it.
     */
    MapLocation selectTarget() {
        MapLocation cached = PositionManager.getInstance().getCachedLocation();
        MapLocation primary = primaryTarget;

        if (primary != null) {
            if (cached == null || cached.elapsedRealtime < primary.elapsedRealtime) {
                activeTarget = primary;
                return primary;
            }
        }

        if (cached != null && cached.hasFlag(73L)) {
            MapLocation secondary = secondaryTarget = cached;
            activeTarget = secondary;
        }

        return cached;
    }

    /**
     * Reference comparison: a primary replaced by setPrimaryTarget does not count as active until
     * selectTarget runs again.
     */
    boolean isPrimaryActive() {
        MapLocation active = activeTarget;
        return active != null && active == primaryTarget;
    }

    /**
     * The flag check means an active target that lacks it counts as neither kind.
     */
    private boolean isSecondaryActive() {
        return !isPrimaryActive() && activeTarget != null
                && activeTarget.hasFlag(73L);
    }
}
