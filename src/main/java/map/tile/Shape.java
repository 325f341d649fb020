/*
 * Base type for tile shapes; it holds the raw opcode, group and layer values from a record and
 * unpacks them through getters. Subclasses supply the two match passes and may override merging,
 * range handling and the flag queries. The boolean defaults for these report false.
 */
package map.tile;

import app.display.RenderCanvas;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;

public abstract class Shape {
	byte opcode;
	byte group;
	short layer;

	/**
	 * Starts as '0' until setKindFromOpcode assigns 'i', 'j', 'k' or 'l'.
	 */
	protected char kind = '0';

	Shape() {

	}

	public boolean matchesShape(Shape other) {
		return false;
	}

	public int getLayer() {
		// The layer is the top 6 bits of the 16-bit field: 0x0c00 gives 3.
		return ((int) layer & 0xfc00) >> 10;
	}

	public int getIndex() {
		return -1;
	}

	public int getOpcode() {
		// Masking maps the signed byte to 0-255, so 0x81 gives 129 rather than a negative value.
		return (int) opcode & 0xff;
	}

	public int getGroup() {
		// The group is the top 5 bits of the byte, as the readers extract it from headerFlagB:
		// 0x98 gives 0x13.
		return ((int) group & 0xf8) >> 3;
	}

	public boolean isFixed() {
		return false;
	}

	public boolean isRepeatable() {
		return false;
	}

	public boolean isBreakable() {
		return false;
	}

	public boolean isWide() {
		return false;
	}

	public boolean isKind(char c) {
		return kind == c;
	}

	public abstract boolean matchForward(final RenderCanvas g, final ViewContext view,
			final MapRenderer app, final TileRenderer tm);

	public abstract boolean matchBackward(final RenderCanvas g, final ViewContext view,
			final MapRenderer app, final TileRenderer tm);

	public boolean applyRange(final RenderCanvas g, final ViewContext view,
			final MapRenderer app, final TileRenderer tm) {
		return false;
	}

	// Opcodes not listed keep the current kind.
	protected void setKindFromOpcode() {
		int id = getOpcode();
		if (id == 0x09 || id == 0x0a ||
			id == 0x0d || id == 0x0e ||
			id == 0x13 || id == 0x59 ||
			id == 0x70 || id == 0x71 ||
			id == 0x75 || id == 0x79 || id == 0x81) {
			this.kind = 'k';
		} else if (id == 0x14 || id == 0x1c || id == 0x39 ||
					id == 0x3b || id == 0x3c || id == 0x6d ||
					id == 0x77 || id == 0x7b || id == 0x7c ||
					id == 0x7d || id == 0x7e ||
					id == 0xab || id == 0xac) {
			this.kind = 'j';
		} else if (id == 0x6b) {
			this.kind = 'l';
		} else if (id == 0x20 || id == 0x21) {
			this.kind = 'l';
		} else if ((id >= 0x90 && id <= 0x96) ||
					(id >= 0xaf && id <= 0xb6) ||
					id == 0x12 || id == 0x3d || id == 0x3e ||
					id == 0x57 || id == 0x7a ||
					id == 0x7f || id == 0x80) {
			this.kind = 'i';
		}
	}
}
