/*
 * Axis-aligned rectangle that sends its four corners to a TileRenderer in the order top-left,
 * top-right, bottom-right, bottom-left, then drives the canvas. draw records success in the
 * inherited drawn flag, erase leaves that flag unchanged, and reset clears it.
 */
package map.tile;

import app.display.RenderCanvas;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;

public class Quad extends PixelStreamDecoder {
	int left, right, top, bottom;

	Quad() {
		reset();
	}

	static Quad create(int left, int top, int right, int bottom) {
		Quad result = new Quad();
		result.left = left;
		result.top = top;
		result.right = right;
		result.bottom = bottom;
		return result;
	}

	/**
	 * Always returns true, and sets drawn only after the canvas calls complete.
	 */
	public boolean draw(RenderCanvas surface, ViewContext overlay, MapRenderer renderer, TileRenderer sink, int color) {
		surface.setColor(color);
		sink.plotVertexB(0, left, top);
		sink.plotVertexW(1, right, top);
		sink.plotVertexW(2, right, bottom);
		sink.plotVertexW(3, left, bottom);
		surface.beginFrame();
		surface.swapBuffers();
		surface.reset();
		drawn = true;
		return true;
	}

	public boolean erase(RenderCanvas surface, ViewContext overlay, MapRenderer renderer, TileRenderer sink) {
		sink.plotVertexO(0, left, top);
		sink.plotVertexN(1, right, top);
		sink.plotVertexN(2, right, bottom);
		sink.plotVertexN(3, left, bottom);
		surface.clear();
		return true;
	}

	public void reset() {
		drawn = false;
	}
}
