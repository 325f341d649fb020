/*
 * Reads one symbol record from a stream. A 13-byte header (format byte, kind, subKind, two ints
 * and a short size: 1+1+1+4+4+2) selects a concrete subclass, which then reads its own body.
 * available reports the unsigned size plus that header, and flags serves as the position that seek
 * and position set and return.
 */
package map.tile;

import app.codec.Reader;
import app.io.DataReader;

public abstract class SymbolRecord extends Reader {
    /**
     * Holds only the value given to seek and returned by position.
     */
    public int flags;
    /**
     * Stored signed but read unsigned in available.
     */
    public short size;

    /**
     * type, subKind, tileX and tileY are fields inherited from Reader.
     */
    public SymbolRecord(byte kind, byte subKind, int x, int y, short size) {
        this.type = kind;
        this.subKind = subKind;
        this.tileX = x;
        this.tileY = y;
        this.size = size;
    }

    /**
     * Any format other than 0, 253 or 254 gives null, and no body is read. With mode 103, a record
     * whose type is 104 after its body is read is relabelled 103.
     */
    public static SymbolRecord read(DataReader dataReader, int mode) throws Exception {
        SymbolRecord record;
        int format = dataReader.read() & 0xFF;
        byte kind = dataReader.readByte();
        byte subKind = dataReader.readByte();
        int x = dataReader.readInt();
        int y = dataReader.readInt();
        short size = dataReader.readShort();
        // The record class depends on the format code (0, 253 or 254) and the kind byte.
        if (format != 0) {
            if (format != 253) {
                if (format != 254) {
                    record = null;
                } else if (kind == 122) {
                    record = new ExtendedRecord(kind, subKind, x, y, size);
                } else if (kind == 103) {
                    // Under format 254, StubIcon and GradientRecord are built without subKind,
                    // unlike under format 253.
                    record = new StubIcon(kind, x, y, size);
                } else {
                    record = new GradientRecord(kind, x, y, size);
                }
            } else if (kind == 122) {
                record = new ExtendedRecord(kind, subKind, x, y, size);
            } else if (kind == 103) {
                record = new StubIcon(kind, subKind, x, y, size);
            } else {
                record = new GradientRecord(kind, subKind, x, y, size);
            }
        } else if (kind == 122) {
            record = new MapLayer(kind, subKind, x, y, size);
        } else if (kind == 103) {
            record = new TileRecordParser(kind, subKind, x, y, size);
        } else {
            record = new TileLayer(kind, subKind, x, y, size);
        }
        if (record != null) {
            record.readBody(dataReader);
            if (mode == 103 && record.type == 104) {
                record.type = 103;
            }
        }
        return record;
    }

    // Payload length plus the fixed 13-byte header.
    @Override
    public int available() {
        // Masking keeps a negative short positive: a size of -1 reads as 65535, giving 65548.
        return (this.size & 0xFFFF) + 13;
    }

    @Override
    public int position() {
        return this.flags;
    }

    @Override
    public void seek(int flags) {
        this.flags = flags;
    }
}
