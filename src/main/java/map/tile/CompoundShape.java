/*
 * Builds a multi-part line shape from a DataReader record and lets two such shapes combine. read
 * picks the line decoder from bits 3-7 of headerFlagB and copies the header bytes into opcode,
 * group and layer. matchesShape then requires equal opcode, group and layer, plus some pair of
 * parts that merge.
 */
package map.tile;

public class CompoundShape extends BaseSignPart {
	public CompoundShape(PolylineBase[] part) {
		super(part);
	}

	public static CompoundShape read(final DataReader dr, final int x0, final int y0,
			final int dx, final int dy, final int lim_x, final int lim_y) {
		int gm = (dr.headerFlagB & 0xf8) >> 3;
		PolylineBase[] part = null;
		// Only groups 0x12 and 0x13 have decoders; any other group, or a decoder returning null,
		// makes read return null.
		if (gm == 0x12) {
			part = LineGroup.decodeLines(dr, x0, y0, dx, dy, lim_x, lim_y);
		} else if (gm == 0x13) {
			part = PolylineCodedA.parseCodedA(dr, x0, y0, dx, dy, lim_x, lim_y);
		}
		if (part == null) {
			return null;
		}
		CompoundShape s = new CompoundShape(part);
		s.opcode = dr.headerFlagA;
		s.group = dr.headerFlagB;
		s.layer = dr.headerShort;
		s.updateMarked();
		return s;
	}

	@Override
	public boolean matchesShape(Shape other) {
		if (getOpcode() != other.getOpcode() ||
				getGroup() != other.getGroup() ||
				getLayer() != other.getLayer()) {
			return false;
		}
		if (other instanceof CompoundShape) {
			CompoundShape obj = (CompoundShape) other;
			for (PolylineBase t1 : this.parts) {
				for (PolylineBase t2 : obj.parts) {
					if (t1.merge(t2)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
