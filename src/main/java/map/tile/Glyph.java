/*
 * Decodes a run of glyph records from a DataReader into Glyphs, each pairing outline polylines
 * with fill polygons taken from one decoded point ring. readGlyphs rewinds the reader and reads
 * records until the byte length from headerShort is used up, picking a PixelStreamDecoder routine
 * from each record's flag. Any unknown encoding or bad index makes the whole call return null.
 */
package map.tile;

import java.util.ArrayList;

class Glyph extends PathBase {
	int extra;

	Glyph() {
		reset();
	}

	static Glyph[] readGlyphs(final DataReader dr, final int x0, final int y0,
			final int dx, final int dy, final int lim_x, final int lim_y) {
		ArrayList<Glyph> gset = new ArrayList<>();
		dr.seek(0);
		// The low 10 bits of headerShort count 16-bit words, so 0x0005 gives next = 10 bytes; pos
		// counts bytes read against it.
		int next = (dr.headerShort & 0x03ff) * 2;
		// A value above 2 means the low 3 bits are 2 or more, and then each record carries a
		// two-byte little-endian extra word.
		int offset = (dr.headerFlagB & 0x07) * 2;
		int pos = 0;
		while (pos + 1 < next) {
			Glyph g = new Glyph();
			int nump = dr.readByte() & 0xff;
			byte flag = dr.readByte();
			pos += 2;
			// bits 3-5: point encoding, bit 2: split outline, bit 1: closed outline
			int open = (flag & 0x38) >> 3;
			int split = (flag & 0x04) >> 2;
			int close = (flag & 0x02) >> 1;
			g.extra = 0;
			if (offset > 2) {
				g.extra = (dr.readByte() & 0xff);
				g.extra |= (dr.readByte() & 0xff) << 8;
				pos += 2;
			}
			int[] xs = new int[nump];
			int[] ys = new int[nump];
			int skip;
			if (open == 0) {
				skip = PixelStreamDecoder.decodeRaw8(xs, ys, dr, nump, x0, y0, dx, dy, lim_x, lim_y);
			} else if (open == 1) {
				skip = PixelStreamDecoder.decodeMixed8(xs, ys, dr, nump, x0, y0, dx, dy, lim_x, lim_y);
			} else if (open == 2) {
				skip = PixelStreamDecoder.decodeDelta4Small(xs, ys, dr, nump, x0, y0, dx, dy, lim_x, lim_y);
			} else if (open == 3) {
				skip = PixelStreamDecoder.decodeDelta10Small(xs, ys, dr, nump, x0, y0, dx, dy, lim_x, lim_y);
			} else if (open == 4) {
				skip = PixelStreamDecoder.decodeDelta12Small(xs, ys, dr, nump, x0, y0, dx, dy, lim_x, lim_y);
			} else {
				return null;
			}
			// Each decoder returns the bytes it consumed, which keeps pos in step with the reader.
			pos += skip;
			if (split == 1) {
				int on = dr.readByte() & 0xff;
				pos++;
				ArrayList<PointSet> edge_list = null;
				// Each split index ends an open polyline that starts at the previous index, and
				// spans under two points are dropped. With nump 6 and indices 2, 4, the spans are
				// 0-1 and 2-3, then the tail 4,5,0 wraps back to the first point.
				if (on > 0) {
					int last = 0;
					edge_list = new ArrayList<>();
					for (int e = 0; e < on; e++) {
						int curr = dr.readByte() & 0xff;
						pos++;
						int draw_len = curr - last;
						if (draw_len > 1) {
							PointSet ez = new PointSet();
							ez.xs = new int[draw_len];
							ez.ys = new int[draw_len];
							for (int i = 0; i < draw_len; i++) {
								int index = last + i;
								// One wrap closes the ring; an index that still overflows aborts
								// the decode.
								if (index >= nump) {
									index -= nump;
								}
								if (index >= nump) {
									return null;
								}
								ez.xs[i] = xs[index];
								ez.ys[i] = ys[index];
							}
							ez.closed = false;
							edge_list.add(ez);
						}
						last = curr;
					}
					if (last < nump + 1) {
						int draw_len = nump + 1 - last;
						if (draw_len > 1) {
							PointSet ez = new PointSet();
							ez.xs = new int[draw_len];
							ez.ys = new int[draw_len];
							for (int i = 0; i < draw_len; i++) {
								int index = last + i;
								if (index >= nump) {
									index -= nump;
								}
								if (index >= nump) {
									return null;
								}
								ez.xs[i] = xs[index];
								ez.ys[i] = ys[index];
							}
							ez.closed = false;
							edge_list.add(ez);
						}
					}
					int n = edge_list.size();
					if (n > 0) {
						g.outlines = new PointSet[n];
						for (int i = 0; i < n; i++) {
							g.outlines[i] = edge_list.get(i);
						}
						edge_list.clear();
					}
				} else {
					// Split set with no indices means the whole ring is one closed outline.
					PointSet e = new PointSet();
					e.xs = xs;
					e.ys = ys;
					e.closed = true;
					g.outlines = new PointSet[1];
					g.outlines[0] = e;
				}
			} else {
				if (close == 1) {
					PointSet e = new PointSet();
					e.xs = xs;
					e.ys = ys;
					e.closed = true;
					g.outlines = new PointSet[1];
					g.outlines[0] = e;
				} else {
					g.outlines = null;
				}
			}
			int np = dr.readByte() & 0xff;
			pos++;
			if (np > 0) {
				ArrayList<IntArrayPair> poly_list = new ArrayList<>();
				ArrayList<Integer> pool = new ArrayList<>();
				// boss maps ring positions to point indices. A position is set to -1 once a fill
				// piece takes it as an interior point, so only cut endpoints can be shared. A
				// piece that meets a -1 entry makes the call return null.
				int[] boss = new int[nump];
				for (int i = 0; i < nump; i++) {
					boss[i] = i;
				}
				int last = 0;
				int curr = 0;
				// Each (curr, last) pair yields the polygon curr, the unused ring points after it,
				// then last; pieces under three points are skipped.
				for (int k = 0; k < np; k++) {
					curr = dr.readByte() & 0xff;
					last = dr.readByte() & 0xff;
					pos += 2;
					if (curr >= nump || last >= nump) {
						return null;
					}
					pool.add(boss[curr]);
					int i = (curr + 1) % nump;
					while (i != last) {
						int v = boss[i];
						if (v != -1) {
							pool.add(v);
							boss[i] = -1;
						}
						i++;
						i %= nump;
					}
					pool.add(boss[i]);
					int pn = pool.size();
					if (pn > 2) {
						IntArrayPair poly = new IntArrayPair();
						poly.firstValues = new int[pn];
						poly.secondValues = new int[pn];
						for (int j = 0; j < pn; j++) {
							int index = pool.get(j);
							if (index < 0) {
								return null;
							}
							poly.firstValues[j] = xs[index];
							poly.secondValues[j] = ys[index];
						}
						poly_list.add(poly);
					}
					pool.clear();
				}
				// The final piece runs from the last pair's end back round to its start and
				// collects the points no pair took.
				pool.add(boss[last]);
				int i = (last + 1) % nump;
				while (i != curr) {
					int v = boss[i];
					if (v != -1) {
						pool.add(v);
						boss[i] = -1;
					}
					i++;
					i %= nump;
				}
				pool.add(boss[i]);
				int pn = pool.size();
				if (pn > 2) {
					IntArrayPair poly = new IntArrayPair();
					poly.firstValues = new int[pn];
					poly.secondValues = new int[pn];
					for (int j = 0; j < pn; j++) {
						int index = pool.get(j);
						if (index < 0) {
							return null;
						}
						poly.firstValues[j] = xs[index];
						poly.secondValues[j] = ys[index];
					}
					poly_list.add(poly);
				}
				pool.clear();
				int n = poly_list.size();
				if (n > 0) {
					g.fills = new IntArrayPair[n];
					for (int j = 0; j < n; j++) {
						g.fills[j] = poly_list.get(j);
					}
					poly_list.clear();
				}
			} else {
				// With no cut pairs, one fill reuses the same xs and ys arrays as a closed outline
				// would.
				IntArrayPair p = new IntArrayPair();
				p.firstValues = xs;
				p.secondValues = ys;
				g.fills = new IntArrayPair[1];
				g.fills[0] = p;
			}
			// Records are padded to an even byte count to match the word-based length.
			if ((pos & 1) != 0) {
				dr.readByte();
				pos++;
			}
			gset.add(g);
		}
		int num = gset.size();
		if (num > 0) {
			Glyph[] list = new Glyph[num];
			for (int i = 0; i < num; i++) {
				list[i] = gset.get(i);
			}
			return list;
		}
		return null;
	}
}
