/*
 * Decodes a tile's region block into RegionFeature records. The record layout matches
 * PolygonFeature but has no attribute word, and it carries an extra list of index pairs that cut
 * the polygon into several fill pieces. The outline step works as in PolygonFeature. Where no
 * parts or cuts are given, the outline and the fill reuse the decoded coordinate arrays rather
 * than copies, so a change to one shows in the other. Records are not padded to even offsets in
 * this decoder.
 */
package map.tile;

import java.util.ArrayList;

class RegionFeature extends PathBase {

	RegionFeature() {
		reset();
	}

	/**
	 * Returns the regions in stream order, or null when there are none or any record, part index
	 * or cut index is invalid.
	 */
	static RegionFeature[] decodeRegions(DataReader reader, int firstDelta,
			int secondDelta, int thirdDelta, int fourthDelta, int referenceX,
			int referenceY) {
		ArrayList results = new ArrayList();
		reader.seek(0);
		int endOffset = (reader.headerShort & 1023) * 2;
		for (int cursor = 0; cursor + 1 < endOffset;) {
			RegionFeature feature = new RegionFeature();
			int pointCount = reader.readByte() & 255;
			int rawFirst = reader.readByte();
			cursor += 2;
			// The flag bits match PolygonFeature: bits 3 to 5 select the encoding, bit 2 the part
			// list and bit 1 the closed outline.
			int encodingMode = (rawFirst & 56) >> 3;
			int legacyFlag = (rawFirst & 4) >> 2;
			int splitFlag = (rawFirst & 2) >> 1;
			int[] xValues = new int[pointCount];
			int[] yValues = new int[pointCount];
			int bytesRead = 0;
			switch (encodingMode) {
			case 0:
				bytesRead = PixelStreamDecoder.decodeRaw8(xValues, yValues,
						reader, pointCount, firstDelta, secondDelta,
						thirdDelta, fourthDelta, referenceX, referenceY);
				break;
			case 1:
				bytesRead = PixelStreamDecoder.decodeMixed8(xValues, yValues,
						reader, pointCount, firstDelta, secondDelta,
						thirdDelta, fourthDelta, referenceX, referenceY);
				break;
			case 2:
				bytesRead = PixelStreamDecoder.decodeDelta4Small(xValues, yValues,
						reader, pointCount, firstDelta, secondDelta,
						thirdDelta, fourthDelta, referenceX, referenceY);
				break;
			case 3:
				bytesRead = PixelStreamDecoder.decodeDelta10Small(xValues, yValues,
						reader, pointCount, firstDelta, secondDelta,
						thirdDelta, fourthDelta, referenceX, referenceY);
				break;
			case 4:
				bytesRead = PixelStreamDecoder.decodeDelta12Small(xValues, yValues,
						reader, pointCount, firstDelta, secondDelta,
						thirdDelta, fourthDelta, referenceX, referenceY);
				break;
			default:
				// Modes 5 to 7 abandon the whole block.
				return null;
			}
			cursor += bytesRead;
			if (legacyFlag == 1) {
				int partCount = reader.readByte() & 255;
				++cursor;
				if (partCount > 0) {
					// the outline is split at the listed point indices
					ArrayList partList = new ArrayList();
					int partStart = 0;
					int partEnd = 0;
					int partIdx = 0;
					while (partIdx < partCount) {
						partEnd = reader.readByte() & 255;
						++cursor;
						int partSize = partEnd - partStart;
						if (partSize > 1) {
							PointSet points = new PointSet();
							points.xs = new int[partSize];
							points.ys = new int[partSize];
							for (int idx = 0; idx < partSize;) {
								int candidate = partStart + idx;
								if (candidate >= pointCount) {
									candidate -= pointCount;
								}
								// An index still out of range after one wrap fails the whole
								// block.
								if (candidate >= pointCount) {
									return null;
								}
								points.xs[idx] = xValues[candidate];
								points.ys[idx] = yValues[candidate];
								++idx;
							}
							points.closed = false;
							partList.add(points);
						}
						++partIdx;
						partStart = partEnd;
					}
					// The trailing part wraps pointCount to point 0, so the last part ends at the
					// first point.
					if (partEnd < pointCount + 1) {
						int trailingSize = pointCount + 1 - partEnd;
						if (trailingSize > 1) {
							PointSet points = new PointSet();
							points.xs = new int[trailingSize];
							points.ys = new int[trailingSize];
							for (int idx = 0; idx < trailingSize;) {
								int candidate = partEnd + idx;
								if (candidate >= pointCount) {
									candidate -= pointCount;
								}
								points.xs[idx] = xValues[candidate];
								points.ys[idx] = yValues[candidate];
								++idx;
							}
							points.closed = false;
							partList.add(points);
						}
					}
					int outlineCount = partList.size();
					if (outlineCount > 0) {
						feature.outlines = new PointSet[outlineCount];
						for (int idx = 0; idx < outlineCount; ++idx) {
							feature.outlines[idx] = (PointSet) partList
									.get(idx);
						}
						partList.clear();
					}
				} else {
					PointSet outer = new PointSet();
					// Shares the decoded arrays; the fill built at the end of the record may share
					// the same arrays too.
					outer.xs = xValues;
					outer.ys = yValues;
					outer.closed = true;
					feature.outlines = new PointSet[1];
					feature.outlines[0] = outer;
				}
			} else if (splitFlag == 1) {
				PointSet outer = new PointSet();
				outer.xs = xValues;
				outer.ys = yValues;
				outer.closed = true;
				feature.outlines = new PointSet[1];
				feature.outlines[0] = outer;
			} else {
				feature.outlines = null;
			}
			// The cut-count byte is read after the outline step whatever the flags were.
			int fillCount = reader.readByte() & 255;
			++cursor;
			if (fillCount > 0) {
				// the polygon is cut into pieces along the listed index pairs;
				// points already used by a piece are marked with -1
				ArrayList fillList = new ArrayList();
				ArrayList tempList = new ArrayList();
				// Starts as the identity map; an index set to -1 marks an interior point already
				// taken by an earlier piece.
				int[] markers = new int[pointCount];
				for (int idx = 0; idx < pointCount; ++idx) {
					markers[idx] = idx;
				}
				int endIdx = 0;
				int startIdx = 0;
				// Each pair gives a piece made of the start point, every unused point strictly
				// between walking forward with wraparound, and the end point. Only interior points
				// are marked, so endpoints can be shared by neighbouring pieces. For example, with
				// 6 points, the pair (0,3) gives piece 0,1,2,3 and marks points 1 and 2.
				for (int idx = 0; idx < fillCount; ++idx) {
					startIdx = reader.readByte() & 255;
					endIdx = reader.readByte() & 255;
					cursor += 2;
					// This check also rejects pointCount 0, which keeps the modulo below from
					// dividing by zero.
					if (startIdx >= pointCount || endIdx >= pointCount) {
						return null;
					}
					tempList.add(markers[startIdx]);
					int k = (startIdx + 1) % pointCount;
					// If the start equals the end, the walk goes all the way round the ring.
					while (k != endIdx) {
						int value = markers[k];
						if (value != -1) {
							tempList.add(value);
							markers[k] = -1;
						}
						k = (k + 1) % pointCount;
					}
					tempList.add(markers[k]);
					int tempSize = tempList.size();
					// Pieces of two or fewer points are dropped, though their interior points stay
					// marked.
					if (tempSize > 2) {
						IntArrayPair fill = new IntArrayPair();
						fill.firstValues = new int[tempSize];
						fill.secondValues = new int[tempSize];
						for (int idx2 = 0; idx2 < tempSize; ++idx2) {
							int pointIdx = (Integer) tempList.get(idx2);
							// A start or end point that an earlier piece consumed as interior
							// fails the whole block.
							if (pointIdx < 0) {
								return null;
							}
							fill.firstValues[idx2] = xValues[pointIdx];
							fill.secondValues[idx2] = yValues[pointIdx];
						}
						fillList.add(fill);
					}
					tempList.clear();
				}
				// After the listed pairs, one closing piece runs from the last end back to the
				// last start. Continuing the example, (0,3) leaves the piece 3,4,5,0.
				tempList.add(markers[endIdx]);
				int k = (endIdx + 1) % pointCount;
				while (k != startIdx) {
					int value = markers[k];
					if (value != -1) {
						tempList.add(value);
						markers[k] = -1;
					}
					k = (k + 1) % pointCount;
				}
				tempList.add(markers[k]);
				int tempSize = tempList.size();
				if (tempSize > 2) {
					IntArrayPair fill = new IntArrayPair();
					fill.firstValues = new int[tempSize];
					fill.secondValues = new int[tempSize];
					for (int idx = 0; idx < tempSize; ++idx) {
						int pointIdx = (Integer) tempList.get(idx);
						if (pointIdx < 0) {
							return null;
						}
						fill.firstValues[idx] = xValues[pointIdx];
						fill.secondValues[idx] = yValues[pointIdx];
					}
					fillList.add(fill);
				}
				tempList.clear();
				int fillSize = fillList.size();
				// If every piece was dropped, fills is left unassigned here.
				if (fillSize > 0) {
					feature.fills = new IntArrayPair[fillSize];
					for (int idx = 0; idx < fillSize; ++idx) {
						feature.fills[idx] = (IntArrayPair) fillList.get(idx);
					}
					fillList.clear();
				}
			} else {
				// With no cuts, the fill is the whole ring and shares the decoded arrays.
				IntArrayPair fill = new IntArrayPair();
				fill.firstValues = xValues;
				fill.secondValues = yValues;
				feature.fills = new IntArrayPair[1];
				feature.fills[0] = fill;
			}
			results.add(feature);
		}
		int featureCount = results.size();
		if (featureCount > 0) {
			RegionFeature[] regions = new RegionFeature[featureCount];
			for (int idx = 0; idx < featureCount; ++idx) {
				regions[idx] = (RegionFeature) results.get(idx);
			}
			return regions;
		}
		return null;
	}
}
