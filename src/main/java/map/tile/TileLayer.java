/*
 * Decodes one map tile's body into shapes and line groups, and hands them back by index through
 * the BaseScreen overrides. readBody picks a scale pair from the tile type and derives the tile's
 * origin, cell offsets and bounding TargetShape. It then parses each data block into a
 * LineFeature, ElementGroup or LowTagGroup. Shapes are de-duplicated and split into five ordered
 * runs in pointLists, and groups are de-duplicated per category into lineLists. close marks the
 * tile dirty and the next reset restores every group. readBody has to run before the accessors
 * return data.
 */
package map.tile;

import java.util.ArrayList;

class TileLayer extends BaseScreen {
    /**
     * Horizontal scale per step, coarsest first: each entry halves the previous one down to
     * 1800000, then divides by four, and the last two entries are equal.
     */
    public static final int[] scaleSteps = {28800000, 14400000, 7200000, 3600000, 1800000, 450000, 112500, 28125, 28125};
    /**
     * Vertical counterpart; each entry is two thirds of the scaleSteps entry at the same index, so
     * 28125 * 2 / 3 = 18750.
     */
    public static final int[] scaleStepsAlt = {19200000, 9600000, 4800000, 2400000, 1200000, 300000, 75000, 18750, 18750};
    /**
     * Five runs of shapes built by readBody (fixed, repeatable, breakable, wide, rest); a run with
     * no shapes is null.
     */
    Shape[][] pointLists;
    /**
     * Four arrays of groups indexed by group category 0 to 3; an empty category is null.
     */
    LowTagGroup[][] lineLists;
    /**
     * Tile bounds built from the scaled corner coordinates 0 and 255.
     */
    TargetShape bitmap;
    /**
     * Last level given to setDepth; readBody sets it back to 0.
     */
    public int zoomLevel;
    /**
     * Set by close, cleared by reset and reported by hasNext.
     */
    public boolean dirty = false;

    public TileLayer(byte level, byte kind, int x, int y, short flags) {
        super(level, kind, x, y, flags);
    }

    @Override
    public boolean hasNext() {
        // True when close has run since the last reset.
        return this.dirty;
    }

    @Override
    public TargetShape createSource() {
        return this.bitmap;
    }

    @Override
    public Shape[] readShapes(int i) {
        // i ranges over 0 to 4, and the entry is null when that run was empty.
        return this.pointLists[i];
    }

    @Override
    public GroupBase[] readGroups(int i) {
        // i ranges over 0 to 3, matching the group category, and the entry may be null.
        return this.lineLists[i];
    }

    /**
     * Only a change of level clears the processing flag of every group; repeating the same level
     * leaves group state alone. lineLists is checked for null, so this also works before readBody.
     */
    @Override
    public void setDepth(int level) {
        if (this.zoomLevel != level) {
            LowTagGroup[][] lists = this.lineLists;
            if (lists != null) {
                for (LowTagGroup[] groups : lists) {
                    if (groups != null) {
                        int length = groups.length;
                        for (int n = 0; n < length; n++) {
                            GroupBase groupBase = groups[n];
                            if (groupBase != null) {
                                groupBase.processing = false;
                            }
                        }
                    }
                }
            }
            this.zoomLevel = level;
        }
    }

    @Override
    public void setSortKey(int i) {
    }

