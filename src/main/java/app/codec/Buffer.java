/*
 * Abstract tile buffer carrying a type byte and tile coordinates; Engine obtains its instances
 * from BalloonObject.
 */
package app.codec;

import map.tile.GroupBase;

public abstract class Buffer {
    public byte type;
    public int tileX;
    public int tileY;

    public boolean isEmpty() {
        return false;
    }

    public abstract boolean isReady();

    public abstract GroupBase[] getGroups(int index);

    public abstract void flush();

    public abstract void release();
}
