/*
 * Parses one map layer's body into sprite and effect records grouped by cell id, then serves them
 * back by the currently selected ids. readBody reads a run of typed records into two flat lists
 * and skips a header section. It then walks a data section of groups and cells whose byte offsets
 * and lengths select ranges of those records, de-duplicating each range and splitting it into five
 * sprite slots and four effect slots. Cells sharing an id are merged, in group and cell order,
 * into one Bank per distinct id. readShapes and readGroups return slots of the bank matching
 * spriteSetId or animSetId, which setDepth and setSortKey change; close marks the layer dirty, and
 * reset, when dirty, restores every effect group and clears the flag.
 */
package map.tile;

import app.io.DataReader;
import app.io.StringUtils;
import java.util.ArrayList;

/**
 * Holds the parsed groups and the per-id banks built from them. banks is null until readBody first
 * runs, so the lookup, reset and setSortKey methods need a completed load first.
 */
public final class MapLayer extends BaseScreen {

    /**
     * readBody uses only element 0, as the horizontal multiplier applied once per four steps of
     * tileX.
     */
    public final static int scaleX[] = {
        28125,
    };

    /**
     * readBody uses only element 0, as the vertical multiplier applied once per four steps of
     * tileY.
     */
    public final static int scaleY[] = {
        18750,
    };

    /**
     * Byte length of the skipped header section, stored in a short. Values above 32767 wrap
     * negative, so every use masks with 0xFFFF to read it unsigned.
     */
    public short headerSize;
    /**
     * Byte length of the group and cell data section, kept unsigned-in-short the same way as
     * headerSize.
     */
    public short dataSize;

    /**
     * Bank id served by readShapes; readBody resets it to 0 and setDepth changes it.
     */
    public int spriteSetId;
    /**
     * Bank id served by readGroups; readBody resets it to 0, and setSortKey changes it after
     * restoring the outgoing bank's effects.
     */
    public int animSetId;

    /**
     * Groups parsed from the data section; a load whose data section is empty does not assign this
     * field.
     */
    Group[] groups;
    /**
     * One bank per distinct cell id, in first-seen order; replaced by an empty array partway
     * through each readBody.
     */
    Bank[] banks;

    /**
     * Set by close and cleared by reset; hasNext reports it.
     */
    public boolean dirty = false;

    public MapLayer ( byte column, byte row, int x, int y, short height) {
        super ( column, row, x, y, height);
    }

    @Override
    public int available() {
        // Adds the two sections read after the records, each with its own 2-byte length prefix.
        // For example, headerSize 6 and dataSize 40 add 2+6+2+40 = 50 to the base size.
        return super.available() + 2 + (headerSize&0xFFFF) + 2 + (dataSize&0xFFFF);
    }

    @Override
    public boolean hasNext() {
        // True between close and the next reset.
        return dirty;
    }

    @Override
    public Shape[] readShapes(int group) {
        // Linear scan where the first bank whose id equals spriteSetId wins. The chosen slot (0 to
        // 4 as built by readBody) can itself be null when it was empty, and the method returns
        // null when no bank matches.
        for (Bank bank : banks) {
            if ( bank.id == spriteSetId ) {
                return bank.sprites[group];
            }
        }
        return null;
    }

    @Override
    public GroupBase[] readGroups(int group) {
        // Same lookup as readShapes but keyed by animSetId, returning one of the four effect
        // slots, or null.
        for (Bank bank : banks) {
            if (bank.id == animSetId ) {
                return bank.effects[group];
            }
        }
        return null;
    }

