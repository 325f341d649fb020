/*
 * Decodes one tile's region block into zones, where each zone holds shapes and each shape is a set
 * of polygon rings in scaled map coordinates. Callers answer render, hit-test and label queries
 * from that decoded data. The tile column and row passed to the constructor fix the coordinate
 * origin, so parse must run before any query; load does both steps. parse fills zones, sortedIds
 * and labels together, and every query returns early while zones is null. render and isWithin use
 * each zone's bounding box, while label and matches test a point against the rings of shapes whose
 * id equals the queried index.
 */
package map.tile;

import java.util.ArrayList;
import java.util.List;
import app.codec.Generator;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.geo.MapRenderer;
import app.geo.RenderContext;
import app.geo.TileCache;
import app.io.DataReader;
import app.io.StringUtils;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.LogStub;

/**
 * Generator for region polygon data.
 * Parses and renders region zones with polygon boundaries and labels.
 */
public class RegionLayer extends Generator {

	/**
	 * Read from the stream as a short but treated as unsigned: it is the byte length of the region
	 * block.
	 */
	private short zoneCount;
	private Zone[] zones;
	private int[] sortedIds;
	/**
	 * Built by ContourPolyline.parseLines from the zones and sorted ids, and drawn by draw one
	 * index at a time.
	 */
	ContourPolyline[] labels;
	
	private RegionLayer(int column, int row) {
		this.tileX = column;
		this.tileY = row;
	}

	/**
	 * Ray casting edge test for point-in-polygon.
	 */
	private int edgeCrossing(int px, int py, int x0, int y0, int x1, int y1) {
		// Callers orient each edge so that y0 <= y1. The half-open test y0 <= py < y1 stops a
		// vertex shared by two edges from counting twice, and it means horizontal edges never
		// count. The cross product is negative when the edge lies to the left of the point.
		// Example: edge (0,0)-(0,10) with point (5,5) gives 0 - 5*10 = -50, so the edge counts as
		// one crossing.
		int i = 0;
		if (y0 <= py && py < y1 &&
				(x1 - x0) * (py - y0) - (px - x0) * (y1 - y0) < 0) {
			i = 1;
		}
		return i;
	}

	/**
	 * Throws when {@code n} bytes starting at {@code pos} are not available in {@code data}.
	 */
	private static void require(byte[] data, int pos, int n) throws Exception {
		// The test is written as pos > length - n so that pos + n cannot overflow. Example: with
		// length 20, pos 12 and n 16, 12 > 4 throws.
		if (n < 0 || pos < 0 || pos > data.length - n) {
			throw new Exception();
		}
	}

	/**
	 * Loads region data from a reader.
	 */
	public static RegionLayer load(DataReader r, int column, int row) throws Exception {
		RegionLayer generator = new RegionLayer(column, row);
		generator.parse(r);
		return generator;
	}

	/**
	 * Tests whether a point is inside a polygon using ray casting.
	 */
	private boolean isInsidePolygon(int px, int py, int[] xs, int[] ys) {
		// The ring needs at least one point. Each edge, including the closing edge from the last
		// point to the first, is passed lower-y end first. An odd crossing count means the point
		// is inside.
		int n = xs.length;
		int wn = 0;
		for (int i = 0; i < n - 1; i++) {
			if (ys[i] > ys[i + 1]) {
				wn += edgeCrossing(px, py, xs[i + 1], ys[i + 1], xs[i], ys[i]);
			} else {
				wn += edgeCrossing(px, py, xs[i], ys[i], xs[i + 1], ys[i + 1]);
			}
		}
		if (ys[n - 1] > ys[0]) {
			wn += edgeCrossing(px, py, xs[0], ys[0], xs[n - 1], ys[n - 1]);
		} else {
			wn += edgeCrossing(px, py, xs[n - 1], ys[n - 1], xs[0], ys[0]);
		}
		return (wn & 1) == 1;
	}

