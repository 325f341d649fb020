/*
 * Abstract tile record that Engine creates through SymbolRecord.read, carrying tile coordinates, a
 * type byte and a subKind byte. Subclasses supply reading, positioning and closing, while the
 * shape, group and state queries default to null or false.
 */
package app.codec;

import app.io.DataReader;
import map.tile.GroupBase;
import map.tile.Shape;

public abstract class Reader {
    public int tileX;
    public byte type;
    public byte subKind;
    public int tileY;

    public abstract int available();

    public abstract int position();

    public abstract boolean hasNext();

    public abstract void readBody(DataReader reader) throws Exception;

    public abstract void reset();

    public abstract void seek(int index);

    public abstract void close();

    public abstract void setSortKey(int count);

    public abstract void setDepth(int index);

    /**
     * Callers must handle null from createSource, readShapes and readGroups unless a subclass
     * overrides them.
     */
    public Shape createSource() {
        return null;
    }

    public Shape[] readShapes(int index) {
        return null;
    }

    public GroupBase[] readGroups(int index) {
        return null;
    }

    public boolean isOpen() {
        return false;
    }

    public boolean isClosed() {
        return false;
    }

    // Called once the record is put into its cache slot; no record type needs it.
    public void markLoaded() {
    }
}
