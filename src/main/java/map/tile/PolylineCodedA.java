package map.tile;

import java.util.ArrayList;

class PolylineCodedA extends PolylineBase {

    PolylineCodedA() {
        reset();
    }

    /**
     * Parses coded polyline records into a single item.
     * Each record has a 2-byte header holding the point count (bits 6-15) and the
     * coding mode (bits 2-5), followed by the coded points.
     * @return a one-element array, or null for an unknown mode or when nothing was read
     */
    static PolylineCodedA[] parseCodedA(DataReader t,
                                           int zStart2, int zRange2,
                                           int targetWidth, int targetHeight, int targetWidth3, int targetHeight4) {
        ArrayList<Contour> contours = new ArrayList<Contour>();
        t.seek(0);
        // The low 10 bits of the header give the block length in 2-byte units.
        int end = (t.headerShort & 0x3FF) * 2;
        int pos = 0;
        while (pos + 1 < end) {
            // Little-endian header. For example, 0x0148 gives 5 points and mode 2; bits 0-1 are
            // not used.
            int bits = (t.readByte() & 0xFF) | (t.readByte() & 0xFF) << 8;
            pos += 2;
            int numPoints   = (bits & 0xFFC0) >> 6;
            int deltaType   = (bits & 0x3C)   >> 2;
            int[] xs = new int[numPoints];
            int[] ys = new int[numPoints];
            // Decode the points with the mode's decoder; it returns the bytes consumed
            int deltaBytes;
            // The mode field can hold 0-15, but only 0-7 are decoded. Any other mode returns null
            // and discards the contours already parsed.
            switch (deltaType) {
                case 0: deltaBytes = decodeRaw(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 1: deltaBytes = decodeMixed12(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 2: deltaBytes = decodeDelta4(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 3: deltaBytes = decodeDelta10(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 4: deltaBytes = decodeDelta12(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 5: deltaBytes = decodeDelta14(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 6: deltaBytes = decodeDelta8(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                case 7: deltaBytes = decodeDelta9(xs, ys, t, numPoints, zStart2, zRange2, targetWidth, targetHeight, targetWidth3, targetHeight4); break;
                default: return null;
            }
            // Each decoder must return exactly the bytes it read, or pos drifts from the reader
            // and the loop end is misjudged.
            pos += deltaBytes;
            // Build contour segment
            Contour contour = new Contour();
            contour.xs = new int[numPoints];
            contour.ys = new int[numPoints];
            // The points are copied into fresh arrays, so the scratch xs and ys are not shared
            // with the contour.
            for (int i = 0; i < numPoints; i++) { contour.xs[i] = xs[i]; contour.ys[i] = ys[i]; }
            // joinContours may attach this contour to an existing one instead of adding a new
            // entry.
            Contour.joinContours(contours, contour);
        }
        // Align to 2 bytes
        if ((pos & 1) != 0) t.readByte();
        int n = contours.size();
        if (n <= 0) return null;
        // All records of the block go into one item.
        PolylineCodedA[] result = {new PolylineCodedA()};
        result[0].segments = new Contour[n];
        for (int i = 0; i < n; i++) result[0].segments[i] = contours.get(i);
        return result;
    }
}