    @Override
    public void readBody(DataReader p) throws Exception {
        int x_scale = scaleX[0];
        int y_scale = scaleY[0];

        // Offsets step once per four tiles, and remainders once per tile within that block of
        // four. With tileX 9 and tileY 6 this gives x_offset (2-1)*28125 = 28125, y_offset
        // (1-1)*18750 = 0, x_remainder 2750*1 = 2750 and y_remainder 2250*2 = 4500.
        int x_offset = ((int)((long)((tileX/4)-1) * x_scale));
        int y_offset = ((int)((long)((tileY/4)-1) * y_scale));
        int x_remainder = (int)(2750L*(tileX%4));
        int y_remainder = (int)(2250L*(tileY%4));

        // Two little-endian 16-bit values assembled byte by byte: the number of records that
        // follow, and a second value doubled into bytes that later rebases every effect offset.
        int shapes = ((p.readByte()&0xFF) | ((p.readByte()&0xFF)<<8));
        int highs = 2*((p.readByte()&0xFF) | ((p.readByte()&0xFF)<<8));

        int file_offset;

        ArrayList shape_list = new ArrayList();
        ArrayList high_list = new ArrayList();

        ArrayList shape_size_list = new ArrayList();
        ArrayList high_size_list = new ArrayList();

        // Each record is 4 header bytes (two flag bytes and a little-endian short) plus a payload.
        // The whole payload is read before dispatch, so the stream sits on the next record even
        // when this one is dropped.
        for ( int c = 0; c < shapes; c++ ) {

            map.tile.DataReader data = new map.tile.DataReader();
            data.headerFlagA = p.readByte();
            data.headerFlagB = p.readByte();

            data.headerShort = (short) (p.readByte()&0xFF);
            data.headerShort |= (short) ((p.readByte()&0xFF)<<8);
            // Only the low 10 bits count, in 2-byte units, so a payload is 0 to 2046 bytes. For
            // example, headerShort 0x0405 gives 2*5 = 10 bytes.
            int size = 2*(data.headerShort&0x03FF);
            data.buffer = new byte[size];

            // A short read aborts the whole load with a bare Exception.
            if ( p.read(data.buffer, 0, size) != size) {

                throw new Exception();
            }

            // Record size including its 4 header bytes. Cell offsets are measured against running
            // sums of these sizes, not against list indexes.
            int total = size+4;

            // The record type is the top five bits of the second flag byte, so it is 0 to 31; a
            // flag byte of 0x90 gives 18.
            int id = (data.headerFlagB&0xF8)>>3;

            // Types 18 to 21 become sprites and types 14, 15 and 17 become effects, each after
            // setting headerFlagD. Every other type aborts the load. When a factory returns null,
            // the record and its size are dropped together, which keeps each record list aligned
            // index for index with its size list.
            switch ( id ) {
                case 18:
                case 19:

                    data.headerFlagD = 2;
                    CompoundShape o = CompoundShape.read(data, x_remainder, y_remainder, x_scale, y_scale, x_offset, y_offset);
                    if ( o != null ) {
                        shape_list.add(o);
                        shape_size_list.add(total);
                    }
                    break;
                case 20:
                case 21:

                    data.headerFlagD = 1;
                    SignSequence a = SignSequence.create(data, x_remainder, y_remainder, x_scale, y_scale, x_offset, y_offset);
                    if ( a != null ) {
                        shape_list.add(a);
                        shape_size_list.add(total);
                    }
                    break;
                case 14:
                case 15:
                case 17:

                    data.headerFlagD = 3;

                    HighTagGroup d = HighTagGroup.create(data, x_remainder, y_remainder, x_scale, y_scale, x_offset, y_offset);
                    if ( d != null ) {
                        high_list.add(d);
                        high_size_list.add(total);
                    }
                    break;
                case 16:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    throw new Exception();
                default:
                    throw new Exception();
            }
        }

        // The header section is only measured and skipped; its length is kept for available().
        headerSize = (short) (p.readShort()&0xFFFF);
        if ( (headerSize&0xFFFF) > 0) {
            p.skip(headerSize&0xFFFF);
        }

        // Only non-null records were kept, so these counts bound the index walks below.
        int count_a = shape_list.size();
        int count_b = high_list.size();

        // Selection returns to id 0 and banks is emptied before the data section is read, so a
        // load that fails from here on leaves no banks.
        spriteSetId = 0;
        animSetId = 0;
        banks = new Bank[0];

        dataSize = (short) ((p.readShort()&0xFFFF));

        // Distinct cell ids in first-seen order; each later becomes one Bank.
        ArrayList ids = new ArrayList();

        if ( (dataSize&0xFFFF) > 0 ) {

            // The whole section is buffered, and every field below is read from it at a running
            // pointer using little-endian byte assembly.
            byte[] buffer = new byte[dataSize&0xFFFF];
            if ( p.read(buffer,0,buffer.length) != buffer.length) {
                throw new Exception();
            }

            int pointer = 0;

            // The group count is the byte at offset 6 of a 10-byte section header; the rest of
            // that header is skipped.
            groups = new Group[buffer[pointer+6]&0xFF];

            pointer += 10;

            for ( int a = 0; a < groups.length; a++ ) {

                // Each group header is 12 bytes, followed by its name and then its cells.
                Group group = (Group)(this.new Group());

                // group id
                group.id = (buffer[pointer+4]&0xFF) | ((buffer[pointer+5]&0xFF)<<8) |
                                 ((buffer[pointer+6]&0xFF)<<16) | ((buffer[pointer+7]&0xFF)<<24);

                // number of cells in the group
                int mapped = (buffer[pointer+8]&0xFF) | ((buffer[pointer+9]&0xFF)<<8);
                // Name length in 2-byte units, so up to 255 units, or 510 bytes.
                int length = buffer[pointer+11]&0xFF;

                //Group name
                pointer += 12;

                // Names are decoded as Shift_JIS and trimmed. A zero length leaves the name null
                // and the pointer unchanged.
                if ( 2*length > 0 ) {

                    group.name = new String(buffer, pointer, 2*length, "SJIS");

                    if ( !StringUtils.isEmpty(group.name) ) {

                        group.name = group.name.trim();
                    }
                    pointer += 2*length;
                }

                // A zero cell count gives an empty array, which the bank pass then passes over.
                group.cells = new Cell[mapped];

                for ( int b = 0; b < group.cells.length; b++ ) {

                    // Each cell record is 10 header bytes, an optional name, then 8 bytes of range
                    // fields. Five sprite slots and four effect slots are allocated before they
                    // are filled.
                    Cell cell = (Cell)(this.new Cell());
                    cell.sprites = new Shape[5][];
                    cell.effects = new HighTagGroup[4][];

                    // The 16-bit id is sign-extended by hand, so 0xFFFE (65534) becomes -2.
                    cell.id = (buffer[pointer+6]&0xFF) | ((buffer[pointer+7]&0xFF)<<8);

                    if ( cell.id >= 32768 ) {

                        cell.id -= 65536;
                    }

                    // register the cell id once
                    int size = ids.size();
                    if ( size > 0 ) {

                        int c;
                        for ( c = 0; c < size; c++ ) {

                            if ( cell.id == ((Integer)ids.get(c)).intValue() ) {
                                break;
                            }
                        }
                        // The id is appended only when the scan ran off the end without a match.
                        if ( c == size ) {
                            ids.add((cell.id));
                        }
                    } else {
                        ids.add((cell.id));
                    }

                    // The cell name length is the byte at offset 8, in 2-byte units. A nameless
                    // cell is named after its decimal id, such as "-2".
                    length = (buffer[pointer+8]&0xFF)*2;

                    pointer += 10;

                    if ( length > 0 ) {

                        cell.name = new String(buffer, pointer, length, "SJIS");

                        if ( !StringUtils.isEmpty(cell.name) ) {
                            cell.name = cell.name.trim();
                        }
                        pointer += length;
                    } else {
                        cell.name = ""+cell.id;
                    }

                    // Four little-endian words: sprite offset and length, then effect offset and
                    // length.
                    int offsetA = (buffer[pointer]&0xFF) | ((buffer[pointer+1]&0xFF)<<8);
                    int countA = (buffer[pointer+2]&0xFF) | ((buffer[pointer+3]&0xFF)<<8);

                    int offsetB = (buffer[pointer+4]&0xFF) | ((buffer[pointer+5]&0xFF)<<8);
                    int countB = (buffer[pointer+6]&0xFF) | ((buffer[pointer+7]&0xFF)<<8);

                    // Lengths and offsets are in 2-byte units and are doubled into bytes. An
                    // offset of 0xFFFF becomes 0, which the checks below treat as no range.
                    countA *= 2;
                    countB *= 2;

                    if ( offsetA == 65535 ) {
                        offsetA = 0;
                    }
                    offsetA *= 2;

                    if ( offsetB == 65535 ) {
                        offsetB = 0;
                    }
                    offsetB *= 2;

                    pointer += 8;

                    // A cell gets sprites only when records exist and both its offset and its
                    // length are nonzero.
                    if ( count_a > 0 && offsetA > 0 && countA > 0 ) {

                        // Subtracts 4 so the offset can be compared with the running sum of record
                        // sizes, which is 0 at the first record.
                        file_offset = offsetA-4;

                        // skip the shapes that lie before this cell's range
                        int c = 0;
                        int d = 0;
                        // Worked case: with record sizes 14, 10 and 8 and a raw offset of 9,
                        // file_offset is 18-4 = 14. One step sums 14, so d = 1 and the cell starts
                        // at the second record.
                        while ( c < file_offset ) {

                            Shape shape = (Shape)shape_list.get(d);

                            if ( shape != null ) {

                                c += (int)((Integer)shape_size_list.get(d));
                            }
                            d++;
                        }

                        // When the skip reached or passed the end of the records, the cell gets no
                        // sprites.
                        if ( d < count_a ) {

                            ArrayList g = new ArrayList();

                            c = 0;
                            // Collects records until their summed size reaches countA, taking
                            // whole records. From d = 1 with sizes 10 and 8, a raw length of 9 (18
                            // bytes) takes exactly two, and a range ending mid-record still takes
                            // the record it ends inside.
                            while ( c < countA ) {

                                Shape shape = (Shape)shape_list.get(d);

                                if ( shape != null ) {
                                    g.add(shape);
                                    c += (int)((Integer)shape_size_list.get(d));
                                }
                                d++;
                            }

                            int s = g.size();

                            // drop shapes matching their predecessor
                            if ( s > 1 ) {

                                // A removed shape does not become the new reference, so a run A,
                                // A2, A3 that all match A collapses to A. The size is re-read
                                // after each removal.
                                Shape k = (Shape)g.get(0);

                                c = 1;
                                while ( c < s ) {

                                    Shape j = (Shape)g.get(c);

                                    if ( k.matchesShape(j) ) {

                                        g.remove(c);

                                        s = g.size();
                                    } else {

                                        k = j;

                                        c++;
                                    }
                                }
                            }

                            int fixed;
                            int repeat;
                            int walls;
                            int rails;
                            int lines;

                            // Splits the list into consecutive runs in a fixed order: leading
                            // fixed shapes, then repeatable, breakable and wide ones, with
                            // everything left going to slot 4. A shape is placed by the first run
                            // that reaches it, so a fixed shape that follows a repeatable one
                            // lands in a later slot than 0.
                            if ( s > 0 ) {

                                ArrayList output = new ArrayList();

                                for (fixed = 0; fixed < s; fixed++) {

                                    Shape k = (Shape)g.get(fixed);

                                    if ( k.isFixed() ) {

                                        output.add(k);
                                    } else {
                                        break;
                                    }
                                }

                                // size is reused here as the length of the leading fixed run.
                                size = output.size();

                                if ( size > 0 ) {

                                    cell.sprites[0] = new Shape[size];

                                    // Using fixed as the copy index leaves it equal to size, which
                                    // is where the first loop stopped, so the next run resumes
                                    // right after the fixed shapes.
                                    for ( fixed = 0; fixed < size; fixed++ ) {
                                        cell.sprites[0][fixed] = (Shape)output.get(fixed);
                                    }
                                } else {
                                    cell.sprites[0] = (null);
                                }
                                // output is cleared and reused for each run.
                                output.clear();

                                for (; fixed < s; fixed++) {

                                    Shape k = (Shape)g.get(fixed);

                                    if ( k.isRepeatable() ) {

                                        output.add(k);
                                    } else {
                                        break;
                                    }
                                }

                                repeat = output.size();

                                if ( repeat > 0 ) {

                                    cell.sprites[1] = new Shape[repeat];

                                    // c is used for this copy, so fixed keeps its position for the
                                    // next run.
                                    for ( c = 0; c < repeat; c++ ) {
                                        cell.sprites[1][c] = (Shape)output.get(c);
                                    }
                                } else {
                                    cell.sprites[1] = (null);
                                }
                                output.clear();

                                for (; fixed < s; fixed++) {

                                    Shape k = (Shape)g.get(fixed);

                                    if ( k.isBreakable() ) {

                                        output.add(k);
                                    } else {
                                        break;
                                    }
                                }

                                walls = output.size();

                                if ( walls > 0 ) {

                                    cell.sprites[2] = new Shape[walls];

                                    for ( c = 0; c < walls; c++ ) {
                                        cell.sprites[2][c] = (Shape)output.get(c);
                                    }
                                } else {
                                    cell.sprites[2] = (null);
                                }
                                output.clear();

                                for (; fixed < s; fixed++) {

                                    Shape k = (Shape)g.get(fixed);

                                    if ( k.isWide() ) {

                                        output.add(k);
                                    } else {
                                        break;
                                    }
                                }

                                rails = output.size();

                                if ( rails > 0 ) {

                                    cell.sprites[3] = new Shape[rails];

                                    for ( c = 0; c < rails; c++ ) {

                                        cell.sprites[3][c] = (Shape)output.get(c);
                                    }
                                } else {
                                    cell.sprites[3] =(null);
                                }
                                output.clear();

                                // Whatever follows the wide run goes to slot 4 without any test.
                                for (; fixed < s; fixed++) {

                                    Shape k = (Shape)g.get(fixed);

                                    output.add(k);
                                }

                                lines = output.size();

                                if ( lines > 0 ) {

                                    cell.sprites[4] = new Shape[lines];

                                    for ( c = 0; c < lines; c++ ) {

                                        cell.sprites[4][c] = (Shape)output.get(c);
                                    }
                                } else {
                                    cell.sprites[4] =(null);
                                }
                                output.clear();

                            } else {

                                for ( int slot = 0; slot < 5; slot++ ) {
                                    cell.sprites[slot] = (null);
                                }
                            }
                        } else {

                            for ( int slot = 0; slot < 5; slot++ ) {
                                cell.sprites[slot] = (null);
                            }
                        }

                    } else {

                        for ( int slot = 0; slot < 5; slot++ ) {
                            cell.sprites[slot] = (null);
                        }
                    }

                    // Effects need records, a nonzero length and a nonzero offset, mirroring the
                    // sprite check.
                    if ( count_b > 0 && countB > 0 && offsetB > 0 ) {

                        // Effect offsets are rebased by the doubled second count instead of by 4.
                        // The skip then runs over effect record sizes exactly like the sprite
                        // skip.
                        offsetB -= highs;

                        // skip the effects that lie before this cell's range
                        int c = 0;
                        int d = 0;
                        while ( c < offsetB ) {

                            HighTagGroup high = (HighTagGroup)high_list.get(d);

                            if ( high != null ) {

                                c += (int)((Integer)high_size_list.get(d));
                            }
                            d++;
                        }

                        if ( d < count_b ) {

                            // One list per category 0 to 3. Records of any other category are not
                            // kept, but their size still counts toward countB.
                            ArrayList q = new ArrayList();
                            ArrayList w = new ArrayList();
                            ArrayList e = new ArrayList();
                            ArrayList r = new ArrayList();

                            c = 0;
                            while ( c < countB ) {

                                GroupBase high = (GroupBase)high_list.get(d);

                                if ( high != null ) {

                                    int type = high.getCategory();

                                    // Only category 0 records are prepared before the match scan.
                                    if ( type == 0 ) {

                                        high.prepare();

                                        int s = q.size();

                                        // At most one earlier entry for which removeMatching
                                        // returns true is dropped. The new record is then
                                        // appended, so it replaces that entry, now at the end of
                                        // the list.
                                        for ( int t = 0; t < s; t++ ) {

                                            HighTagGroup test = (HighTagGroup)q.get(t);

                                            if ( test.removeMatching(high) ) {
                                                q.remove(t);
                                                break;
                                            }
                                        }
                                        q.add(high);

                                    } else if ( type == 1 ) {

                                        int s = w.size();

                                        for ( int t = 0; t < s; t++ ) {

                                            HighTagGroup test = (HighTagGroup)w.get(t);

                                            if ( test.removeMatching(high) ) {
                                                w.remove(t);
                                                break;
                                            }
                                        }
                                        w.add(high);

                                    } else if ( type == 2 ) {

                                        int s = e.size();

                                        for ( int t = 0; t < s; t++ ) {

                                            HighTagGroup test = (HighTagGroup)e.get(t);

                                            if ( test.removeMatching(high) ) {
                                                e.remove(t);
                                                break;
                                            }
                                        }
                                        e.add(high);

                                    } else if ( type == 3 ) {

                                        int s = r.size();

                                        for ( int t = 0; t < s; t++ ) {

                                            HighTagGroup test = (HighTagGroup)r.get(t);

                                            if ( test.removeMatching(high) ) {
                                                r.remove(t);
                                                break;
                                            }
                                        }
                                        r.add(high);
                                    }

                                    c += (int)((Integer)high_size_list.get(d));
                                }
                                d++;
                            }

                            int i;
                            int count;

                            // Each category gets the same neighbour de-duplication as the sprites
                            // before being copied to its slot; an empty list leaves the slot null.
                            count = q.size();
                            if ( count > 1 ) {

                                HighTagGroup test = (HighTagGroup)q.get(0);
                                c = 1;
                                while ( c < count ) {

                                    HighTagGroup next = (HighTagGroup)q.get(c);

                                    if ( test.matchesShape(next) ) {

                                        q.remove(c);

                                        count = q.size();
                                    } else {

                                        test = next;

                                        c++;
                                    }
                                }
                            }

                            size = q.size();
                            if ( size > 0 ) {

                                cell.effects[0] = new HighTagGroup[size];

                                for ( i = 0; i < size; i++ ) {
                                    cell.effects[0][i] = (HighTagGroup)q.get(i);
                                }
                                q.clear();
                            } else {

                                cell.effects[0] =(null);
                            }

                            // Same pass for category 1, into slot 1.
                            count = w.size();
                            if ( count > 1 ) {

                                HighTagGroup test = (HighTagGroup)w.get(0);
                                c = 1;
                                while ( c < count ) {

                                    HighTagGroup next = (HighTagGroup)w.get(c);

                                    if ( test.matchesShape(next) ) {

                                        w.remove(c);

                                        count = w.size();
                                    } else {

                                        test = next;

                                        c++;
                                    }
                                }
                            }

                            size = w.size();
                            if ( size > 0 ) {

                                cell.effects[1] = new HighTagGroup[size];

                                for ( i = 0; i < size; i++ ) {
                                    cell.effects[1][i] = (HighTagGroup)w.get(i);
                                }
                                w.clear();
                            } else {

                                cell.effects[1] = (null);
                            }

                            // Same pass for category 2, into slot 2.
                            count = e.size();
                            if ( count > 1 ) {

                                HighTagGroup test = (HighTagGroup)e.get(0);
                                c = 1;
                                while ( c < count ) {

                                    HighTagGroup next = (HighTagGroup)e.get(c);

                                    if ( test.matchesShape(next) ) {

                                        e.remove(c);

                                        count = e.size();
                                    } else {

                                        test = next;

                                        c++;
                                    }
                                }
                            }

                            size = e.size();
                            if ( size > 0 ) {

                                cell.effects[2] = new HighTagGroup[size];

                                for ( i = 0; i < size; i++ ) {
                                    cell.effects[2][i] = (HighTagGroup)e.get(i);
                                }
                                e.clear();
                            } else {

                                cell.effects[2] = (null);
                            }

                            // Same pass for category 3, into slot 3.
                            count = r.size();
                            if ( count > 1 ) {

                                HighTagGroup test = (HighTagGroup)r.get(0);
                                c = 1;
                                while ( c < count ) {

                                    HighTagGroup next = (HighTagGroup)r.get(c);

                                    if ( test.matchesShape(next) ) {

                                        r.remove(c);

                                        count = r.size();
                                    } else {

                                        test = next;

                                        c++;
                                    }
                                }
                            }

                            size = r.size();
                            if ( size > 0 ) {

                                cell.effects[3] = new HighTagGroup[size];

                                for ( i = 0; i < size; i++ ) {
                                    cell.effects[3][i] = (HighTagGroup)r.get(i);
                                }
                                r.clear();
                            } else {

                                cell.effects[3] = (null);
                            }

                        } else {

                            for ( int slot = 0; slot < 4; slot++ ) {
                                cell.effects[slot] = (null);
                            }
                        }
                    } else {

                        for ( int slot = 0; slot < 4; slot++ ) {
                            cell.effects[slot] = (null);
                        }
                    }

                    // Cells are stored by index, so each group keeps file order, and the bank pass
                    // concatenates in that order.
                    group.cells[b] = cell;
                }

                groups[a] = group;
            }

        }

        // The flat record lists are not needed once every cell holds its own references.
        shape_size_list.clear();        high_size_list.clear();
        shape_list.clear();    high_list.clear();

        // With no data section there are no groups, and this load leaves banks empty.
        if ( groups == null ) {
            return;
        }

        // Builds one bank per distinct id. Every cell with that id, across all groups, contributes
        // its slots in group then cell order, so two cells with id 3 yield one bank whose slot 0
        // holds the first cell's fixed shapes followed by the second's.
        int count = ids.size();
        if ( count > 0 ) {

            banks = new Bank[count];

            /////shape managing process
            ArrayList aa = new ArrayList();
            ArrayList ab = new ArrayList();
            ArrayList ac = new ArrayList();
            ArrayList ad = new ArrayList();
            ArrayList ae = new ArrayList();

            /////hight manangin process
            ArrayList ea = new ArrayList();
            ArrayList af = new ArrayList();
            ArrayList ag = new ArrayList();
            ArrayList ah = new ArrayList();

            // Scans every cell for every bank, so the cost grows with banks times cells.
            for ( int i = 0; i < banks.length; i++ ) {

                Bank bank = (Bank)(this.new Bank());
                bank.sprites = new Shape[5][];
                bank.effects = new HighTagGroup[4][];
                bank.id = ((Integer)ids.get(i)).intValue();

                for ( int a = 0; a < groups.length; a++ ) {

                    Group group = groups[a];

                    if (group.cells!=null) for ( int b = 0; b < group.cells.length; b++ ) {

                        Cell cell = group.cells[b];

                        // Null cells are skipped, and null slot arrays or null entries add
                        // nothing.
                        if ( cell != null && bank.id == cell.id ) {

                            if ( cell.sprites != null ) {

                                if ( cell.sprites[0] != null ) {
                                    for ( int j = 0; j < cell.sprites[0].length; j++ ) {
                                        if ( cell.sprites[0][j] != null ) {
                                            aa.add((Shape)cell.sprites[0][j]);
                                        }
                                    }
                                }

                                if ( cell.sprites[1] != null ) {
                                    for ( int j = 0; j < cell.sprites[1].length; j++ ) {
                                        if ( cell.sprites[1][j] != null ) {
                                            ab.add((Shape)cell.sprites[1][j]);
                                        }
                                    }
                                }

                                if ( cell.sprites[2] != null ) {
                                    for ( int j = 0; j < cell.sprites[2].length; j++ ) {
                                        if ( cell.sprites[2][j] != null ) {
                                            ac.add((Shape)cell.sprites[2][j]);
                                        }
                                    }
                                }

                                if ( cell.sprites[3] != null ) {
                                    for ( int j = 0; j < cell.sprites[3].length; j++ ) {
                                        if ( cell.sprites[3][j] != null ) {
                                            ad.add((Shape)cell.sprites[3][j]);
                                        }
                                    }
                                }

                                if ( cell.sprites[4] != null ) {
                                    for ( int j = 0; j < cell.sprites[4].length; j++ ) {
                                        if ( cell.sprites[4][j] != null ) {
                                            ae.add((Shape)cell.sprites[4][j]);
                                        }
                                    }
                                }
                            }

                            if ( cell.effects[0] != null ) {
                                for ( int j = 0; j < cell.effects[0].length; j++ ) {
                                    if ( cell.effects[0][j] != null ) {
                                        ea.add((HighTagGroup)cell.effects[0][j]);
                                    }
                                }
                            }

                            if ( cell.effects[1] != null ) {
                                for ( int j = 0; j < cell.effects[1].length; j++ ) {
                                    if ( cell.effects[1][j] != null ) {
                                        af.add((HighTagGroup)cell.effects[1][j]);
                                    }
                                }
                            }

                            if ( cell.effects[2] != null ) {
                                for ( int j = 0; j < cell.effects[2].length; j++ ) {
                                    if ( cell.effects[2][j] != null ) {
                                        ag.add((HighTagGroup)cell.effects[2][j]);
                                    }
                                }
                            }

                            if ( cell.effects[3] != null ) {
                                for ( int j = 0; j < cell.effects[3].length; j++ ) {
                                    if ( cell.effects[3][j] != null ) {
                                        ah.add((HighTagGroup)cell.effects[3][j]);
                                    }
                                }
                            }

                        }
                    }
                }

                int s;

                // Each accumulator becomes that bank slot's array, or null when no cell
                // contributed to it.
                s = aa.size();
                if ( s > 0 ) {

                    bank.sprites[0] = new Shape[s];

                    for ( int b = 0; b < s; b++ ) {
                        bank.sprites[0][b] = (Shape)aa.get(b);
                    }
                    aa.clear();
                } else {

                    bank.sprites[0] =(null);
                }

                s = ab.size();
                if ( s > 0 ) {

                    bank.sprites[1] = new Shape[s];

                    for ( int b = 0; b < s; b++ ) {
                        bank.sprites[1][b] = (Shape)ab.get(b);
                    }
                    ab.clear();
                } else {

                    bank.sprites[1] =(null);
                }

                s = ac.size();
                if ( s > 0 ) {

                    bank.sprites[2] = new Shape[s];

                    for ( int b = 0; b < s; b++ ) {
                        bank.sprites[2][b] = (Shape)ac.get(b);
                    }
                    ac.clear();
                } else {

                    bank.sprites[2] =(null);
                }

                s = ad.size();
                if ( s > 0 ) {

                    bank.sprites[3] = new Shape[s];

                    for ( int b = 0; b < s; b++ ) {
                        bank.sprites[3][b] = (Shape)ad.get(b);
                    }
                    ad.clear();
                } else {

                    bank.sprites[3] =(null);
                }

                s = ae.size();
                if ( s > 0 ) {

                    bank.sprites[4] = new Shape[s];

                    for ( int b = 0; b < s; b++ ) {
                        bank.sprites[4][b] = (Shape)ae.get(b);
                    }
                    ae.clear();
                } else {

                    bank.sprites[4] =(null);
                }

                // Effects follow the same pattern, into four slots.
                s = ea.size();
                if ( s > 0 ) {

                    bank.effects[0] = new HighTagGroup[s];

                    for ( int b = 0; b < s; b++ ) {
                        bank.effects[0][b] = (HighTagGroup)ea.get(b);
                    }
                    ea.clear();
                } else {

                    bank.effects[0] =(null);
                }

                s = af.size();
                if ( s > 0 ) {

                    bank.effects[1] = new HighTagGroup[s];

                    for ( int b = 0; b < s; b++ ) {
                        bank.effects[1][b] = (HighTagGroup)af.get(b);
                    }
                    af.clear();
                } else {

                    bank.effects[1] =(null);
                }

                s = ag.size();
                if ( s > 0 ) {

                    bank.effects[2] = new HighTagGroup[s];

                    for ( int b = 0; b < s; b++ ) {
                        bank.effects[2][b] = (HighTagGroup)ag.get(b);
                    }
                    ag.clear();
                } else {

                    bank.effects[2] =(null);
                }

                s = ah.size();
                if ( s > 0 ) {

                    bank.effects[3] = new HighTagGroup[s];

                    for ( int b = 0; b < s; b++ ) {
                        bank.effects[3][b] = (HighTagGroup)ah.get(b);
                    }
                    ah.clear();
                } else {

                    bank.effects[3] =(null);
                }

                // Banks are stored by index, so the order of ids matches first appearance in the
                // data section.
                banks[i] = bank;
            }
        }
    }

