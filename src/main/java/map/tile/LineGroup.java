/*
 * Decodes a tile's polyline block into contours. Each record begins with a header byte: its top
 * two bits pick one of four PixelStreamDecoder encodings, and its low six bits hold the point
 * count minus two. Every decoded record is copied into a Contour and passed to
 * Contour.joinContours along with the running list. All resulting contours end up in a single
 * LineGroup. The reader is rewound to offset 0 first, and records are read until the cursor nears
 * the block length taken from the reader's header.
 */
package map.tile;

import java.util.ArrayList;

class LineGroup extends PolylineBase {
	/**
	 * Starts from the inherited reset state before any segments are attached.
	 */
	LineGroup() {
		reset();
	}

	/**
	 * Returns a one-element array holding every decoded contour, or null when the block yields
	 * none or a record cannot be decoded.
	 */
	static LineGroup[] decodeLines(DataReader reader, int firstDelta,
			int secondDelta, int thirdDelta, int fourthDelta, int referenceX,
			int referenceY) {
		ArrayList lines = new ArrayList();
		reader.seek(0);
		// The low ten bits of headerShort count 16-bit words, so this is a byte length; for
		// example, a field value of 5 gives endOffset 10.
		int endOffset = (reader.headerShort & 1023) * 2;
		int cursor = 0;
		// Requiring two bytes stops the loop before a lone trailing byte, which is treated as
		// padding below.
		while (cursor + 1 < endOffset) {
			int rawHeader = reader.readByte();
			// For example, header 0x85 gives mode (0x80 >> 6) = 2, which selects decodeDelta4, and
			// a point count of 5 + 2 = 7. Counts therefore range from 2 to 65.
			int encodingMode = (rawHeader & 192) >> 6;
			int pointCount = (rawHeader & 63) + 2;
			int[] xValues = new int[pointCount];
			int[] yValues = new int[pointCount];
			int bytesRead = 0;
			// The two-bit mask limits the mode to 0 through 3, so every value has its own case.
			switch (encodingMode) {
			case 0:
				bytesRead = PixelStreamDecoder.decodeRaw(xValues, yValues,
						reader, pointCount, firstDelta, secondDelta,
						thirdDelta, fourthDelta, referenceX, referenceY);
				break;
			case 1:
				bytesRead = PixelStreamDecoder.decodeMixed12(xValues, yValues,
						reader, pointCount, firstDelta, secondDelta,
						thirdDelta, fourthDelta, referenceX, referenceY);
				break;
			case 2:
				bytesRead = PixelStreamDecoder.decodeDelta4(xValues, yValues,
						reader, pointCount, firstDelta, secondDelta,
						thirdDelta, fourthDelta, referenceX, referenceY);
				break;
			case 3:
				bytesRead = PixelStreamDecoder.decodeDelta10(xValues, yValues,
						reader, pointCount, firstDelta, secondDelta,
						thirdDelta, fourthDelta, referenceX, referenceY);
				break;
			default:
				return null;
			}
			// Adds one byte for the header plus the byte count the decoder reports; the cursor
			// stays correct only if each decoder reports exactly what it consumed.
			cursor += 1 + bytesRead;
			Contour segment = new Contour();
			segment.xs = new int[pointCount];
			segment.ys = new int[pointCount];
			for (int idx = 0; idx < pointCount; ++idx) {
				segment.xs[idx] = xValues[idx];
				segment.ys[idx] = yValues[idx];
			}
			// The whole list is passed so the join can take account of contours already collected
			// from earlier records.
			Contour.joinContours(lines, segment);
		}
		// the data block is padded to an even byte offset
		if ((cursor & 1) != 0) {
			// Consuming the pad byte leaves the reader on a word boundary after the block.
			reader.readByte();
		}
		int lineCount = lines.size();
		if (lineCount > 0) {
			// All contours share one group rather than one group per record.
			LineGroup[] groups = new LineGroup[1];
			groups[0] = new LineGroup();
			groups[0].segments = new Contour[lineCount];
			for (int idx = 0; idx < lineCount; ++idx) {
				groups[0].segments[idx] = (Contour) lines.get(idx);
			}
			return groups;
		}
		return null;
	}
}
