/*
 * Places start and goal balloons for a route, keeps one icon layer per route section, and computes
 * arrow directions from section polylines. loadSections fills sectionLayers step by step from the
 * controller's data until every section index has a layer. updateSections then activates each
 * layer once the owner overlay has lines for its section. dispatchHits checks the owner's route
 * lines, pending points and other balloons, in that order, and stops at the first hit.
 * computeAngle prefers the bisector of the incoming and outgoing directions at the base point.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

public class RouteMarkerLayer extends RouteMarkers {

	static final int leftTypeCodes[] = {
			100,
			103,
			104,
			106,
			108,
			109,
			110,
			118,
			119
	};

	static final int rightTypeCodes[] = {
			101,
			102,
			105,
			107
	};

	static final int emptyCodes[] = new int[0];

	/**
	 * コンストラクタ
	 */
	public RouteMarkerLayer(NaviController source, NaviOverlay2 rt) {
		super(source);
		owner = rt;

		// Both flags start false, so the first loadSections and updateSections calls do full
		// passes.
		allSectionsReady = false;
		allSectionsDrawn = false;
	}

	/**
	 * dispatchHits stops scanning as soon as the tester reports any value other than NONE.
	 */
	public static enum BalloonHitType {
		NONE,
		BALLOON_CIRCLE,
		BALLOON_FOOT,
		BOUNDING_BOX_OUT_SCREEN
	}

	public static enum IconHitType {
		NONE,
		ROUTE,
		OTHER_ICON_BALLOON,
		OTHER_ICON,
		BOUNDING_BOX_OUT_SCREEN
	}

	/**
	 * @param baseX,baseY 方向決定の基準点
	 * @param ls 曲線の連結を示した配列
	 * @param index 曲線番号
	 * @return 矢印の向き
	 */
	static double computeAngle(int baseX, int baseY, SectionLayer[] ls, int index) {

		// section配列の長さ
		int sectionsLength = ls.length;

		// 引数が範囲外
		if(index < 0 || index >= sectionsLength)
			return Math.PI / 2;

		// 十分離れた頂点を持つsectionを、indexから手前に向かって探す
		int foundIndex = -1;
		// Searches backward from index for a section with a vertex at least 16 units from its
		// first vertex; that section supplies the direction, even if it is not the section at
		// index.
		for(int k = index; k >= 0; --k) {
			if(hasFarPoint(ls[k].getLines())) {
				foundIndex = k;
				break;
			}
		}

		// 見つからなければindexより後ろを探す
		if(foundIndex < 0) {
			for(int k = index + 1; k < sectionsLength; ++k) {
				if(hasFarPoint(ls[k].getLines())) {
					foundIndex = k;
					break;
				}
			}
		}

		// When no section anywhere has such a vertex, the default PI/2 is returned, as for an
		// out-of-range index.
		if(foundIndex < 0)
			return Math.PI / 2;

		Vertex.Lines lineV = ls[foundIndex].getLines();
		int vetLen = lineV.xs.length;
		int lastIndex = vetLen - 1;

		// -------------------- 基準点が始点である場合 --------------------
		int startX = CoordUtil.unwrapLon(lineV.xs[0]);
		int startY = CoordUtil.unwrapLat(lineV.ys[0]);
		// The base point is the first vertex, so the outgoing direction comes from the first later
		// vertex at least 16 away.
		if(baseX == startX && baseY == startY) {
			int nextDx = 0, nextDy = 0;
			int vi;
			for(vi = 1; vi < vetLen; ++vi) {
				nextDx = CoordUtil.unwrapLon(lineV.xs[vi]) - baseX;
				nextDy = CoordUtil.unwrapLat(lineV.ys[vi]) - baseY;
				if(isFarEnough(nextDx, nextDy))
					break;
			}

			// vi < vetLen means a far vertex was found; otherwise control falls through to the
			// end-point and interior checks.
			if(vi < vetLen) {
				// 手前のsectionから基準点に入ってくる向きを探す
				int prevIndex = -1;
				// When an earlier section has no far vertex before its last one, the scan resumes
				// below it, so the search keeps moving backward.
				for(int k = index - 1; k >= 0; k = prevIndex - 1) {
					prevIndex = -1;
					for(; k >= 0; --k) {
						if(hasFarPoint(ls[k].getLines())) {
							prevIndex = k;
							break;
						}
					}
					if(prevIndex < 0)
						return Math.atan2(-nextDx, nextDy);

					Vertex.Lines prevLines = ls[prevIndex].getLines();
					// Starts at the second-to-last vertex because the previous section's last
					// vertex is expected to be the shared base point.
					for(int j = prevLines.xs.length - 2; j >= 0; --j) {
						int prevDx = CoordUtil.unwrapLon(prevLines.xs[j]) - baseX;
						int prevDy = CoordUtil.unwrapLat(prevLines.ys[j]) - baseY;
						if(isFarEnough(prevDx, prevDy))
							return bisectorAngle(prevDx, prevDy, nextDx, nextDy);
					}
				}
				return Math.atan2(-nextDx, nextDy);
			}
		}

		// -------------------- 基準点が終点である場合 --------------------
		int endX = CoordUtil.unwrapLon(lineV.xs[lastIndex]);
		int endY = CoordUtil.unwrapLat(lineV.ys[lastIndex]);
		// This mirrors the start case: the incoming vector comes from the end, and later sections
		// supply the outgoing one.
		if(baseX == endX && baseY == endY) {
			int prevDx = 0, prevDy = 0;
			int vi;
			for(vi = vetLen - 2; vi >= 0; --vi) {
				prevDx = CoordUtil.unwrapLon(lineV.xs[vi]) - baseX;
				prevDy = CoordUtil.unwrapLat(lineV.ys[vi]) - baseY;
				if(isFarEnough(prevDx, prevDy))
					break;
			}

			if(vi >= 0) {
				// 後ろのsectionへ基準点から出ていく向きを探す
				int nextIndex = -1;
				for(int k = index + 1; k < sectionsLength; k = nextIndex + 1) {
					nextIndex = -1;
					for(; k < sectionsLength; ++k) {
						if(hasFarPoint(ls[k].getLines())) {
							nextIndex = k;
							break;
						}
					}
					if(nextIndex < 0)
						return Math.atan2(-prevDx, prevDy);

					Vertex.Lines nextLines = ls[nextIndex].getLines();
					// Starts at index 1 because the next section's first vertex is expected to be
					// the shared base point.
					for(int j = 1; j < nextLines.xs.length; ++j) {
						int nextDx = CoordUtil.unwrapLon(nextLines.xs[j]) - baseX;
						int nextDy = CoordUtil.unwrapLat(nextLines.ys[j]) - baseY;
						if(isFarEnough(nextDx, nextDy))
							return bisectorAngle(prevDx, prevDy, nextDx, nextDy);
					}
				}
				return Math.atan2(-prevDx, prevDy);
			}
		}

		// -------------------- 基準点が途中の頂点である場合 --------------------
		for(int vi = 1; vi < lastIndex; ++vi) {
			int candX = CoordUtil.unwrapLon(lineV.xs[vi]);
			int candY = CoordUtil.unwrapLat(lineV.ys[vi]);
			if(baseX != candX || baseY != candY)
				continue;

			int prevDx = 0, prevDy = 0, nextDx = 0, nextDy = 0;

			int prev;
			for(prev = vi - 1; prev >= 0; --prev) {
				prevDx = CoordUtil.unwrapLon(lineV.xs[prev]) - baseX;
				prevDy = CoordUtil.unwrapLat(lineV.ys[prev]) - baseY;
				if(isFarEnough(prevDx, prevDy))
					break;
			}

			int next;
			// The forward scan stops before lastIndex, so the final vertex is never taken as the
			// outgoing neighbour, and next == lastIndex means none was found.
			for(next = vi + 1; next < lastIndex; ++next) {
				nextDx = CoordUtil.unwrapLon(lineV.xs[next]) - baseX;
				nextDy = CoordUtil.unwrapLat(lineV.ys[next]) - baseY;
				if(isFarEnough(nextDx, nextDy))
					break;
			}

			// With no far vertex on either side, PI/2 is returned; with one side only, that side's
			// vector gives the direction.
			if(prev < 0) {
				if(next >= lastIndex)
					return Math.PI / 2;
				return Math.atan2(-nextDx, nextDy);
			}
			if(next >= lastIndex)
				return Math.atan2(-prevDx, prevDy);
			return bisectorAngle(prevDx, prevDy, nextDx, nextDy);
		}

		// -------------------- 基準点を含む線分の向きをとる --------------------
		int x0 = CoordUtil.unwrapLon(lineV.xs[0]);
		int y0 = CoordUtil.unwrapLat(lineV.ys[0]);
		for(int vi = 1; vi < vetLen; ++vi) {
			int x1 = CoordUtil.unwrapLon(lineV.xs[vi]);
			int y1 = CoordUtil.unwrapLat(lineV.ys[vi]);
			double dx = x1 - x0;
			double dy = y1 - y0;

			// 基準点を線分へ射影した位置(0～1なら線分上)
			double t = ((baseX - x0) * dx + (baseY - y0) * dy) / (dx * dx + dy * dy);
			if(t >= 0.0 && t <= 1.0)
				return Math.atan2(-dx, dy);

			x0 = x1;
			y0 = y1;
		}
		return Math.PI / 2;
	}

	/**
	 * 基準点に触れたline同士の間の角を二等分する方向を求める
	 * @param prevX,prevY 基準点から手前側の頂点へのベクトル
	 * @param nextX,nextY 基準点から後ろ側の頂点へのベクトル
	 */
	private static double bisectorAngle(
			int prevX, int prevY,
			int nextX, int nextY) {

		// Both vectors are normalised before being added, so the longer one does not dominate.
		var line01Length = Math.sqrt(prevX*prevX + prevY*prevY);
		var line00Length = Math.sqrt(nextX*nextX + nextY*nextY);

		double nextUnitX = nextX / line00Length;
		double nextUnitY = nextY / line00Length;
		double resultX = (prevX / line01Length) + nextUnitX;
		double resultY = (prevY / line01Length) + nextUnitY;

		// 2つのベクトルが正反対のときは後ろ側の向きをとる
		if(resultX == 0.0 && resultY == 0.0)
			return Math.atan2(-nextUnitX, nextUnitY);

		// Example: prev (0,16) and next (16,0) give a unit sum of (1,1), hence atan2(-1,-1) =
		// -3π/4.
		return Math.atan2(-resultY, -resultX);
	}

	/** 16以上離れているか */
	private static boolean isFarEnough(int dx,int dy) {
		final int squared = 16*16;
		// Example: (10,12) gives 244 < 256, so it is not far; (16,0) gives exactly 256, so it is
		// far.
		return dx*dx + dy*dy >= squared;
	}

	private static boolean hasFarPoint(Vertex.Lines x) {
		// A null lines object or null coordinate array counts as having no far point.
		if(x == null || x.xs == null || x.ys == null)
			return false;
		// Distance is measured only from the first vertex, so a polyline whose vertices all lie
		// within 16 of it is skipped by computeAngle.
		int vx = x.xs[0];
		int vy = x.ys[0];
		for(int i=1; i<x.xs.length; i++) {
			if(isFarEnough(x.xs[i]-vx, x.ys[i]-vy))
				return true;
		}
		return false;
	}

	/** 始点・終点の配置 */
	@Override
	protected void placeStartGoal() {
		start = new BalloonMarker("navi_start", this);
		GeoPoint startPosition = source.getStart();
		// Positions go through unwrapLon/unwrapLat, the same conversion computeAngle applies to
		// vertices, so markers and lines share one coordinate space.
		start.left = CoordUtil.unwrapLon(startPosition.xMilliSec);
		start.top = CoordUtil.unwrapLat(startPosition.yMilliSec);

		goal = new GoalMarker("navi_goal", this);
		GeoPoint goalPosition = source.getGoal();
		goal.left = CoordUtil.unwrapLon(goalPosition.xMilliSec);
		goal.top = CoordUtil.unwrapLat(goalPosition.yMilliSec);
	}


	/** 経由地の配置 */
	@Override
	protected void placeWaypoints() {
	}


	/** 描画 */
	@Override
	boolean draw(RenderCanvas g, ViewContext view) {
		boolean drawn = false;

		// スタート
		if(start != null)
			drawn = start.draw(g, view, 0);

		// ゴール
		if(goal != null) {
			boolean result;  // ゴールが描画されたか否か

			// インゾーンなら
			if(view.inZone)
				result = ((GoalMarker)goal).draw(g, view);
			else // アウトゾーンなら
				result = goal.draw(g, view, 0);

			// The goal's result is computed before the OR, so the goal is drawn even when the
			// start already was.
			drawn = drawn || result;
		}

		return drawn;
	}


	/**
	 * Receives highlights and markers and supplies route lines and section layers; when it is
	 * null, the notify methods and dispatchHits do nothing.
	 */
	private NaviOverlay2 owner;
	/**
	 * Set once every section index has a layer, after which loadSections returns immediately.
	 */
	private boolean allSectionsReady;
	/**
	 * Reset whenever loadSections creates a layer, so updateSections runs again for the new one.
	 */
	private boolean allSectionsDrawn;

	/** Section配列を整備する */
	void loadSections() {
		if (allSectionsReady) return;

		NaviInfo naviInfo = source.getNaviInfo();
		if (naviInfo == null) return;

		NaviRoute route = source.getRoute();
		if (route == null) return;

		int routeCount = naviInfo.section.length;
		int loadedCount = 0;
		// Existing layers are matched by section id and reused, so repeated calls only create the
		// missing ones.
		var copy = sectionLayers;
		var vec = new ArrayList<OverlayItem>();
		search: for (int i = 0; i < routeCount; i++) {
			for (int j = 0, m = copy.length; j < m; j++) {
				OverlayItem item = copy[j];
				if (i == ((RouteIconLayer) item).getSectionId()) {
					vec.add(item);
					loadedCount++;
					continue search;
				}
			}
			NaviSection s = route.getNaviSection(i);
			if (s == null) continue;
			Section ss = source.getSectionSummary(i);
			// Skipped sections are not counted. Example: with 5 sections and summaries for 3,
			// loadedCount is 3, not 5, so a later call retries.
			if(ss == null) continue;//ルート読み込み時は取得結果を待つ
			RouteIconLayer layer = new RouteIconLayer(i, s, ss, this);
			vec.add(layer);
			loadedCount++;
			allSectionsDrawn = false;
		}
		// Rebuilt in section-id order; only the first layer found for each id below routeCount is
		// kept.
		sectionLayers = (OverlayItem[]) CommonUtils.toTypedArray(vec, OverlayItem.class);

		if (loadedCount == routeCount) {
			allSectionsReady = true;
		}
	}

	public void notifyLine(ScreenPoint sp) {
		if(owner != null)
			owner.addHighlight(sp);
	}

	public void notifyNode(BalloonHitTester bht) {
		if(owner != null)
			owner.addMarker(bht);
	}

	/** 周辺のラインやバルーンへの通知処理を呼び出す　*/
	public void dispatchHits(BalloonHitTester bht) {
		if(owner == null) return;

		BalloonHitType result;

		// ルートに関する情報を精査
		ArrayList<NaviIconMetrics> lines = owner.getRouteLines();
		// prev is the line just before the current one in list order, whether or not that line
		// overlapped.
		NaviIconMetrics prev = null;
		for(int i = 0, m = lines.size(); i < m; i++) {
			NaviIconMetrics line = lines.get(i);
			if(bht.overlaps(line)) {
				bht.checkRoute(line, prev);  // チェック
				if((result = bht.getBalloonHit()) != BalloonHitType.NONE)
					return ;
			}
			prev = line;
		}

		// アイコンに関する情報を精査
		ArrayList<ScreenPoint> points = owner.getPendingLines();
		for(int i = 0, m = points.size(); i < m; i++) {
			ScreenPoint pt = points.get(i);
			if(bht.overlaps(pt)) {
				bht.checkIcon(pt);
				if((result = bht.getBalloonHit()) != BalloonHitType.NONE)
					return ;
			}
		}

		// 他のバルーンに関する情報を精査
		ArrayList<BalloonHitTester> overlayLines = owner.getOverlayLines();
		for(int i = 0, m = overlayLines.size(); i < m; i++) {
			BalloonHitTester ohtLine = overlayLines.get(i);
			if(bht.overlaps(ohtLine)) {
				bht.checkOtherBalloon(ohtLine);
				if((result = bht.getBalloonHit()) != BalloonHitType.NONE)
					return ;
			}
		}
	}


	/** Section配列のバルーン情報を見て設定する */
	public boolean updateSections(MapImage background) {
		if (allSectionsDrawn) return false;

		SectionLayer[] ll = owner.getSectionLayers();
		if(ll == null) return false;

		boolean result = false;
		int drawnCount = 0;

		OverlayItem[] sectionLayers = this.sectionLayers;
		for(int i = 0, m = sectionLayers.length; i < m; ++i) {
			RouteIconLayer rml = (RouteIconLayer)sectionLayers[i];
			// Layers activated on earlier calls count as drawn without being touched again.
			if(rml.isEnabled()) {
				drawnCount++;
				continue;  // 状態を取得済みのアイコンは処理しない
			}

			// 番地iに対して何らかの曲線情報がある場合
			if(ll[rml.getSectionId()].getLines() != null) {
				rml.activate(ll);
				rml.drawRouteIcons(background);
				result = true;
				drawnCount++;
			}
		}

		// アイコンすべてが表示状態にあることを確認
		if(drawnCount == sectionLayers.length)
			allSectionsDrawn = true;

		// True only if at least one layer was activated and drawn during this call.
		return result;
	}

}
