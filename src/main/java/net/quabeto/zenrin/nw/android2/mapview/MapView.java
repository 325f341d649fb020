/*
 * Hosts a map on a SurfaceView. It loads the map's images into a shared MapController, drives
 * frames on a background scheduler and turns touch gestures into scroll, zoom, rotate and pin
 * actions. The controller comes from MapApplication.getNaviSession through setMap or
 * setMapListener. completeInit must set setupDone before resumeMap, tick or onTouch do any work.
 * surfaceCreated calls resumeMap, which runs startRendering when the view is detached and starts a
 * single-thread executor that calls tick every 16 ms. tick advances the controller and draws only
 * when the frame changed; otherwise it idles until refresh sets redrawRequested. stopMap, reached
 * from surfaceDestroyed or the pause paths, shuts the executor and clears the map data so the next
 * resume loads it again. An optional ArCameraView, guarded by arLock, draws its preview over each
 * map frame.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import app.geo.MapController;
import app.geo.TileCache;
import app.geo.MapEventListener;

import app.map.overlay.ItemData;
import app.map.overlay2.ItemInfo;
import app.map.overlay2.OverlayLayer;

import app.display.ImageTiles;
import app.display.MapImage;
import app.display.RenderCanvas;
import app.display.ToastUtil;
import app.display.ViewportBounds;

import device.DeviceCapabilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.NamedThreadFactory;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/**
 * Registers itself as surface callback, touch listener and both gesture-detector listeners, and is
 * itself the Runnable the executor schedules. run and tick therefore execute on the executor
 * thread, while touch and surface callbacks run on the UI thread.
 */
