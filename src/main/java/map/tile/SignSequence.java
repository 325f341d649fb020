/*
 * Composite shape whose PathBase elements are parsed from a DataReader record, either as line
 * symbols or as glyph shapes. matchesShape merges another SignSequence's elements into this one
 * when opcode, group and layer all match.
 */
package map.tile;

public class SignSequence extends CompositeElement {
    public SignSequence(PathBase[] elements) {
        super(elements);
    }

    public static SignSequence create(DataReader reader, int width, int height, int layer, int opcode, int group, int offsetScale) {
        // The top five bits of headerFlagB pick the element kind. 20 parses lines, 21 reads
        // glyphs, and any other value leaves elements null, so create returns null. Example: 163 &
        // 248 = 160, and 160 >> 3 = 20.
        int header = (reader.headerFlagB & 248) >> 3;
        PathBase[] elements = null;
        switch (header) {
            case 20:
                elements = LineSymbol.parseLines(reader, width, height, layer, opcode, group, offsetScale);
                break;
            case 21:
                elements = GlyphShape.readGlyphs(reader, width, height, layer, opcode, group, offsetScale);
        }

        if (elements == null) {
            return null;
        } else {
            SignSequence result = new SignSequence(elements);
            // Opcode, group and layer are taken from the reader's header fields, not from the
            // opcode, group and layer arguments passed to the parsers.
            result.opcode = reader.headerFlagA;
            result.group = reader.headerFlagB;
            result.layer = reader.headerShort;
            return result;
        }
    }

    @Override
    public boolean matchesShape(Shape other) {
        // A merge needs equal opcode, group and layer, and the other shape must also be a
        // SignSequence.
        if (this.getOpcode() == other.getOpcode() && this.getGroup() == other.getGroup() && this.getLayer() == other.getLayer()) {
            if (!(other instanceof SignSequence)) {
                return false;
            } else {
                SignSequence pictureSign = (SignSequence)other;
                int size = this.elements.length;
                int num = pictureSign.elements.length;
                // The combined array holds this sign's elements first, then the other's. Example:
                // 2 and 3 elements give 5, with the other sign's elements at indexes 2 to 4. The
                // other sign's own array is left untouched.
                PathBase[] symbols = new PathBase[size + num];
                int i = 0;

                for(i = 0; i < size; ++i) {
                    symbols[i] = this.elements[i];
                }

                for(i = 0; i < num; ++i) {
                    symbols[i + size] = pictureSign.elements[i];
                }

                this.elements = symbols;
                return true;
            }
        } else {
            return false;
        }
    }
}
