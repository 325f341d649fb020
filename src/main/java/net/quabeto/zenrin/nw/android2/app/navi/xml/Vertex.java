/*
 * Parses one vertex XML element into a start point plus a chain of relative offsets, each with a
 * color type and a link id, and turns that chain into drawable colored polylines. The constructor
 * reads offset children until the closing vertex tag. makeLines then passes the parsed data to the
 * nested Lines class. Lines adds up the offsets into absolute points, starts a new path wherever
 * the color type changes, and picks normal, frame, floor and floor-frame pens for each path. The
 * static lookups map a color type code to colors resolved from app resources once, when the class
 * is initialized.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import androidx.core.content.ContextCompat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Vertex {

	/** 道路種類（細街路） */
	private static final int LINE_COLOR_TYPE_SIDING = 0;
	/** 道路種類（有料道路） */
	private static final int LINE_COLOR_TYPE_TOLL_ROAD = 1;
	/** 道路種類（歩道） */
	private static final int LINE_COLOR_TYPE_WALK = 2;
	/** 道路種類（鉄道） */
	private static final int LINE_COLOR_TYPE_RAILROAD = 3;
	/** 道路種類（鉄道） */
	private static final int LINE_COLOR_TYPE_RAILROAD_UNKNOWN = 4;
	/** 道路種類（横断歩道） */
	private static final int LINE_COLOR_TYPE_CROSSWALK = 5;
	/** 道路種類（屋内道路） */
	private static final int LINE_COLOR_TYPE_INDOOR = 6;
	/** 道路種類（その他） */
	private static final int LINE_COLOR_TYPE_OTHERS = 7;
	/** 道路種類（トンネル道路） */
	private static final int LINE_COLOR_TYPE_TUNNEL_ROAD = 8;
	/** 道路種類（トンネル有料道路） */
	private static final int LINE_COLOR_TYPE_TUNNEL_TOLL_ROAD = 9;

	/**
	 * Each color below is resolved once, during class initialization, so
	 * MapApplication.getInstance() must already return a usable context before Vertex is first
	 * used.
	 */
	private static final int LINE_COLOR_SIDING = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_siding);
	private static final int LINE_COLOR_TOLL_ROAD = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_toll_road);
	private static final int LINE_COLOR_WALK = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_walk);
	private static final int LINE_COLOR_RAILROAD = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_railroad);
	private static final int LINE_COLOR_RAILROAD_UNKNOWN = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_railroad_unknown);
	private static final int LINE_COLOR_CROSSWALK = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_crosswalk);
	private static final int LINE_COLOR_INDOOR = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_indoor);
	private static final int LINE_COLOR_OTHERS = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_others);
	private static final int LINE_COLOR_TUNNEL_ROAD = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_tunnel_road);
	private static final int LINE_COLOR_TUNNEL_TOLL_ROAD = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_tunnel_toll_road);
	/**
	 * Has no type code of its own and no frame or floor counterpart; it is reached only through
	 * getLineColor30KMPerHourRoad.
	 */
	private static final int LINE_COLOR_30KM_PER_HOUR_ROAD  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_color_30_km_per_hour_road);

	/**
	 * Frame colors, selected per type by getLineFrameColor and used by frame_pens.
	 */
	private static final int LINE_FRAME_COLOR_SIDING  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_frame_color_siding);
	private static final int LINE_FRAME_COLOR_TOLL_ROAD  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_frame_color_toll_road);
	private static final int LINE_FRAME_COLOR_WALK  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_frame_color_walk);
	private static final int LINE_FRAME_COLOR_RAILROAD  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_frame_color_railroad);
	private static final int LINE_FRAME_COLOR_RAILROAD_UNKNOWN  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_frame_color_railroad_unknown);
	private static final int LINE_FRAME_COLOR_CROSSWALK  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_frame_color_crosswalk);
	private static final int LINE_FRAME_COLOR_INDOOR = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_frame_color_indoor);
	private static final int LINE_FRAME_COLOR_OTHERS = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_frame_color_others);
	private static final int LINE_FRAME_COLOR_TUNNEL_ROAD = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_frame_color_tunnel_road);
	private static final int LINE_FRAME_COLOR_TUNNEL_TOLL_ROAD = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_frame_color_tunnel_toll_road);

	/**
	 * There are no tunnel entries among the floor colors; getLineFloorColor maps the two tunnel
	 * types onto the toll road and others colors.
	 */
	private static final int LINE_FLOOR_COLOR_SIDING  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_color_siding);
	private static final int LINE_FLOOR_COLOR_TOLL_ROAD  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_color_toll_road);
	private static final int LINE_FLOOR_COLOR_WALK  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_color_walk);
	private static final int LINE_FLOOR_COLOR_RAILROAD  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_color_railroad);
	private static final int LINE_FLOOR_COLOR_RAILROAD_UNKNOWN = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_color_railroad_unknown);
	private static final int LINE_FLOOR_COLOR_CROSSWALK  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_color_crosswalk);
	private static final int LINE_FLOOR_COLOR_INDOOR = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_color_indoor);
	private static final int LINE_FLOOR_COLOR_OTHERS = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_color_others);

	/**
	 * Floor frame colors, selected by getLineFloorFrameColor with the same tunnel mapping as the
	 * floor colors.
	 */
	private static final int LINE_FLOOR_FRAME_COLOR_SIDING  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_frame_color_siding);
	private static final int LINE_FLOOR_FRAME_COLOR_TOLL_ROAD  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_frame_color_toll_road);
	private static final int LINE_FLOOR_FRAME_COLOR_WALK  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_frame_color_walk);
	private static final int LINE_FLOOR_FRAME_COLOR_RAILROAD  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_frame_color_railroad);
	private static final int LINE_FLOOR_FRAME_COLOR_RAILROAD_UNKNOWN  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_frame_color_railroad_unknown);
	private static final int LINE_FLOOR_FRAME_COLOR_CROSSWALK  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_frame_color_crosswalk);
	private static final int LINE_FLOOR_FRAME_COLOR_INDOOR  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_frame_color_indoor);
	private static final int LINE_FLOOR_FRAME_COLOR_OTHERS  = ContextCompat.getColor(MapApplication.getInstance(), AppResources.color.navi_route_line_floor_frame_color_others);

	/**
	 * Link id of the start point; Lines copies it into linkids[0].
	 */
	public final String linkid;
	/**
	 * Absolute start coordinates; every later point is this plus the running sum of the offsets up
	 * to it.
	 */
	public final int lon;
	public final int lat;
	/**
	 * Parallel arrays with one entry per offset element, in document order, filled together in the
	 * constructor so they always share one length. x and y are deltas from the previous point, not
	 * absolute positions; the color type and link id belong to the step that ends at that point.
	 */
	public final int[] offset_xs;
	public final int[] offset_ys;
	public final String[] offset_linkids;
	public final int[] offset_color_types;

	/**
	 * Filled lazily by getGoal; because the start and offsets are final, the cached point never
	 * goes stale.
	 */
	private GeoPoint _goal_cache_opt;

	/**
	 * Drawable form of a Vertex: the polyline split into runs of equal color type, each run with
	 * its own Path and four pens, plus the absolute coordinate and link id of every point. All
	 * per-run arrays share one index, and there is always at least one run.
	 */
	public static class Lines {

		/**
		 * Paths use coordinates relative to the bounding box minimum, while xs and ys keep
		 * absolute values.
		 */
		private final Path[] paths;
		private final Paint[] mFloorPens;
		private final Paint[] mFloorFramePens;
		/** 各パスに含まれる線分の数 */
		private final int[] mPathLines;
		/**
		 * pens and frame_pens are chosen when onViewFloor is true, the private floor pens
		 * otherwise. All come from CommonUtils.getCachedPaint with the caller's caches, and the
		 * draw methods change stroke width on these Paint objects themselves, so the last width
		 * set stays on them.
		 */
		public final Paint[] pens;
		public final Paint[] frame_pens;
		/**
		 * One entry per point, offsets plus one: index 0 is the start and index i+1 the point
		 * reached after offset i.
		 */
		public final int[] xs;
		public final int[] ys;
		public final String[] linkids;

		/**
		 * Walks the offsets once, adding up the absolute points. When a step's type differs from
		 * the previous step's type, the current Path is closed with pens for the previous type,
		 * and a new Path starts at the current point so the runs join without a gap. Example:
		 * types 0,0,1,1,0 give three paths with segment counts 2,2,1.
		 */
		Lines(Vertex vertex, BoundingBox bbox,
				SparseArray<Paint> linePenCache,
				SparseArray<Paint> framePenCache,
				SparseArray<Paint> floorPenCache,
				SparseArray<Paint> floorFramePenCache,
				boolean tunnel) {
			List<Path> pathList = new ArrayList<Path>();
			List<Paint> penList = new ArrayList<Paint>();
			List<Paint> framePenList = new ArrayList<Paint>();
			List<Paint> floorPenList = new ArrayList<Paint>();
			List<Paint> floorFramePenList = new ArrayList<Paint>();
			ArrayList<Integer> pathLines = new ArrayList<Integer>();
			// Sized from offset_xs; the other offset arrays are read at the same index, which
			// relies on their shared length.
			int[] xs = new int[vertex.offset_xs.length + 1];
			int[] ys = new int[vertex.offset_xs.length + 1];
			String[] linkids = new String[vertex.offset_xs.length + 1];
			{
				int x = vertex.lon;
				int y = vertex.lat;
				Path path = new Path();
				path.moveTo(x - bbox.min_lon, y - bbox.min_lat);
				// Holds the previous step's type, which decides the pens of the path being built.
				int from_type = 0;
				// Counts the segments in the current path; the counts are kept in mPathLines for
				// getSidingLineStartCoordinate.
				int lineCount = 0;
				xs[0] = x;
				ys[0] = y;
				linkids[0] = vertex.linkid;
				for (int i = 0, xn = vertex.offset_xs.length; i < xn; ++i) {
					int type = vertex.offset_color_types[i];
					// トンネル内は有料道路か一般道路かで色分けする
					if (tunnel) {
						if (type == LINE_COLOR_TYPE_TOLL_ROAD) {
							type = LINE_COLOR_TYPE_TUNNEL_TOLL_ROAD;
						} else {
							type = LINE_COLOR_TYPE_TUNNEL_ROAD;
						}
					}
					// The 0 < i guard stops the initial from_type of 0 from closing an empty path
					// when the first step's type is not 0.
					if ((0 < i) && (type != from_type)) {
						pathList.add(path);
						penList.add(CommonUtils.getCachedPaint(linePenCache, getLineColor(from_type)));
						framePenList.add(CommonUtils.getCachedPaint(framePenCache, getLineFrameColor(from_type)));
						floorPenList.add(CommonUtils.getCachedPaint(floorPenCache, getLineFloorColor(from_type)));
						floorFramePenList.add(CommonUtils.getCachedPaint(floorFramePenCache, getLineFloorFrameColor(from_type)));
						pathLines.add(lineCount);
						path = new Path();
						// The new path starts at the point just reached, which is also the last
						// point of the path just closed.
						path.moveTo(x - bbox.min_lon, y - bbox.min_lat);
						lineCount = 0;
					}
					// Adding the delta leaves x and y holding the absolute point after step i.
					x += vertex.offset_xs[i];
					y += vertex.offset_ys[i];
					path.lineTo(x - bbox.min_lon, y - bbox.min_lat);
					++lineCount;
					xs[i + 1] = x;
					ys[i + 1] = y;
					linkids[i + 1] = vertex.offset_linkids[i];
					from_type = type;
				}
				// The last run is always closed here. A vertex with no offsets still yields one
				// path: a bare moveTo with zero segments and type 0 pens. So the pen arrays are
				// never empty.
				pathList.add(path);
				penList.add(CommonUtils.getCachedPaint(linePenCache, getLineColor(from_type)));
				framePenList.add(CommonUtils.getCachedPaint(framePenCache, getLineFrameColor(from_type)));
				floorPenList.add(CommonUtils.getCachedPaint(floorPenCache, getLineFloorColor(from_type)));
				floorFramePenList.add(CommonUtils.getCachedPaint(floorFramePenCache, getLineFloorFrameColor(from_type)));
				pathLines.add(lineCount);
			}
			this.paths = (Path[]) CommonUtils.toTypedArray(pathList, Path.class);
			this.pens = (Paint[]) CommonUtils.toTypedArray(penList, Paint.class);
			this.frame_pens = (Paint[]) CommonUtils.toTypedArray(framePenList, Paint.class);
			this.mFloorPens = (Paint[]) CommonUtils.toTypedArray(floorPenList, Paint.class);
			this.mFloorFramePens = (Paint[]) CommonUtils.toTypedArray(floorFramePenList, Paint.class);
			this.mPathLines = XmlBinder.toIntArray(pathLines);
			this.xs = xs;
			this.ys = ys;
			this.linkids = linkids;
		}

		/**
		 * Sets one width on every chosen pen first, then strokes each path with its own pen in run
		 * order, so later runs are painted over earlier ones where they overlap.
		 */
		public void draw(Canvas canvas, float line_width, boolean onViewFloor) {
			Paint[] pens = onViewFloor ? this.pens : mFloorPens;
			for (int i = 0, n = pens.length; i < n; ++i) {
				pens[i].setStrokeWidth(line_width);
			}
			for (int i = 0, n = pens.length; i < n; ++i) {
				canvas.drawPath(paths[i], pens[i]);
			}

		}

		/**
		 * Like the simpler draw, but with floorSiding set, runs whose pen matches the adjusted
		 * siding color are stroked at siding_width instead of line_width. That width stays on
		 * those pens afterward.
		 */
		public void draw(Canvas canvas, float line_width, boolean onViewFloor, boolean floorSiding, float siding_width) {
			Paint[] pens = onViewFloor ? this.pens : mFloorPens;
			for (int i = 0, n = pens.length; i < n; ++i) {
				pens[i].setStrokeWidth(line_width);
			}
			if (floorSiding) {
				int lineColorSiding = onViewFloor ? getLineColor(LINE_COLOR_TYPE_SIDING) : getLineFloorColor(LINE_COLOR_TYPE_SIDING);
				// Pens are matched against the siding color less 16777216; every siding check in
				// this class uses the same adjustment.
				lineColorSiding -= 16777216;
				for (int i = 0, n = pens.length; i < n; ++i) {
					if (pens[i].getColor() != lineColorSiding) {
						canvas.drawPath(paths[i], pens[i]);
					} else {
						pens[i].setStrokeWidth(siding_width);
						canvas.drawPath(paths[i], pens[i]);
					}
				}
			} else {
				for (int i = 0, n = pens.length; i < n; ++i) {
					canvas.drawPath(paths[i], pens[i]);
				}
			}

		}

		/**
		 * Strokes every path with the one paint supplied by the caller, ignoring the per-run
		 * colors; pens.length serves as the path count because both arrays have one entry per run.
		 */
		public void drawDashedLine(Canvas canvas, Paint paint) {
			for (int i = 0, n = pens.length; i < n; ++i) {
				canvas.drawPath(paths[i], paint);
			}
		}

		/**
		 * Reuses the caller's paint for every run, copying that run's color into it first;
		 * afterward the paint still holds the last run's color.
		 */
		public void drawDashedLine(Canvas canvas, Paint paint, boolean onViewFloor) {
			Paint[] pens = onViewFloor ? this.pens : mFloorPens;
			for (int i = 0, n = pens.length; i < n; ++i) {
				paint.setColor(pens[i].getColor());
				canvas.drawPath(paths[i], paint);
			}
		}

		/**
		 * Frame pass with floorSiding: runs matching the adjusted siding frame color get no frame
		 * at all, and all other runs are framed at line_width.
		 */
		public void drawFrame(Canvas canvas, float line_width, boolean onViewFloor, boolean floorSiding) {
			Paint[] pens = onViewFloor ? frame_pens : mFloorFramePens;
			for (int i = 0, n = pens.length; i < n; ++i) {
				pens[i].setStrokeWidth(line_width);
			}
			if (floorSiding) {
				int lineColorSiding = onViewFloor ? getLineFrameColor(LINE_COLOR_TYPE_SIDING) : getLineFloorFrameColor(LINE_COLOR_TYPE_SIDING);
				lineColorSiding -= 16777216;
				for (int i = 0, n = pens.length; i < n; ++i) {
					if (pens[i].getColor() != lineColorSiding) {
						canvas.drawPath(paths[i], pens[i]);
					}
				}
			} else {
				for (int i = 0, n = pens.length; i < n; ++i) {
					canvas.drawPath(paths[i], pens[i]);
				}
			}

		}

		/**
		 * Strokes every run with its frame pen at line_width; floor frame pens are used when
		 * onViewFloor is false.
		 */
		public void drawFrame(Canvas canvas, float line_width, boolean onViewFloor) {
			Paint[] pens = onViewFloor ? frame_pens : mFloorFramePens;
			for (int i = 0, n = pens.length; i < n; ++i) {
				pens[i].setStrokeWidth(line_width);
			}
			for (int i = 0, n = pens.length; i < n; ++i) {
				canvas.drawPath(paths[i], pens[i]);
			}

		}

		/**
		 * 終端側に続く細街路区間の開始座標を取得
		 *
		 * @return 座標
		 */
		public GeoPoint getSidingLineStartCoordinate() {
			// Walks the runs from last to first, adding up their segment counts while the run's
			// normal pen (never a floor pen) matches the adjusted siding color. The first run that
			// does not match ends that trailing stretch. Example: counts 2,2,1 with only the last
			// run siding give pathRoute 1, and with six points pos is 4, the start of that run. If
			// the last run is not siding, the goal is returned; if every run is, the start is
			// returned.
			int lineColor = LINE_COLOR_SIDING;
			lineColor -= 16777216;

			int pathRoute = 0;

			for (int i = pens.length - 1; i >= 0;--i) {

				if (pens[i].getColor() != lineColor) {
					int pos = xs.length - 1 - pathRoute;
					return new GeoPoint(xs[pos], ys[pos]);
				}
				pathRoute += mPathLines[i];
			}

			return new GeoPoint(xs[0], ys[0]);
		}

		/**
		 * <pre>
		 * 終端が細街路かを求める
		 * </pre>
		 *
		 * @return TRUE：終端がLINE_COLOR_TYPE_SIDING FALSE：終端がLINE_COLOR_TYPE_SIDING以外
		 */
		public boolean isEndSidingLine() {
			// Only the last run's normal pen is checked; pens always has at least one entry, so
			// the index is never negative.
			int lineColor = getLineColor(LINE_COLOR_TYPE_SIDING);
			lineColor -= 16777216;
			if (pens[pens.length - 1].getColor() == lineColor) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * lines 線の始点と終点があるか。
		 * @return true:線のデータあり。false:線のデータなし。
		 */
		public boolean isLine(){
			// True once the vertex had at least one offset, since xs holds one point more than
			// there are offsets.
			return (xs.length >= 2) ? true : false;
		}

		/**
		 * <pre>
		 * 始端が細街路かを求める
		 * </pre>
		 *
		 * @return TRUE：始端がLINE_COLOR_TYPE_SIDING FALSE：始端がLINE_COLOR_TYPE_SIDING以外
		 */
		public boolean isStartSidingLine() {
			// Checks the first run's normal pen against the same adjusted siding color.
			int lineColor = getLineColor(LINE_COLOR_TYPE_SIDING);
			lineColor -= 16777216;
			if (pens[0].getColor() == lineColor) {
				return true;
			} else {
				return false;
			}
		}

	}

	// ======================================================================

	public Vertex(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Attributes are read before the first next() call, so the parser must be on the vertex
		// start tag. The loop then collects every offset start tag until a vertex end tag,
		// skipping other tags and text.
		this.lon = XmlBinder.getIntAttribute(parser, "lon");
		this.lat = XmlBinder.getIntAttribute(parser, "lat");
		this.linkid = XmlBinder.getAttribute(parser, "linkid");

		// Lists are used because the number of offsets is known only at the end tag.
		ArrayList<Integer> offset_xs = new ArrayList<Integer>();
		ArrayList<Integer> offset_ys = new ArrayList<Integer>();
		ArrayList<Integer> offset_color_types = new ArrayList<Integer>();
		List<String> offset_linkids = new ArrayList<String>();
		for(;;) {
			int type = parser.next();
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("offset".equals(parser.getName())) {
					offset_xs.add(XmlBinder.getIntAttribute(parser, "x"));
					offset_ys.add(XmlBinder.getIntAttribute(parser, "y"));
					offset_color_types.add(XmlBinder.getIntAttribute(parser, "color_type"));
					offset_linkids.add(XmlBinder.getAttribute(parser, "linkid"));
				}
				break;
			case XmlPullParser.END_TAG:
				if ("vertex".equals(parser.getName())) {
					// The final arrays are set only here, so every constructed Vertex has offset
					// arrays of equal length, possibly zero.
					this.offset_color_types = XmlBinder.toIntArray(offset_color_types);
					this.offset_xs = XmlBinder.toIntArray(offset_xs);
					this.offset_ys = XmlBinder.toIntArray(offset_ys);
					this.offset_linkids = new String[offset_linkids.size()];
					for(int i=0; i<offset_linkids.size(); i++) {
						this.offset_linkids[i] = offset_linkids.get(i);
					}
					return;
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				// Reaching the end of input before the vertex end tag is passed to
				// XmlBinder.throwParseError.
				XmlBinder.throwParseError();
			}
		}
	}

	/**
	 * Codes outside the listed ones fall back to the others color, the same as code 7.
	 */
	public static int getLineColor(int offset_color_type) {
		switch(offset_color_type){
		case LINE_COLOR_TYPE_SIDING:
			return LINE_COLOR_SIDING;
		case LINE_COLOR_TYPE_TOLL_ROAD:
			return LINE_COLOR_TOLL_ROAD;
		case LINE_COLOR_TYPE_WALK:
			return LINE_COLOR_WALK;
		case LINE_COLOR_TYPE_RAILROAD:
			return LINE_COLOR_RAILROAD;
		case LINE_COLOR_TYPE_RAILROAD_UNKNOWN :
			return LINE_COLOR_RAILROAD_UNKNOWN;
		case LINE_COLOR_TYPE_CROSSWALK:
			return LINE_COLOR_CROSSWALK;
		case LINE_COLOR_TYPE_INDOOR:
			return LINE_COLOR_INDOOR;
		case LINE_COLOR_TYPE_TUNNEL_ROAD:
			return LINE_COLOR_TUNNEL_ROAD;
		case LINE_COLOR_TYPE_TUNNEL_TOLL_ROAD:
			return LINE_COLOR_TUNNEL_TOLL_ROAD;
		case LINE_COLOR_TYPE_OTHERS:
		default:
			return LINE_COLOR_OTHERS;
		}
	}

	public static int getLineColor30KMPerHourRoad(){
		return LINE_COLOR_30KM_PER_HOUR_ROAD;
	}

	/**
	 * Unlike getLineColor, the tunnel types have no floor colors of their own: tunnel toll road
	 * uses the toll road floor color and tunnel road uses the others floor color.
	 */
	private static int getLineFloorColor(int offset_color_type) {
		switch(offset_color_type){
		case LINE_COLOR_TYPE_SIDING:
			return LINE_FLOOR_COLOR_SIDING;
		case LINE_COLOR_TYPE_TOLL_ROAD:
			return LINE_FLOOR_COLOR_TOLL_ROAD;
		case LINE_COLOR_TYPE_WALK:
			return LINE_FLOOR_COLOR_WALK;
		case LINE_COLOR_TYPE_RAILROAD :
			return LINE_FLOOR_COLOR_RAILROAD;
		case LINE_COLOR_TYPE_RAILROAD_UNKNOWN :
			return LINE_FLOOR_COLOR_RAILROAD_UNKNOWN;
		case LINE_COLOR_TYPE_CROSSWALK:
			return LINE_FLOOR_COLOR_CROSSWALK;
		case LINE_COLOR_TYPE_INDOOR:
			return LINE_FLOOR_COLOR_INDOOR;
		case LINE_COLOR_TYPE_TUNNEL_TOLL_ROAD:
			return LINE_FLOOR_COLOR_TOLL_ROAD;
		case LINE_COLOR_TYPE_OTHERS:
			return LINE_FLOOR_COLOR_OTHERS;
		case LINE_COLOR_TYPE_TUNNEL_ROAD:
			return LINE_FLOOR_COLOR_OTHERS;
		default:
			return LINE_FLOOR_COLOR_OTHERS;
		}
	}

	/**
	 * Same mapping as getLineFloorColor, but with floor frame colors.
	 */
	private static int getLineFloorFrameColor(int offset_color_type) {
		switch(offset_color_type){
		case LINE_COLOR_TYPE_SIDING:
			return LINE_FLOOR_FRAME_COLOR_SIDING;
		case LINE_COLOR_TYPE_TOLL_ROAD:
			return LINE_FLOOR_FRAME_COLOR_TOLL_ROAD;
		case LINE_COLOR_TYPE_WALK:
			return LINE_FLOOR_FRAME_COLOR_WALK;
		case LINE_COLOR_TYPE_RAILROAD :
			return LINE_FLOOR_FRAME_COLOR_RAILROAD;
		case LINE_COLOR_TYPE_RAILROAD_UNKNOWN :
			return LINE_FLOOR_FRAME_COLOR_RAILROAD_UNKNOWN;
		case LINE_COLOR_TYPE_CROSSWALK:
			return LINE_FLOOR_FRAME_COLOR_CROSSWALK;
		case LINE_COLOR_TYPE_INDOOR:
			return LINE_FLOOR_FRAME_COLOR_INDOOR;
		case LINE_COLOR_TYPE_TUNNEL_TOLL_ROAD:
			return LINE_FLOOR_FRAME_COLOR_TOLL_ROAD;
		case LINE_COLOR_TYPE_OTHERS:
			return LINE_FLOOR_FRAME_COLOR_OTHERS;
		case LINE_COLOR_TYPE_TUNNEL_ROAD:
			return LINE_FLOOR_FRAME_COLOR_OTHERS;
		default:
			return LINE_FLOOR_FRAME_COLOR_OTHERS;
		}
	}

	/**
	 * Same mapping as getLineColor, with each tunnel type keeping its own frame color.
	 */
	public static int getLineFrameColor(int offset_color_type) {
		switch(offset_color_type){
		case LINE_COLOR_TYPE_SIDING:
			return LINE_FRAME_COLOR_SIDING;
		case LINE_COLOR_TYPE_TOLL_ROAD:
			return LINE_FRAME_COLOR_TOLL_ROAD;
		case LINE_COLOR_TYPE_WALK:
			return LINE_FRAME_COLOR_WALK;
		case LINE_COLOR_TYPE_RAILROAD:
			return LINE_FRAME_COLOR_RAILROAD;
		case LINE_COLOR_TYPE_RAILROAD_UNKNOWN :
			return LINE_FRAME_COLOR_RAILROAD_UNKNOWN;
		case LINE_COLOR_TYPE_CROSSWALK:
			return LINE_FRAME_COLOR_CROSSWALK;
		case LINE_COLOR_TYPE_INDOOR:
			return LINE_FRAME_COLOR_INDOOR;
		case LINE_COLOR_TYPE_TUNNEL_ROAD:
			return LINE_FRAME_COLOR_TUNNEL_ROAD;
		case LINE_COLOR_TYPE_TUNNEL_TOLL_ROAD:
			return LINE_FRAME_COLOR_TUNNEL_TOLL_ROAD;
		case LINE_COLOR_TYPE_OTHERS:
		default:
			return LINE_FRAME_COLOR_OTHERS;
		}
	}

	/**
	 * Adds all offsets to the start once and caches the sum. Example: start lon 100 with x offsets
	 * 5 and -2 gives 103.
	 */
	public GeoPoint getGoal() {
		if (_goal_cache_opt != null) {
			return _goal_cache_opt;
		}
		int x = lon;
		int y = lat;
		for (int i = 0, n = offset_xs.length; i < n; ++i) {
			x += offset_xs[i];
			y += offset_ys[i];
		}
				_goal_cache_opt = new GeoPoint(x, y);
		return _goal_cache_opt;
	}

	/**
	 * Builds a new point on each call, unlike the cached getGoal.
	 */
	public GeoPoint getStart() {
		return new GeoPoint(lon, lat);
	}


	public Lines makeLines(BoundingBox bbox,
			SparseArray<Paint> linePenCache,
			SparseArray<Paint> framePenCache,
			SparseArray<Paint> floorPenCache,
			SparseArray<Paint> floorFramePenCache) {
		// Not a tunnel, so the original color types are kept.
		return new Lines(this, bbox, linePenCache, framePenCache, floorPenCache, floorFramePenCache, false);
	}

	/**
	 * With tunnel true, Lines colors every run as either tunnel road or tunnel toll road.
	 */
	public Lines makeLines(BoundingBox bbox,
			SparseArray<Paint> linePenCache,
			SparseArray<Paint> framePenCache,
			SparseArray<Paint> floorPenCache,
			SparseArray<Paint> floorFramePenCache,
			boolean tunnel) {
		return new Lines(this, bbox, linePenCache, framePenCache, floorPenCache, floorFramePenCache, tunnel);
	}


}
