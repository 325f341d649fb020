/*
 * Decodes a tile's area block into PolygonFeature records, one per record. Each record holds a
 * point-count byte and a flag byte: bits 3 to 5 select the encoding, bit 2 announces a part list,
 * and bit 1 requests a closed outline. An optional 16-bit attribute word and the encoded points
 * follow, then an optional part list, then padding to an even offset. The fill is always a single
 * polygon of every point, while the outlines depend on the flags. A bad encoding or part index
 * abandons the whole block.
 */
package map.tile;

import java.util.ArrayList;

class PolygonFeature extends PathBase {
	/**
	 * Little-endian 16-bit word, read only when the block's record header is longer than two
	 * bytes; otherwise 0.
	 */
	int attributes;

	PolygonFeature() {
		reset();
	}

	/**
	 * Returns the features in stream order, or null when there are none or any record fails.
	 */
	static PolygonFeature[] decodeAreas(DataReader reader, int firstDelta,
			int secondDelta, int thirdDelta, int fourthDelta, int referenceX,
			int referenceY) {
		ArrayList results = new ArrayList();
		reader.seek(0);
		int endOffset = (reader.headerShort & 1023) * 2;
		// Three bits of headerFlagB give the record header size in words; for example, 2 means 4
		// bytes, so the attribute word is present.
		int headerSize = (reader.headerFlagB & 7) * 2;
		for (int cursor = 0; cursor + 1 < endOffset;) {
			PolygonFeature feature = new PolygonFeature();
			// Unsigned count from 0 to 255; 0 yields empty coordinate arrays.
			int pointCount = reader.readByte() & 255;
			int rawFirst = reader.readByte();
			cursor += 2;
			// For example, flag byte 0x16 gives mode (0x10 >> 3) = 2, which selects
			// decodeDelta4Small, with both the part-list flag and the split flag set.
			int encodingMode = (rawFirst & 56) >> 3;
			int legacyFlag = (rawFirst & 4) >> 2;
			int splitFlag = (rawFirst & 2) >> 1;
			feature.attributes = 0;
			// larger record headers carry a 16-bit attribute word
			if (headerSize > 2) {
				// Low byte first, so bytes 0x34, 0x12 give attributes 0x1234.
				feature.attributes = reader.readByte() & 255;
				feature.attributes |= (reader.readByte() & 255) << 8;
				cursor += 2;
			}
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
			// Modes 5 to 7 discard every feature decoded so far and make the whole block return
			// null.
			default:
				return null;
			}
			cursor += bytesRead;
			// Copies of all points, so the fill is independent of the outline arrays built below.
			IntArrayPair fill = new IntArrayPair();
			fill.firstValues = new int[pointCount];
			fill.secondValues = new int[pointCount];
			for (int idx = 0; idx < pointCount; ++idx) {
				fill.firstValues[idx] = xValues[idx];
				fill.secondValues[idx] = yValues[idx];
			}
			feature.fills = new IntArrayPair[1];
			feature.fills[0] = fill;
			// When the part-list flag is set it takes precedence over the split flag, and a
			// part-count byte follows the points.
			if (legacyFlag == 1) {
				int partCount = reader.readByte() & 255;
				++cursor;
				if (partCount > 0) {
					// the outline is split at the listed point indices
					ArrayList partList = new ArrayList();
					int partStart = 0;
					int partEnd = 0;
					int partIdx = 0;
					// Each listed index ends the part begun at the previous index. Parts with
					// fewer than two points are skipped but still move the start. For example,
					// with 6 points and indices 2 and 5, the parts are points 0–1 and 2–4.
					while (partIdx < partCount) {
						partEnd = reader.readByte() & 255;
						++cursor;
						int partSize = partEnd - partStart;
						if (partSize > 1) {
							PointSet points = new PointSet();
							points.xs = new int[partSize];
							points.ys = new int[partSize];
							for (int idx = 0; idx < partSize; ++idx) {
								int candidate = partStart + idx;
								// An index past the end wraps once; if it is still out of range,
								// as with index 13 on 6 points, the whole block returns null.
								if (candidate >= pointCount) {
									candidate -= pointCount;
								}
								if (candidate >= pointCount) {
									return null;
								}
								points.xs[idx] = xValues[candidate];
								points.ys[idx] = yValues[candidate];
							}
							// Parts are open polylines, unlike the single-outline cases below.
							points.closed = false;
							partList.add(points);
						}
						++partIdx;
						partStart = partEnd;
					}
					// The last part runs from the final listed index up to pointCount, which wraps
					// to point 0. With 6 points and a final index of 5, it covers points 5 and 0,
					// closing the ring.
					if (partEnd < pointCount + 1) {
						int trailingSize = pointCount + 1 - partEnd;
						if (trailingSize > 1) {
							PointSet points = new PointSet();
							points.xs = new int[trailingSize];
							points.ys = new int[trailingSize];
							for (int idx = 0; idx < trailingSize; ++idx) {
								int candidate = partEnd + idx;
								if (candidate >= pointCount) {
									candidate -= pointCount;
								}
								points.xs[idx] = xValues[candidate];
								points.ys[idx] = yValues[candidate];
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
						// The list is emptied once its parts are copied into the array.
						partList.clear();
					}
				} else {
					// A part count of zero yields one closed outline of all points.
					PointSet outer = new PointSet();
					outer.xs = new int[pointCount];
					outer.ys = new int[pointCount];
					for (int idx = 0; idx < pointCount; ++idx) {
						outer.xs[idx] = xValues[idx];
						outer.ys[idx] = yValues[idx];
					}
					outer.closed = true;
					feature.outlines = new PointSet[1];
					feature.outlines[0] = outer;
				}
			} else if (splitFlag == 1) {
				// With only the split flag set, the outline is the full closed ring.
				PointSet outer = new PointSet();
				outer.xs = new int[pointCount];
				outer.ys = new int[pointCount];
				for (int idx = 0; idx < pointCount; ++idx) {
					outer.xs[idx] = xValues[idx];
					outer.ys[idx] = yValues[idx];
				}
				outer.closed = true;
				feature.outlines = new PointSet[1];
				feature.outlines[0] = outer;
			} else {
				// With neither flag set, the feature is drawn from its fill alone.
				feature.outlines = null;
			}
			// records are padded to an even byte offset
			if ((cursor & 1) != 0) {
				reader.readByte();
				++cursor;
			}
			// Padding is applied per record here, so each record starts on an even offset.
			results.add(feature);
		}
		int featureCount = results.size();
		if (featureCount > 0) {
			PolygonFeature[] features = new PolygonFeature[featureCount];
			for (int idx = 0; idx < featureCount; ++idx) {
				features[idx] = (PolygonFeature) results.get(idx);
			}
			return features;
		}
		return null;
	}
}
