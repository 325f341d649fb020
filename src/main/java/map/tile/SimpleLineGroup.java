/*
 * Decodes a compact polyline block into contours. It uses the same record framing as LineGroup but
 * calls the 8-bit and small-delta decoders. Each record is a header byte, whose top two bits
 * choose the encoding and whose low six bits give the point count minus two, followed by encoded
 * points. Every record becomes a Contour passed to Contour.joinContours, and all of them are
 * returned in a single SimpleLineGroup. No trailing pad byte is consumed at the end of the block.
 */
package map.tile;

import java.util.ArrayList;

class SimpleLineGroup extends PolylineBase {
	SimpleLineGroup() {
		reset();
	}

	/**
	 * Returns a one-element array holding every contour, or null when nothing decodes.
	 */
	static SimpleLineGroup[] decodeSimpleLines(DataReader reader, int firstDelta,
			int secondDelta, int thirdDelta, int fourthDelta, int referenceX,
			int referenceY) {
		ArrayList lines = new ArrayList();
		reader.seek(0);
		// The low ten bits of headerShort give the block length in words; doubling gives bytes.
		int endOffset = (reader.headerShort & 1023) * 2;
		int cursor = 0;
		while (cursor + 1 < endOffset) {
			int rawHeader = reader.readByte();
			// For example, header 0x43 gives mode 1, which selects decodeMixed8, and 3 + 2 = 5
			// points.
			int encodingMode = (rawHeader & 192) >> 6;
			int pointCount = (rawHeader & 63) + 2;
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
			default:
				return null;
			}
			// Advances by the header byte plus the decoder's reported byte count, so each decoder
			// must report what it consumed.
			cursor += 1 + bytesRead;
			Contour segment = new Contour();
			segment.xs = new int[pointCount];
			segment.ys = new int[pointCount];
			for (int idx = 0; idx < pointCount; ++idx) {
				segment.xs[idx] = xValues[idx];
				segment.ys[idx] = yValues[idx];
			}
			// The running list is passed so the join can relate this segment to contours already
			// collected.
			Contour.joinContours(lines, segment);
		}
		int lineCount = lines.size();
		if (lineCount > 0) {
			// All contours go into one group.
			SimpleLineGroup[] groups = new SimpleLineGroup[1];
			groups[0] = new SimpleLineGroup();
			groups[0].segments = new Contour[lineCount];
			for (int idx = 0; idx < lineCount; ++idx) {
				groups[0].segments[idx] = (Contour) lines.get(idx);
			}
			return groups;
		}
		return null;
	}
}
