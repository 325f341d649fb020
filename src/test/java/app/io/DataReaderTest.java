package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.Test;

public class DataReaderTest {

    @Test
    public void readsBackWhatDataOutputStreamWritesBigEndian() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(-2);
        out.writeInt(0x12345678);
        out.writeShort(-300);
        out.writeBoolean(true);
        out.writeBoolean(false);
        out.write("地図".getBytes("UTF-8"));
        DataReader reader = new DataReader(bytes.toByteArray());

        assertEquals(-2, reader.readByte());
        assertEquals(0x12345678, reader.readInt());
        assertEquals(-300, reader.readShort());
        assertTrue(reader.readBoolean());
        assertFalse(reader.readBoolean());
        assertEquals("地図", reader.readString(6, "UTF8"));
        assertEquals(-1, reader.read());
    }

    @Test
    public void readCountIsUnsignedWhereReadShortIsSigned() {
        byte[] data = {(byte) 0xFF, (byte) 0xFE, (byte) 0xFF, (byte) 0xFE};
        DataReader reader = new DataReader(data);
        assertEquals(-2, reader.readShort());
        assertEquals(65534, reader.readCount());
    }

    @Test
    public void readingPastTheEndThrowsButSkipAndBulkReadStopShort() {
        DataReader reader = new DataReader(new byte[] {1, 2, 3});
        assertEquals(2, reader.skip(2));
        try {
            reader.readShort();
            fail();
        } catch (UncheckedIOException expected) {
        }
        byte[] buf = new byte[4];
        assertEquals(1, reader.read(buf, 0, 4));
        assertEquals(3, buf[0]);
        assertEquals(-1, reader.read(buf, 0, 4));
    }
}