public class MapView extends SurfaceView
		implements SurfaceHolder.Callback, 
		View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, Runnable {

	/**
	 * Shared by every MapView instance; each executor started by resumeMap builds its thread from
	 * it.
	 */
	private static ThreadFactory threadFactory = new NamedThreadFactory("MapView");

	/**
	 * Non-null only while a frame loop is scheduled. resumeMap creates it only when it is null,
	 * and stopMap shuts it down and clears it; both are synchronized on this view.
	 */
	private volatile ScheduledExecutorService executor = null;
	/**
	 * Read by tick on the executor thread: while false, tick neither draws frames nor paints the
	 * blank fill. The surface callbacks and resumeMap set it true again.
	 */
	private volatile boolean running = false;
	private GestureDetector detector;

	// touch関係
	private int gestureMode = 0;
	/**
	 * Last touch position for drag-scroll. After a second finger goes down it holds the two
	 * fingers' midpoint, which pinch zoom and rotate use as their fixed pivot.
	 */
	private float lastX, lastY;
	/**
	 * Finger distance and angle (radians, from atan2) at the last applied pinch step; a zero
	 * distance means there is no usable two-finger baseline.
	 */
	private float pinchDistance = 0.0f;
	private float pinchAngle = 0.0f;
	/**
	 * True while a long-pressed address pin follows the finger. Each move then goes to
	 * updatePinAddress, whose result keeps or ends this mode.
	 */
	private boolean touchDragActive = false;
	/**
	 * Passed to setVisible on the controller whenever it changes and on each ready resumeMap; it
	 * also gates pin placing on long press.
	 */
	private boolean clickPoiEnabled = true;
	private boolean setAddressPoiEnabled = true;
	/**
	 * Becomes true once a drag passes scrollMinPix. After that every move scrolls, so small moves
	 * are filtered only at the start of a drag.
	 */
	private boolean scrollStarted = false;
	/**
	 * Defaults to 5.5 dp in pixels and is set again by completeInit; it is compared squared
	 * against the drag distance.
	 */
	private int scrollMinPix = (int) ScreenInfo.dpToPx(5.5F);
	private int multiTouchZoomMinDistance = (int) ScreenInfo.dpToPx(15.0F);
	/**
	 * Fling threshold in pixels, replaced by completeInit with a density-based value.
	 */
	private int flingScrollMinPix = 25;
	/**
	 * Set by onDoubleTap so the ACTION_DOWN of the second tap does not start a drag-scroll.
	 */
	private boolean skipNextTouchDown = false;
	private boolean doubleTapPending = false;
	/**
	 * Screen point of the pending double tap, used as the pivot for drag-zoom; -1 when no double
	 * tap is in progress.
	 */
	private int doubleTapX = -1;
	private int doubleTapY = -1;
	/**
	 * Y of the previous drag-zoom step; zoomByDrag turns the difference from this value into a
	 * zoom change.
	 */
	private int zoomDragLastY = -1;
	private boolean longPressed = false;
	/**
	 * 0 when no zoom key is held. 1 and 2 subtract or add zoom steps and 3 and 4 rotate, as
	 * applied by applyKeyZoom on each frame.
	 */
	private int keyZoomMode = 0;
	private MapActivity activity = null;
	/**
	 * Set by setMap or setMapListener and cleared by destroyMap. Methods copy it into a local
	 * once, so a concurrent clear cannot null it between the check and the call.
	 */
	private volatile MapController controller;
	
	/**
	 * True between startRendering and stopMap; tick draws map frames only while it is set.
	 */
	private volatile boolean mapAttached = false;
	/**
	 * Set last by completeInit; isReady returns it.
	 */
	private volatile boolean setupDone = false;
	/**
	 * Marks that the current surface already had a frame or a blank fill, so tick paints the blank
	 * at most once while the map is not ready.
	 */
	private volatile boolean drawn = false;
	/**
	 * True between surfaceCreated and surfaceDestroyed; resumeMap starts the loop only while it is
	 * set.
	 */
	private volatile boolean surfaceReady = false;
	/**
	 * Limits the blank fill in surfaceCreated to the first surface of this view.
	 */
	private boolean firstSurface = true;

	// 時間管理
	private long lastFrameTime;
	/**
	 * Clock time of the last zoom key press; applyKeyZoom grows its step with the time since then.
	 */
	private long lastEventTime;
	
	/**
	 * Set by refresh and refreshMap. tick clears it before each frame and ends an idle wait once
	 * it turns true.
	 */
	private boolean redrawRequested;

	// カメラ
	private ArCameraView arCameraView = null;
	/**
	 * Held for every change to arCameraView; renderFrame reads that field without it.
	 */
	private final Object arLock = new Object();
	/**
	 * Receives onSingleTapMap when a single tap is not handled as a POI click.
	 */
	private MapEventListener mapListener = null;

	/**
	 * Vertical offset for new address pins, set by completeInit through setDefaultOffset.
	 */
	private int pinOffsetY = 0;

	/**
	 * The context must be a MapActivity; the cast fails for any other context. The detector gets
	 * this view for both gesture and double-tap events. The holder is made translucent and reports
	 * to this view.
	 */
	public MapView(Context context) {
		super(context);

		activity = (MapActivity) context;
		boolean p = DeviceCapabilities.isDrawingCacheSupported();
		if (!p)
			this.setDrawingCacheEnabled(false);

		setSelected(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);

		detector = new GestureDetector(getContext(), this);
		detector.setOnDoubleTapListener(this);

		SurfaceHolder holder = getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);
		holder.addCallback(this);

	}

	/**
	 * Reads one integer per line from a private app file and hands the array to setDisplayOffsets.
	 * The asset-style path is flattened by joining its parts with dots before opening. A missing
	 * file, or any line that is not an integer, throws into the empty catch and leaves the offsets
	 * untouched; an empty file makes no call.
	 */
	private void loadDisplayOffsets(MapController map) {
		FileInputStream fis = null;
		BufferedReader reader = null;
		try {
			String assetPath = new StringBuilder("map/ap/symbol/")
					.append("MapSymbolChangeSizeSymbolID.txt").toString();
			// the file is stored with '/' replaced by '.'
			String[] parts = assetPath.split("/");
			StringBuilder sb = new StringBuilder(parts[0]);
			for (int i = 1; i < parts.length; i++) {
				sb.append(".").append(parts[i]);
			}
			String fileName = sb.toString();
			fis = MapApplication.getInstance().openFileInput(fileName);
			reader = new BufferedReader(new InputStreamReader(fis));
			String line;
			ArrayList<String> lines = new ArrayList<String>();
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			int n = lines.size();
			if (n > 0) {
				int[] da = new int[n];
				for (int j = 0; j < n; j++) {
					da[j] = Integer.parseInt(lines.get(j));
				}
				map.setDisplayOffsets(da);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (fis != null) fis.close();
				if (reader != null) reader.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds a 2x2 tiled copy of the background asset and sets it as the map background. At the
	 * base density each tile is copied unscaled; otherwise it is scaled by densityDpi over the
	 * base density. For example, a 64x64 asset at twice the base density gives 128x128 tiles and a
	 * 256x256 image. The source bitmap is recycled after composing, so only the composed image
	 * stays in use.
	 */
	private void drawBackground(MapController map, Paint paint) {
		MapImage bgImage = MapImage.loadAsset("map/ap/background.png");
		Bitmap bgSrc = bgImage.getBitmap();

		int bgW = bgSrc.getWidth();
		int bgH = bgSrc.getHeight();

		Bitmap composed;
		if (ScreenInfo.getDensityDpi() == ScreenInfo.getBaseDensityDpi()) {
			composed = Bitmap.createBitmap(bgW * 2, bgH * 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(composed);
			for (int row = 0; row < 2; row++) {
				for (int col = 0; col < 2; col++) {
					canvas.drawBitmap(bgSrc, col * bgW, row * bgH, paint);
				}
			}
		} else {
			float f;
			f = ((float) ScreenInfo.getDensityDpi()) / ((float) ScreenInfo.getBaseDensityDpi());
			// Sizes truncate toward zero: a 65-pixel tile at 1.5 times the base density becomes 97
			// pixels.
			int destTileW = (int) (((float) bgW) * f);
			int destTileH = (int) (((float) bgH) * f);
			composed = Bitmap.createBitmap(destTileW * 2, destTileH * 2, Bitmap.Config.ARGB_8888);
			Canvas composedCanvas = new Canvas(composed);
			for (int row = 0; row < 2; row++) {
				for (int col = 0; col < 2; col++) {
					composedCanvas.drawBitmap(bgSrc, null, new Rect(destTileW * col, destTileH * row,
									destTileW * (col + 1), destTileH * (row + 1)), paint);
				}
			}
		}

		bgSrc.recycle();
		MapImage mapBg = MapImage.wrap(composed);
		map.setBackgroundImage(mapBg);
	}

	/**
	 * Splits the road number icon sheet, found under the resource image path prefix, into 3 by 2
	 * tiles scaled by the resource density value, and hands them to the controller.
	 */
	private void setRoadNumIcon(MapController map) {
		String imgPath = MapApplication.getInstance().getActiveContext().getResources().getString(
				AppResources.string.image_path_prefix);
		int density = MapApplication.getInstance().getActiveContext().getResources().getInteger(
				AppResources.integer.image_density_dpi);
		final String filename = "map/icons/road_num_keitai.png";
		ImageTiles roadIcon = MapImage.splitTilesWithGapScaled(imgPath + filename, 3, 2, density);
		map.setRoadNumberIcons(roadIcon);
	}

	/**
	 * Stacks the symbol sheets vertically into one bitmap and gives it to the controller as a
	 * single tile set. The count comes from the map_symbol_image_num preference, and sheet i is
	 * symbol_i.png. Each sheet sits below the previous one with a one-pixel gap: with 100-pixel
	 * sheets and a count of 3, stackedY is 101, totalHeight is 302 and the sheets start at y 0,
	 * 101 and 202. The tile size of the first sheet is used for the merged set. A missing sheet
	 * returns early, and then no symbol images are set.
	 */
	private void drawSymbolSheet(MapController map, Paint paint) {
		int count = PreferenceCache.getInt("map_symbol_image_num");
		String assetPath = "map/ap/symbol/symbol_1.png";
		ImageTiles tiles = MapImage.splitTilesWithGap(assetPath, 8, 9);
		if (tiles == null)
			return;
		int bitmapWidth = tiles.getTileWidth();
		int bitmapHeight = tiles.getTileHeight();

		MapImage firstImage = tiles.getImage();
		if (firstImage == null)
			return;

		int firstSymbolWidth = firstImage.getWidth();
		int firstSymbolHeight = firstImage.getHeight();
		int stackedY = 1 + firstSymbolHeight;
		// count - 1 gaps: the minus one drops the trailing gap after the last sheet.
		int totalHeight = stackedY * count - 1;

		Bitmap symbolSheet = Bitmap.createBitmap(firstSymbolWidth, totalHeight, Bitmap.Config.ARGB_8888);

		// Place first symbol at top
		Canvas sheetCanvas = new Canvas(symbolSheet);
		Bitmap firstBmp = firstImage.getBitmap();
		sheetCanvas.drawBitmap(firstBmp, 0, 0, paint);
		// Recycled right after drawing, since its pixels now live in symbolSheet.
		firstImage.recycle();

		// Append remaining symbols below
		int downY = stackedY;
		for (int i = 2; i <= count; i++) {
			ImageTiles nextTiles = MapImage.splitTilesWithGap(
					"map/ap/symbol/symbol_" + i + ".png", 8, 9);
			if (nextTiles == null)
				return;
			MapImage nextImage = nextTiles.getImage();
			if (nextImage == null)
				return;
			Bitmap nextBmp = nextImage.getBitmap();
			sheetCanvas.drawBitmap(nextBmp, 0, downY, paint);
			downY += stackedY;
			nextImage.recycle();
		}

		// Hand the merged sheet to the map as a tile set
		MapImage mergedImage = MapImage.wrap(symbolSheet);
		ImageTiles styleTiles = new ImageTiles(mergedImage, bitmapWidth, bitmapHeight, 1, 1);
		map.setSymbolImages(styleTiles);
	}

	/**
	 * Same pattern as setRoadNumIcon, splitting vics.png into 8 by 4 scaled tiles.
	 */
	private void drawVicsIcon(MapController view) {
		String imgPath = MapApplication.getInstance().getActiveContext().getResources().getString(
				AppResources.string.image_path_prefix);
		int density = MapApplication.getInstance().getActiveContext().getResources().getInteger(
				AppResources.integer.image_density_dpi);
		String vicsPath = "map/icons/vics/vics.png";
		ImageTiles vicsTiles = MapImage.splitTilesWithGapScaled(
				imgPath + vicsPath, 8, 4, density);
		view.setVicsIcons(vicsTiles);
	}

	/**
	 * Applies one step of the held zoom key. tick calls it each frame, so a held key keeps
	 * repeating. The step grows with the time since the press: 1 up to 1500 ms, 2 up to 3000 ms, 3
	 * after that. For example, mode 2 held for 2000 ms adds 480 * 2 = 960 to the zoom per frame,
	 * and mode 3 at that time passes getDisplayFlag minus 10 to rotateByDegrees.
	 */
	private void applyKeyZoom() {
		if (keyZoomMode == 0)
			return;
		MapController map = this.controller;
		if (map == null)
			return;

		long elapsed = Clock.elapsedRealtime() - this.lastEventTime;
		int step = 1;
		if (elapsed > 3000L) step = 3;
		else if (elapsed > 1500L) step = 2;

		switch (keyZoomMode) {
		case 1:
			map.zoomWithoutRedraw(map.getZoom() - 480 * step);
			break;
		case 2:
			map.zoomWithoutRedraw(map.getZoom() + 480 * step);
			break;
		case 3:
			map.rotateByDegrees(map.getDisplayFlag() - 5 * step);
			break;
		case 4:
			map.rotateByDegrees(map.getDisplayFlag() + 5 * step);
		}
	}

	/**
	 * Writes the controller's encoded state through MapApplication. Nothing is written without a
	 * controller or when the encoded data is null.
	 */
	private void persistMapState() {
		MapController map = this.controller;
		if (map != null) {
			byte[] data = map.getEncodedState();
			if (data != null) {
				MapApplication.getInstance().saveMapData(data);
			}
		}
	}

	/**
	 * Only y is kept; onLongPress applies it to each new address pin.
	 */
	private void setDefaultOffset(int x, int y) {
		this.pinOffsetY = y;
	}

	/**
	 * Turns a vertical drag after a double tap into zoom around the tapped point. The change since
	 * the last step is scaled by 35 over density: a 10-pixel move at density 2 adds 175 to the
	 * zoom. zoomDragLastY starts at the tap's Y from onDoubleTap, so the first step is measured
	 * from the tap.
	 */
	private void zoomByDrag(int dragY) {
		MapController map = this.controller;
		if (map == null)
			return;
		int deltaY = dragY - this.zoomDragLastY;
		this.zoomDragLastY = dragY;
		int delta = (int) (deltaY * 35 / ScreenInfo.getDensity());
		map.noopFlag(true);
		map.moveTo(map.getZoom() + delta, this.doubleTapX, this.doubleTapY);
	}

	/**
	 * Hands the Android canvas to the controller's RenderCanvas and draws a map frame only when
	 * that canvas reports ready. The draw flag is refreshed from surfaceReady before every frame,
	 * and endFrame runs after drawFrame.
	 */
	private void drawCanvasFrame(Canvas canvas) {
		MapController map = this.controller;
		if (map == null) return;

		RenderCanvas rc = map.getCanvas();
		if (rc == null) return;
		rc.drawCanvas(canvas);
		if (!rc.isReady()) return;

		map.setDrawFlag(this.surfaceReady);
		map.drawFrame();
		rc.endFrame();
	}

	/**
	 * Draws one frame onto the locked surface: the map first, then the AR preview, so the preview
	 * sits on top. A null lock skips the frame, and the canvas is posted in finally only when one
	 * was locked. With no controller it paints the blank base color instead.
	 */
	private void renderFrame() {
		MapController map = this.controller;
		if (map == null) {
			drawBlank();
			return;
		}

		SurfaceHolder holder = getHolder();
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas();
			if (canvas == null) return;

			drawCanvasFrame(canvas);

			// Read once into a local, so a concurrent clearOverlay cannot null it between the
			// check and drawPreview.
			ArCameraView cam = this.arCameraView;
			if (cam != null) {
				cam.drawPreview(canvas, map);
			}
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Chooses a zoom step from the current zoom and passes the new zoom, the tap point and 1000 to
	 * panMap. The bands: 18000 to 19825 adds 6000, above 19825 and below 25000 adds 7000, 25000
	 * and up adds 8000, and anything below 18000 adds 4000. For example, zoom 20000 goes to 27000
	 * and 19825 goes to 25825.
	 */
	private void zoomOnDoubleTap(MotionEvent event) {
		int zoomDelta;
		MapController map = this.controller;
		if (map == null) return;

		int scale = map.getZoom();
		if (scale <= 19825 && scale >= 18000) {
			zoomDelta = 6000;
		} else if (scale < 25000 && scale > 19825) {
			zoomDelta = 7000;
		} else if (scale >= 25000) {
			zoomDelta = 8000;
		} else {
			zoomDelta = 4000;
		}

		map.panMap(map.getZoom() + zoomDelta, (int) event.getX(), (int) event.getY(), 1000);
	}

	/**
	 * Non-positive values are ignored and the previous threshold is kept.
	 */
	private void setFlingScrollMinPix(int i) {
		if (i > 0) {
			this.flingScrollMinPix = i;
		}
	}

	/**
	 * Loads the images the controller draws: display offsets, background, symbol sheet, road
	 * number and vics tiles, then pin and price digit images, mostly as off and on pairs, and
	 * finally calls setCursorStyle(true). It returns at once when isCursorActive is true. The
	 * background and symbol compositions share the same paint.
	 */
	private void setMapImage(MapController map) {
		if (map.isCursorActive())
			return;
		loadDisplayOffsets(map);
		Paint paint = RenderCanvas.createPaint();
		paint.setColor(-16777216);
		drawBackground(map, paint);
		drawSymbolSheet(map, paint);
		setRoadNumIcon(map);
		drawVicsIcon(map);
		map.setPinImages(
				MapImage.loadResource(AppResources.drawable.pin),
				MapImage.loadResource(AppResources.drawable.pin_on));
		map.setRegisteredPinImages(
				MapImage.loadResource(AppResources.drawable.pin_reg),
				MapImage.loadResource(AppResources.drawable.pin_reg_on));
		map.setRegisteredPinPurpleImage(
				MapImage.loadResource(AppResources.drawable.pin_reg_purple));
		map.setRegisteredPinBlueImage(
				MapImage.loadResource(AppResources.drawable.pin_reg_blue));
		map.setRegisteredPinGreenImage(
				MapImage.loadResource(AppResources.drawable.pin_reg_green));
		map.setTagPinOnImage(
				MapImage.loadResource(AppResources.drawable.pin_tag_on_c));
		map.setTagPinOrangeImage(
				MapImage.loadResource(AppResources.drawable.pin_tag_orange_c));
		map.setTagPinPurpleImage(
				MapImage.loadResource(AppResources.drawable.pin_tag_purple_c));
		map.setTagPinBlueImage(
				MapImage.loadResource(AppResources.drawable.pin_tag_blue_c));
		map.setTagPinGreenImage(
				MapImage.loadResource(AppResources.drawable.pin_tag_green_c));
		map.setTagPinFrameImages(
				MapImage.loadResource(AppResources.drawable.pin_tag_flame_w),
				MapImage.loadResource(AppResources.drawable.pin_tag_on_flame_w));
		map.setHomePinImages(
				MapImage.loadResource(AppResources.drawable.pin_home),
				MapImage.loadResource(AppResources.drawable.pin_home_on));
		map.setConveniencePinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_convenience_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_convenience_on));
		map.setFastFoodPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_fastfood_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_fastfood_on));
		map.setRestaurantPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_restaurant_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_restaurant_on));
		map.setMichinoekiPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_michinoeki_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_michinoeki_on));
		map.setDriveThroughPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_drivethrough_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_drivethrough_on));
		map.setMichinoekiTruckPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_michinoeki_truck_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_michinoeki_truck_on));
		map.setBankPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_bank_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_bank_on));
		map.setPostPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_post_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_post_on));
		map.setHomeCenterPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_home_center_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_home_center_on));
		map.setIcPinImages(
				MapImage.loadResource(AppResources.drawable.pin_ic),
				MapImage.loadResource(AppResources.drawable.pin_ic_on));
		map.setKonPinImages(
				MapImage.loadResource(AppResources.drawable.pin_kon),
				MapImage.loadResource(AppResources.drawable.pin_kon_on));
		map.setKuPinImages(
				MapImage.loadResource(AppResources.drawable.pin_ku),
				MapImage.loadResource(AppResources.drawable.pin_ku_on));
		map.setManPinImages(
				MapImage.loadResource(AppResources.drawable.pin_man),
				MapImage.loadResource(AppResources.drawable.pin_man_on));
		map.setParkingPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_parking_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_parking_on));
		map.setAffiliatedParkingPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_parking_affiliated_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_parking_affiliated_on));
		map.setGasStationPinImages(
				MapImage.loadResource(AppResources.drawable.pin_gs),
				MapImage.loadResource(AppResources.drawable.pin_gs_on));
		map.setGasStationLargePinImages(
				MapImage.loadResource(AppResources.drawable.pin_gs_120per),
				MapImage.loadResource(AppResources.drawable.pin_gs_120per_on));
		map.setGasStationTruckPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_gs_truck_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_gs_truck_on));
		map.setGsPriceYenImages(
				MapImage.loadResource(AppResources.drawable.gs_price_yen_off),
				MapImage.loadResource(AppResources.drawable.gs_price_yen_on));
		map.setGsPriceHyphenImages(
				MapImage.loadResource(AppResources.drawable.gs_price_hyphen_off),
				MapImage.loadResource(AppResources.drawable.gs_price_hyphen_on));
		map.setGsPrice0Images(
				MapImage.loadResource(AppResources.drawable.gs_price_0_off),
				MapImage.loadResource(AppResources.drawable.gs_price_0_on));
		map.setGsPrice1Images(
				MapImage.loadResource(AppResources.drawable.gs_price_1_off),
				MapImage.loadResource(AppResources.drawable.gs_price_1_on));
		map.setGsPrice2Images(
				MapImage.loadResource(AppResources.drawable.gs_price_2_off),
				MapImage.loadResource(AppResources.drawable.gs_price_2_on));
		map.setGsPrice3Images(
				MapImage.loadResource(AppResources.drawable.gs_price_3_off),
				MapImage.loadResource(AppResources.drawable.gs_price_3_on));
		map.setGsPrice4Images(
				MapImage.loadResource(AppResources.drawable.gs_price_4_off),
				MapImage.loadResource(AppResources.drawable.gs_price_4_on));
		map.setGsPrice5Images(
				MapImage.loadResource(AppResources.drawable.gs_price_5_off),
				MapImage.loadResource(AppResources.drawable.gs_price_5_on));
		map.setGsPrice6Images(
				MapImage.loadResource(AppResources.drawable.gs_price_6_off),
				MapImage.loadResource(AppResources.drawable.gs_price_6_on));
		map.setGsPrice7Images(
				MapImage.loadResource(AppResources.drawable.gs_price_7_off),
				MapImage.loadResource(AppResources.drawable.gs_price_7_on));
		map.setGsPrice8Images(
				MapImage.loadResource(AppResources.drawable.gs_price_8_off),
				MapImage.loadResource(AppResources.drawable.gs_price_8_on));
		map.setGsPrice9Images(
				MapImage.loadResource(AppResources.drawable.gs_price_9_off),
				MapImage.loadResource(AppResources.drawable.gs_price_9_on));
		map.setConvenienceTruckPinImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_convenience_truck_off),
				MapImage.loadResource(AppResources.drawable.navi_ui_pin_convenience_truck_on));
		map.setPassageFlagLargeImage(
				MapImage.loadResource(AppResources.drawable.navi_ui_poi_flag_passage_l));
		map.setPassageButtonImages(
				MapImage.loadResource(AppResources.drawable.navi_ui_btn_passage_01),
				MapImage.loadResource(AppResources.drawable.navi_ui_btn_passage_01_press),
				MapImage.loadResource(AppResources.drawable.navi_ui_btn_passage_02),
				MapImage.loadResource(AppResources.drawable.navi_ui_btn_passage_02_press));
		map.setPassageFlagSmallImage(
				MapImage.loadResource(AppResources.drawable.navi_ui_poi_flag_passage_s));
		map.setCursorStyle(true);
	}

	/**
	 * Stored as given, with no check, unlike setFlingScrollMinPix.
	 */
	private void setMultiTouchZoomMinDistance(int i) {
		this.multiTouchZoomMinDistance = i;
	}

	/**
	 * True only when a controller exists and hasPinInAreaB reports the point.
	 */
	public boolean isInView(long x, long y) {
		MapController map = this.controller;
		return map != null && map.hasPinInAreaB(x, y);
	}

	public boolean isReady() {
		return this.setupDone;
	}

	/**
	 * Restores the shared session from the saved bytes. It reads the session from getNaviSession
	 * directly, so it does not depend on the controller field.
	 */
	public void initMapState() {
		MapController map = MapApplication.getNaviSession();
		byte[] data = MapApplication.getInstance().loadMapData();
		map.restoreState(data);
	}

	/**
	 * Prepares the session for drawing while the view is detached: it loads images, saves the
	 * RenderCanvas, resets layers and marks the view attached. When the session has no canvas it
	 * returns before attaching, so a later resumeMap tries again. The first update uses
	 * lastFrameTime as left by stopMap, plus one: a last frame 10 ms before the stop gives 11, and
	 * on the first start lastFrameTime is 0, which gives 1.
	 */
	public void startRendering() {
		if (!this.mapAttached) {
			MapController map = MapApplication.getNaviSession();
			setMapImage(map);

			RenderCanvas canvas = map.getCanvas();
			if (canvas == null) return;
			canvas.save();
			map.resetLayers();
			this.mapAttached = true;

			// A negative result from the int cast falls back to 1. Failures in this first update
			// are dropped, and the view stays attached.
			try {
				int delta = (int) this.lastFrameTime + 1;
				this.lastFrameTime = Clock.elapsedRealtime();
				map.updateFrame(delta > 0 ? delta : 1);
				map.invalidate();
			} catch (Exception e) {
			}
		}
	}

	public boolean moveCameraIfChanged(long i, long j) {
		MapController map = this.controller;
		return map != null && map.moveCameraTo(i, j);
	}

	/**
	 * Detaches input, saves the map state and drops the controller and activity. persistMapState
	 * runs before the controller is cleared because it reads that field.
	 */
	public void destroyMap() {
		setOnTouchListener(null);
		this.detector = null;
		persistMapState();
		this.controller = null;
		this.activity = null;
	}

	/**
	 * Stops the map only when the activity is finishing; pauseMap handles the opposite case, so
	 * for either state exactly one of them stops it.
	 */
	public void onActivityFinish() {
		Activity activity = this.activity;
		if (activity != null && activity.isFinishing())
			stopMap();
	}

	public void resume() {
		resumeMap();
	}

	/**
	 * Stops the map only while the activity is not finishing. With no activity, as after
	 * onDetachedFromWindow, neither this method nor onActivityFinish stops it.
	 */
	public void pauseMap() {
		Activity activity = this.activity;
		if (activity != null && !activity.isFinishing())
			stopMap();
	}

	/**
	 * Returns the controller's scroll result, or false with no controller; onTouch ignores the
	 * result.
	 */
	protected boolean scrollMap(float i, float j) {
		MapController map = this.controller;
		if (map == null) return false;
		return map.scrollBy(i, j);
	}

	/**
	 * refreshLayer is followed by refresh, so an idle tick ends its wait and draws the change.
	 */
	public void removeLayer(int i) {
		MapController map = this.controller;
		if (map == null) return;
		map.refreshLayer(i);
		refresh();
	}

	/**
	 * Invalidates the controller as well as setting redrawRequested, which refresh alone does not
	 * do.
	 */
	public void refreshMap() {
		MapController map = this.controller;
		if (map == null) return;
		map.invalidate();
		this.redrawRequested = true;
	}

	public void refreshOverlay() {
		MapController map = this.controller;
		if (map == null)
			return;
		map.refreshOverlays();
	}

	/**
	 * Returns false and changes nothing for a zero width or height, or when the size is unchanged.
	 * Otherwise it stores the new size with the current left and top in ViewportBounds, then
	 * returns the controller's resize result. Without a controller the bounds still change and it
	 * returns false. For example, a switch from 1080x1920 to 1920x1080 passes both checks.
	 */
	public boolean updateViewport(int width, int height) {
		if (width == 0 || height == 0)
			return false;
		if (width == ViewportBounds.getWidth() && height == ViewportBounds.getHeight())
			return false;
		ViewportBounds.setBounds(ViewportBounds.left, ViewportBounds.top, width, height);
		MapController map = this.controller;
		if (map != null)
			return map.resizeView();
		return false;
	}

	/**
	 * Reopens the existing AR camera; surfaceCreated calls this after closeArCamera ran in
	 * surfaceDestroyed. If openCamera fails, the field is cleared first and the camera is then
	 * released, all under arLock.
	 */
	public void releaseArCamera() {
		synchronized (this.arLock) {
			ArCameraView cam = this.arCameraView;
			if (cam != null) {
				if (!cam.openCamera()) {
					this.arCameraView = null;
					cam.release();
				}
			}
		}
	}

	/**
	 * Returns a new two-element copy of the controller's map coordinates, or {-1, -1} without a
	 * controller.
	 */
	public int[] toMapPosition(int screenX, int screenY) {
		MapController map = this.controller;
		if (map != null) {

			int[] res = new int[2];
			int[] c = map.toMapCoords(screenX, screenY);
			res[0] = c[0];
			res[1] = c[1];
			return res;
		}
		return new int[] { -1, -1 };
	}

	/**
	 * Brings the angle into range with one addition or a modulo, then calls rotateTo. -30 becomes
	 * 330, 400 becomes 40 and 360 stays 360. A value below -360 is raised only once, so -400
	 * becomes -40.
	 */
	public boolean setMapRotation(int i) {
		MapController map = this.controller;
		if (map == null) return false;

		if (i < 0) {
			i += 360;
		}
		if (i > 360) {
			i %= 360;
		}
		return map.rotateTo(i);
	}

	public boolean setMapCenterAndScale(long i, long j, int k, int l) {
		MapController map = this.controller;
		if (map == null) return false;
		return map.moveCameraWithRotation(i, j, k, l);
	}

	/**
	 * The layer is added and a redraw requested only when a controller exists.
	 */
	public void addLayer(OverlayLayer layer, int type, int priority) {
		MapController map = this.controller;
		if (map != null) {
			map.addLayer(layer, type, priority);
			refresh();
		}
	}

	public boolean moveCamera(long i, long j, int k, int l, boolean far, int elapsed) {
		MapController map = this.controller;
		if (map == null) return false;
		return map.applyCamera(i, j, k, l, far, elapsed);
	}

	public boolean setViewSize(int i, int j) {
		MapController map = this.controller;
		if (map == null) return false;
		return map.setViewSize(i, j);
	}

	public void updateNaviPosition(long i, long j, boolean far) {
		MapController map = this.controller;
		if (map != null) {
			map.pressAt(i, j, far);
		}
	}

	public boolean selectFloor(boolean flag, int level) {
		MapController map = this.controller;
		if (map != null) {
			return map.setFloorLevel(flag, level);
		}
		return false;
	}

	public void refreshAll() {
		MapController map = this.controller;
		if (map != null) {
			map.refreshAllLayers();
			refresh();
		}
	}

	public boolean setMapCenter(long i, long j) {
		MapController map = this.controller;
		if (map == null) return false;
		return map.moveCameraTo(i, j);
	}

	public void resetDisplay() {
		MapController map = this.controller;
		if (map != null) {
			map.resetLayerState();
			refresh();
		}
	}

	/**
	 * Same normalisation and call as setMapRotation.
	 */
	public boolean setMapAngle(int i) {
		MapController map = this.controller;
		if (map == null) return false;
		if (i < 0) {
			i += 360;
		}
		if (i > 360) {
			i %= 360;
		}
		return map.rotateTo(i);
	}

	public void resetHitScreenPos() {
		MapController map = this.controller;
		if (map != null) {
			map.resetPin();
		}
	}

	public boolean changeMapScale(int i) {
		MapController map = this.controller;
		if (map == null) return false;
		return map.zoomTo(i);
	}

	public void reloadPoiLayers() {
		MapController map = this.controller;
		if (map != null) {
			map.reloadPoiLayers();
		}
	}

	/**
	 * Creates the AR camera view only when none exists and an activity is attached. The listener
	 * is set before openCamera, and a camera that fails to open is released rather than kept.
	 */
	public void addOverlay(MapViewCallback listener) {
		synchronized (this.arLock) {
			if (this.arCameraView == null) {
				MapActivity activity = this.activity;
				if (activity != null) {
					ArCameraView cam = new ArCameraView(activity);
					cam.setListener(listener);
					if (cam.openCamera()) {
						this.arCameraView = cam;
					}
					else {
						cam.release();
					}
				}
			}
		}
	}

	public ItemData[] getAddressPOIData() {
		MapController map = this.controller;
		if (map == null)
			return null;
		return map.getPoiArray();
	}

	/**
	 * The controller's maximum floor scale, or -1 without a controller.
	 */
	public int getChangeScaleExtensionMap() {
		MapController map = this.controller;
		if (map != null)
			return map.getMaxFloorScale();
		return -1;
	}

	public TileCache.MapItem[] getFloorBounds() {
		MapController map = this.controller;
		if (map == null)
			return null;
		return map.getDataItems();
	}

	public int getLatitude() {
		MapController map = this.controller;
		if (map != null)
			return map.getLatitude();
		return -1;
	}

	public int getLongitude() {
		MapController map = this.controller;
		if (map != null)
			return map.getLongitude();
		return -1;
	}

	/**
	 * Frame interval in ms that tick uses for its elapsed check and idle slices; resumeMap
	 * schedules with its own literal 16.
	 */
	protected int getLoopMsec() {
		return 16;
	}

	/**
	 * Returns the controller's view width as it is, or 0 without a controller.
	 */
	public int getMapCenterX() {
		MapController map = this.controller;
		if (map == null)
			return 0;
		return map.getViewWidth();
	}

	/**
	 * Returns the controller's view height as it is, or 0 without a controller.
	 */
	public int getMapCenterY() {
		MapController map = this.controller;
		if (map == null)
			return 0;
		return map.getViewHeight();
	}

	public int getMapFloor() {
		MapController map = this.controller;
		if (map != null)
			return map.getFloor();
		return 0;
	}

	public int getMapLatitude() {
		MapController map = this.controller;
		if (map != null)
			return map.getLatitude();
		return -1;
	}

	public MapEventListener getMapListener() {
		MapController map = this.controller;
		if (map != null) {
			return map.getListener();
		}
		return null;
	}

	public int getMapLongitude() {
		MapController map = this.controller;
		if (map != null)
			return map.getLongitude();
		return -1;
	}

	public int getMapRotation() {
		MapController map = this.controller;
		if (map != null)
			return map.getDisplayFlag();
		return 0;
	}

	public int getMapScale() {
		MapController map = this.controller;
		if (map != null) {
			return map.getZoom();
		}
		return 0;
	}

	/**
	 * Same value as getMapScale.
	 */
	public int getScale() {
		MapController map = this.controller;
		if (map != null) {
			return map.getZoom();
		}
		return 0;
	}

	/**
	 * Passes the current floor to setFloorAt; downFloor passes it to setFloorAtAlt instead.
	 */
	public void upFloor() {
		MapController v = this.controller;
		if (v != null) {
			v.setFloorAt(v.getFloor());
		}
	}

	/**
	 * Synchronized with stopMap, so a start and a stop cannot interleave on the executor field. It
	 * attaches the map when setup is done and the view is detached. It then starts the loop only
	 * when the surface exists and no executor is running, so repeated calls do not schedule tick
	 * twice. The loop starts with no delay at a 16 ms fixed rate; drawn is cleared so a not-ready
	 * tick paints one blank frame.
	 */
	public synchronized void resumeMap() {
		MapController map = this.controller;
		if (map == null) return;

		if (isReady()) {
			if (!this.mapAttached) {
				startRendering();
			}
			map.setVisible(this.clickPoiEnabled);
		}

		if (this.surfaceReady && this.executor == null) {
			this.running = true;
			this.drawn = false;
			this.executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
			this.executor.scheduleAtFixedRate(this, 0L, 16L, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Fills the whole surface with the activity's base color; the canvas is posted only if the
	 * lock succeeded.
	 */
	public void drawBlank() {
		SurfaceHolder holder = getHolder();
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas();
			if (canvas != null)
				canvas.drawColor(this.activity.getBaseColor());
		} finally {
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Enters mode 2 and stamps the press time so the step starts at 1. The first step is applied
	 * at once, and tick repeats it until releaseScaleLarge.
	 */
	public void pressScaleLarge() {
		this.keyZoomMode = 2;
		this.lastEventTime = Clock.elapsedRealtime();
		applyKeyZoom();
	}

	/**
	 * Runs one frame step on the executor thread. Until setup, attachment and a controller are all
	 * present, it only paints a blank once per running period. Otherwise, once at least
	 * getLoopMsec ms have passed, it applies the held key, updates the controller with the elapsed
	 * time and draws if that reports a change. The executor never overlaps runs of this task, so
	 * an idle wait here delays the next scheduled run.
	 */
	public void tick() {
		MapController map = this.controller;
		if (!isReady() || !this.mapAttached || map == null) {
			if (this.running && !this.drawn) {
				drawBlank();
				this.drawn = true;
			}
			return;
		}

		long now = Clock.elapsedRealtime();
		int elapsed = (int) (now - this.lastFrameTime);
		// Cleared before updateFrame, so a refresh made during the update or the idle wait still
		// ends that wait.
		this.redrawRequested = false;

		int loopMsec = getLoopMsec();
		// A run less than 16 ms after the last frame does nothing: 12 ms after a frame, for
		// example, nothing happens until a later run.
		if (elapsed >= loopMsec) {
			this.lastFrameTime = now;

			// Exceptions from the key zoom, the update or the drawing are dropped by the catch
			// below, and the next scheduled run starts again.
			try {
				applyKeyZoom();
				boolean updated = map.updateFrame(elapsed);

				if (this.running) {
					if (updated) {
						renderFrame();
						this.drawn = true;
						return;
					}

					// nothing changed: idle up to 500ms unless a redraw is requested
					long idleMs = Clock.elapsedRealtime() - this.lastFrameTime;
					// idleMs is the time updateFrame took since lastFrameTime was set. Once it
					// reaches 500 ms, sleepMs is zero or less and the wait is skipped. The 500 ms
					// cap matters only if the clock reads below lastFrameTime.
					long sleepMs = 500L - idleMs;
					if (sleepMs > 500L)
						sleepMs = 500L;

					// Idle wait for an unchanged frame. It sleeps in loopMsec slices so that
					// refresh() ends the wait within one slice. For example, 20 ms after
					// lastFrameTime it waits 480 ms, as 29 slices of 16 ms and then one final 16
					// ms sleep. An interrupt skips the current slice and does not stop the wait.
					while (sleepMs > 0L && !this.redrawRequested) {
						if (sleepMs > loopMsec) {
							sleepMs -= loopMsec;
							try {
								Thread.sleep(loopMsec);
								continue;
							} catch (InterruptedException ex) {
								continue;
							}
						}

						try {
							Thread.sleep(sleepMs);
							return;
						} catch (InterruptedException ex) {
							return;
						}
					}
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * Like pressScaleLarge, but with mode 1, which subtracts from the zoom.
	 */
	public void pressScaleSmall() {
		this.keyZoomMode = 1;
		this.lastEventTime = Clock.elapsedRealtime();
		applyKeyZoom();
	}

	/**
	 * Closes the camera but keeps the view, so surfaceCreated can reopen it through
	 * releaseArCamera.
	 */
	public void closeArCamera() {
		synchronized (arLock) {
			ArCameraView cam = arCameraView;
			if (cam != null)
				cam.closeCamera();
		}
	}

	/**
	 * Synchronized with resumeMap. It clears running first, so a tick that has not yet reached its
	 * running check will not draw. It then waits up to 1000 ms for the executor before forcing
	 * shutdownNow, which interrupts the thread. tick's idle wait is at most 500 ms, so that wait
	 * alone does not outlast the timeout.
	 */
	public synchronized void stopMap() {
		this.running = false;

		if (this.executor != null) {
			try {
				// Turns lastFrameTime into the time since the last frame at the moment of
				// stopping. startRendering reads it as a duration: a frame 30 ms before the stop
				// gives 30, and the first update then passes 31.
				this.lastFrameTime = Clock.elapsedRealtime() - this.lastFrameTime;
				this.executor.shutdown();
				if (!this.executor.awaitTermination(1000L, TimeUnit.MILLISECONDS)) {
					this.executor.shutdownNow();
				}
			} catch (Exception e) {
				try {
					this.executor.shutdownNow();
				} catch (Exception e2) {
				}
			}
			// Cleared so that a later resumeMap can build a fresh executor. drawn=true stops any
			// pending blank fill.
			this.executor = null;
			this.drawn = true;
		}

		// Clearing the map data forces resumeMap to run startRendering again before the next
		// frame.
		if (this.mapAttached) {
			MapController map = this.controller;
			if (map != null) {
				map.clearData();
			}
			this.mapAttached = false;
		}
	}

	/**
	 * Drops and releases the AR view. Unlike closeArCamera, nothing is left for a later
	 * surfaceCreated to reopen.
	 */
	public void clearOverlay() {
		synchronized (this.arLock) {
			ArCameraView cam = this.arCameraView;
			this.arCameraView = null;
			if (cam != null) {
				cam.release();
			}
		}
	}

	public void toggleExtensionMap() {
		MapController map = this.controller;
		if (map != null)
			map.toggleFloor();
	}

	/**
	 * Ends the held key; refresh makes an idle tick draw the final state.
	 */
	public void releaseScaleLarge() {
		this.keyZoomMode = 0;
		refresh();
	}

	public void downFloor() {
		MapController v = this.controller;
		if (v != null) {
			v.setFloorAtAlt(v.getFloor());
		}
	}

	public void releaseScaleSmall() {
		this.keyZoomMode = 0;
		refresh();
	}

	/**
	 * Only sets the flag read by tick; unlike refreshMap, it does not invalidate the controller.
	 */
	public void refresh() {
		this.redrawRequested = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
    /**
     * After detach, pauseMap and onActivityFinish find no activity and do nothing.
     */
    @Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.activity = null;
	}

	/**
	 * Fired on the second tap's down event before onTouch handles that event, so skipNextTouchDown
	 * keeps the down from starting a drag-scroll. It records the tap point as the zoom pivot and
	 * as the start of a drag-zoom, and returns false so onTouch still handles the event. The zoom
	 * itself happens on release in zoomOnDoubleTap, or by dragging if a long press follows.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		if (this.controller == null) return false;
		this.skipNextTouchDown = true;
		this.doubleTapPending = true;
		this.doubleTapX = (int) event.getX();
		this.doubleTapY = (int) event.getY();
		this.zoomDragLastY = (int) event.getY();
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}
	
	/**
	 * Flings only in single-finger drag mode and not while an address pin is being dragged;
	 * noopFlag(false) runs before those checks. The finger travel, not the velocity, must reach
	 * flingScrollMinPix, compared squared as longs. With a threshold of 25, a travel of 20 by 10
	 * gives 500, below 625, so there is no fling. The negated velocities go to flingMap with 800;
	 * the factor of 100 over 100 is one. Returning true makes onTouch return before its own
	 * handling of this event.
	 */
	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float i, float j) {
		MapController map = this.controller;
		if (map == null) return false;

		map.noopFlag(false);

		if (this.touchDragActive || this.gestureMode != 1) return false;

		float dx = moveEvent.getX() - downEvent.getX();
		float dy = moveEvent.getY() - downEvent.getY();

		if ((long)(dx * dx + dy * dy) < (long) this.flingScrollMinPix * (long) this.flingScrollMinPix) {
			return false;
		}

		map.flingMap(-i * 100.0f / 100.0f,
				-j * 100.0f / 100.0f, 800);
		return true;
	}

	/**
	 * Outside a NaviActivity with POI clicks enabled, it places an address pin at the press unless
	 * address pins are disabled or a double tap is pending. updatePinAddress decides whether the
	 * pin now follows the finger. When it does not and isLayerDisplayed is false, a new pin is
	 * added and offset by pinOffsetY. In a navi activity the press is forwarded unless a double
	 * tap is pending. longPressed is set whenever a controller exists, which turns a following
	 * double-tap drag into drag-zoom.
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		MapController map = this.controller;
		if (map == null) return;

		this.longPressed = true;
		if (this.clickPoiEnabled && !(this.activity instanceof NaviActivity)) {
			if (!this.setAddressPoiEnabled) return;
			if (this.doubleTapPending) return;

			map.setPinCoords((int) event.getX(), (int) event.getY());
			this.touchDragActive = map.updatePinAddress();
			if (!this.touchDragActive && !map.isLayerDisplayed()) {
				map.addAddressPin();
				map.setPinOffset(0, this.pinOffsetY);
			}
		} else if (this.activity.isNaviActivity()) {
			if (this.doubleTapPending) return;
			((NaviActivity) this.activity).onLongPressNaviActivity(event);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent event) {
	}

	/**
	 * Called once the detector rules out a double tap. The tap becomes the pin point before
	 * handlePoiClick; when that returns false, the listener gets onSingleTapMap. resetPin follows
	 * either way.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		MapController map = this.controller;
		if (map == null) return false;
		map.setPinCoords((int) event.getX(), (int) event.getY());
		if (!map.handlePoiClick() && this.mapListener != null) {
			this.mapListener.onSingleTapMap();
		}
		map.resetPin();
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
	
    /**
     * Left empty; surfaceChanged passes the new size to updateViewport instead.
     */
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	/**
	 * Consumes touches but does nothing with them until setup is done and a controller exists.
	 * Each event goes to the gesture detector first, then to a NaviActivity, then to the switch
	 * below.
	 */
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		if (!isReady())
			return true;
		MapController map = this.controller;
		if (map == null)
			return true;

		// When a detector callback returns true, which here only onFling does, the event is
		// consumed and skips the switch.
		if (this.detector.onTouchEvent(event))
			return true;
		if (v != this)
			return false;

		if (this.activity.isNaviActivity()) {
			((NaviActivity) this.activity).onTouchNaviActivity(event);
		}

		float ex = event.getX();
		float ey = event.getY();
		// gestureMode is 0 when idle, 1 for single-finger drag-scroll, 2 for two fingers down with
		// no choice yet, 3 for pinch zoom and 4 for pinch rotate; the action is masked to drop the
		// pointer index.
		switch (event.getAction() & 0xFF) {

		case MotionEvent.ACTION_DOWN:
			this.scrollStarted = false;

			// A new touch ends any pin drag left over from the previous gesture.
			if (this.touchDragActive) {
				map.refreshPin();
				this.touchDragActive = false;
			}

			// After a double tap the second down is swallowed here, leaving gestureMode at 0 so
			// moves do not scroll.
			if (this.skipNextTouchDown) {
				this.skipNextTouchDown = false;
			} else {
				map.updateCamera();
				this.gestureMode = 1;
				this.lastX = ex;
				this.lastY = ey;
				map.setPinCoords((int) ex, (int) ey);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// The pin point follows every move, whatever else handles it.
			map.setPinCoords((int) ex, (int) ey);

			// 住所ピン移動モード
			if (this.touchDragActive) {
				this.touchDragActive = map.updatePinAddress();
				break;
			}

			// A double tap followed by a long press turns vertical movement into zoom.
			if (this.doubleTapPending && this.longPressed)
				zoomByDrag((int)ey);

			if (this.gestureMode == 1) {
				// drag-scroll mode
				float dx = this.lastX - ex;
				float dy = this.lastY - ey;
				// The first scroll waits until the finger has moved scrollMinPix from the down
				// point. With 11 pixels at density 2, a 6 by 8 move (100 against 121) does not
				// scroll. After that, each move scrolls by the step since the previous move.
				if (!this.scrollStarted
						&& (long)(dx * dx + dy * dy) < (long) this.scrollMinPix * (long) this.scrollMinPix)
					break;

				map.noopFlag(true);
				scrollMap(dx, dy);
				this.scrollStarted = true;
				this.lastX = ex;
				this.lastY = ey;
				break;
			}

			// Two-finger moves act only in modes 2 to 4; mode 1 breaks out above, and mode 0 or a
			// single pointer does nothing here.
			if (event.getPointerCount() > 1) {
				float p0x = event.getX(0), p0y = event.getY(0);
				float p1x = event.getX(1), p1y = event.getY(1);
				// cx, cy, pxX and pxY all come from the midpoint stored at ACTION_POINTER_DOWN, so
				// the pivot stays fixed for the whole pinch.
				float cx = (int) this.lastX;
				float cy = (int) this.lastY;
				int pxX = (int) this.lastX;
				int pxY = (int) this.lastY;
				float finger_distance = (float) Math.sqrt((p0x - p1x) * (p0x - p1x) + (p0y - p1y) * (p0y - p1y));
				float finger_angle = (float) Math.atan2(p1y - p0y, p1x - p0x);
				float distance_offset = finger_distance - pinchDistance;
				float angle_offset = finger_angle - pinchAngle;

				// A pointer-down with fewer than two pointers left pinchDistance at 0, which turns
				// off pinch handling for this gesture.
				if (pinchDistance <= 0.0)
					break;

				// zoom-only mode
				if (gestureMode == 3) {
					// The distance change since the last step is scaled by 35 over density:
					// fingers spreading 20 pixels at density 2 add 350 to the zoom.
					int delta = (int) (distance_offset * 35 / ScreenInfo.getDensity());
					map.noopFlag(true);
					map.moveTo(map.getZoom() + delta, pxX, pxY);
					pinchDistance = finger_distance;
					pinchAngle = finger_angle;
					break;
				}

				// rotate-only mode
				if (gestureMode == 4) {
					map.noopFlag(true);
					// The angle change in radians becomes whole degrees, added to the current
					// rotation and pivoting at the midpoint.
					map.panBy(map.getDisplayFlag()
							+ (int) (angle_offset * 180 / Math.PI), (int) cx, (int) cy);

					pinchDistance = finger_distance;
					pinchAngle = finger_angle;
					break;
				}

				// pinch started: decide between rotating and zooming
				if (this.gestureMode == 2) {

					// The first two-finger change decides the mode. A turn under 7 degrees counts
					// as zoom, but only once the distance has changed by at least
					// multiTouchZoomMinDistance; until then the baseline is kept, so changes add
					// up across moves. Any larger turn switches to rotate. For example, at density
					// 2 the minimum is 30 pixels: spreading 40 pixels with a 3 degree turn adds
					// 700 to the zoom and enters mode 3.
					int rotate_degree = (int) (angle_offset * 180 / Math.PI);

					if (rotate_degree < 7 && rotate_degree > -7) {
						if (((int) distance_offset < multiTouchZoomMinDistance && (int) distance_offset > -multiTouchZoomMinDistance))
							break;
						int delta = (int) (distance_offset * 35 / ScreenInfo.getDensity());
						map.noopFlag(true);
						map.moveTo(map.getZoom() + delta, pxX, pxY);
						pinchDistance = finger_distance;
						pinchAngle = finger_angle;
						gestureMode = 3;
						break;
					}

					map.noopFlag(true);
					map.panBy(map.getDisplayFlag() + rotate_degree, (int) cx, (int) cy);

					pinchDistance = finger_distance;
					pinchAngle = finger_angle;
					gestureMode = 4;
				}
			}
			break;

		// Lifting any finger, including one of two, ends the whole gesture. A pending double tap
		// without a long press applies zoomOnDoubleTap here, and all touch state returns to idle.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:

			if (doubleTapPending && !longPressed)
				zoomOnDoubleTap(event);

			this.longPressed = false;
			this.doubleTapPending = false;
			this.doubleTapX = -1;
			this.doubleTapY = -1;
			this.zoomDragLastY = -1;
			this.gestureMode = 0;
			this.scrollStarted = false;
			this.lastX = 0.0f;
			this.lastY = 0.0f;

			if (this.touchDragActive) {
				map.refreshPin();
				this.touchDragActive = false;
			}
			// The pin point and noopFlag are reset after every gesture.
			map.resetPin();
			map.noopFlag(false);

			break;

		// A second finger ends any pin drag and any drag-scroll, storing the midpoint, distance
		// and angle as the pinch baseline. Mode 2 waits for the first move to choose between zoom
		// and rotate.
		case MotionEvent.ACTION_POINTER_DOWN:
			if (this.touchDragActive) {
				map.refreshPin();
				this.touchDragActive = false;
			}
			if (event.getPointerCount() > 1) {
				float p0x = event.getX(0), p0y = event.getY(0);
				float p1x = event.getX(1), p1y = event.getY(1);
				this.lastX = (p0x + p1x) / 2;
				this.lastY = (p0y + p1y) / 2;
				float distance = (float) Math.sqrt((p0x - p1x)
						* (p0x - p1x) + (p0y - p1y) * (p0y - p1y));
				this.pinchDistance = distance;
				float angle = (float) Math.atan2(p1y - p0y,
						p1x - p0x);
				this.pinchAngle = angle;
			} else {
				this.pinchDistance = 0.0f;
			}
			this.gestureMode = 2;
			break;

		// Other actions are not consumed.
		default:
			return false;
		}

		return true;
	}
	
	/**
	 * Public entry to persistMapState; it writes the current state without detaching.
	 */
	public void saveMapState() {
		persistMapState();
	}

	public int getZoomValue(int i) {
		MapController map = this.controller;
		if (map != null)
			return map.computeZoomScale(i);
		return 0;
	}

	/**
	 * Executor entry point; all frame work happens in tick.
	 */
	@Override
	public void run() {
		tick();
	}

	public OverlayLayer getLayer(int style) {
		MapController map = this.controller;
		if (map != null)
			return map.getLayer(style);
		return null;
	}

	public void setBasicPos(int i, int j) {
		MapController map = this.controller;
		if (map != null) {
			map.setPinPosition(i, j);
		}
	}

	/**
	 * Applies the flag to the controller at once; resumeMap applies it again on each call once
	 * setup is done.
	 */
	public void setClickPOIEnabled(boolean enabled) {
		this.clickPoiEnabled = enabled;
		MapController map = this.controller;
		if (map != null) {
			map.setVisible(this.clickPoiEnabled);
		}
	}

	public void setContinueHousingMapNaviGoal() {
		MapController map = this.controller;
		if (map != null) {
			map.continueHousingMapNaviGoal();
		}
	}

	public void setDispMapLatLng(boolean z) {
		MapController map = this.controller;
		if (map != null) {
			map.setMode(z);
		}
	}

	public void setDispMapScale(boolean z) {
		MapController map = this.controller;
		if (map != null) {
			map.handleRecalc(z);
		}
	}

	public void setDoorToDoor(ItemData[] poiData) {
		MapController map = this.controller;
		if (map != null) {
			map.addLayerPois(poiData);
			refresh();
		}
	}

	public void setDoorToDoorFocus(String name) {
		MapController map = this.controller;
		if (map != null) {
			map.setTextToLayer(name);
			refresh();
		}
	}

	public void setEnableAutoExtensionMap(boolean enable) {
		MapController map = this.controller;
		if (map != null) {
			map.setEnabledFlag(enable);
		}
	}

	public void setHUDBottomOffsetY(int i) {
		MapController map = this.controller;
		if (map != null) {
			map.setPendingOffset(i);
		}
	}

	public void setHUDLeftOffsetX(int i) {
		MapController map = this.controller;
		if (map != null) {
			map.setPendingState(i);
		}
	}

	public void setHitMapCenter(boolean hit) {
		MapController map = this.controller;
		if (map != null) {
			map.setAddressMode(hit);
		}
	}

	public void setHitScreenPos(int x, int y) {
		MapController map = this.controller;
		if (map != null) {
			map.setPinCoords(x, y);
		}
	}

	/**
	 * Binds the shared session and tells it whether the host is a NaviActivity; the controller
	 * field is set last.
	 */
	public void setMap() {
		MapController map = MapApplication.getNaviSession();
		map.setMapMode(this.activity instanceof NaviActivity);
		this.controller = map;
	}

	/**
	 * Like setMap, but it also registers the listener with the session, keeps it for the
	 * single-tap fallback and resizes the view before binding.
	 */
	public void setMapListener(MapEventListener listener) {
		MapController map = MapApplication.getNaviSession();
		map.setListener(listener);
		this.mapListener = listener;
		map.resizeView();
		map.setMapMode(this.activity instanceof NaviActivity);
		this.controller = map;
	}

	public void setMapScaleAreaInBox(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		MapController map = this.controller;
		if (map != null) {
			map.fitBounds(x1, y1, x2, y2, x3, y3, x4, y4);
		}
	}

	public void setPoiLatLng(String lat, String lng) {
		MapController map = this.controller;
		if (map != null) {
			map.setLatLng(lat, lng);
		}
	}

	public void setScrollMinPix(int pixels) {
		this.scrollMinPix = pixels;
	}

	public void setSetAddressPOIEnabled(boolean enable) {
		this.setAddressPoiEnabled = enable;
	}

	public void setShapeBalloonDispParameter(ItemInfo[] infos) {
		MapController map = this.controller;
		if (map != null) {
			map.setAnnotations(infos);
		}
	}

	public void setVisibleHousingMapNaviGoal(boolean enable) {
		MapController map = this.controller;
		if (map != null) {
			map.setSecondOverlayEnabled(enable);
		}
	}

	public void setVisibleLayer(int type, boolean visible) {
		MapController map = this.controller;
		if (map != null) {
			map.setLayerFlag(type, visible);
			refresh();
		}
	}

	/**
	 * A size change resets drawn, so a not-ready tick paints one blank. The size goes to
	 * updateViewport, which ignores unchanged or zero sizes.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.drawn = false;
		this.running = true;
		updateViewport(width, height);
	}

	/**
	 * Marks the surface usable before resumeMap, which starts the loop only while surfaceReady is
	 * set. The first surface gets a blank fill at once. At the end, the camera closed when the
	 * previous surface was destroyed is reopened.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.drawn = false;
		this.surfaceReady = true;
		this.running = true;
		if (this.firstSurface) {
			drawBlank();
			this.firstSurface = false;
		}
		resumeMap();
		MapController map = this.controller;
		if (map != null) {
			map.setDrawFlag(this.surfaceReady);
		}
		releaseArCamera();
	}

	/**
	 * Stops the loop while surfaceReady is still true, then clears it and closes the camera. A
	 * final lock and post with nothing drawn follows; a null canvas or an exception from
	 * lockCanvas ends the method.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopMap();
		this.surfaceReady = false;
		closeArCamera();
		MapController map = this.controller;
		if (map != null) {
			map.setDrawFlag(this.surfaceReady);
		}
		Canvas canvas;
		try {
			canvas = holder.lockCanvas();
			if (canvas == null)
				return;
		} catch (Exception e) {
			return;
		}
		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * Sets the touch thresholds from the screen density, applies the scale and lat/lng display
	 * settings, and shows a toast listing the 7 degree, 15 dp and 35 values used by the pinch
	 * code. It also stores a pin offset of -40 dp. The fling threshold is densityDpi * 80 / 254 in
	 * integer math: 160 dpi gives 50 pixels and 480 dpi gives 151.
	 */
	public void completeInit() {
		setScrollMinPix((int) ScreenInfo.dpToPx(5.5F));
		setFlingScrollMinPix(getResources().getConfiguration().densityDpi * 80 / 254);
		setDispMapScale(PreferenceCache.getCachedBoolean("map_enable_scale"));
		setDispMapLatLng(MapConfig.isMapEnableLatLng());
		setMultiTouchZoomMinDistance((int) ScreenInfo.dpToPx(15.0F));

		ToastUtil.showToast(getContext(), "タッチ設定\n"
				+ "地図を回転させる最少の角度 :7度\n"
				+ "地図を拡縮させる最小の距離 :15dp\n"
				+ "ピンチで動かした距離に対する縮尺を変更する割合:35");

		// At density 2 this is -80 pixels, applied to address pins in onLongPress.
		int bottomOffset = -(int) ScreenInfo.dpToPx(40.0F);
		setDefaultOffset(0, bottomOffset);
		// Set last. tick, onTouch and resumeMap wait for this flag, so every setting above is in
		// place first.
		this.setupDone = true;
	}

	/**
	 * True only when a controller exists and isLayerDisplayed reports true; onLongPress adds a new
	 * address pin only when this is false.
	 */
	public boolean isHousingMapMode() {
		MapController map = this.controller;
		return map != null && map.isLayerDisplayed();
	}
	
	public boolean isLoaded() {
		MapController map = this.controller;
		if (map != null) {
			return map.isLayersLoaded();
		}
		return false;
	}

	public boolean hasRouteLayer() {
		MapController map = this.controller;
		return map != null && map.hasRouteLayer();
	}

	public boolean isFloorActive() {
		MapController map = this.controller;
		if (map != null) {
			return map.isFloorActive();
		}
		return false;
	}

	public boolean isFloorFlag() {
		MapController map = this.controller;
		if (map != null) {
			return map.isIndoor();
		}
		return false;
	}

	public boolean isInSearchArea(long i, long j) {
		MapController map = this.controller;
		return map != null && map.hasPinInArea(i, j);
	}

	public boolean isExtensionMode() {
		MapController map = this.controller;
		return map != null && map.isIndoor();
	}

	public boolean hasFocusPoi() {
		MapController map = this.controller;
		return map != null && map.hasSelection();
	}

	public void resetDoorToDoor() {
		MapController map = this.controller;
		if (map != null) {
			map.removeSelection();
		}
	}

	public void resetDoorToDoorFocus() {
		MapController map = this.controller;
		if (map != null) {
			map.clearOverlayHits();
		}
	}

	public void deleteHousingMapNaviGoal() {
		MapController map = this.controller;
		if (map != null) {
			map.removeGuideLayer();
		}
	}

	public void setRouteFlag(boolean onRoute) {
		MapController map = this.controller;
		if (map != null) {
			map.setRouteFlag(onRoute);
		}
	}

}
