/*
 * Draws the current-position marker for navigation: a rotated icon bitmap, optionally a direction
 * arrow beneath it, and optional text boxes for the current speed and the location provider. Icons
 * are decoded lazily from resources into a static cache keyed by icon number, shared by every
 * instance, and cleared on class load and by resetCache. The draw entry points fetch bitmaps
 * through getBitmap and place them at coordinates from the caller or from the active navi session.
 * They then hand off to drawIconWithSpeed, which does the rotation and the text overlays, while
 * getLabel supplies the speed text the parent indicator shows.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import app.display.RenderCanvas;
import app.geo.MapController;
import app.map.overlay2.ViewContext;

import device.DeviceCapabilities;
import androidx.core.content.ContextCompat;

import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.SpeedIndicator;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public abstract class PointDirectionLayer extends SpeedIndicator {
	// constants
	// icons
	private static final int ICON_CURRENT_NAVI = AppResources.drawable.current_navi;
	private static final int ICON_CURRENT_NAVI_NOGPS = AppResources.drawable.current_navi_nogps;
	/**
	 * The array below maps icon numbers 0 to 2 to these three ids in order; number 2 is the arrow
	 * used by drawRouteIcon and drawPositionWithDirection.
	 */
	private static final int ICON_CURRENT_DIR = AppResources.drawable.current_dir;
	// icon resource ids, indexed by icon number
	private static final int ICON_IDS[] = {
			ICON_CURRENT_NAVI, ICON_CURRENT_NAVI_NOGPS, ICON_CURRENT_DIR,
	};
	// bitmap icons cache
	private static final Bitmap[] bitmapCache = new Bitmap[] {
			null, null, null, null,
	};
	static {
		// Leaves every cache slot null, so each icon is decoded on its first getBitmap call.
		clearIconCache();
	}

	/**
	 * Source of the speed values read by drawIconWithSpeed and getLabel.
	 */
	final NaviBase navi;

	PointDirectionLayer(final int id, final NaviBase navi, final boolean visible) {
		super(id, visible);
		this.navi = navi;
	}

	/**
	 * The bitmap is offset by half its size after translating to (cx, cy), so its center sits on
	 * that point and rotation pivots there. The speed and provider text are drawn after restore,
	 * so they stay upright. Always returns true.
	 */
	private boolean drawIconWithSpeed(final RenderCanvas renderContext, final Bitmap iconBitmap, final int cx, final int cy,
			final int angle) {
		final int hw = iconBitmap.getWidth() / 2;
		final int hh = iconBitmap.getHeight() / 2;

		final Canvas c = renderContext.getCanvas();

		c.save();
		c.translate(cx, cy);
		c.rotate(angle);
		c.drawBitmap(iconBitmap, -hw, -hh, null);
		c.restore();

		if (NaviSettings.isMovingCarSpeedDisp()) {
			// draw the current speed beside the icon
			final float speed = navi.getDefaultSpeed();
			// A negative speed skips the speed box entirely.
			if (0 <= speed) {
				Paint paint = new Paint();
				paint.setStyle(Style.FILL);
				paint.setTextSize((int)ScreenInfo.toMapPixels(14));
				// Trace: speed 12.34 gives ksp 44424, shown as " 44.4 km/h "; integer division
				// truncates the tenths rather than rounding.
				int ksp = (int)(speed * 3600);
				String strSpeed = " " + (ksp / 1000) + "." + (ksp / 100 % 10) + " km/h ";
				int w = (int)paint.measureText(strSpeed);
				FontMetrics fmetrics = paint.getFontMetrics();
				int h = (int)(fmetrics.bottom - fmetrics.top);
				// The box starts at the unrotated icon's right edge, and its bottom lines up with
				// the icon's bottom edge at cy + hh.
				int x = cx + hw;
				int y = cy + hh - h;
				paint.setColor(Color.WHITE);
				c.drawRect(x, y, x + w, y + h, paint);
				paint.setColor(Color.RED);
				// fmetrics.top is negative, so a baseline of y - top puts the text's top at y,
				// inside the white box.
				c.drawText(strSpeed, x, y - fmetrics.top, paint);
			}
		}

		if (MapConfig.isFlpTestDispLocation()) {
			// draw the provider of the current location beside the icon
			MapLocation loc = PositionManager.getInstance().getCurrentLocation();
			if (loc != null) {
				Paint paint = new Paint();
				paint.setStyle(Style.FILL);
				paint.setTextSize((int)ScreenInfo.toMapPixels(14));
				String strProvider = loc.provider;
				float w = paint.measureText(strProvider);
				FontMetrics fmetrics = paint.getFontMetrics();
				float h = fmetrics.bottom - fmetrics.top;
				int x = cx + hw;
				// The provider box starts at cy + hh, where the speed box ends, so the two boxes
				// stack without overlapping.
				int y = cy + hh;
				paint.setColor(Color.WHITE);
				c.drawRect(x, y, x + (int)w, y + (int)h, paint);
				paint.setColor(Color.RED);
				c.drawText(strProvider, x, y - fmetrics.top, paint);
			}
		}
		return true;
	}

	/**
	 * hh is the full height, so the bitmap's bottom-center sits on (center_x, center_y) and
	 * rotation pivots there.
	 */
	private static boolean drawIconBottomCentered(final RenderCanvas renderContext,
			final Bitmap iconBitmap, final int center_x, final int center_y, final int angle) {
		final int hw = iconBitmap.getWidth() / 2;
		final int hh = iconBitmap.getHeight();
		final Canvas c = renderContext.getCanvas();
		c.save();
		c.translate(center_x, center_y);
		c.rotate(angle);
		c.drawBitmap(iconBitmap, -hw, -hh, null);
		c.restore();
		return true;
	}

	private static Bitmap loadBitmap(final int resID) {
		// Legacy devices decode the resource directly; otherwise the drawable must be a
		// BitmapDrawable or the cast throws.
		if (DeviceCapabilities.isLegacy()) {
			return BitmapFactory.decodeResource(MapApplication.getInstance().getActiveContext().getResources(), resID);
		} else {
			BitmapDrawable d = (BitmapDrawable)ContextCompat.getDrawable(MapApplication.getInstance().getActiveContext(), resID);
			return d.getBitmap();
		}
	}

	/**
	 * iconNo must be 0 to 2 to index ICON_IDS. A null slot is filled by decoding the resource
	 * under the class lock, and later calls reuse that bitmap until the cache is cleared.
	 */
	private static Bitmap getBitmap(final int iconNo) {
		final Bitmap[] bitmaps = bitmapCache;
		Bitmap b = bitmaps[iconNo];
		synchronized (PointDirectionLayer.class) {
			if (b == null) {
				b = loadBitmap(ICON_IDS[iconNo]);
				bitmaps[iconNo] = b;
			}
		}
		return b;
	}

	private static void clearIconCache() {
		clearBitmaps();
	}

	public static void resetCache(final int size) {
		// Drops every cached bitmap, so the next draw reloads icons from resources.
		clearIconCache();
	}

	private static void clearBitmaps() {
		synchronized (PointDirectionLayer.class) {
			final int count = bitmapCache.length;
			for (int i = 0; i < count; ++i) {
				bitmapCache[i] = null;
			}
		}
	}

	@Override
	protected String getLabel() {
		// Below navi.getSpeedZero() the label is fixed at "0km/h"; otherwise one truncated decimal
		// is shown, e.g. 45678 gives "45.6km/h".
		final int speed = navi.getCurrentSpeed();
		if (speed < navi.getSpeedZero()) {
			return "0km/h";
		}
		return (speed / 1000) + "." + (speed / 100 % 10) + "km/h";
	}

	/**
	 * Draw the image icon and speed indicator at the given coordinates
	 */
	boolean drawIconAt(final RenderCanvas renderContext, final int centerX, final int centerY, final int angle,
			final int iconNo) {
		final Bitmap iconBitmap = getBitmap(iconNo);
		return drawIconWithSpeed(renderContext, iconBitmap, centerX, centerY, angle);
	}

	/**
	 * Draw the image icon and speed indicator at the position of the navi session
	 */
	boolean drawCurrentPosition(final RenderCanvas renderContext, final ViewContext vc, final int angle, final int iconNo) {
		// The bitmap is fetched even when the method then returns false for lack of a session.
		final Bitmap iconBitmap = getBitmap(iconNo);
		if (!MapApplication.hasNaviSession()) { return false; }
		final MapController naviSession = MapApplication.getNaviSession();
		if (naviSession == null) { return false; }
		// The session's view width and height are passed directly as the icon's center
		// coordinates.
		return drawIconWithSpeed(renderContext, iconBitmap, naviSession.getViewWidth(), naviSession.getViewHeight(), angle);
	}

	/**
	 * Draw the direction icon, then the image icon and speed indicator at the given coordinates
	 */
	boolean drawRouteIcon(final RenderCanvas renderContext, final int centerX, final int centerY, final int angle, final int iconNo,
			final int dircode) {
		// icon number 2 is the direction icon
		final Bitmap dirBitmap = getBitmap(2);
		final Bitmap iconBitmap = getBitmap(iconNo);
		// The arrow is drawn first, so the position icon is painted over it; dircode rotates only
		// the arrow, while angle rotates the icon.
		drawIconBottomCentered(renderContext, dirBitmap, centerX, centerY, dircode);

		return drawIconWithSpeed(renderContext, iconBitmap, centerX, centerY, angle);
	}

	/**
	 * Draw the direction icon, then the image icon and speed indicator at the position of the navi session
	 */
	boolean drawPositionWithDirection(final RenderCanvas renderContext, final ViewContext vc, final int angle, final int iconNo,
			final int dircode) {
		// icon number 2 is the direction icon
		final Bitmap dirBitmap = getBitmap(2);
		final Bitmap iconBitmap = getBitmap(iconNo);

		// With no session nothing is drawn and false is returned, though both bitmaps have already
		// been loaded.
		if (!MapApplication.hasNaviSession()) { return false; }
		final MapController naviSession = MapApplication.getNaviSession();
		if (naviSession == null) { return false; }
		// As in drawCurrentPosition, the view width and height serve as the center point for both
		// the arrow and the icon.
		final int centerX = naviSession.getViewWidth(), centerY = naviSession.getViewHeight();
		drawIconBottomCentered(renderContext, dirBitmap, centerX, centerY, dircode);
		return drawIconWithSpeed(renderContext, iconBitmap, centerX, centerY, angle);
	}
}