    @Override
    public void reset() {
        // Acts only after close. It clears the flag, then restores segments and clears processing
        // on every effect group in every bank; sprite slots are not touched.
        if ( dirty ) {
            dirty = false;
            for ( Bank bank : banks ) {
                if ( bank.effects != null ) {
                    for ( GroupBase[] groups : bank.effects ) {
                        if ( groups != null ) {
                            for ( GroupBase group : groups ) {
                                if ( group != null ) {
                                    group.restoreSegments();
                                    group.processing = false;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void close() {
        // Only marks the layer; the restoring work waits for reset.
        dirty = true;
    }

    /**
     * Name, id and cells read from one group header. Inner, non-static and created with this.new,
     * so each instance holds a reference to its MapLayer.
     */
    class Group {

        String name;
        int id;
        Cell cells[];
    }

    /**
     * sprites has the five run slots and effects the four category slots built by readBody, with
     * null marking an empty slot.
     */
    class Cell {

        String name;
        int id;
        Shape sprites[][];
        HighTagGroup effects[][];
    }

    /**
     * Concatenation of the slots of every cell sharing id, selected by spriteSetId or animSetId.
     */
    class Bank {

        int id;
        Shape sprites[][];
        HighTagGroup effects[][];
    }

    @Override
    public void setDepth(int id) {
        // Only the id changes; no bank is touched, unlike in setSortKey.
        if ( this.spriteSetId != id ) {
            this.spriteSetId = id;
        }
    }

    @Override
    public void setSortKey(int id) {
        // Before switching, restores segments and clears processing on the effect groups of the
        // currently selected bank, then selects the new id. No other bank is touched, and dirty is
        // unchanged.
        if ( this.animSetId != id ) {
            for ( Bank bank : banks ) {
                if ( bank.id == this.animSetId ) {
                    if ( bank.effects != null ) {
                        for ( GroupBase[] groups : bank.effects ) {
                            if ( groups != null ) {
                                for ( GroupBase group : groups ) {
                                    if ( group != null ) {
                                        group.restoreSegments();
                                        group.processing = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            this.animSetId = id;
        }
    }
}