    /**
     * Reads the block count, then each block's 4-byte header and payload. A short payload or an
     * unhandled block type aborts the whole read with an exception. In that case pointLists and
     * lineLists keep their old values, but bitmap has already been replaced.
     */
    @Override
    public void readBody(app.io.DataReader input) throws Exception {
        int scaleX;
        int scaleY;
        int[] steps = scaleSteps;
        int length = steps.length;
        // Type 103 selects the finest scale at index 8, 104 index 7, and so on down to 110 at
        // index 1; any other type uses index 0, the coarsest. Type 105 gives scaleX 112500 and
        // scaleY 75000.
        byte level = this.type;
        if (level == 103) {
            scaleX = steps[length - 1];
            scaleY = scaleStepsAlt[length - 1];
        } else if (level == 104) {
            scaleX = steps[length - 2];
            scaleY = scaleStepsAlt[length - 2];
        } else if (level == 105) {
            scaleX = steps[length - 3];
            scaleY = scaleStepsAlt[length - 3];
        } else if (level == 106) {
            scaleX = steps[length - 4];
            scaleY = scaleStepsAlt[length - 4];
        } else if (level == 107) {
            scaleX = steps[length - 5];
            scaleY = scaleStepsAlt[length - 5];
        } else if (level == 108) {
            scaleX = steps[length - 6];
            scaleY = scaleStepsAlt[length - 6];
        } else if (level == 109) {
            scaleX = steps[length - 7];
            scaleY = scaleStepsAlt[length - 7];
        } else if (level == 110) {
            scaleX = steps[length - 8];
            scaleY = scaleStepsAlt[length - 8];
        } else {
            scaleX = steps[length - 9];
            scaleY = scaleStepsAlt[length - 9];
        }
        // Tiles form blocks of 4 per axis: the origin is the scale times one less than the block
        // index, and the cell offset is 255 per tile position inside the block, both computed in
        // long before narrowing. tileX 9 with scaleX 28125 gives blockX 2, originX 28125 and cellX
        // 255.
        int tileX = this.tileX;
        long blockX = (long) (tileX / 4);
        int originX = (int) (((long) scaleX) * (blockX - 1));
        int tileY = this.tileY;
        long blockY = (long) (tileY / 4);
        int originY = (int) (((long) scaleY) * (blockY - 1));
        int cellX = (int) (((long) (tileX % 4)) * 255);
        int cellY = (int) (((long) (tileY % 4)) * 255);
        // Corners use raw coordinates 0 and 255, the full extent of one cell.
        int startX = PixelStreamDecoder.scaleUpper12(0, cellX, scaleX, originX, 1020);
        int startY = PixelStreamDecoder.scaleLower12(0, cellY, scaleY, originY, 1020);
        int endX = PixelStreamDecoder.scaleUpper12(255, cellX, scaleX, originX, 1020);
        int endY = PixelStreamDecoder.scaleLower12(255, cellY, scaleY, originY, 1020);
        this.bitmap = TargetShape.create(this.subKind, startX, startY, endX, endY);
        // The block count is little-endian 16-bit, so bytes 0x05 0x01 give 261; the two bytes
        // after it are skipped.
        int blockCount = (input.readByte() & 255) | ((input.readByte() & 255) << 8);
        input.readByte();
        input.readByte();
        // Shapes of every kind share one list, while groups get one list per category.
        ArrayList shapes = new ArrayList();
        ArrayList category0 = new ArrayList();
        ArrayList category1 = new ArrayList();
        ArrayList category2 = new ArrayList();
        ArrayList category3 = new ArrayList();
        int index = 0;
        while (index < blockCount) {
            DataReader block = new DataReader();
            block.headerFlagA = input.readByte();
            block.headerFlagB = input.readByte();
            // headerShort is built little-endian from two bytes; its low 10 bits give the payload
            // length in 16-bit units, so 0x0203 gives (515 & 1023) * 2 = 1030 bytes.
            block.headerShort = (short) (input.readByte() & 255);
            block.headerShort = (short) (block.headerShort | (((short) ((input.readByte() & 255) << 8)) & 65535));
            int dataLength = (block.headerShort & 1023) * 2;
            byte[] data = new byte[dataLength];
            block.buffer = data;
            // Fewer bytes than declared means a truncated block and aborts parsing.
            if (input.read(data, 0, dataLength) == dataLength) {
                // The block type is the top 5 bits of headerFlagB, so 0x18 gives type 3.
                switch ((block.headerFlagB & 248) >> 3) {
                    case 1:
                    case 2:
                        // headerFlagD is set on the block before it is passed to its factory: 2
                        // for types 1 and 2, 1 for types 3 to 6, 3 for the group types; a null
                        // result is dropped.
                        block.headerFlagD = 2;
                        LineFeature line = LineFeature.create(block, cellX, cellY, scaleX, scaleY, originX, originY);
                        if (line != null) {
                            shapes.add(line);
                            break;
                        } else {
                            break;
                        }
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        block.headerFlagD = 1;
                        ElementGroup element = ElementGroup.createFromBlock(block, cellX, cellY, scaleX, scaleY, originX, originY);
                        if (element != null) {
                            shapes.add(element);
                            break;
                        } else {
                            break;
                        }
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 28:
                        block.headerFlagD = 3;
                        // A group goes to the list for its category 0 to 3, and any other category
                        // drops it. In that list the first existing group whose
                        // removeMatching(group) returns true is removed, and the new group is then
                        // appended at the end.
                        GroupBase group = LowTagGroup.create(block, cellX, cellY, scaleX, scaleY, originX, originY);
                        if (group != null) {
                            int category = group.getCategory();
                            if (category != 0) {
                                if (category != 1) {
                                    if (category != 2) {
                                        if (category != 3) {
                                            break;
                                        } else {
                                            int size = category3.size();
                                            for (int j = 0; j < size; j++) {
                                                if (((LowTagGroup) category3.get(j)).removeMatching(group)) {
                                                    category3.remove(j);
                                                    break;
                                                }
                                            }
                                            category3.add(group);
                                            break;
                                        }
                                    } else {
                                        int size = category2.size();
                                        for (int j = 0; j < size; j++) {
                                            if (((LowTagGroup) category2.get(j)).removeMatching(group)) {
                                                category2.remove(j);
                                                break;
                                            }
                                        }
                                        category2.add(group);
                                        break;
                                    }
                                } else {
                                    int size = category1.size();
                                    for (int j = 0; j < size; j++) {
                                        if (((LowTagGroup) category1.get(j)).removeMatching(group)) {
                                            category1.remove(j);
                                            break;
                                        }
                                    }
                                    category1.add(group);
                                    break;
                                }
                            } else {
                                // Only category 0 groups are prepared before they are stored.
                                group.prepare();
                                int size = category0.size();
                                for (int j = 0; j < size; j++) {
                                    if (((LowTagGroup) category0.get(j)).removeMatching(group)) {
                                        category0.remove(j);
                                        break;
                                    }
                                }
                                category0.add(group);
                                break;
                            }
                        } else {
                            break;
                        }
                    default:
                        // Any other block type aborts the read.
                        throw new Exception();
                }
                index++;
            } else {
                throw new Exception();
            }
        }
        // A freshly read tile starts at level 0, so the next setDepth with a non-zero level clears
        // the processing flags.
        this.zoomLevel = 0;
        int shapeCount = shapes.size();
        // Removes consecutive duplicates by comparing each shape with the last one kept: [A, A2,
        // A3, B], with A matching both A2 and A3, becomes [A, B].
        if (shapeCount > 1) {
            Shape previous = (Shape) shapes.get(0);
            int next = 1;
            while (next < shapeCount) {
                Shape current = (Shape) shapes.get(next);
                if (previous.matchesShape(current)) {
                    shapes.remove(next);
                    shapeCount = shapes.size();
                } else {
                    next++;
                    previous = current;
                }
            }
            shapeCount = shapes.size();
        }
        this.pointLists = new Shape[5][];
        // Shapes are split into consecutive runs in list order, and each loop stops at the first
        // shape that fails its test. So [F, F, R, F] gives run 0 = [F, F], and the trailing F is
        // tested only by the later runs.
        if (shapeCount > 0) {
            ArrayList bucket = new ArrayList();
            int pos = 0;
            while (pos < shapeCount) {
                Shape shape = (Shape) shapes.get(pos);
                if (!shape.isFixed()) {
                    break;
                }
                bucket.add(shape);
                pos++;
            }
            int fixedCount = bucket.size();
            if (fixedCount > 0) {
                this.pointLists[0] = new Shape[fixedCount];
                for (int n = 0; n < fixedCount; n++) {
                    this.pointLists[0][n] = (Shape) bucket.get(n);
                }
            } else {
                this.pointLists[0] = null;
            }
            bucket.clear();
            while (pos < shapeCount) {
                Shape shape = (Shape) shapes.get(pos);
                if (!shape.isRepeatable()) {
                    break;
                }
                bucket.add(shape);
                pos++;
            }
            int repeatableCount = bucket.size();
            if (repeatableCount > 0) {
                this.pointLists[1] = new Shape[repeatableCount];
                for (int n = 0; n < repeatableCount; n++) {
                    this.pointLists[1][n] = (Shape) bucket.get(n);
                }
            } else {
                this.pointLists[1] = null;
            }
            bucket.clear();
            while (pos < shapeCount) {
                Shape shape = (Shape) shapes.get(pos);
                if (!shape.isBreakable()) {
                    break;
                }
                bucket.add(shape);
                pos++;
            }
            int breakableCount = bucket.size();
            if (breakableCount > 0) {
                this.pointLists[2] = new Shape[breakableCount];
                for (int n = 0; n < breakableCount; n++) {
                    this.pointLists[2][n] = (Shape) bucket.get(n);
                }
            } else {
                this.pointLists[2] = null;
            }
            bucket.clear();
            while (pos < shapeCount) {
                Shape shape = (Shape) shapes.get(pos);
                if (!shape.isWide()) {
                    break;
                }
                bucket.add(shape);
                pos++;
            }
            int wideCount = bucket.size();
            if (wideCount > 0) {
                this.pointLists[3] = new Shape[wideCount];
                for (int n = 0; n < wideCount; n++) {
                    this.pointLists[3][n] = (Shape) bucket.get(n);
                }
            } else {
                this.pointLists[3] = null;
            }
            bucket.clear();
            // Everything left after the wide run goes into run 4 without a test.
            while (pos < shapeCount) {
                bucket.add((Shape) shapes.get(pos));
                pos++;
            }
            int restCount = bucket.size();
            if (restCount > 0) {
                this.pointLists[4] = new Shape[restCount];
                for (int n = 0; n < restCount; n++) {
                    this.pointLists[4][n] = (Shape) bucket.get(n);
                }
            } else {
                this.pointLists[4] = null;
            }
            bucket.clear();
            shapes.clear();
        } else {
            // With no shapes, all five runs are null.
            for (int n = 0; n < 5; n++) {
                this.pointLists[n] = null;
            }
        }
        // Each category list gets the same consecutive-duplicate removal as the shapes and is
        // copied into its slot, or left null when empty.
        this.lineLists = new LowTagGroup[4][];
        int count0 = category0.size();
        if (count0 > 1) {
            LowTagGroup previous = (LowTagGroup) category0.get(0);
            int next = 1;
            while (next < count0) {
                LowTagGroup current = (LowTagGroup) category0.get(next);
                if (previous.matchesShape(current)) {
                    category0.remove(next);
                    count0 = category0.size();
                } else {
                    next++;
                    previous = current;
                }
            }
            count0 = category0.size();
        }
        if (count0 > 0) {
            this.lineLists[0] = new LowTagGroup[count0];
            for (int n = 0; n < count0; n++) {
                this.lineLists[0][n] = (LowTagGroup) category0.get(n);
            }
            category0.clear();
        } else {
            this.lineLists[0] = null;
        }
        int count1 = category1.size();
        if (count1 > 1) {
            LowTagGroup previous = (LowTagGroup) category1.get(0);
            int next = 1;
            while (next < count1) {
                LowTagGroup current = (LowTagGroup) category1.get(next);
                if (previous.matchesShape(current)) {
                    category1.remove(next);
                    count1 = category1.size();
                } else {
                    next++;
                    previous = current;
                }
            }
            count1 = category1.size();
        }
        if (count1 > 0) {
            this.lineLists[1] = new LowTagGroup[count1];
            for (int n = 0; n < count1; n++) {
                this.lineLists[1][n] = (LowTagGroup) category1.get(n);
            }
            category1.clear();
        } else {
            this.lineLists[1] = null;
        }
        int count2 = category2.size();
        if (count2 > 1) {
            LowTagGroup previous = (LowTagGroup) category2.get(0);
            int next = 1;
            while (next < count2) {
                LowTagGroup current = (LowTagGroup) category2.get(next);
                if (previous.matchesShape(current)) {
                    category2.remove(next);
                    count2 = category2.size();
                } else {
                    next++;
                    previous = current;
                }
            }
            count2 = category2.size();
        }
        if (count2 > 0) {
            this.lineLists[2] = new LowTagGroup[count2];
            for (int n = 0; n < count2; n++) {
                this.lineLists[2][n] = (LowTagGroup) category2.get(n);
            }
            category2.clear();
        } else {
            this.lineLists[2] = null;
        }
        int count3 = category3.size();
        if (count3 > 1) {
            LowTagGroup previous = (LowTagGroup) category3.get(0);
            int next = 1;
            while (next < count3) {
                LowTagGroup current = (LowTagGroup) category3.get(next);
                if (previous.matchesShape(current)) {
                    category3.remove(next);
                    count3 = category3.size();
                } else {
                    next++;
                    previous = current;
                }
            }
            count3 = category3.size();
        }
        if (count3 > 0) {
            this.lineLists[3] = new LowTagGroup[count3];
            for (int n = 0; n < count3; n++) {
                this.lineLists[3][n] = (LowTagGroup) category3.get(n);
            }
            category3.clear();
            // Returning here skips the null assignment below, which only applies when category 3
            // is empty.
            return;
        }
        this.lineLists[3] = null;
    }

    /**
     * Acts once per close: when dirty it clears the flag, then restores the segments of every
     * group and clears its processing flag. It walks lineLists without a null check, so it relies
     * on readBody having built that array.
     */
    @Override
    public void reset() {
        if (this.dirty) {
            this.dirty = false;
            for (LowTagGroup[] groups : this.lineLists) {
                if (groups != null) {
                    int length = groups.length;
                    for (int n = 0; n < length; n++) {
                        GroupBase groupBase = groups[n];
                        if (groupBase != null) {
                            groupBase.restoreSegments();
                            groupBase.processing = false;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void close() {
        // Only marks the tile; restoring the groups happens in the next reset.
        this.dirty = true;
    }
}
