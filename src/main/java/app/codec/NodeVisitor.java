/*
 * Declares the drawing contract that Engine fulfils with two TileRenderer instances, one returned
 * as source and one as target. Each numbered main, overlay and label pass is a separate abstract
 * method taking a RenderContext, a record and a MapRenderer. A subclass therefore has to supply
 * every pass, and a caller picks a pass by its method name. Zoom setters, a frame level, a type
 * code and a secondary flag set state on the visitor. setGuideTable receives the GuideTable that
 * Engine hands both visitors at construction, and since the class extends ViewTransform, every
 * visitor is also a view transform.
 */
package app.codec;

import app.geo.AbstractTileCache;
import app.geo.GuideTable;
import app.geo.MapRenderer;
import app.geo.RenderContext;
import app.geo.ViewTransform;

public abstract class NodeVisitor extends ViewTransform {
    /**
     * Main passes 16 to 22 are declared ahead of passes 1 to 15, which sit at the end of the
     * class; the order of declarations imposes no order of calls.
     */
    public abstract void drawMainPass16(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass17(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass18(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass19(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass20(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass21(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass22(RenderContext context, Reader reader, MapRenderer renderer);

    /**
     * Overlay passes 1 to 21 share the main passes' signature, so the same Reader can be handed to
     * either family.
     */
    public abstract void drawOverlayPass1(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass2(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass3(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass4(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass5(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass6(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass7(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass8(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass9(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass10(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass11(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass12(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass13(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass14(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass15(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass16(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass17(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass18(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass19(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass20(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawOverlayPass21(RenderContext context, Reader reader, MapRenderer renderer);

    /**
     * These two take a Buffer in place of a Reader, plus one int argument.
     */
    public abstract void drawBufferLabelPass1(RenderContext context, Buffer buffer, MapRenderer renderer, int param);

    public abstract void drawBufferLabelPass2(RenderContext context, Buffer buffer, MapRenderer renderer, int param);

    /**
     * The label passes for the main and overlay families take one int argument beyond the base
     * pass signature, and its meaning is left to the implementation.
     */
    public abstract void drawMainLabelPass1(RenderContext context, Reader reader, MapRenderer renderer, int param);

    public abstract void drawMainLabelPass2(RenderContext context, Reader reader, MapRenderer renderer, int param);

    public abstract void drawOverlayLabelPass1(RenderContext context, Reader reader, MapRenderer renderer, int param);

    public abstract void drawOverlayLabelPass2(RenderContext context, Reader reader, MapRenderer renderer, int param);

    /**
     * Draws a Generator rather than a Reader and takes three int arguments; Engine's Generator
     * instances come from RegionLayer.load.
     */
    public abstract void drawGenerator(RenderContext context, Generator gen, MapRenderer renderer, int paramA, int paramB, int paramC);

    /**
     * getScale is the only float getter; the other non-drawing methods are setters or the int
     * array allocator.
     */
    public abstract float getScale();

    /**
     * There is one zoom setter for each drawing family named above, plus a separate auxiliary
     * value.
     */
    public abstract void setAuxZoom(int value);

    public abstract void setMainZoom(int value);

    public abstract void setOverlayZoom(int value);

    public abstract void setMainLabelZoom(int value);

    public abstract void setOverlayLabelZoom(int value);

    public abstract int[] newArray(int width, int height);

    public abstract void setFrameLevel(int value);

    public abstract void drawToBuffer(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void setTypeCode(char value);

    public abstract void setSecondary(boolean value);

    /**
     * Engine exposes several lookups (getCache, getCacheAt, getCacheFor) that return the
     * AbstractTileCache type this setter accepts.
     */
    public abstract void setScaleTile(int index, AbstractTileCache cache);

    /**
     * Engine calls this on both visitors in its constructor with the same table, so the two share
     * one GuideTable.
     */
    public abstract void setGuideTable(GuideTable table);

    /**
     * Main passes 1 to 15; with passes 16 to 22 above, there are 22 main passes, each a separate
     * method.
     */
    public abstract void drawMainPass1(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass2(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass3(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass4(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass5(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass6(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass7(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass8(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass9(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass10(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass11(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass12(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass13(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass14(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void drawMainPass15(RenderContext context, Reader reader, MapRenderer renderer);
}
