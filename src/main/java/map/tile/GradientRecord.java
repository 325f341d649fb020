/*
 * Builds a fixed TargetShape for gradient-type records from the inherited tileX, tileY and type,
 * using the step tables in TileLayer and the scalers in PixelStreamDecoder. Nothing is read from
 * the stream. The five-argument constructor picks a step entry by type, counting back from the end
 * of the tables. The group-less constructor handles only type 111 and derives the group from the
 * cell position. createSource returns the stored shape; the other overrides do nothing or return
 * constants.
 */
package map.tile;

import app.io.DataReader;

class GradientRecord extends SymbolRecord {
    /**
     * Null when the group-less constructor sees any type other than 111.
     */
    TargetShape color;

    public GradientRecord(byte opcode, byte group, int layer, int kind, short size) {
        super(opcode, group, layer, kind, size);
        int count = TileLayer.scaleSteps.length;
        int upperStep;
        int lowerStep;
        // Type 103 takes the last table entry, each following type one entry earlier, and any
        // other type the entry nine from the end; e.g. type 105 uses count - 3. scaleStepsAlt is
        // indexed with scaleSteps' length, so it must be at least as long.
        if (this.type == 103) {
            upperStep = TileLayer.scaleSteps[count - 1];
            lowerStep = TileLayer.scaleStepsAlt[count - 1];
        } else if (this.type == 104) {
            upperStep = TileLayer.scaleSteps[count - 2];
            lowerStep = TileLayer.scaleStepsAlt[count - 2];
        } else if (this.type == 105) {
            upperStep = TileLayer.scaleSteps[count - 3];
            lowerStep = TileLayer.scaleStepsAlt[count - 3];
        } else if (this.type == 106) {
            upperStep = TileLayer.scaleSteps[count - 4];
            lowerStep = TileLayer.scaleStepsAlt[count - 4];
        } else if (this.type == 107) {
            upperStep = TileLayer.scaleSteps[count - 5];
            lowerStep = TileLayer.scaleStepsAlt[count - 5];
        } else if (this.type == 108) {
            upperStep = TileLayer.scaleSteps[count - 6];
            lowerStep = TileLayer.scaleStepsAlt[count - 6];
        } else if (this.type == 109) {
            upperStep = TileLayer.scaleSteps[count - 7];
            lowerStep = TileLayer.scaleStepsAlt[count - 7];
        } else if (this.type == 110) {
            upperStep = TileLayer.scaleSteps[count - 8];
            lowerStep = TileLayer.scaleStepsAlt[count - 8];
        } else {
            upperStep = TileLayer.scaleSteps[count - 9];
            lowerStep = TileLayer.scaleStepsAlt[count - 9];
        }

        // Origin is (tile / 4 - 1) times step, multiplied in long and then narrowed to int; e.g.
        // tileX 10 gives 1 times upperStep.
        int upperOrigin = (int)((long)(this.tileX / 4 - 1) * (long)upperStep);
        int lowerOrigin = (int)((long)(this.tileY / 4 - 1) * (long)lowerStep);
        // Offset is the cell's place within its group of four, times 255; tileX 10 gives 2 * 255 =
        // 510.
        int upperOffset = (int)((long)(this.tileX % 4) * 255L);
        int lowerOffset = (int)((long)(this.tileY % 4) * 255L);
        // Scaling 0 and 255 gives the cell's start and end. The largest offset, 765, plus 255
        // reaches the 1020 passed in.
        int upperStart = PixelStreamDecoder.scaleUpper12(0, upperOffset, upperStep, upperOrigin, 1020);
        int lowerStart = PixelStreamDecoder.scaleLower12(0, lowerOffset, lowerStep, lowerOrigin, 1020);
        int upperEnd = PixelStreamDecoder.scaleUpper12(255, upperOffset, upperStep, upperOrigin, 1020);
        int lowerEnd = PixelStreamDecoder.scaleLower12(255, lowerOffset, lowerStep, lowerOrigin, 1020);
        this.color = TargetShape.create(this.subKind, upperStart, lowerStart, upperEnd, lowerEnd);
    }

    /**
     * Forces group 0 for the super call, and builds a shape only for type 111, using the first
     * entry of each step table.
     */
    public GradientRecord(byte opcode, int layer, int kind, short size) {
        super(opcode, (byte)0, layer, kind, size);
        if (this.type == 111) {
            int upperStep = TileLayer.scaleSteps[0];
            int lowerStep = TileLayer.scaleStepsAlt[0];
            int upperOrigin = (int)((long)(this.tileX / 4 - 1) * (long)upperStep);
            int lowerOrigin = (int)((long)(this.tileY / 4 - 1) * (long)lowerStep);
            int upperOffset = (int)((long)(this.tileX % 4) * 255L);
            int lowerOffset = (int)((long)(this.tileY % 4) * 255L);
            int upperStart = PixelStreamDecoder.scaleUpper12(0, upperOffset, upperStep, upperOrigin, 1020);
            int lowerStart = PixelStreamDecoder.scaleLower12(0, lowerOffset, lowerStep, lowerOrigin, 1020);
            int upperEnd = PixelStreamDecoder.scaleUpper12(255, upperOffset, upperStep, upperOrigin, 1020);
            int lowerEnd = PixelStreamDecoder.scaleLower12(255, lowerOffset, lowerStep, lowerOrigin, 1020);
            // the group is chosen from the cell position
            byte cellGroup;
            // E.g. tileX 157, tileY 100 passes the first three tests and hits the 157 case, giving
            // 0; tileX 160, tileY 95 falls through to 1.
            if (this.tileX < 152 || this.tileY > 106) {
                cellGroup = 0;
            } else if (this.tileX > 165 || this.tileY < 89) {
                cellGroup = 1;
            } else if (this.tileX >= 155 && this.tileY <= 104) {
                if (this.tileX <= 159 && this.tileY >= 102) {
                    cellGroup = 0;
                } else if (this.tileX == 157 && (this.tileY == 100 || this.tileY == 101)) {
                    cellGroup = 0;
                } else {
                    cellGroup = 1;
                }
            } else if (this.tileX == 163 && this.tileY == 105) {
                cellGroup = 1;
            } else {
                cellGroup = 0;
            }

            // subKind is overwritten so it matches the group used for the shape.
            this.subKind = cellGroup;
            this.color = TargetShape.create(cellGroup, upperStart, lowerStart, upperEnd, lowerEnd);
            return;
        }

        // Other types leave no shape, so createSource returns null for them.
        this.color = null;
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

    @Override
    public TargetShape createSource() {
        return this.color;
    }
}