	@Override
	public void render(RenderContext ctx, ViewContext map) {
		// Zones whose bounds were dropped during parsing are skipped. The four arrays are reused
		// for every zone.
		if (zones == null) {
			return;
		}
		int[] xs = new int[4];
		int[] ys = new int[4];
		ctx.canvas.setColor(0xffff0000);
		ctx.canvas.setStrokeWidth(4.0f);
		for (int i = 0; i < zones.length; i++) {
			Zone zone = zones[i];
			if (zone.bounds == null) {
				continue;
			}
			int x0 = CoordUtil.unwrapLon(zone.bounds[0]);
			int y0 = CoordUtil.unwrapLat(zone.bounds[1]);
			int x1 = CoordUtil.unwrapLon(zone.bounds[2]);
			int y1 = CoordUtil.unwrapLat(zone.bounds[3]);

			// The rectangle corners go to pixels in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1),
			// which forms a closed quad.
			int[] px0 = map.toPixel(x0, y0);
			xs[0] = px0[0]; ys[0] = px0[1];
			int[] px1 = map.toPixel(x1, y0);
			xs[1] = px1[0]; ys[1] = px1[1];
			int[] px2 = map.toPixel(x1, y1);
			xs[2] = px2[0]; ys[2] = px2[1];
			int[] px3 = map.toPixel(x0, y1);
			xs[3] = px3[0]; ys[3] = px3[1];

			ctx.canvas.fillPolygon(xs, ys);
			ctx.canvas.beginFrame();
			ctx.canvas.present();
			ctx.canvas.reset();
		}
	}

	@Override
	public void draw(RenderCanvas g, MapRenderer renderer, TileRenderer info, int index, int w, int h) {
		if (labels == null) {
			return;
		}
		// Only polylines whose id equals the requested index are drawn.
		for (ContourPolyline line : labels) {
			if (line.id == index) {
				line.drawPolyline(g, null, renderer, info, w, h, 0);
			}
		}
	}

	@Override
	public int count() {
		// Masking makes the count unsigned: a stored short of -1 gives 65535 + 2 = 65537.
		return (0xffff & zoneCount) + 2;
	}

	@Override
	public String label(int index, long lon, long lat) {
		if (zones == null || sortedIds == null) {
			return null;
		}
		// The index must appear among the shape ids. After that, the first containing ring whose
		// zone label and shape label are both non-null returns the two labels joined. Hits that
		// lack either label are passed over, and if no hit qualifies the result is null. The point
		// is cast to int without unwrapping, unlike in isWithin.
		for (int i = 0; i < sortedIds.length; i++) {
			if (index == sortedIds[i]) {
				for (Zone zone : zones) {
					String label = zone.label;
					for (Shape shape : zone.items) {
						if (shape.yOrigin == index) {
							for (int j = 0, m = shape.xs.length; j < m; j++) {
								if (isInsidePolygon((int) lon, (int) lat, shape.xs[j], shape.ys[j])) {
									if (label != null) {
										String sub = shape.label;
										if (sub != null) {
											return label.concat(sub);
										}
									}
								}
							}
						}
					}
				}
				return null;
			}
		}
		return null;
	}

