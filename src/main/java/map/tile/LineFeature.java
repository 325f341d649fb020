package map.tile;

/**
 * Road line of a tile, element kinds 1 and 2: the outdoor twin of CompoundShape, drawn as a line
 * sign over its polylines.
 */
public class LineFeature extends CompoundShape {
	public LineFeature(PolylineBase[] part) {
		super(part);
	}

	/**
	 * The top 5 bits of headerFlagB pick the decoder: 1 gives plain lines, 2 coded lines. Other
	 * kinds, or a record that decodes to nothing, return null.
	 */
	public static LineFeature create(final DataReader dr, final int x0, final int y0,
			final int dx, final int dy, final int lim_x, final int lim_y) {
		int gm = (dr.headerFlagB & 0xf8) >> 3;
		PolylineBase[] part = null;
		if (gm == 1) {
			part = SimpleLineGroup.decodeSimpleLines(dr, x0, y0, dx, dy, lim_x, lim_y);
		} else if (gm == 2) {
			part = PolylineCodedB.parseCodedB(dr, x0, y0, dx, dy, lim_x, lim_y);
		}
		if (part == null) {
			return null;
		}
		LineFeature s = new LineFeature(part);
		s.opcode = dr.headerFlagA;
		s.group = dr.headerFlagB;
		s.layer = dr.headerShort;
		s.updateMarked();
		return s;
	}
}
