/*
 * Record variant whose body is two length-prefixed byte blocks, read as a key block and then a
 * value block. readBody keeps only the two lengths and skips the bytes, and available() adds both
 * blocks back onto the inherited size. hasNext is always false and isOpen always true, and reset,
 * close, setSortKey and setDepth do nothing.
 */
package map.tile;

import app.io.DataReader;

final class ExtendedRecord extends SymbolRecord {
    public short keyLength;
    public short valueLength;

    public ExtendedRecord(byte opcode, byte group, int layer, int kind, short size) {
        super(opcode, group, layer, kind, size);
    }

    @Override
    public int available() {
        // Lengths are masked to unsigned 16 bits and each block adds a 2-byte prefix; e.g. key 10
        // and value 0 give super.available() + 14.
        return super.available() + (this.keyLength & '\uffff') + 2 + (this.valueLength & '\uffff') + 2;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void readBody(DataReader reader) {
        // Key block must be read before the value block, since the value's length prefix follows
        // the skipped key bytes.
        this.keyLength = reader.readShort();
        if ((this.keyLength & '\uffff') > 0) {
            reader.skip(this.keyLength & '\uffff');
        }

        this.valueLength = reader.readShort();
        if ((this.valueLength & '\uffff') > 0) {
            reader.skip(this.valueLength & '\uffff');
        }

    }

    @Override
    public void reset() {

    }

    @Override
    public void close() {
    }

    @Override
    public void setSortKey(int value) {
    }

    @Override
    public void setDepth(int value) {
    }
}
