package app.codec;

import app.io.DataReader;
import map.tile.GroupBase;
import map.tile.Shape;

public abstract class Reader {
    public int countA;
    public byte flagA;
    public byte flagB;
    public int countB;

    public abstract int available();

    public abstract int position();

    public abstract boolean hasNext();

    public abstract void open(DataReader reader) throws Exception;

    public abstract void reset();

    public abstract void seekTo(int index);

    public abstract void close();

    public abstract void skip(int count);

    public abstract void setMark(int index);

    /**
     * The defaults return null or false; a subclass overrides only what it supports, so callers
     * must handle null here.
     */
    public Shape createSource() {
        return null;
    }

    public Shape[] getShapes(int index) {
        return null;
    }

    public GroupBase[] getGroups(int index) {
        return null;
    }

    /**
     * Neither isOpen nor isClosed reports true unless a subclass overrides it.
     */
    public boolean isOpen() {
        return false;
    }

    public boolean isClosed() {
        return false;
    }
}
