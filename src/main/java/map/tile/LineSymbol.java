/*
 * Decodes a section of variable-length line records from a DataReader into LineSymbol objects,
 * each carrying one fill ring and an optional set of outline pieces. Every record starts with a
 * little-endian word holding the point count and coordinate encoding, followed by a second word of
 * flags. Depending on the flags and the header, an offset and a skipped two-byte field may come
 * next. The coordinates are read by one of eight PixelStreamDecoder routines chosen by the
 * encoding, and optional break indices then cut the ring into open outline pieces. The running
 * byte count pos drives both the loop bound and the final padding read.
 */
package map.tile;

import java.util.ArrayList;

class LineSymbol extends PathBase {
    /**
     * Little-endian 16-bit value, read only when the extended header is present and offsetFlag is
     * 1 or 2; otherwise it stays 0.
     */
    int offset;

    LineSymbol() {
        reset();
    }

    // Each record holds a point count, a coordinate encoding and flags describing the outline segments.
    static LineSymbol[] parseLines(DataReader reader, int offX, int offY, int destX, int destY, int spanX, int spanY) {
        ArrayList items = new ArrayList();
        reader.seek(0);
        int limit = reader.headerShort & 0x03FF;
        int end = limit * 2;
        // flagLimit exceeds 4 only when the low three bits of headerFlagB are 3 or more, and only
        // then are the optional offset and center fields read.
        int flagLimit = (reader.headerFlagB & 7) * 2;

        int pos = 0;
        while (pos + 1 < end) {
            LineSymbol line = new LineSymbol();

            int hi = reader.readByte() & 0xFF;
            int lo = reader.readByte() & 0xFF;
            // The first byte is the low half: bytes 0x84, 0x01 form 0x0184, giving a count of 6
            // from bits 6-15 and an encoding of 1 from bits 2-5.
            int word = (hi | (lo << 8));
            int count = (word & 0xFFC0) >> 6;
            int encoding = (word & 0x003C) >> 2;

            hi = reader.readByte() & 0xFF;
            lo = reader.readByte() & 0xFF;
            int flags = (hi | (lo << 8));
            pos += 4;

            // Flag bits 15-14, 13-12, 11-10 and 9 are unpacked here; the center and offset values
            // only matter under the extended header.
            int centerFlag = (flags & 0xC000) >> 14;
            int offsetFlag = (flags & 0x3000) >> 12;
            int strokeFlag = (flags & 0x0C00) >> 10;
            int closeFlag = (flags & 0x0200) >> 9;

            line.offset = 0;
            if (flagLimit > 4) {
                if (offsetFlag == 1 || offsetFlag == 2) {
                    int b1 = reader.readByte() & 0xFF;
                    int b2 = reader.readByte() & 0xFF;
                    line.offset = (b1 | (b2 << 8));
                    pos += 2;
                }
                if (centerFlag == 1 || centerFlag == 2) {
                    // The center field is read and dropped so that the coordinate stream after it
                    // starts on the right byte.
                    reader.readByte();
                    reader.readByte();
                    pos += 2;
                }
            }
            int[] xs = new int[count];
            int[] ys = new int[count];

            int used = 0;
            if (encoding == 0) {
                used = PixelStreamDecoder.decodeRaw(xs, ys, reader, count, offX, offY, destX, destY, spanX, spanY);
            } else if (encoding == 1) {
                used = PixelStreamDecoder.decodeMixed12(xs, ys, reader, count, offX, offY, destX, destY, spanX, spanY);
            } else if (encoding == 2) {
                used = PixelStreamDecoder.decodeDelta4(xs, ys, reader, count, offX, offY, destX, destY, spanX, spanY);
            } else if (encoding == 3) {
                used = PixelStreamDecoder.decodeDelta10(xs, ys, reader, count, offX, offY, destX, destY, spanX, spanY);
            } else if (encoding == 4) {
                used = PixelStreamDecoder.decodeDelta12(xs, ys, reader, count, offX, offY, destX, destY, spanX, spanY);
            } else if (encoding == 5) {
                used = PixelStreamDecoder.decodeDelta14(xs, ys, reader, count, offX, offY, destX, destY, spanX, spanY);
            } else if (encoding == 6) {
                used = PixelStreamDecoder.decodeDelta8(xs, ys, reader, count, offX, offY, destX, destY, spanX, spanY);
            } else if (encoding == 7) {
                used = PixelStreamDecoder.decodeDelta9(xs, ys, reader, count, offX, offY, destX, destY, spanX, spanY);
            } else {
                // Encodings 8 to 15 fit the four-bit field but have no branch here; the whole
                // section then yields null, which drops the lines already parsed and leaves the
                // reader inside the record.
                return null;
            }

            // The decoder's return value is added to pos, which keeps the loop bound and the
            // padding check in step with what was read.
            pos += used;

            // The fill gets its own copy of the points, so the outline arrays built below never
            // share storage with it.
            IntArrayPair poly = new IntArrayPair();
            poly.firstValues = new int[count];
            poly.secondValues = new int[count];
            for (int i = 0; i < count; i++) {
                poly.firstValues[i] = xs[i];
                poly.secondValues[i] = ys[i];
            }
            line.fills = new IntArrayPair[1];
            line.fills[0] = poly;

            // Stroke flag 1 uses 8-bit break indices, 2 uses 16-bit ones; segments wrap around the ring.
            if (strokeFlag == 1) {
                int b1 = reader.readByte() & 0xFF;
                int b2 = reader.readByte() & 0xFF;
                int strokeCount = (b1 | (b2 << 8));
                pos += 2;
                // A break count of 0 falls to the else branch and produces a single closed outline
                // of the whole ring.
                if (strokeCount > 0) {
                    ArrayList outs = new ArrayList();
                    int s = 0;
                    for (int i = 0; i < strokeCount; i++) {
                        int index = reader.readByte() & 0xFF;
                        pos++;
                        // A piece runs from the previous break s up to, but not including, index;
                        // a piece with fewer than two points, or whose index passes count, is
                        // skipped.
                        int len = index - s;
                        if (len > 1 && index <= count) {
                            PointSet outline = new PointSet();
                            outline.xs = new int[len];
                            outline.ys = new int[len];
                            for (int k = 0; k < len; k++) {
                                int idx = s + k;
                                if (idx >= count) {
                                    idx -= count;
                                }
                                outline.xs[k] = xs[idx];
                                outline.ys[k] = ys[idx];
                            }
                            outline.closed = false;
                            outs.add(outline);
                        }
                        // s moves to index even for a skipped piece, so later pieces keep their
                        // own start points; an index above count also leaves the final piece below
                        // with no points.
                        s = index;
                    }
                    // The final piece runs from s through position count, which wraps to point 0:
                    // with 6 points and one break at 3, the first piece is points 0-2 and this one
                    // is 3, 4, 5, 0.
                    int len = count + 1 - s;
                    if (len > 1) {
                        PointSet outline = new PointSet();
                        outline.xs = new int[len];
                        outline.ys = new int[len];
                        for (int k = 0; k < len; k++) {
                            int idx = s + k;
                            if (idx >= count) {
                                idx -= count;
                            }
                            outline.xs[k] = xs[idx];
                            outline.ys[k] = ys[idx];
                        }
                        outline.closed = false;
                        outs.add(outline);
                    }
                    // When every piece was skipped, outlines is not assigned here.
                    int out = outs.size();
                    if (out > 0) {
                        line.outlines = new PointSet[out];
                        for (int i = 0; i < out; i++) {
                            line.outlines[i] = (PointSet)outs.get(i);
                        }
                        outs.clear();
                    }
                } else {
                    PointSet outline = new PointSet();
                    outline.xs = new int[count];
                    outline.ys = new int[count];
                    for (int i = 0; i < count; i++) {
                        outline.xs[i] = xs[i];
                        outline.ys[i] = ys[i];
                    }
                    outline.closed = true;
                    line.outlines = new PointSet[1];
                    line.outlines[0] = outline;
                }
            } else if (strokeFlag == 2) {
                // Same splitting as flag 1, but each break index is a little-endian 16-bit value,
                // so rings of more than 255 points can be split.
                int b1 = reader.readByte() & 0xFF;
                int b2 = reader.readByte() & 0xFF;
                int strokeCount = (b1 | (b2 << 8));
                pos += 2;
                if (strokeCount > 0) {
                    ArrayList outs = new ArrayList();
                    int s = 0;
                    for (int i = 0; i < strokeCount; i++) {
                        b1 = reader.readByte() & 0xFF;
                        b2 = reader.readByte() & 0xFF;
                        int index = (b1 | (b2 << 8));
                        pos += 2;
                        int len = index - s;
                        if (len > 1 && index <= count) {
                            PointSet outline = new PointSet();
                            outline.xs = new int[len];
                            outline.ys = new int[len];
                            for (int k = 0; k < len; k++) {
                                int idx = s + k;
                                if (idx >= count) {
                                    idx -= count;
                                }
                                outline.xs[k] = xs[idx];
                                outline.ys[k] = ys[idx];
                            }
                            outline.closed = false;
                            outs.add(outline);
                        }
                        s = index;
                    }
                    int len = count + 1 - s;
                    if (len > 1) {
                        PointSet outline = new PointSet();
                        outline.xs = new int[len];
                        outline.ys = new int[len];
                        for (int k = 0; k < len; k++) {
                            int idx = s + k;
                            if (idx >= count) {
                                idx -= count;
                            }
                            outline.xs[k] = xs[idx];
                            outline.ys[k] = ys[idx];
                        }
                        outline.closed = false;
                        outs.add(outline);
                    }
                    int out = outs.size();
                    if (out > 0) {
                        line.outlines = new PointSet[out];
                        for (int i = 0; i < out; i++) {
                            line.outlines[i] = (PointSet)outs.get(i);
                        }
                        outs.clear();
                    }
                } else {
                    PointSet outline = new PointSet();
                    outline.xs = new int[count];
                    outline.ys = new int[count];
                    for (int i = 0; i < count; i++) {
                        outline.xs[i] = xs[i];
                        outline.ys[i] = ys[i];
                    }
                    outline.closed = true;
                    line.outlines = new PointSet[1];
                    line.outlines[0] = outline;
                }
            } else if (closeFlag == 1) {
                PointSet outline = new PointSet();
                outline.xs = new int[count];
                outline.ys = new int[count];
                for (int i = 0; i < count; i++) {
                    outline.xs[i] = xs[i];
                    outline.ys[i] = ys[i];
                }
                outline.closed = true;
                line.outlines = new PointSet[1];
                line.outlines[0] = outline;
            } else {
                line.outlines = null;
            }
            items.add(line);
        }
        // Records are padded to an even byte count.
        if ((pos & 1) != 0) {
            reader.readByte();
        }
        int count = items.size();
        // A section with no records yields null instead of an empty array.
        if (count <= 0) return null;
        LineSymbol[] approx = new LineSymbol[count];
        for (int i = 0; i < count; i++) {
            approx[i] = (LineSymbol)items.get(i);
        }
        return approx;
    }
}
