package map.tile;

/**
 * Composite element built from the paths of one record; elements with the same
 * opcode, group and layer can be merged into one.
 */
public class ElementGroup extends CompositeElement {

    public ElementGroup(PathBase[] paths) {
        super(paths);
    }

    // -----------------------------------------------------------------------
    // Factory dispatch
    // -----------------------------------------------------------------------

    /** Factory method: reads the paths of the record type given by bits 3-7 of
     *  <code>headerFlagB</code>; types other than 3-6 yield no paths.
     *
     * @return Newly created group, or <code>null</code> if no paths were read
     */
    public static ElementGroup createFromBlock(DataReader r, int levels, int dataBase,
                                             int levelIndex, int baseStep, int param, int param2) {
        PathBase[] paths = null;
        // Masking with 0xF8 and shifting by 3 keeps bits 3-7 as a type from 0 to 31. A flag of
        // 0x2B gives 5, and the low three bits are ignored.
        switch ((r.headerFlagB & 0xF8) >> 3) {
            case 3:
                paths = PatternPath.parsePaths(r, levels, dataBase, levelIndex, baseStep, param, param2);
                break;
            case 6:
                paths = Glyph.readGlyphs(r, levels, dataBase, levelIndex, baseStep, param, param2);
                break;
            case 4:
                paths = PolygonFeature.decodeAreas(r, levels, dataBase, levelIndex, baseStep, param, param2);
                break;
            case 5:
                paths = RegionFeature.decodeRegions(r, levels, dataBase, levelIndex, baseStep, param, param2);
                break;
            // An unknown type leaves paths null, so callers must expect a null group.
            default:
                break;
        }

        if (paths == null) {
            return null;
        }

        ElementGroup c = new ElementGroup(paths);
        // matchesShape compares these header values before it merges two groups.
        c.opcode = r.headerFlagA;
        c.group = r.headerFlagB;
        c.layer = r.headerShort;

        // This runs after opcode is assigned, so the kind is set from this record's opcode.
        c.setKindFromOpcode();
        return c;
    }

    // -----------------------------------------------------------------------
    // Shape identity
    // -----------------------------------------------------------------------

    /** If <code>other</code> is an ElementGroup with the same opcode, group and
     *  layer, appends its paths to this group and returns <code>true</code>. */
    @Override
    public boolean matchesShape(Shape other) {
        if (this.getOpcode() != other.getOpcode()) {
            return false;
        }

        if (this.getGroup() != other.getGroup()) {
            return false;
        }

        if (this.getLayer() != other.getLayer()) {
            return false;
        }

        // A shape that is not an ElementGroup is not merged, even when its keys match. Merging
        // changes only this group: its own paths come first, then the other's. With 3 + 2 paths,
        // the other group's paths land at indexes 3 and 4.
        if (other instanceof ElementGroup) {
            ElementGroup o = (ElementGroup)other;
            int elementCount = this.elements.length;
            int otherElementCount = o.elements.length;
            int totalCount= elementCount + otherElementCount;

            PathBase[] mergedElements = new PathBase[totalCount];

            for (int i=0; i<elementCount; i++) {
                mergedElements[i] = this.elements[i];
            }

            for (int i=0; i<otherElementCount; i++) {
                mergedElements[i + elementCount] = o.elements[i];
            }

            this.elements = mergedElements;
            return true;
        }

        return false;
    }
}
