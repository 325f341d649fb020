package map.tile;

/**
 * Decoded tile body of a format-0 record (TileLayer, MapLayer): the 13-byte header is SymbolRecord's,
 * the subclass reads the rest in readBody.
 */
public abstract class BaseScreen extends SymbolRecord {

    public BaseScreen(byte kind, byte subKind, int x, int y, short size) {
        super(kind, subKind, x, y, size);
    }
}
