/*
 * Abstract map shape that draws its PolylineBase parts in two layers, a start style and an end
 * style. Each layer has a size, a type and a length, all read from a GuideRecord.TurnGuide.
 * matchForward decides whether the shape is active, fills the six start and end fields and, for
 * marked shapes, draws the end layer. matchBackward returns false unless matchForward set active.
 * It then draws the end layer for unmarked shapes and the start layer in every case. updateMarked
 * sets flagged from opcode ranges, and flagged drives both isMarked and getIndex.
 */
package map.tile;

import app.display.RenderCanvas;
import app.geo.GuideRecord;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public abstract class BaseSignPart extends Shape {
    /**
     * When parts is null, both match methods return false before touching any other field.
     */
    protected PolylineBase[] parts;
    /**
     * After matchForward each length is either 1 to 4 or -1. A positive length selects
     * drawPolylineStroked, while any other value selects drawPolyline.
     */
    protected int startLength;
    protected int startSize;
    protected int startType;
    protected int endLength;
    protected int endSize;
    protected int endType;
    protected boolean flagged = false;
    /**
     * Set to true only in matchForward once a TurnGuide has been loaded into the fields. It is set
     * back to false whenever matchForward bails out early.
     */
    protected boolean active;

    BaseSignPart(PolylineBase[] parts) {
        this.parts = parts;
    }

    /**
     * Multiplies value by scale, passes the result through ScreenInfo.toMapPixels and truncates it
     * to int. Results below 2 collapse to 0; for example, a product that maps to 1 returns 0.
     */
    public static int scaleSize(int value, float scale) {
        int result = (int) ScreenInfo.toMapPixels((float) value * scale);
        if (result < 2) {
            result = 0;
        }

        return result;
    }

    @Override
    public boolean matchForward(RenderCanvas canvas, ViewContext context, MapRenderer renderer, TileRenderer processor) {
        if (this.parts == null) {
            return false;
        } else {
            char hintChar = processor.getHintChar();
            int opcode = this.getOpcode();
            // When the processor is enabled and the shape is of the hint char's kind, the parts
            // are reset and the shape is skipped.
            if (processor.isEnabled() && this.isKind(hintChar)) {
                this.resetParts();
                this.active = false;
                return false;
            } else {
                int slotCount = this.getSlotCount();
                // The shape's layer bits must share at least one bit with the processor's level
                // index. Otherwise it is reset and left inactive.
                if ((this.getLayer() & processor.getLevelIndex()) == 0) {
                    this.resetParts();
                    this.active = false;
                    return false;
                } else {
                    // With no record, the parts are reset and the shape is left inactive.
                    GuideRecord record = processor.createTransform(hintChar, opcode, slotCount);
                    if (record == null) {
                        this.resetParts();
                        this.active = false;
                        return false;
                    } else {
                        // The low bytes of turnType and turnAngle give the start and end sizes,
                        // while turnDistance and turnTime give the types. For each side,
                        // getLeftHigh or getRightHigh supplies a flag and getLeftNibble or
                        // getRightNibble supplies a length.
                        GuideRecord.TurnGuide guide = (GuideRecord.TurnGuide)record.body;
                        this.startSize = scaleSize(guide.turnType & 0xff, processor.getScale());
                        this.startType = guide.turnDistance;
                        int startDash = guide.getLeftHigh();
                        this.startLength = guide.getLeftNibble();
                        this.endSize = scaleSize(guide.turnAngle & 0xff, processor.getScale());
                        this.endType = guide.turnTime;
                        int endDash = guide.getRightHigh();
                        this.endLength = guide.getRightNibble();
                        // The end layer is kept only when it is wider than the start and has a
                        // different type. Otherwise endType copies startType, and because both
                        // match methods test startType != endType, that skips all end drawing.
                        if (this.startSize < this.endSize && this.startType != this.endType) {
                            // An odd gap between the sizes is made even by widening the end.
                            // Example: start 3 and end 6 give a gap of 3, so end becomes 7.
                            if (((this.endSize - this.startSize) & 1) == 1) {
                                this.endSize++;
                            }

                            // Lengths outside 1 to 4 become -1, which routes drawing to
                            // drawPolyline. A non-zero flag also replaces the size with
                            // scaleSize(1), which is 0 whenever that scaled value is below 2.
                            if (this.endLength <= 0 || 4 < this.endLength) {
                                if (endDash != 0) {
                                    this.endSize = scaleSize(1, processor.getScale());
                                }

                                this.endLength = -1;
                            }
                        } else {
                            this.endType = this.startType;
                        }

                        // The same rule applies to the start side, and it runs even when the end
                        // layer has been dropped.
                        if (this.startLength <= 0 || 4 < this.startLength) {
                            if (startDash != 0) {
                                this.startSize = scaleSize(1, processor.getScale());
                            }

                            this.startLength = -1;
                        }

                        // The shape stays active even when nothing is drawn in this pass, so that
                        // matchBackward still draws the start layer.
                        this.active = true;
                        // Unmarked shapes draw nothing here, and their end layer is left for
                        // matchBackward.
                        if (!this.isMarked()) {
                            return false;
                        } else {
                            boolean drawn = false;
                            if (this.startType != this.endType) {
                                // The inset is half the end size, but never less than 1. Examples:
                                // size 7 gives 3, and size 1 or 0 gives 1.
                                int inset = this.endSize / 2;
                                if (inset < 1) {
                                    inset = 1;
                                }

                                PolylineBase[] strokes = this.parts;
                                int count = strokes.length;
                                if (this.endLength <= 0) {
                                    for(int i = 0; i < count; ++i) {
                                        // drawn becomes true if any part reports drawing. Every
                                        // part is still called either way.
                                        drawn |= strokes[i].drawPolyline(canvas, context, renderer, processor, this.endSize, this.endType, inset);
                                    }
                                } else {
                                    for(int i = 0; i < count; ++i) {
                                        drawn |= strokes[i].drawPolylineStroked(canvas, context, renderer, processor, this.endSize, this.endType, this.endLength, inset);
                                    }
                                }
                            }

                            return drawn;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean matchBackward(RenderCanvas canvas, ViewContext context, MapRenderer renderer, TileRenderer processor) {
        if (this.parts == null) {
            return false;
        } else if (!this.active) {
            return false;
        } else {
            // Marked shapes already drew their end layer in matchForward, so only unmarked ones
            // draw it here. The results of those end-layer calls do not count toward drawn.
            boolean marked = this.isMarked();
            boolean drawn = false;
            // the inset used for the end side carries over as the minimum for the start side
            int inset = 1;
            if (!marked && this.startType != this.endType) {
                if (this.endLength <= 0) {
                    int half = this.endSize / 2;
                    if (half >= 1) {
                        inset = half;
                    }

                    PolylineBase[] strokes = this.parts;
                    int count = strokes.length;

                    for(int i = 0; i < count; ++i) {
                        strokes[i].drawPolyline(canvas, context, renderer, processor, this.endSize, this.endType, inset);
                    }
                } else {
                    int half = this.endSize / 2;
                    if (half >= 1) {
                        inset = half;
                    }

                    PolylineBase[] strokes = this.parts;
                    int count = strokes.length;

                    for(int i = 0; i < count; ++i) {
                        strokes[i].drawPolylineStroked(canvas, context, renderer, processor, this.endSize, this.endType, this.endLength, inset);
                    }
                }
            }

            // The start inset is the larger of half the start size and the end inset. Example: end
            // size 7 gives 3 and start size 4 gives 2, so 3 is used. A marked shape with start
            // size 4 uses 2.
            if (this.startLength <= 0) {
                int half = this.startSize / 2;
                if (inset < half) {
                    inset = half;
                }

                PolylineBase[] strokes = this.parts;
                int count = strokes.length;

                for(int i = 0; i < count; ++i) {
                    drawn |= strokes[i].drawPolyline(canvas, context, renderer, processor, this.startSize, this.startType, inset);
                }
            } else {
                int half = this.startSize / 2;
                if (inset < half) {
                    inset = half;
                }

                PolylineBase[] strokes = this.parts;
                int count = strokes.length;

                for(int i = 0; i < count; ++i) {
                    drawn |= strokes[i].drawPolylineStroked(canvas, context, renderer, processor, this.startSize, this.startType, this.startLength, inset);
                }
            }

            return drawn;
        }
    }

    @Override
    public int getIndex() {
        // Returns 1 for flagged shapes and 0 for all others.
        return this.flagged ? 1 : 0;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isWide() {
        return true;
    }

    /**
     * Passed to createTransform as the slot count. Subclasses may override this default of 2.
     */
    public int getSlotCount() {
        return 2;
    }

    protected boolean isMarked() {
        return this.flagged;
    }

    /**
     * Needs non-null parts; the match methods call it only after their null check.
     */
    public void resetParts() {
        PolylineBase[] strokes = this.parts;

        for(int i = 0; i < strokes.length; ++i) {
            strokes[i].reset();
        }
    }

    /**
     * Sets flagged for opcodes 37 to 76 and 151 to 182. It never clears flagged, so a shape stays
     * flagged once set.
     */
    protected void updateMarked() {
        int opcode = this.getOpcode();
        if (opcode >= 37 && opcode <= 76) {
            this.flagged = true;
        } else if (opcode >= 151 && opcode <= 182) {
            this.flagged = true;
        }
    }
}
