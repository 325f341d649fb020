package app.codec;

import app.geo.AbstractTileCache;
import app.geo.GuideTable;
import app.geo.MapRenderer;
import app.geo.RenderContext;
import app.geo.ViewTransform;

/**
 * Abstract rendering hooks; Engine creates two TileRenderer instances of this type and gives both
 * the same GuideTable.
 */
public abstract class NodeVisitor extends ViewTransform {
    /**
     * Most hooks take the same context, Reader and MapRenderer triple; the caller supplies a
     * Reader already opened on the data.
     */
    public abstract void visitA(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitB(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitC(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitD(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitE(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitF(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitG(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitH(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitI(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitJ(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitK(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitL(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitM(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitN(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitO(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitP(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitQ(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitR(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitS(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitT(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitU(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitV(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitW(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitX(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitY(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitZ(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitA0(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void visitB0(RenderContext context, Reader reader, MapRenderer renderer);

    /**
     * These two take a Buffer2 in place of a Reader, plus one int argument.
     */
    public abstract void visitC0(RenderContext context, Buffer2 buf2, MapRenderer renderer, int param);

    public abstract void visitD0(RenderContext context, Buffer2 buf2, MapRenderer renderer, int param);

    public abstract void visitE0(RenderContext context, Reader reader, MapRenderer renderer, int param);

    public abstract void visitF0(RenderContext context, Reader reader, MapRenderer renderer, int param);

    public abstract void visitG0(RenderContext context, Reader reader, MapRenderer renderer, int param);

    public abstract void visitH0(RenderContext context, Reader reader, MapRenderer renderer, int param);

    /**
     * The only hook fed by a Generator; it takes three ints in addition.
     */
    public abstract void visitI0(RenderContext context, Generator gen, MapRenderer renderer, int paramA, int paramB, int paramC);

    public abstract float getScale();

    public abstract void setK0(int value);

    public abstract void setL0(int value);

    public abstract void setM0(int value);

    public abstract void setN0(int value);

    public abstract void setO0(int value);

    /**
     * Returns a new int array for the given width and height; its length is set by the
     * implementation.
     */
    public abstract int[] newArray(int width, int height);

    public abstract void setQ0(int value);

    public abstract void processR0(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void setS0(char value);

    public abstract void setT0(boolean value);

    public abstract void setU0(int index, AbstractTileCache cache);

    /**
     * Engine calls this once per visitor in its constructor, before either visitor is handed out.
     */
    public abstract void setGuide(GuideTable table);

    public abstract void processL(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processM(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processN(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processO(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processP(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processQ(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processR(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processS(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processT(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processU(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processV(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processW(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processX(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processY(RenderContext context, Reader reader, MapRenderer renderer);

    public abstract void processZ(RenderContext context, Reader reader, MapRenderer renderer);
}
