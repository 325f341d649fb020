/*
 * Loads traffic data for the visible area and keeps it as line items, icon markers and road links.
 * onViewChanged first lets updateStatus pick a level band from the zoom and mode, then
 * requestTraffic asks for a box twice the view's size. It enqueues a LoadTask, whose text
 * parseRecords turns into links, and a RouteLoader.LoadTask for a second URL. parseLines reads
 * tokens through parseLine into line items and into icons placed in a companion IconLayer. The
 * fields state, prevState, failed, requestZoom and the request box decide when a request is
 * skipped or restarted. pollUpdate flips highlight on blinking lines.
 */
package app.fetch;

import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.geo.MapController;
import app.io.StreamTask;
import app.io.StringUtils;
import app.map.overlay.ItemData;
import app.map.overlay2.LineStyle;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.OverlayManager;
import app.map.overlay2.ViewContext;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoMath;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public class TrafficInfoLayer extends RouteLoader {

	/**
	 * Set to the current time in parseLines, then overwritten by a '#' record. getTimeText formats
	 * them.
	 */
	private byte hour, minute;

	/**
	 * Id under which parseLines finds or registers the companion IconLayer, and under which doLoad
	 * clears its icons.
	 */
	private static final int LOAD_VICS = 6;
	/**
	 * Chooses the zoom thresholds in updateStatus and isOverLimit: 0 uses 20000 and 7000, 1 only
	 * 20000, 2 only 7000. Any other value always ends in RTT_NONE.
	 */
	private int mode;

	private static final int RTT_LEVEL15 = 1;
	private static final int RTT_LEVEL12 = 0;
	private static final int RTT_NONE     = -1;

	/**
	 * Built by parseRecords. Drawn and picked only under their own config switch.
	 */
	private StyledPolyline[] links;
	/**
	 * Header name from the link data, set only when at least one link was built. pickItems passes
	 * it to createItem.
	 */
	private String linkName = null;

	protected final OverlayManager layerSet;

	public static void resetPages(int w) {
		PolylineOverlay.resetArrowLength(w);
		PolylineOverlay.resetArrowLength(w);
	}

	public TrafficInfoLayer(String baseDatDir, int mode, OverlayManager set) {
		super(baseDatDir);
		layerSet = set;
		this.mode = mode;
	}
	//----------------------------------------------------------------------
	// service action
	//----------------------------------------------------------------------
	public int getMode() {
		return mode;
	}
	/**
	 * Acts only on a real change. It refreshes the draw state and reruns onViewChanged so that the
	 * level and the request follow the new thresholds.
	 */
	public void setMode(int mode, MapController controller) {
		if (this.mode != mode) {
			this.mode = mode;
			layerSet.setDrawState(controller, controller.getViewState());
			onViewChanged(layerSet.getDrawState());
		}
	}
	/**
	 * Pads each value to two digits through a "0" prefix and the last two characters: hour 7 gives
	 * "07", hour 13 gives "013" and then "13".
	 */
	public String getTimeText() {
		if (!busy)
			return null;

		String t = "0" + hour;
		String m = "0" + minute;
		return t.substring(t.length() - 2) + ":" + m.substring(m.length() - 2);
	}

	// render action
	//----------------------------------------------------------------------
	private OverlayItem createIconItem(IconLayer dest) {
		// Tokens 1 to 3 of a MapIcon record are mesh x, mesh y and the icon index key.
		return dest.createIcon(getIntToken(1), getIntToken(2), getIntToken(3));
	}
	/**
	 * The header gives the point count, a width code, a hex color (default 0xFFFF00FF) and a hex
	 * outline (default 0). After the header, one line per point is read with parseLine.
	 */
	private OverlayItem createLineItem() {
		int npt = getIntToken(1);
		int width = getIntToken(2);
		if (width == 0) width = 4;
		int color = getHexToken(3, 0xFFFF00FF);
		int outline = getHexToken(4, 0);

		int[] xs = new int[npt];
		int[] ys = new int[npt];
		for (int i = 0; i < npt; i++) {
			if (!parseLine())
				throw new RuntimeException("ReadToken exception");

			xs[i] = getIntToken(0);
			ys[i] = getIntToken(1);
			// Each y must stay within a twentieth of the current y of the one before. With ys[i] =
			// 100000, a jump above 5000 rejects the whole line.
			if (i > 0)
				if (Math.abs(ys[i - 1] - ys[i]) > ys[i] / 20)
					throw new RuntimeException("cut line " + ys[i - 1] + " , " + ys[i]);
		}
		// the thousands digit marks a line that alternates in pollUpdate, if its outline differs
		boolean blink = ((width / 1000) % 10) != 0 && color != outline;
		// The width code packs digits: 1205 gives blink digit 1, arrow 2 and stroke 5 × 0.75 =
		// 3.75 before scaling to map pixels. The default 4 gives 3.
		int stroke = (int) ScreenInfo.toMapPixels((float) ((width % 100) * 0.75));
		byte arrow = (byte) ((width / 100) % 10);

		PolylineOverlay feature = new PolylineOverlay();
		if ((color & 0xFF000000) == 0)
			color |= 0xFF000000;// opaque when no alpha is given
		feature.target = new LineStyle(0, stroke, color, outline);
		feature.xs = xs;
		feature.ys = ys;
		// enabled carries the blink flag that pollUpdate looks for.
		feature.enabled = blink;
		feature.arrowStyle = arrow;
		feature.computeBounds();
		return feature;
	}

	//----------------------------------------------------------------------
	private void parseRecords(BufferedReader sr) {
		String line;
		ArrayList/*String*/ lines = new ArrayList();
		try {
			while ((line = sr.readLine()) != null) {
				if (line.length() != 0)
					lines.add(line);
			}
		} catch (Exception ex) {
		}

		int n = lines.size();
		if (n <= 0) {
			linkName = null;
			links = null;
			return;
		}
		// a header line alone holds no links
		if (n == 1) {
			linkName = null;
			links = null;
			return;
		}

		String[] t = StringUtils.splitQuoted((String) lines.get(0), " \t");
		// Token 3 of the header names the link set. The literal "NULL" means no name.
		String name = "NULL".equals(t[3]) ? null : t[3];

		ArrayList buff = new ArrayList();
		// Every link gets the same 3-pixel stroke, scaled to map pixels.
		int stroke = (int) ScreenInfo.toMapPixels((float) 3);
		for (int rec = 1; rec < n; rec++) {
			try {
				t = StringUtils.splitQuoted((String) lines.get(rec), " \t");

				// Token 1 is dropped when it is "NULL" or when the config switch asks for no road
				// names.
				String pointName = ("NULL".equals(t[1]) || MapConfig.isNoRoadName()) ? null : t[1];

				int priCd = Integer.parseInt(t[2]);
				// Forcing the code to 4 sends the speed choice below into its last branch.
				if (MapConfig.isNoRoadTypeCode()) {
					priCd = 4;
				}
				String channelName = ("NULL".equals(t[3])) ? null : t[3];
				if (MapConfig.isPointNameLineOver()) {
					channelName = "\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042\u3042";
				}

				// Links of type 1 are never kept. Type 2 gets color 0xFFFF6000 and every other
				// type gets 0xFFFF0000.
				int linkType	= Integer.parseInt(t[4]);	if (linkType == 1) continue;
				int laneRestrictPos = (linkType == 2) ? 0xFFFF6000 : 0xFFFF0000;
				String restrictCd = "NULL".equals(t[5]) ? null : t[5];
				String notchIndex = "NULL".equals(t[7]) ? null : t[7];

				// time from the distance and a speed chosen by road type and link type
				String distance;
				String speedTtl;
				if ("NULL".equals(t[8]) || MapConfig.isNoTrafficDistance()) {
					distance = null;
					speedTtl = null;
				} else {
					distance = t[8];
					float length = Float.parseFloat(distance);
					float speed = 40.0F;
					if (priCd == 1) {
						if (linkType == 2) speed = 60.0F;
					} else if (priCd == 2) {
						if (linkType != 2) speed = 20.0F;
					} else {
						speed = (linkType == 2) ? 20.0F : 10.0F;
					}
					// Speeds: for code 1, 60 with type 2 and 40 otherwise; for code 2, 40 with
					// type 2 and 20 otherwise; for any other code, 20 with type 2 and 10
					// otherwise. A distance of 2.5 at 20 gives 2.5 × 60 / 20 = 7.5, which rounds
					// to 8.
					speedTtl = Integer.toString(Math.round(length * 60.0F / speed));
				}

				int dest = Integer.parseInt(t[9]);
				String trOption = "NULL".equals(t[10]) ? null : t[10];

				// Records without shape coordinates are skipped.
				if ("NULL".equals(t[11])) continue;
				// The shape token holds parts separated by '|', and each part is a comma list of
				// lon,lat pairs. An odd trailing value is dropped, and a part with fewer than 2
				// points is skipped.
				String[] lons = StringUtils.splitQuoted(t[11], "|");
				for (int i = 0, imax = lons.length; i < imax; i++) {

					String[] nn	= StringUtils.splitQuoted((String) lons[i], ",");
					int npt		= nn.length / 2;
					if (npt < 2) continue;

					int[] xs = new int[npt];
					int[] ys = new int[npt];
					for (int v = 0; v < npt; v++) {
						xs[v] = CoordUtil.unwrapLon(Integer.parseInt((String) nn[v * 2]));
						ys[v] = CoordUtil.unwrapLat(Integer.parseInt((String) nn[v * 2 + 1]));
					}

					StyledPolyline item = new StyledPolyline(pointName, priCd, channelName, linkType, restrictCd, notchIndex, distance, dest, trOption, speedTtl);
					item.target = new LineStyle(0, stroke, laneRestrictPos, 0);
					item.xs = xs;
					item.ys = ys;
					// Links never blink and always get arrow style 1.
					item.enabled = false;
					item.arrowStyle= 1;
					item.computeBounds();
					// skip duplicated shapes
					addIfAbsent(buff, item);
				}
			} catch (Exception ex) { continue; }
		}
		// If every record was skipped or duplicated, both links and name are cleared.
		n = buff.size();
		if (n == 0) {
			linkName = null;
			links = null;
			return;
		}
		{
			StyledPolyline[] roads = new StyledPolyline[n];
			for (int i = 0; i < n; i++) {
				roads[i] = (StyledPolyline) buff.get(i);
			}
			links = roads;
		}
		linkName = name;
	}
//----------------------------------------------------------------------
	private void loadTrafficData(String path) {
		boolean ok = false;
		InputStreamReader ir = null;
		BufferedReader sr = null;
		ByteArrayInputStream in = null;
		byte[] tarry = null;

		try {
			tarry = CommonUtils.getBytesOffMainThread(path);
		} catch (NetworkRequestCancelException e) {
			failed = true;
			return;
		}
		if (tarry == null) {
			failed = true;
			return;
		}

		try {
			try {
				int n;
				in = new ByteArrayInputStream(tarry);
				n = in.available();
				ir = new InputStreamReader(in);
				// The reader's buffer is sized to the whole payload.
				sr = new BufferedReader(ir, n);

				parseRecords(sr);

				// Reloads when the requested level no longer matches the state. The one exception
				// is a level-12 request answered while the state has since moved to level 15.
				if (state != prevState)
					if (state != RTT_LEVEL15 || prevState != RTT_LEVEL12)
						restartLoad();

				// Event 0 tells the listener that new link data is in place.
				if (listener != null)
					listener.onEvent(this, 0);
				ok = true;
			} catch (Exception ex) {
			}
			// Closes in reverse order of opening, and close errors are ignored.
			if (sr != null) sr.close();
			if (ir != null) ir.close();
			if (in != null) in.close();
		} catch (Exception ex) {}
		failed = !ok;
	}
	@Override
	public void onViewChanged(ViewContext ctx) {
		// The level is updated first so the request uses the level for the current zoom.
		updateStatus(ctx.zoom);
		// RTT_NONE means the zoom is outside every band of the current mode, so nothing is
		// requested.
		int level = state;
		if (level == RTT_NONE)
			return;
		requestTraffic(ctx, level);
	}
	@Override
	public boolean isOverLimit(int w2) {
		// Returns true when the state does not match the band of w2. In mode 0, w2 = 25000 with
		// state RTT_LEVEL12 gives true. Below every band it is true unless the state is already
		// RTT_NONE.
		switch (mode) {
		case 0:
			if (w2 > 20000)
				return (state != RTT_LEVEL15);
			if (w2 > 7000)
				return (state != RTT_LEVEL12);
			break;
		case 1:
			if (w2 > 20000)
				return (state != 2);
			break;
		case 2:
			if (w2 > 7000)
				return (state != RTT_LEVEL12);
			break;
		}
		return (state != RTT_NONE);
	}
//----------------------------------------------------------------------
	public void updateStatus(int w) {
		// On entering a band, the state is set, init runs, and restartLoad runs. Event 0 is sent
		// when restartLoad returns true. failed is set so that the next requestTraffic is not
		// skipped.
		switch (mode) {
		case 0:
			if (w > 20000) {
				if (state != RTT_LEVEL15) {
					// Moving from level 12 to level 15 in mode 0 skips the reload, because the
					// level-12 answer is accepted for level 15.
					boolean b = (state != RTT_LEVEL12);
					state = RTT_LEVEL15;
					init();
					if (b && restartLoad())
						if (listener != null) listener.onEvent(this, 0);
					failed = true;
				}
				return;
			}
			if (w > 7000) {
				int n = state;
				if (state != RTT_LEVEL12) {
					// Event 2 is sent only when mode 0 drops from level 15 to level 12.
					if (n == RTT_LEVEL15 && listener != null)
						listener.onEvent(this, 2);
					state = RTT_LEVEL12;
					init();
					if (restartLoad())
						if (listener != null) listener.onEvent(this, 0);
					failed = true;
				}
				return;
			}
			break;
		case 1:
			if (w > 20000) {
				if (state != 2) {
					state = 2;
					init();
					if (restartLoad())
						if (listener != null) listener.onEvent(this, 0);
					failed = true;
				}
				return;
			}
			break;
		case 2:
			if (w > 7000) {
				if (state != RTT_LEVEL12) {
					state = RTT_LEVEL12;
					init();
					if (restartLoad())
						if (listener != null) listener.onEvent(this, 0);
					failed = true;
				}
				return;
			}
			break;
		}

		// Falling below every band resets to RTT_NONE and sends event 0, then event 1 unless the
		// mode is 3. Mode 3 matches no case, so it always lands here.
		if (state != RTT_NONE) {
			state = RTT_NONE;
			init();
			restartLoad();
			if (listener != null) {
				listener.onEvent(this, 0);
				if (mode != 3) {
					listener.onEvent(this, 1);
				}
			}
		}
	}
	@Override
	protected boolean doLoad() {
		boolean ok = false;
		OverlayLayer layer = layerSet.findItemById(LOAD_VICS);
		if (layer != null && layer.getItems() != null) {
			layer.setItems(null);
			ok = true;
		}
		if (items != null) {
			items = null;
			ok = true;
		}
		if (links != null) {
			links = null;
			ok = true;
		}
		linkName = null;
		return ok;
	}
	@Override
	protected boolean pollUpdate() {
		if (items == null || !enabled)
			return false;
		boolean b = false;
		for (int i = items.length - 1; i >= 0; i--) {
			PolylineOverlay f = (PolylineOverlay) items[i];
			if (!f.enabled) continue;
			b |= true;
			f.highlighted = !f.highlighted;
		}
		return b;
	}
	@Override
	protected void parseLines() {
		// The clock time stands until a '#' record supplies the data time.
		Calendar cal = Calendar.getInstance(Locale.JAPAN);
		hour	= (byte) cal.get(Calendar.HOUR_OF_DAY);
		minute	= (byte) cal.get(Calendar.MINUTE);

		ArrayList lines = new ArrayList();
		ArrayList points = new ArrayList();
		OverlayLayer dest = layerSet.findItemById(LOAD_VICS);
		if (dest != null)
			dest = (IconLayer) dest;
		else {
			dest = new IconLayer();
			layerSet.addItem(dest, LOAD_VICS, 56);
		}
		// Each record sits in its own try block, so one that throws is skipped. For MapPOI and
		// Offset records this means they are always skipped. Line records consume their point
		// lines first.
		while (parseLine() == true) {
			if (tokens == null) continue;
			try {
				if (tokens[0].equals("Line")) {
					lines.add(createLineItem());

				} else if (tokens[0].equals("MapPOI")) {
					throw new RuntimeException("VICS MapPOI exception");

				} else if (tokens[0].equals("MapIcon")) {
					points.add(createIconItem((IconLayer) dest));

				} else if (tokens[0].equals("Offset")) {
					throw new RuntimeException("VICS data old");

				} else if (tokens[0].charAt(0) == '#') {
					// data time
					int i = StringUtils.indexOf(tokens[1], ":", 0);
					hour	= (byte) Integer.parseInt(tokens[1].substring(0, i));
					minute	= (byte) Integer.parseInt(tokens[1].substring(i + 1));
				}
			} catch (Exception ex) {}
		}

		int n = points.size();
		OverlayItem[] icons = null;
		if (n != 0) {
			icons = new OverlayItem[n];
			for (int i = 0; i < n; i++)
				icons[i] = (OverlayItem) points.get(i);
		}
		((IconLayer) dest).setItems(icons);

		n = lines.size();
		// With no Line records, items is cleared and the layer draws only links.
		if (n == 0) {
			items = null;
			return;
		}
		OverlayItem[] roads = new OverlayItem[n];
		for (int i = 0; i < n; i++) {
			roads[i] = (OverlayItem) lines.get(i);
		}
		items = roads;
	}
	/**
	 * The mode argument is the level from onViewChanged, not this.mode. It picks rt=1 for level 12
	 * and rt=0 otherwise, and it is recorded in prevState.
	 */
	public void requestTraffic(ViewContext ctx, int mode) {
		// A new request is skipped only when the last one did not fail, used the same zoom
		// value, and the view still lies strictly inside the box it asked for.
		if (!failed && requestZoom == ctx.zoom) {
			if (requestMinX < ctx.bounds[0] && requestMaxX > ctx.bounds[2]
			&& requestMinY < ctx.bounds[1] && requestMaxY > ctx.bounds[3])
				return;
		}
		init();
		int[] p = ctx.bounds;
		int x0 = p[0];
		int y0 = p[1];
		int x1 = p[2];
		int y1 = p[3];
		requestZoom = ctx.zoom;

		// expand around the center
		long lw = x1 - x0;
		long lh = y1 - y0;
		int xc = x0 + (int) lw / 2;
		int yc = y0 + (int) lh / 2;
		// The half-size becomes the full view size, so the box doubles around the center. Bounds
		// 1000..3000 give center 2000 and half-size 2000, hence 0..4000.
		lw = lw * 200L / 100L / 2L;
		lh = lh * 200L / 100L / 2L;

		// The box is stored unwrapped for the skip test above, but sent wrapped. The query lists y
		// before x for each corner.
		x0 = xc - (int) lw; requestMinX = x0;
		x1 = xc + (int) lw; requestMaxX = x1;
		y0 = yc - (int) lh; requestMinY = y0;
		y1 = yc + (int) lh; requestMaxY = y1;
		x0 = CoordUtil.wrapLon(x0);
		y0 = CoordUtil.wrapLat(y0);
		x1 = CoordUtil.wrapLon(x1);
		y1 = CoordUtil.wrapLat(y1);

		int vicstextMode = mode == RTT_LEVEL12 ? 1 : 0;
		String vicsPath = MapApplication.getBaseUrl() + "cgi/GetTraffinfo.php?bbx=" + y0 + "," + x0 + ","
				+ y1 + "," + x1 + "&rt=" + vicstextMode;
		LoadTask vics = new LoadTask(this, vicsPath);
		String rtfPath = buildUrl(requestMinX, requestMinY, requestMaxX, requestMaxY, mode);
		prevState = mode;
		RouteLoader.LoadTask tail = new RouteLoader.LoadTask(this, rtfPath);
		// Cleared before enqueueing, so only a later load failure or a level change can force the
		// next request.
		failed = false;
		elapsed = 0;
		MapController.bitmapCache.enqueue(vics, 1);
		MapController.bitmapCache.enqueue(tail, 0);
	}

	/**
	 * Carries the owner and URL, so that execute runs loadTrafficData for that URL.
	 */
	private static class LoadTask extends StreamTask {

		private final TrafficInfoLayer owner;
		private final String url;

		LoadTask(TrafficInfoLayer r, String path) {
			owner = r;
			url = path;
		}
		//------------------------------------------------------------------
		@Override
		public void execute() {
			owner.loadTrafficData(url);
		}
	}
	@Override
	public boolean drawItems(RenderCanvas g, ViewContext ctx) {
		if ((items == null && links == null) || !enabled)
			return false;
		// Hidden while on a route, or when indoor with a negative floor. Lines and links each
		// need their own config switch.
		if (ctx.onRoute) return false;
		if (ctx.indoor && ctx.floor < 0) return false;
		int zoom = scaleLevel(ctx.zoom);
		boolean result = false;
		if (items != null && MapConfig.isLevel3())
			for (int i = 0, n = items.length; i < n; i++)
				result |= items[i].draw(g, ctx, zoom);
		if (links != null && MapConfig.isItsmoNavi())
			for (int i = 0, n = links.length; i < n; i++)
				result |= links[i].draw(g, ctx, zoom);
		return result;
	}
	@Override
	public ItemData[] pickItems(int pX, int pY, ViewContext vc) {

		if ((items == null && links == null) || !enabled)
			return null;
		if (vc.onRoute) return null;
		if (vc.indoor && vc.floor < 0) return null;
		// Nothing can be picked below zoom 25550.
		if (vc.zoom < 25550)
			return null;

		int zoom = scaleLevel(vc.zoom);
		int strokeQuery = (int) ScreenInfo.toMapPixels(16);
		PositionManager pmgr = PositionManager.getInstance();
		MapLocation mlc = null;
		int iRouteIndex= -1;
		if (pmgr != null) {
			if ((mlc = pmgr.getCachedLocation()) != null) {
				int[] pickXY = vc.toScreenCoords(pX, pY);
				int x = (int) (vc.worldX + pickXY[0]);
				int y = (int) (vc.worldY + pickXY[1]);
				int lon = CoordUtil.wrapLon(x);
				int lat = CoordUtil.wrapLat(y);
				iRouteIndex = GeoMath.matchRouteIndex(lon, lat, mlc.point.xMilliSec,mlc.point.yMilliSec);
			}
		}

		ArrayList rt_out = new ArrayList();
		if (links != null && MapConfig.isItsmoNavi()) {
			// Searches last to first, so items drawn last are tested first. If any link is hit,
			// only link hits are returned and items are not tested.
			for (int i = links.length - 1; i >= 0; i--) {
				StyledPolyline it = (StyledPolyline) links[i];
				if (it.hitTestLine(pX, pY, vc, zoom, strokeQuery)) {
					ItemData li = it.createItem(linkName, iRouteIndex);
					rt_out.add(li);
					if(MapConfig.isTrafficRegulationDialogOver()) {
						for(int j = 0 ; j < 30 ; j++) {
								rt_out.add(li);
						}
					}
				}
			}
			if (rt_out.size() > 0) {
				ItemData[] rtd = new ItemData[0];
				rtd = (ItemData[]) rt_out.toArray(rtd);
				return rtd;
			}
		}
		if (items != null && MapConfig.isLevel3()) {
			for (int i = items.length - 1; i >= 0; i--) {
				PolylineOverlay it = (PolylineOverlay) items[i];
				if (it.hitTestLine(pX, pY, vc, zoom, strokeQuery)) {
					rt_out.add(it.createItem(linkName, iRouteIndex));
				}
			}
			if (rt_out.size() > 0) {
				ItemData[] rtd = new ItemData[0];
				rtd = (ItemData[]) rt_out.toArray(rtd);
				return rtd;
			}
		}
		return null;
	}
	/**
	 * Makes a linear scan with equalsShape. The first item of a given shape is kept and later ones
	 * are dropped.
	 */
	private static void addIfAbsent(ArrayList list, StyledPolyline item) {
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			StyledPolyline it = (StyledPolyline) iter.next();
			if (it.equalsShape(item))
				return;
		}
		list.add(item);
	}
}
