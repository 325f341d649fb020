/*
 * Reads one tile's body from a stream and sorts its records into the drawing lists kept by
 * TileLayer. The tile's type picks a scale pair, which, together with the tile coordinates, fixes
 * the origin and base used to place every record and to build the tile's bitmap outline. Each
 * record header selects a LineFeature, ElementGroup or LowTagGroup decoder. The first two go into
 * one ordered list that is de-duplicated and split into five pointLists buckets, while low-tag
 * groups are kept in four lists by category and copied into lineLists. An unknown record kind or a
 * short read stops the body with an exception.
 */
package map.tile;

import java.util.ArrayList;

/**
 * A layer that is always closed and whose real work is readBody; tileX, tileY, type, subKind,
 * scaleSteps, scaleStepsAlt, bitmap, pointLists and lineLists are inherited rather than declared
 * here.
 */
final class TileRecordParser extends TileLayer {
    /**
     * All values are passed unchanged to TileLayer.
     */
    public TileRecordParser(byte symbolType, byte shapeType, int targetX, int targetY, short maxHeight) {
        super(symbolType, shapeType, targetX, targetY, maxHeight);
    }

    /**
     * Always true for this layer.
     */
    @Override
    public boolean isClosed() {
        return true;
    }

    @Override
    public void readBody(app.io.DataReader source) throws Exception {
        int arraySize = scaleSteps.length;
        int x;
        int y;
        // Types 103 to 110 count back one step each from the end of scaleSteps and scaleStepsAlt,
        // and any other type takes the ninth entry from the end. With 12 entries, type 105 uses
        // index 9 and an unknown type uses index 3. Both arrays need at least nine entries for the
        // fallback, and scaleStepsAlt must be at least as long as scaleSteps, since its index
        // comes from the length of scaleSteps.
        if (this.type == 103) {
            x = scaleSteps[arraySize - 1];
            y = scaleStepsAlt[arraySize - 1];
        } else if (this.type == 104) {
            x = scaleSteps[arraySize - 2];
            y = scaleStepsAlt[arraySize - 2];
        } else if (this.type == 105) {
            x = scaleSteps[arraySize - 3];
            y = scaleStepsAlt[arraySize - 3];
        } else if (this.type == 106) {
            x = scaleSteps[arraySize - 4];
            y = scaleStepsAlt[arraySize - 4];
        } else if (this.type == 107) {
            x = scaleSteps[arraySize - 5];
            y = scaleStepsAlt[arraySize - 5];
        } else if (this.type == 108) {
            x = scaleSteps[arraySize - 6];
            y = scaleStepsAlt[arraySize - 6];
        } else if (this.type == 109) {
            x = scaleSteps[arraySize - 7];
            y = scaleStepsAlt[arraySize - 7];
        } else if (this.type == 110) {
            x = scaleSteps[arraySize - 8];
            y = scaleStepsAlt[arraySize - 8];
        } else {
            x = scaleSteps[arraySize - 9];
            y = scaleStepsAlt[arraySize - 9];
        }

        // Each tile coordinate splits into a group of four and a position within it. The group
        // index less one, times the step, gives the origin; the position 0 to 3, times 255, gives
        // the base. Products are formed in long, then cut to int. Example: tileX 9 with step 100
        // gives offsetX (2 - 1) * 100 = 100 and baseUx 1 * 255 = 255. Java division and remainder
        // truncate toward zero, so a negative coordinate gives a negative base.
        int offsetX = (int)((long)(this.tileX / 4 - 1) * (long)x);
        int offsetY = (int)((long)(this.tileY / 4 - 1) * (long)y);
        int baseUx = (int)((long)(this.tileX % 4) * 255L);
        int baseUy = (int)((long)(this.tileY % 4) * 255L);
        // The outline comes from where coordinate bytes 0 and 255 land under the same helpers and
        // arguments used for the records, with X through scaleUpper12 and Y through scaleLower12,
        // as in MapSymbol.parseSymbols.
        int startX = PixelStreamDecoder.scaleUpper12(0, baseUx, x, offsetX, 1020);
        int startY = PixelStreamDecoder.scaleLower12(0, baseUy, y, offsetY, 1020);
        int endX = PixelStreamDecoder.scaleUpper12(255, baseUx, x, offsetX, 1020);
        int endY = PixelStreamDecoder.scaleLower12(255, baseUy, y, offsetY, 1020);
        this.bitmap = TargetShape.create(this.subKind, startX, startY, endX, endY);
        // The record count is little-endian, so bytes 0x05 then 0x01 give 0x0105, which is 261.
        // The two bytes after it are read and discarded.
        int lineCount = source.readByte() & 255;
        lineCount |= (source.readByte() & 255) << 8;
        source.readByte();
        source.readByte();
        ArrayList lines = new ArrayList();
        ArrayList lowGroup0 = new ArrayList();
        ArrayList lowGroup1 = new ArrayList();
        ArrayList lowGroup2 = new ArrayList();
        ArrayList lowGroup3 = new ArrayList();

        for(int i = 0; i < lineCount; ++i) {
            // Each record gets its own DataReader holding its header fields and a buffer with its
            // body; the decoders below receive only this reader, never the stream.
            DataReader dataInfo = new DataReader();
            dataInfo.headerFlagA = source.readByte();
            dataInfo.headerFlagB = source.readByte();
            // headerShort is assembled little-endian. A high byte of 128 or more makes the short
            // negative, but the mask below keeps only the low ten bits, so blockSize stays between
            // 0 and 2046.
            dataInfo.headerShort = (short)(source.readByte() & 255);
            dataInfo.headerShort |= (short)((source.readByte() & 255) << 8);
            int blockSize = (dataInfo.headerShort & 1023) * 2;
            dataInfo.buffer = new byte[blockSize];
            // One read call must deliver the whole block; any shorter return, including -1 at end
            // of stream, fails the entire body.
            int bytesRead = source.read(dataInfo.buffer, 0, blockSize);
            if (bytesRead != blockSize) {
                throw new Exception();
            }

            // record kind is held in the upper five bits of the second header byte
            int objKind = (dataInfo.headerFlagB & 248) >> 3;
            LowTagGroup group;
            // Kinds 1 and 2 become LineFeature (headerFlagD 2), kinds 3 to 6 ElementGroup (1), and
            // kinds 7 to 13 and 28 LowTagGroup (3); any other kind fails the body. Example: a
            // second header byte of 0x3A masks to 0x38, which shifts to 7, a low-tag group, while
            // kind 28 comes from bytes 0xE0 to 0xE7.
            if (objKind != 28) {
                switch(objKind) {
                    case 1:
                    case 2:
                        dataInfo.headerFlagD = 2;
                        LineFeature line = LineFeature.create(dataInfo, baseUx, baseUy, x, y, offsetX, offsetY);
                        // A decoder that returns null drops its record without error; lines and
                        // elements share one list and keep their input order.
                        if (line != null) {
                            lines.add(line);
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        dataInfo.headerFlagD = 1;
                        ElementGroup element = ElementGroup.createFromBlock(dataInfo, baseUx, baseUy, x, y, offsetX, offsetY);
                        if (element != null) {
                            lines.add(element);
                        }
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        dataInfo.headerFlagD = 3;
                        group = LowTagGroup.create(dataInfo, baseUx, baseUy, x, y, offsetX, offsetY);
                        if (group != null) {
                            // getCategory picks one of the four lists; a value outside 0 to 3
                            // leaves the group unstored.
                            int priority = group.getCategory();
                            int pointCount;
                            int j;
                            if (priority == 0) {
                                // Only category 0 groups are prepared before comparison. The first
                                // stored group whose removeMatching accepts the new one is removed
                                // and the search stops, so at most one earlier entry is replaced.
                                // The new group always goes at the end.
                                group.prepare();
                                pointCount = lowGroup0.size();
                                for(j = 0; j < pointCount; ++j) {
                                    LowTagGroup existing = (LowTagGroup)lowGroup0.get(j);
                                    if (existing.removeMatching(group)) {
                                        lowGroup0.remove(j);
                                        break;
                                    }
                                }
                                lowGroup0.add(group);
                            } else if (priority == 1) {
                                // Categories 1 to 3 follow the same replace-then-append rule,
                                // without prepare().
                                pointCount = lowGroup1.size();
                                for(j = 0; j < pointCount; ++j) {
                                    LowTagGroup existing = (LowTagGroup)lowGroup1.get(j);
                                    if (existing.removeMatching(group)) {
                                        lowGroup1.remove(j);
                                        break;
                                    }
                                }
                                lowGroup1.add(group);
                            } else if (priority == 2) {
                                pointCount = lowGroup2.size();
                                for(j = 0; j < pointCount; ++j) {
                                    LowTagGroup existing = (LowTagGroup)lowGroup2.get(j);
                                    if (existing.removeMatching(group)) {
                                        lowGroup2.remove(j);
                                        break;
                                    }
                                }
                                lowGroup2.add(group);
                            } else if (priority == 3) {
                                pointCount = lowGroup3.size();
                                for(j = 0; j < pointCount; ++j) {
                                    LowTagGroup existing = (LowTagGroup)lowGroup3.get(j);
                                    if (existing.removeMatching(group)) {
                                        lowGroup3.remove(j);
                                        break;
                                    }
                                }
                                lowGroup3.add(group);
                            }
                        }
                        break;
                    default:
                        throw new Exception();
                }
            } else {
                // Kind 28 is handled exactly like kinds 7 to 13, so any change to one branch has
                // to be made in the other.
                dataInfo.headerFlagD = 3;
                group = LowTagGroup.create(dataInfo, baseUx, baseUy, x, y, offsetX, offsetY);
                if (group != null) {
                    int highStorage = group.getCategory();
                    int highIndex;
                    int idx;
                    if (highStorage == 0) {
                        group.prepare();
                        highIndex = lowGroup0.size();

                        for(idx = 0; idx < highIndex; ++idx) {
                            LowTagGroup existing = (LowTagGroup)lowGroup0.get(idx);
                            if (existing.removeMatching(group)) {
                                lowGroup0.remove(idx);
                                break;
                            }
                        }

                        lowGroup0.add(group);
                    } else if (highStorage == 1) {
                        highIndex = lowGroup1.size();

                        for(idx = 0; idx < highIndex; ++idx) {
                            LowTagGroup existing = (LowTagGroup)lowGroup1.get(idx);
                            if (existing.removeMatching(group)) {
                                lowGroup1.remove(idx);
                                break;
                            }
                        }

                        lowGroup1.add(group);
                    } else if (highStorage == 2) {
                        highIndex = lowGroup2.size();

                        for(idx = 0; idx < highIndex; ++idx) {
                            LowTagGroup existing = (LowTagGroup)lowGroup2.get(idx);
                            if (existing.removeMatching(group)) {
                                lowGroup2.remove(idx);
                                break;
                            }
                        }

                        lowGroup2.add(group);
                    } else if (highStorage == 3) {
                        highIndex = lowGroup3.size();

                        for(idx = 0; idx < highIndex; ++idx) {
                            LowTagGroup existing = (LowTagGroup)lowGroup3.get(idx);
                            if (existing.removeMatching(group)) {
                                lowGroup3.remove(idx);
                                break;
                            }
                        }

                        lowGroup3.add(group);
                    }
                }
            }
        }

        // Entries that match the last kept entry are removed, so only runs of neighbours collapse.
        // For A, A2, B, A3 where A2 matches A, the result is A, B, A3, because A3 is compared only
        // with B. The anchor moves only when no removal took place, and pointCount is refreshed
        // after each removal.
        int pointCount = lines.size();
        if (pointCount > 1) {
            Shape line = (Shape)lines.get(0);
            int idx = 1;

            while(idx < pointCount) {
                Shape otherLine = (Shape)lines.get(idx);
                if (line.matchesShape(otherLine)) {
                    lines.remove(idx);
                    pointCount = lines.size();
                } else {
                    ++idx;
                    line = otherLine;
                }
            }

            pointCount = lines.size();
        }

        // Five buckets are filled from leading runs of the de-duplicated list, tested in a fixed
        // order: isFixed, isRepeatable, isBreakable, isWide, then whatever is left. Each run stops
        // at the first entry that fails its test, so an entry that passes isFixed but follows one
        // that fails it lands in a later bucket. An empty bucket is stored as null, never as an
        // empty array.
        this.pointLists = new Shape[5][];
        if (pointCount > 0) {
            ArrayList rect = new ArrayList();
            int idx = 0;

            while(idx < pointCount) {
                Shape currentLine = (Shape)lines.get(idx);
                if (!currentLine.isFixed()) {
                    break;
                }

                rect.add(currentLine);
                ++idx;
            }

            int batchSize = rect.size();
            if (batchSize > 0) {
                this.pointLists[0] = new Shape[batchSize];

                for(int j = 0; j < batchSize; ++j) {
                    this.pointLists[0][j] = (Shape)rect.get(j);
                }
            } else {
                this.pointLists[0] = null;
            }

            // rect is reused as the scratch list and has to be cleared before each run; idx
            // carries on from where the previous run stopped.
            rect.clear();

            while(idx < pointCount) {
                Shape currentLine = (Shape)lines.get(idx);
                if (!currentLine.isRepeatable()) {
                    break;
                }

                rect.add(currentLine);
                ++idx;
            }

            int repeatableSize = rect.size();
            if (repeatableSize > 0) {
                this.pointLists[1] = new Shape[repeatableSize];

                for(int j = 0; j < repeatableSize; ++j) {
                    this.pointLists[1][j] = (Shape)rect.get(j);
                }
            } else {
                this.pointLists[1] = null;
            }

            rect.clear();

            while(idx < pointCount) {
                Shape currentLine = (Shape)lines.get(idx);
                if (!currentLine.isBreakable()) {
                    break;
                }

                rect.add(currentLine);
                ++idx;
            }

            int breakableSize = rect.size();
            if (breakableSize > 0) {
                this.pointLists[2] = new Shape[breakableSize];

                for(int j = 0; j < breakableSize; ++j) {
                    this.pointLists[2][j] = (Shape)rect.get(j);
                }
            } else {
                this.pointLists[2] = null;
            }

            rect.clear();

            while(idx < pointCount) {
                Shape currentLine = (Shape)lines.get(idx);
                if (!currentLine.isWide()) {
                    break;
                }

                rect.add(currentLine);
                ++idx;
            }

            int wideSize = rect.size();
            if (wideSize > 0) {
                this.pointLists[3] = new Shape[wideSize];

                for(int j = 0; j < wideSize; ++j) {
                    this.pointLists[3][j] = (Shape)rect.get(j);
                }
            } else {
                this.pointLists[3] = null;
            }

            rect.clear();

            // The entry that failed isWide and everything after it go into the last bucket,
            // whatever their tests would say.
            while(idx < pointCount) {
                Shape restLine = (Shape)lines.get(idx);
                rect.add(restLine);
                ++idx;
            }

            int remaining = rect.size();
            if (remaining > 0) {
                this.pointLists[4] = new Shape[remaining];

                for(int j = 0; j < remaining; ++j) {
                    this.pointLists[4][j] = (Shape)rect.get(j);
                }
            } else {
                this.pointLists[4] = null;
            }

            rect.clear();
            lines.clear();
        } else {
            // With no lines or elements, all five buckets are null.
            for(int idx = 0; idx < 5; ++idx) {
                this.pointLists[idx] = null;
            }
        }

        // Each of the four category lists gets the same neighbour de-duplication as the lines. It
        // is then copied into lineLists at its category index, or left null when empty.
        this.lineLists = new LowTagGroup[4][];
        int lowCount = lowGroup0.size();
        if (lowCount > 1) {
            LowTagGroup lowGroupOne = (LowTagGroup)lowGroup0.get(0);
            int idx = 1;

            while(idx < lowCount) {
                LowTagGroup lowGroupTwo = (LowTagGroup)lowGroup0.get(idx);
                if (lowGroupOne.matchesShape(lowGroupTwo)) {
                    lowGroup0.remove(idx);
                    lowCount = lowGroup0.size();
                } else {
                    ++idx;
                    lowGroupOne = lowGroupTwo;
                }
            }

            lowCount = lowGroup0.size();
        }

        if (lowCount > 0) {
            this.lineLists[0] = new LowTagGroup[lowCount];

            for(int idx = 0; idx < lowCount; ++idx) {
                this.lineLists[0][idx] = (LowTagGroup)lowGroup0.get(idx);
            }

            lowGroup0.clear();
        } else {
            this.lineLists[0] = null;
        }

        // Category 1 repeats the category 0 steps on its own list.
        lowCount = lowGroup1.size();
        if (lowCount > 1) {
            LowTagGroup lowGroupOne = (LowTagGroup)lowGroup1.get(0);
            int idx = 1;

            while(idx < lowCount) {
                LowTagGroup lowGroupTwo = (LowTagGroup)lowGroup1.get(idx);
                if (lowGroupOne.matchesShape(lowGroupTwo)) {
                    lowGroup1.remove(idx);
                    lowCount = lowGroup1.size();
                } else {
                    ++idx;
                    lowGroupOne = lowGroupTwo;
                }
            }

            lowCount = lowGroup1.size();
        }

        if (lowCount > 0) {
            this.lineLists[1] = new LowTagGroup[lowCount];

            for(int idx = 0; idx < lowCount; ++idx) {
                this.lineLists[1][idx] = (LowTagGroup)lowGroup1.get(idx);
            }

            lowGroup1.clear();
        } else {
            this.lineLists[1] = null;
        }

        // Category 2, same steps.
        lowCount = lowGroup2.size();
        if (lowCount > 1) {
            LowTagGroup lowGroupOne = (LowTagGroup)lowGroup2.get(0);
            int idx = 1;

            while(idx < lowCount) {
                LowTagGroup lowGroupTwo = (LowTagGroup)lowGroup2.get(idx);
                if (lowGroupOne.matchesShape(lowGroupTwo)) {
                    lowGroup2.remove(idx);
                    lowCount = lowGroup2.size();
                } else {
                    ++idx;
                    lowGroupOne = lowGroupTwo;
                }
            }

            lowCount = lowGroup2.size();
        }

        if (lowCount > 0) {
            this.lineLists[2] = new LowTagGroup[lowCount];

            for(int idx = 0; idx < lowCount; ++idx) {
                this.lineLists[2][idx] = (LowTagGroup)lowGroup2.get(idx);
            }

            lowGroup2.clear();
        } else {
            this.lineLists[2] = null;
        }

        lowCount = lowGroup3.size();
        if (lowCount > 1) {
            LowTagGroup lowGroupOne = (LowTagGroup)lowGroup3.get(0);
            int idx = 1;

            while(idx < lowCount) {
                LowTagGroup lowGroupTwo = (LowTagGroup)lowGroup3.get(idx);
                if (lowGroupOne.matchesShape(lowGroupTwo)) {
                    lowGroup3.remove(idx);
                    lowCount = lowGroup3.size();
                } else {
                    ++idx;
                    lowGroupOne = lowGroupTwo;
                }
            }

            lowCount = lowGroup3.size();
        }

        // After category 3, each of the four lineLists slots holds either an array or null.
        if (lowCount > 0) {
            this.lineLists[3] = new LowTagGroup[lowCount];

            for(int idx = 0; idx < lowCount; ++idx) {
                this.lineLists[3][idx] = (LowTagGroup)lowGroup3.get(idx);
            }

            lowGroup3.clear();
        } else {
            this.lineLists[3] = null;
        }

    }
}
