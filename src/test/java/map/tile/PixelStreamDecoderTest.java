package map.tile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PixelStreamDecoderTest {

    private static DataReader reader(int... bytes) {
        DataReader r = new DataReader();
        r.buffer = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            r.buffer[i] = (byte) bytes[i];
        }
        return r;
    }

    @Test
    public void mixedRunsDecodeSignedDeltasIntoScaledTilePoints() {
        // First point (10, 20), then a mode-1 run of two nibble deltas: (+1, -1) and (-8, +7).
        DataReader r = reader(10, 20, 0x41, 0x1F, 0x87);
        int[] xs = new int[3];
        int[] ys = new int[3];
        // Cell offset 255, scale 1020 and base 1000: a value v maps to 1000 + (v + 255).
        int used = PixelStreamDecoder.decodeMixed8(xs, ys, r, 3, 255, 255, 1020, 1020, 1000, 1000);
        assertEquals(5, used);
        assertArrayEquals(new int[] {1265, 1266, 1258}, xs);
        assertArrayEquals(new int[] {1275, 1274, 1281}, ys);
    }

    @Test
    public void rawPointsUseTheSameScaleOnBothAxes() {
        DataReader r = reader(0, 255, 255, 0);
        int[] xs = new int[2];
        int[] ys = new int[2];
        // Scale 28125 over 1020 sub-units: 255 gives 7031, one quarter of the block step.
        assertEquals(4, PixelStreamDecoder.decodeRaw8(xs, ys, r, 2, 0, 0, 28125, 28125, 0, 0));
        assertArrayEquals(new int[] {0, 7031}, xs);
        assertArrayEquals(new int[] {7031, 0}, ys);
    }
}