	@Override
	public boolean matches(int index, long lon, long lat) {
		if (zones == null || sortedIds == null) {
			return false;
		}
		boolean found = false;
		// This membership scan does not stop at the first match; it only decides whether the ring
		// search below runs at all.
		for (int i = 0; i < sortedIds.length; i++) {
			if (index == sortedIds[i]) {
				found = true;
			}
		}
		if (!found) {
			return false;
		}
		for (Zone zone : zones) {
			for (Shape shape : zone.items) {
				if (shape.yOrigin == index) {
					for (int i = 0, m = shape.xs.length; i < m; i++) {
						if (isInsidePolygon((int) lon, (int) lat, shape.xs[i], shape.ys[i])) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean isWithin(long lon, long lat) {
		if (zones == null) {
			return false;
		}
		// Both the point and each zone's bounds are unwrapped before TileCache.touchesRect
		// compares them.
		int x = CoordUtil.unwrapLon((int) lon);
		int y = CoordUtil.unwrapLat((int) lat);
		for (Zone zone : zones) {
			if (zone.bounds == null) {
				continue;
			}
			int x0 = CoordUtil.unwrapLon(zone.bounds[0]);
			int y0 = CoordUtil.unwrapLat(zone.bounds[1]);
			int x1 = CoordUtil.unwrapLon(zone.bounds[2]);
			int y1 = CoordUtil.unwrapLat(zone.bounds[3]);
			if (TileCache.touchesRect(x, y, x0, y0, x1, y1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses the region data from the reader.
	 */
	public void parse(DataReader r) throws Exception {
		// sortedIds is cleared first. When the count is zero, zones becomes null and labels keeps
		// whatever it held before. A short read throws.
		zoneCount = r.readShort();
		int count = zoneCount & 0xffff;
		sortedIds = null;
		if (count == 0) {
			zones = null;
		} else {
			byte[] data = new byte[count];
			if (r.read(data, 0, count) != count) {
				throw new Exception();
			}
			int tileX = this.tileX;
			int tileY = this.tileY;
			// Tiles are grouped four per axis. Example: tileX 9 gives originX (2-1)*28125 = 28125
			// and subX (9%4)*512 = 512, so this tile covers units 512 to 1024 of the group's 2048.
			// The cell values computed next bound that sub-cell.
			int originX = (int) (((tileX / 4) - 1) * 28125L);
			int originY = (int) (((tileY / 4) - 1) * 18750L);
			int subX = (int) ((tileX % 4) * 512L);
			int subY = (int) ((tileY % 4) * 512L);
			int cellX0 = PixelStreamDecoder.scaleUpper12(0, subX, 28125, originX, 2048);
			int cellY0 = PixelStreamDecoder.scaleLower12(0, subY, 18750, originY, 2048);
			int cellX1 = PixelStreamDecoder.scaleUpper12(512, subX, 28125, originX, 2048);
			int cellY1 = PixelStreamDecoder.scaleLower12(512, subY, 18750, originY, 2048);
			require(data, 0, 12);
			// The block header is 12 bytes, with a little-endian entry count at bytes 6 and 7.
			// Example: 0x03 and 0x01 give 3 + 256 = 259.
			int entryCount = (0xff & data[6]) + ((0xff & data[7]) << 8);
			require(data, 12, entryCount * 16);
			zones = new Zone[entryCount];
			
			List<Integer> posIds = new ArrayList<Integer>();
			List<Integer> negIds = new ArrayList<Integer>();

			int pos = 12;
			for (int i = 0; i < entryCount; i++) {
				require(data, pos, 16);
				// Each zone record has a 16-byte header. Bytes 4 to 7 hold an id, bytes 8 and 9
				// hold the shape count, and byte 12 holds the name length in 2-byte units, so a
				// value of 5 means 10 Shift_JIS bytes follow.
				int someId = (0xff & data[pos + 4]) + ((0xff & data[pos + 5]) << 8) +
						((0xff & data[pos + 6]) << 16) + ((0xff & data[pos + 7]) << 24);
				int shapeCount = (0xff & data[pos + 8]) + ((0xff & data[pos + 9]) << 8);
				int nameLen = 2 * (0xff & data[pos + 12]);

				pos += 16;
				String label = null;
				if (nameLen > 0) {
					require(data, pos, nameLen);
					try {
						String name = new String(data, pos, nameLen, "SJIS");
						if (!StringUtils.isEmpty(name)) {
							label = name.trim();
						}
					} catch (Exception e) {
						LogStub.logException(e);
					}
					pos += nameLen;
				}
				// This check covers only the fixed 14-byte shape headers; ring data is checked
				// ring by ring further down.
				require(data, pos, shapeCount * 14);
				Shape[] shapes = new Shape[shapeCount];
				// The extremes start at the int limits so that the first decoded point sets all
				// four.
				int xLow = 0x7fffffff;
				int xHigh = 0x80000000;
				int yLow = 0x7fffffff;
				int yHigh = 0x80000000;
				for (int j = 0; j < shapes.length; j++) {
					require(data, pos, 14);
					int section = (0xff & data[pos + 4]) + ((0xff & data[pos + 5]) << 8);
					// The shape id is a signed 16-bit value: 0xFFFE gives 65534 - 65536 = -2.
					// Distinct ids are collected separately by sign.
					int yOrigin = (0xff & data[pos + 6]) + ((0xff & data[pos + 7]) << 8);
					if (yOrigin >= 32768) {
						yOrigin -= 65536;
					}
					if (yOrigin >= 0) {
						if (!posIds.contains(yOrigin)) {
							posIds.add(yOrigin);
						}
					} else {
						if (!negIds.contains(yOrigin)) {
							negIds.add(yOrigin);
						}
					}
					int count2 = (0xff & data[pos + 10]) + ((0xff & data[pos + 11]) << 8);
					require(data, pos + 14, count2 * 2);
					int[][] xss = new int[count2][];
					int[][] yss = new int[count2][];
					int nameLen2 = 2 * (0xff & data[pos + 12]);

					pos += 14;
					for (int k = 0; k < count2; k++) {
						require(data, pos, 2);
						// In the ring header, the top two bits give the encoding and the low 14
						// bits give the point count. Example: 0x4005 means type 1 with 5 points.
						// Types 2 and 3 consume no bytes and leave zero-filled points.
						int flags = (0xff & data[pos]) + ((0xff & data[pos + 1]) << 8);
						pos += 2;
						int type = (flags & 0xc000) >> 14;
						int length = flags & 0x3fff;
						if (type == 0) {
							// Type 0 stores 4 bytes for the first point plus 2 bytes for each
							// later point, which is 2 + 2*length in total.
							require(data, pos, 2 + 2 * length);
						} else if (type == 1) {
							require(data, pos, 4 * length);
						}
						xss[k] = new int[length];
						yss[k] = new int[length];
						if (type == 0) {
							// first point absolute, the rest as signed byte deltas
							int packed = (0xff & data[pos]) + ((0xff & data[pos + 1]) << 8)
									+ ((0xff & data[pos + 2]) << 16) + ((0xff & data[pos + 3]) << 24);
							pos += 4;
							// x is the unsigned low half. The arithmetic shift sign-extends y, so
							// a high half of 0xFFFF gives -1.
							int tx = 0xffff & packed;
							xss[k][0] = PixelStreamDecoder.scaleUpper12(tx, 0, 28125, originX, 2048);
							int ty = (0xffff0000 & packed) >> 16;
							yss[k][0] = PixelStreamDecoder.scaleLower12(ty, 0, 18750, originY, 2048);
							if (xLow > xss[k][0]) {
								xLow = xss[k][0];
							}
							if (yLow > yss[k][0]) {
								yLow = yss[k][0];
							}
							if (xHigh < xss[k][0]) {
								xHigh = xss[k][0];
							}
							if (yHigh < yss[k][0]) {
								yHigh = yss[k][0];
							}
							for (int l = 1; l < length; l++) {
								packed = (0xff & data[pos]) + ((0xff & data[pos + 1]) << 8);
								pos += 2;
								// Each later point adds signed byte deltas, the low byte to x and
								// the high byte to y. Example: packed 0x03FE moves x by -2 and y
								// by +3.
								int delta = 0xff & packed;
								if (delta >= 128) {
									delta -= 256;
								}
								tx += delta;
								xss[k][l] = PixelStreamDecoder.scaleUpper12(tx, 0, 28125, originX, 2048);
								delta = (0xff00 & packed) >> 8;
								if (delta >= 128) {
									delta -= 256;
								}
								ty += delta;
								yss[k][l] = PixelStreamDecoder.scaleLower12(ty, 0, 18750, originY, 2048);
								if (xLow > xss[k][l]) {
									xLow = xss[k][l];
								}
								if (yLow > yss[k][l]) {
									yLow = yss[k][l];
								}
								if (xHigh < xss[k][l]) {
									xHigh = xss[k][l];
								}
								if (yHigh < yss[k][l]) {
									yHigh = yss[k][l];
								}
							}
						} else if (type == 1) {
							// In type 1, every point is absolute and uses 4 bytes laid out like
							// the first point of type 0.
							for (int l = 0; l < length; l++) {
								int packed = (0xff & data[pos]) + ((0xff & data[pos + 1]) << 8)
										+ ((0xff & data[pos + 2]) << 16) + ((0xff & data[pos + 3]) << 24);
								pos += 4;
								int tx = 0xffff & packed;
								xss[k][l] = PixelStreamDecoder.scaleUpper12(tx, 0, 28125, originX, 2048);
								tx = (0xffff0000 & packed) >> 16;
								yss[k][l] = PixelStreamDecoder.scaleLower12(tx, 0, 18750, originY, 2048);
								if (xLow > xss[k][l]) {
									xLow = xss[k][l];
								}
								if (yLow > yss[k][l]) {
									yLow = yss[k][l];
								}
								if (xHigh < xss[k][l]) {
									xHigh = xss[k][l];
								}
								if (yHigh < yss[k][l]) {
									yHigh = yss[k][l];
								}
							}
						}
					}
					// The shape label follows the rings and uses the same 2-byte length units as
					// the zone name.
					String shapeLabel = null;
					if (nameLen2 > 0) {
						require(data, pos, nameLen2);
						try {
							String name = new String(data, pos, nameLen2, "SJIS");
							if (!StringUtils.isEmpty(name)) {
								shapeLabel = name.trim();
							}
						} catch (Exception e) {
							LogStub.logException(e);
						}
						pos += nameLen2;
					}
					shapes[j] = new Shape(section, yOrigin, xss, yss, shapeLabel);
				}
				int[] bounds;
				// A zone keeps its bounding box only if its extent overlaps this tile's sub-cell.
				// A zone with no points keeps xLow at the maximum int, so its bounds are always
				// null.
				if (xLow > cellX1 || yLow > cellY1 || xHigh < cellX0 || yHigh < cellY0) {
					bounds = null;
				} else {
					bounds = new int[] { xLow, yLow, xHigh, yHigh };
				}
				zones[i] = new Zone(someId, shapes, label, bounds);
			}
			// Insertion sort. Positive ids go in ascending order, and each negative id is then
			// placed after every entry that is <= its magnitude. Example: positives [3,1] and
			// negatives [-2,-5] give [1,3], then [1,-2,3], then [1,-2,3,-5].
			int count3 = posIds.size();
			int count4 = negIds.size();
			sortedIds = new int[count3 + count4];
			if (count3 > 0) {
				sortedIds[0] = posIds.get(0);
				int written = 1;
				for (int j = 1; j < count3; j++) {
					int value = posIds.get(j);
					int idx = 0;
					while (idx < written) {
						if (sortedIds[idx] <= value) {
							idx++;
							continue;
						}
						for (int k = written - 1; k >= idx; k--) {
							sortedIds[k + 1] = sortedIds[k];
						}
						break;
					}
					sortedIds[idx] = value;
					written++;
				}
				for (int j = 0; j < count4; j++) {
					int value = negIds.get(j);
					int idx = 0;
					while (idx < written) {
						if (sortedIds[idx] <= -value) {
							idx++;
							continue;
						}
						for (int k = written - 1; k >= idx; k--) {
							sortedIds[k + 1] = sortedIds[k];
						}
						break;
					}
					sortedIds[idx] = value;
					written++;
				}
			} else if (count4 > 0) {
				// With no positives the negatives run descending, e.g. [-1, -2, -5]. With no shape
				// ids at all, sortedIds stays empty.
				sortedIds[0] = negIds.get(0);
				int written = 1;
				for (int j = 1; j < count4; j++) {
					int value = negIds.get(j);
					int idx = 0;
					while (idx < written) {
						if (sortedIds[idx] >= value) {
							idx++;
							continue;
						}
						for (int k = written - 1; k >= idx; k--) {
							sortedIds[k + 1] = sortedIds[k];
						}
						break;
					}
					sortedIds[idx] = value;
					written++;
				}
			}
			// These limits span the whole 2048-unit group rather than just this tile's sub-cell.
			int tMinX = PixelStreamDecoder.scaleUpper12(0, 0, 28125, originX, 2048);
			int tMinY = PixelStreamDecoder.scaleLower12(0, 0, 18750, originY, 2048);
			int tMaxX = PixelStreamDecoder.scaleUpper12(2048, 0, 28125, originX, 2048);
			int tMaxY = PixelStreamDecoder.scaleLower12(2048, 0, 18750, originY, 2048);
			labels = ContourPolyline.parseLines(zones, sortedIds, tMinX, tMinY, tMaxX, tMaxY);
		}
	}

	/**
	 * Internal zone record.
	 */
	static class Zone {
		/**
		 * Holds the 32-bit id from the zone header.
		 */
		int code;
		Shape[] items;
		final String label;
		/**
		 * Either null, when the zone misses the tile's sub-cell, or {xLow, yLow, xHigh, yHigh}.
		 */
		int[] bounds;
		Zone(int code, Shape[] items, String label, int[] bounds) {
			this.code = code;
			this.items = items;
			this.label = label;
			this.bounds = bounds;
		}
	}

	/**
	 * Internal shape record within a zone.
	 */
	static class Shape {
		/**
		 * Receives the section value from shape header bytes 4 and 5.
		 */
		int xOrigin;
		/**
		 * Holds the signed shape id that label, matches and the sorted id list compare against.
		 */
		int yOrigin;
		int[][] xs;
		int[][] ys;
		final String label;
		Shape(int xOrigin, int yOrigin, int[][] xs, int[][] ys, String label) {
			this.xOrigin = xOrigin;
			this.yOrigin = yOrigin;
			this.xs = xs;
			this.ys = ys;
			this.label = label;
		}
	}
}
