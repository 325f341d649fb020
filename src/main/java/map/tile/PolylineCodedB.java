package map.tile;

import java.util.ArrayList;

class PolylineCodedB extends PolylineBase {

    PolylineCodedB() {
        reset();
    }

    /**
     * Parses coded polyline records into a single item.
     * Each record: 1 byte point count, 1 byte whose top three bits give the coding mode,
     * then the coded points, padded to an even length.
     * @return a one-element array, or null for an unknown mode or when nothing was read
     */
    static PolylineCodedB[] parseCodedB(DataReader t,
                                           int zStart2, int zRange2,
                                           int targetWidth, int targetHeight, int targetWidth3, int targetHeight4) {
        ArrayList<Contour> contours = new ArrayList<Contour>();
        t.seek(0);
        int end = (t.headerShort & 0x3FF) * 2;
        int pos = 0;
        while (pos + 1 < end) {
            // One byte, so 0-255 points per record.
            int numPoints = t.readByte() & 0xFF;
            byte modeByte  = t.readByte();
            pos += 2;
            // The mask yields a non-negative int, so a negative byte does not sign-extend. For
            // example, (byte)0xA0 gives mode 5, which is unknown.
            int deltaType = (modeByte & 0xE0) >> 5;
            int[] xs = new int[numPoints];
            int[] ys = new int[numPoints];
            // Decode the points with the mode's decoder; it returns the bytes consumed
            int deltaBytes;
            switch (deltaType) {
                case 0: deltaBytes = decodeRaw8(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 1: deltaBytes = decodeMixed8(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 2: deltaBytes = decodeDelta4Small(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 3: deltaBytes = decodeDelta10Small(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 4: deltaBytes = decodeDelta12Small(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                // Modes 5-7 return null and discard the contours already parsed.
                default: return null;
            }
            pos += deltaBytes;
            // Align to 2 bytes
            if ((pos & 1) != 0) { t.readByte(); pos++; }
            // Build contour segment
            Contour contour = new Contour();
            contour.xs = new int[numPoints];
            contour.ys = new int[numPoints];
            for (int i = 0; i < numPoints; i++) { contour.xs[i] = xs[i]; contour.ys[i] = ys[i]; }
            Contour.joinContours(contours, contour);
        }
        int n = contours.size();
        if (n <= 0) return null;
        PolylineCodedB[] result = {new PolylineCodedB()};
        result[0].segments = new Contour[n];
        for (int i = 0; i < n; i++) result[0].segments[i] = contours.get(i);
        return result;
    }
}
