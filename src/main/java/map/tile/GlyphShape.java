/*
 * Parses a run of packed shape records from a DataReader into GlyphShape objects, each holding
 * open or closed outline point lists and filled polygon pieces. readGlyphs walks records until its
 * byte counter reaches the length taken from the reader's header. Each record's points are decoded
 * by one PixelStreamDecoder method chosen by a 4-bit mode, then cut into outlines and fills by the
 * index tables that follow. Any malformed record makes the whole call return null, dropping shapes
 * already built. The byte counter must match what was actually read for the loop to stop in the
 * right place.
 */
package map.tile;

import java.util.ArrayList;

class GlyphShape extends PathBase {
	/**
	 * 16-bit value read from a record only when shapeCount exceeds 4 and flowDir is 1 or 2; it is
	 * 0 otherwise.
	 */
	int extraValue;

	GlyphShape() {
		reset();
	}

	/**
	 * The six coordinate arguments are only passed through to the point decoder. Returns null when
	 * no record is read, when a record's mode is above 7, or when an index table points past the
	 * record's point count.
	 */
	static GlyphShape[] readGlyphs(DataReader in, int ax, int ay, int bx, int by, int cx, int cy) {
		ArrayList<GlyphShape> builtShapes;
		int stringTableLen, shapeCount, pos;
		builtShapes = new ArrayList<>();
		// The reader is rewound before the first record. The table length and shape count come
		// from the reader's header fields rather than from bytes read here, and pos counts only
		// the bytes consumed after this point.
		in.seek(0);
		// The low 10 bits of headerShort count 16-bit words, so doubling gives bytes. shapeCount
		// is the low 3 bits of headerFlagB doubled, so it exceeds 4 only when those bits are 3 or
		// more.
		stringTableLen = (in.headerShort & 0x3ff) * 2;
		shapeCount = (in.headerFlagB & 7) * 2;
		pos = 0;
		while (pos + 1 < stringTableLen) {
			GlyphShape builtGlyph = new GlyphShape();
			// two little-endian 16-bit words of packed shape flags
			int counts = ((in.readByte() & 0xFF) | ((in.readByte() & 0xFF) << 8));
			// pointCount is the top 10 bits and renderMode is bits 2 to 5, so counts 0x0148 gives
			// pointCount 5 and renderMode 2.
			int pointCount = (counts & 0xFFC0) >> 6;
			int renderMode = (counts & 0x003C) >> 2;
			int testVal = ((in.readByte() & 0xFF) | ((in.readByte() & 0xFF) << 8));
			pos += 4;
			// The second word packs two-bit fields at bits 14, 12 and 10 and single flags at bits
			// 9 and 7.
			int labelParam = (testVal & 0xC000) >> 14;
			int flowDir = (testVal & 0x3000) >> 12;
			int edgeMode = (testVal & 0x0C00) >> 10;
			int closeFlag = (testVal & 0x0200) >> 9;
			int mirrorFlag = (testVal & 0x0080) >> 7;
			builtGlyph.extraValue = 0;
			if (shapeCount > 4) {
				if (flowDir == 1 || flowDir == 2) {
					builtGlyph.extraValue = (in.readByte() & 0xFF);
					builtGlyph.extraValue |= ((in.readByte() & 0xFF) << 8);
					pos += 2;
				}
				// These two bytes are consumed only to keep the stream and pos in step; their
				// value is dropped.
				if (labelParam == 1 || labelParam == 2) {
					in.readByte();
					in.readByte();
					pos += 2;
				}
			}
			int[] pointsX = new int[pointCount];
			int[] pointsY = new int[pointCount];
			int rawByteLen;
			// Each decoder fills both point arrays and returns how many bytes it consumed, which
			// pos must track. Modes 8 to 15 abort the whole parse.
			if (renderMode == 0) {
				rawByteLen = PixelStreamDecoder.decodeRaw(pointsX, pointsY, in, pointCount, ax, ay, bx, by, cx, cy);
				pos += rawByteLen;
			} else if (renderMode == 1) {
				rawByteLen = PixelStreamDecoder.decodeMixed12(pointsX, pointsY, in, pointCount, ax, ay, bx, by, cx, cy);
				pos += rawByteLen;
			} else if (renderMode == 2) {
				rawByteLen = PixelStreamDecoder.decodeDelta4(pointsX, pointsY, in, pointCount, ax, ay, bx, by, cx, cy);
				pos += rawByteLen;
			} else if (renderMode == 3) {
				rawByteLen = PixelStreamDecoder.decodeDelta10(pointsX, pointsY, in, pointCount, ax, ay, bx, by, cx, cy);
				pos += rawByteLen;
			} else if (renderMode == 4) {
				rawByteLen = PixelStreamDecoder.decodeDelta12(pointsX, pointsY, in, pointCount, ax, ay, bx, by, cx, cy);
				pos += rawByteLen;
			} else if (renderMode == 5) {
				rawByteLen = PixelStreamDecoder.decodeDelta14(pointsX, pointsY, in, pointCount, ax, ay, bx, by, cx, cy);
				pos += rawByteLen;
			} else if (renderMode == 6) {
				rawByteLen = PixelStreamDecoder.decodeDelta8(pointsX, pointsY, in, pointCount, ax, ay, bx, by, cx, cy);
				pos += rawByteLen;
			} else if (renderMode == 7) {
				rawByteLen = PixelStreamDecoder.decodeDelta9(pointsX, pointsY, in, pointCount, ax, ay, bx, by, cx, cy);
				pos += rawByteLen;
			} else {
				return null;
			}
			// Edge mode 1 lists break indices as single bytes and mode 2 as 16-bit words, and both
			// cut the point ring into open runs. A run count of zero instead makes one closed
			// outline that shares the decoded arrays.
			if (edgeMode == 1) {
				int outlineRunCount = (in.readByte() & 0xFF);
				outlineRunCount |= ((in.readByte() & 0xFF) << 8);
				pos += 2;
				if (outlineRunCount > 0) {
					ArrayList<PointSet> runStringBlocks;
					runStringBlocks = new ArrayList<>();
					int prevIndex = 0;
					for (int h = 0; h < outlineRunCount; h++) {
						int curIndex = (in.readByte() & 0xFF);
						pos++;
						if (curIndex > pointCount) {
							return null;
						}
						int colors = curIndex - prevIndex;
						// Runs shorter than two points are dropped. The break point starts the
						// next run rather than ending this one, so breaks 3 then 5 give runs 0,1,2
						// and 3,4.
						if (colors > 1) {
							PointSet add;
							add = new PointSet();
							add.xs = new int[colors];
							add.ys = new int[colors];
							for (int i = 0; i < colors; i++) {
								int negIndex = prevIndex + i;
								if (negIndex >= pointCount) negIndex -= pointCount;
								add.xs[i] = pointsX[negIndex];
								add.ys[i] = pointsY[negIndex];
							}
							add.closed = false;
							runStringBlocks.add(add);
						}
						prevIndex = curIndex;
					}
					// The last run goes from the final break to pointCount inclusive, and index
					// pointCount wraps to 0. With 6 points and a final break at 3, this run holds
					// points 3, 4, 5, 0.
					if (prevIndex < pointCount + 1) {
						int colors = pointCount + 1 - prevIndex;
						if (colors > 1) {
							PointSet add;
							add = new PointSet();
							add.xs = new int[colors];
							add.ys = new int[colors];
							for (int i = 0; i < colors; i++) {
								int negIndex = prevIndex + i;
								if (negIndex >= pointCount) negIndex -= pointCount;
								add.xs[i] = pointsX[negIndex];
								add.ys[i] = pointsY[negIndex];
							}
							add.closed = false;
							runStringBlocks.add(add);
						}
					}
					int n = runStringBlocks.size();
					if (n > 0) {
						builtGlyph.outlines = new PointSet[n];
						for (int h = 0; h < n; h++) {
							builtGlyph.outlines[h] = runStringBlocks.get(h);
						}
						runStringBlocks.clear();
					}
				} else {
					PointSet s;
					s = new PointSet();
					s.xs = pointsX;
					s.ys = pointsY;
					s.closed = true;
					builtGlyph.outlines = new PointSet[1];
					builtGlyph.outlines[0] = s;
				}
			} else if (edgeMode == 2) {
				int outlineRunCount = (in.readByte() & 0xFF);
				outlineRunCount |= ((in.readByte() & 0xFF) << 8);
				pos += 2;
				if (outlineRunCount > 0) {
					ArrayList<PointSet> runStringBlocks;
					runStringBlocks = new ArrayList<>();
					int prevIndex = 0;
					for (int h = 0; h < outlineRunCount; h++) {
						int curIndex = (in.readByte() & 0xFF);
						curIndex |= ((in.readByte() & 0xFF) << 8);
						pos += 2;
						if (curIndex > pointCount) {
							return null;
						}
						int colors = curIndex - prevIndex;
						if (colors > 1) {
							PointSet add;
							add = new PointSet();
							add.xs = new int[colors];
							add.ys = new int[colors];
							for (int i = 0; i < colors; i++) {
								int negIndex = prevIndex + i;
								if (negIndex >= pointCount) negIndex -= pointCount;
								add.xs[i] = pointsX[negIndex];
								add.ys[i] = pointsY[negIndex];
							}
							add.closed = false;
							runStringBlocks.add(add);
						}
						prevIndex = curIndex;
					}
					if (prevIndex < pointCount + 1) {
						int colors = pointCount + 1 - prevIndex;
						if (colors > 1) {
							PointSet add;
							add = new PointSet();
							add.xs = new int[colors];
							add.ys = new int[colors];
							for (int i = 0; i < colors; i++) {
								int negIndex = prevIndex + i;
								if (negIndex >= pointCount) negIndex -= pointCount;
								add.xs[i] = pointsX[negIndex];
								add.ys[i] = pointsY[negIndex];
							}
							add.closed = false;
							runStringBlocks.add(add);
						}
					}
					int n = runStringBlocks.size();
					if (n > 0) {
						builtGlyph.outlines = new PointSet[n];
						for (int h = 0; h < n; h++) {
							builtGlyph.outlines[h] = runStringBlocks.get(h);
						}
						runStringBlocks.clear();
					}
				} else {
					PointSet s;
					s = new PointSet();
					s.xs = pointsX;
					s.ys = pointsY;
					s.closed = true;
					builtGlyph.outlines = new PointSet[1];
					builtGlyph.outlines[0] = s;
				}
			} else if (closeFlag == 1) {
				PointSet s;
				s = new PointSet();
				s.xs = new int[pointCount];
				s.ys = new int[pointCount];
				for (int h = 0; h < pointCount; h++) {
					s.xs[h] = pointsX[h];
					s.ys[h] = pointsY[h];
				}
				s.closed = true;
				builtGlyph.outlines = new PointSet[1];
				builtGlyph.outlines[0] = s;
			} else {
				builtGlyph.outlines = null;
			}
			// Fill pairs cut the point ring along chords. With no pairs, the whole ring becomes
			// one fill that shares the decoded arrays.
			int fillCount = (in.readByte() & 0xFF);
			fillCount |= ((in.readByte() & 0xFF) << 8);
			pos += 2;
			if (fillCount > 0) {
				ArrayList<IntArrayPair> allSegments;
				ArrayList<Integer> segmentRefs;
				allSegments = new ArrayList<>();
				segmentRefs = new ArrayList<>();
				int[] adjBuffer;
				// adjBuffer maps each point to itself until a piece takes that point as an
				// interior vertex, when it becomes -1 so later pieces skip it. Chord end points
				// are never marked, so they can appear in several pieces.
				adjBuffer = new int[pointCount];
				for (int h = 0; h < pointCount; h++) {
					adjBuffer[h] = h;
				}
				int lastEnd = 0;
				int curStart = 0;
				// mirrorFlag is a single bit, so these two branches cover every case; they differ
				// only in 8-bit versus 16-bit indices.
				if (mirrorFlag == 0) {
					for (int fillIndex = 0; fillIndex < fillCount; fillIndex++) {
						int edgePoint = (in.readByte() & 0xFF);
						int pivot = (in.readByte() & 0xFF);
						pos += 2;
						if (edgePoint >= pointCount || pivot >= pointCount) {
							return null;
						}
						lastEnd = pivot;
						curStart = edgePoint;
						segmentRefs.add(adjBuffer[edgePoint]);
						// Walking forward with modulo wrap from the point after edgePoint up to
						// pivot collects the ring between the chord's ends. With 6 points and pair
						// 0,3, the piece is 0,1,2,3 and points 1 and 2 are consumed.
						int i = (edgePoint + 1) % pointCount;
						while (i != pivot) {
							int adjIndex = adjBuffer[i];
							if (adjIndex != -1) {
								segmentRefs.add(adjIndex);
								adjBuffer[i] = -1;
							}
							i = (i + 1) % pointCount;
						}
						segmentRefs.add(adjBuffer[i]);
						int n = segmentRefs.size();
						// A piece needs at least three vertices to enclose an area, so smaller
						// pieces are dropped.
						if (n > 2) {
							IntArrayPair add;
							add = new IntArrayPair();
							add.firstValues = new int[n];
							add.secondValues = new int[n];
							for (i = 0; i < n; i++) {
								int pointIndex = segmentRefs.get(i);
								add.firstValues[i] = pointsX[pointIndex];
								add.secondValues[i] = pointsY[pointIndex];
							}
							allSegments.add(add);
						}
						segmentRefs.clear();
					}
				} else if (mirrorFlag == 1) {
					for (int fillIndex = 0; fillIndex < fillCount; fillIndex++) {
						int edgePoint = (in.readByte() & 0xFF);
						edgePoint |= ((in.readByte() & 0xFF) << 8);
						int pivot = (in.readByte() & 0xFF);
						pivot |= ((in.readByte() & 0xFF) << 8);
						pos += 4;
						if (edgePoint >= pointCount || pivot >= pointCount) {
							return null;
						}
						lastEnd = pivot;
						curStart = edgePoint;
						segmentRefs.add(adjBuffer[edgePoint]);
						int i = (edgePoint + 1) % pointCount;
						while (i != pivot) {
							int adjIndex = adjBuffer[i];
							if (adjIndex != -1) {
								segmentRefs.add(adjIndex);
								adjBuffer[i] = -1;
							}
							i = (i + 1) % pointCount;
						}
						segmentRefs.add(adjBuffer[i]);
						int n = segmentRefs.size();
						if (n > 2) {
							IntArrayPair add;
							add = new IntArrayPair();
							add.firstValues = new int[n];
							add.secondValues = new int[n];
							for (i = 0; i < n; i++) {
								int pointIndex = segmentRefs.get(i);
								add.firstValues[i] = pointsX[pointIndex];
								add.secondValues[i] = pointsY[pointIndex];
							}
							allSegments.add(add);
						}
						segmentRefs.clear();
					}
				}
				// closing segment: from the last end back round to the last start
				segmentRefs.add(adjBuffer[lastEnd]);
				// Continuing the example, the closing walk from 3 back round to 0 gives 3,4,5,0,
				// the part of the ring left after the last chord cut.
				int i = (lastEnd + 1) % pointCount;
				while (i != curStart) {
					int adjIndex = adjBuffer[i];
					if (adjIndex != -1) {
						segmentRefs.add(adjIndex);
						adjBuffer[i] = -1;
					}
					i = (i + 1) % pointCount;
				}
				segmentRefs.add(adjBuffer[i]);
				int n = segmentRefs.size();
				if (n > 2) {
					IntArrayPair add;
					add = new IntArrayPair();
					add.firstValues = new int[n];
					add.secondValues = new int[n];
					for (i = 0; i < n; i++) {
						int pointIndex = segmentRefs.get(i);
						add.firstValues[i] = pointsX[pointIndex];
						add.secondValues[i] = pointsY[pointIndex];
					}
					allSegments.add(add);
				}
				segmentRefs.clear();
				int totalSegs = allSegments.size();
				if (totalSegs > 0) {
					builtGlyph.fills = new IntArrayPair[totalSegs];
					for (int h = 0; h < totalSegs; h++) {
						builtGlyph.fills[h] = allSegments.get(h);
					}
					allSegments.clear();
				}
			} else {
				IntArrayPair instruction;
				instruction = new IntArrayPair();
				instruction.firstValues = pointsX;
				instruction.secondValues = pointsY;
				builtGlyph.fills = new IntArrayPair[1];
				builtGlyph.fills[0] = instruction;
			}
			builtShapes.add(builtGlyph);
		}
		// keep the stream 16-bit aligned
		if ((pos & 1) != 0) {
			in.readByte();
		}
		int builtCount = builtShapes.size();
		if (builtCount <= 0) {
			return null;
		} else {
			GlyphShape[] builtShapesArray = new GlyphShape[builtCount];
			for (int h = 0; h < builtCount; h++) {
				builtShapesArray[h] = builtShapes.get(h);
			}
			return builtShapesArray;
		}
	}

}
