/*
 * Draws one route section on the map canvas: the route line, its outline, and the chain of
 * direction arrows handed to a NaviRouteLayer. Whether the section belongs on the current view is
 * decided from its indoor flag and floor level. Both draw methods return early when route data,
 * the section or a positive scale is missing, and otherwise end by restoring the canvas.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Canvas;
import android.util.SparseArray;

import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;

class SectionLayer2 extends SectionLayer {
	SectionLayer2(NaviController controller, int index, SparseArray lineCache,
			SparseArray pointCache, SparseArray routeCache, SparseArray regulCache) {
		super(controller, index, lineCache, pointCache, routeCache, regulCache);
	}

	/**
	 * 経路描画
	 */
	@Override
	void drawLine(Canvas canvas, boolean shouldClip, int zLevel, ViewContext viewContext) {
		if (!controller.hasRouteData() || !ensureLoaded(canvas, viewContext)) {
			return;
		}
		Section section = getSection();
		if (null == section){
			return;
		}
		float scaleRatio = computeScale(canvas, section.bounding_box, viewContext, baseWidth);
		if (0 >= scaleRatio) {
			return;
		}

		boolean isVisible = isVisibleAt(shouldClip, zLevel, viewContext);
		boolean highlight = viewContext.inZone;
		// Cap size is thinWidth scaled by scaleRatio relative to baseWidth, and values under 2 are
		// passed as 0f. For example, thinWidth 6, baseWidth 12 and scaleRatio 3 give 1.5, so no
		// cap is drawn.
		final float capSize = thinWidth * scaleRatio / baseWidth;
		Vertex.Lines lines = this.lines;
		if (null == lines) {
			canvas.restore();
			return;
		}
		lines.draw(canvas, scaleRatio, isVisible, highlight, capSize < 2 ? 0f : capSize);
		canvas.restore();
	}

	/**
	 * 経路の枠線描画
	 */
	@Override
	void drawOutlined(Canvas canvas, boolean shouldClip, int zLevel, ViewContext viewContext, NaviRouteLayer layer2) {
		if (!controller.hasRouteData() || !ensureLoaded(canvas, viewContext)) {
			return;
		}
		Section section = getSection();
		if (null == section){
			return;
		}
		float scaleRatio = computeScale(canvas, section.bounding_box, viewContext, outlineWidth);
		if (0 >= scaleRatio) {
			return;
		}

		boolean isVisible = isVisibleAt(shouldClip, zLevel, viewContext);
		boolean highlight = viewContext.inZone;
		Vertex.Lines lines = this.lines;
		if (null == lines) {
			canvas.restore();
			return;
		}
		lines.drawFrame(canvas, scaleRatio, isVisible, highlight);
		canvas.restore();
		// Each GuideBuffer becomes one arrow segment: cursor[i] runs from vertex i to vertex i+1
		// in the coordinates returned by toGeo. Index 1 is read without a check, so at least two
		// vertices are needed, and segments needs nodeCount - 1 entries. With 4 vertices, three
		// buffers are filled and addArrow is called three times.
		GuideBuffer[] cursor = this.segments;
		if (null == cursor){
			return;
		}
		int nodeCount = lines.xs.length;
		GuideBuffer node = cursor[0];
		int[] screenPt = viewContext.toGeo(lines.xs[0], lines.ys[0]);
		int ptX = screenPt[0];
		int ptY = screenPt[1];
		node.point[0] = ptX;
		node.point[1] = ptY;
		int[] screenPt2 = viewContext.toGeo(lines.xs[1], lines.ys[1]);
		int nextX = screenPt2[0];
		int nextY = screenPt2[1];
		node.extent[0] = nextX;
		node.extent[1] = nextY;
		layer2.addArrow(node);
		int seg = 2;
		while (seg < nodeCount) {
			// 前の区間の終点を次の区間の始点とする
			GuideBuffer next = cursor[seg - 1];
			next.point[0] = node.extent[0];
			next.point[1] = node.extent[1];
			int[] screenPt3 = viewContext.toGeo(lines.xs[seg], lines.ys[seg]);
			int vertX = screenPt3[0];
			int vertY = screenPt3[1];
			next.extent[0] = vertX;
			next.extent[1] = vertY;
			layer2.addArrow(next);
			seg++;
			node = next;
		}
	}

	/**
	 * セクションの描画判定<br>
	 * セクションの階層フラグとレベルIDを図面のフラグとレベルIDと比較し表示の成否を返す
	 * @param shouldClip セクションの indoor フラグと比較する値
	 * @param zLevel フロアレベルインデックス
	 * @param viewContext 描画情報
	 * @return 表示する場合 true
	 */
	@Override
	protected boolean isVisibleAt(boolean shouldClip, int zLevel, ViewContext viewContext) {
		Section section = getSection();
		if (section == null){
			return false;
		}

		// The view level is the floor only when indoor. Otherwise it is 0.
		int level = viewContext.floor;
		if (!viewContext.indoor) {
			level = 0;
		}

		// When zLevel equals the view level, the section's indoor flag must match shouldClip and
		// its level must equal zLevel; otherwise only its level is compared with the view level.
		// Example: an outdoor view on floor 3 gives level 0, and with zLevel 2 a section at level
		// 0 is shown whatever its indoor flag.
		if (zLevel == level) {
			boolean flag = section.indoor != 0;
			return (flag == shouldClip) && (section.level == zLevel);
		}
		else {
			if(section.level == level) {
				return true;
			}
			else {
				return false;
			}
		}

	}

}
