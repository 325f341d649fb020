/*
 * Wraps a Quad built from two corner points together with an opcode. matchForward draws it,
 * applyRange erases it, and matchBackward always reports false.
 */
package map.tile;

import app.display.RenderCanvas;
import app.geo.GuideRecord;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;

public class TargetShape extends Shape {
	protected Quad target;

	TargetShape(Quad target) {
		this.target = target;
	}

	public static TargetShape create(final byte k, final int x1, final int y1,
			final int x2, final int y2) {
		// Returns null when Quad.create does, so create hands back only shapes that have a target.
		Quad t = Quad.create(x1, y1, x2, y2);
		if (t == null) {
			return null;
		}
		TargetShape s = new TargetShape(t);
		s.opcode = k;
		return s;
	}

	@Override
	public boolean matchForward(final RenderCanvas g, final ViewContext view,
			final MapRenderer app, final TileRenderer tm) {
		if (target == null) {
			return false;
		}
		// The draw scale defaults to tm.getScale2(). For a positive opcode, a GuideRecord of kind
		// 1 from createTransform replaces it with that record's lane distance.
		char area = tm.getHintChar();
		int code = getOpcode();
		int symbol = getWidth();
		int m = tm.getScale2();
		if (code > 0) {
			GuideRecord scheme = tm.createTransform(area, code, symbol);
			if (scheme != null) {
				if (scheme.getKind() == 1) {
					m = ((GuideRecord.LaneGuide) scheme.body).distance;
				}
			}
		}
		return target.draw(g, view, app, tm, m);
	}

	@Override
	public boolean matchBackward(final RenderCanvas g, final ViewContext view,
			final MapRenderer app, final TileRenderer tm) {
		return false;
	}

	@Override
	public boolean applyRange(final RenderCanvas g, final ViewContext view,
			final MapRenderer app, final TileRenderer tm) {
		if (target == null) {
			return false;
		}
		return target.erase(g, view, app, tm);
	}

	public int getWidth() {
		return 1;
	}
}
