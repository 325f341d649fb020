/*
 * Holds the decoded fill polygons and optional outline polylines of an overlay shape, and draws
 * them on a canvas through the view's polyline call. drawBody paints every fill in one colour and
 * flushes once at the end. drawOutline does the same when there are no outlines; otherwise it
 * flushes each fill on its own, then strokes each outline in the outline colour and width. Both
 * methods return false without drawing when fills is null, and set drawn otherwise.
 */
package map.tile;

import app.display.RenderCanvas;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;

/** Base class for fillable paths and optional outlines in decoded map overlays. */
public abstract class PathBase extends PixelStreamDecoder {
	
	IntArrayPair[] fills;
	/**
	 * May be null. When it is set, drawOutline strokes each entry after the fills.
	 */
	PointSet[] outlines;
	
	
	/** Draws the filled body of the primitive. */
	public boolean drawBody(RenderCanvas canvas, ViewContext renderContext,
	                              MapRenderer overlayContext, TileRenderer view,
	                              int fillColor) {
		if(fills==null) return false;		// no fill flag case
		
		canvas.setColor(fillColor);
		for(IntArrayPair pair : fills) {
			view.drawPolyline(pair.firstValues, pair.secondValues);
			canvas.beginFrame();
		}
		canvas.swapBuffers();
		canvas.reset();
		
		this.drawn = true;
		return true;
	}
	
	/** Draws the outline stroke of the primitive. */
	public boolean drawOutline(RenderCanvas canvas, ViewContext renderContext,
	                                 MapRenderer overlayContext, TileRenderer view,
	                                 int fillColor, int borderWidth, int outlineColor) {
		if(fills==null) return false;		// no fill flag case
		
		canvas.setColor(fillColor);
		if(outlines != null) {
			for(IntArrayPair pair: fills) {
				view.drawPolyline(pair.firstValues, pair.secondValues);
				canvas.beginFrame();
				canvas.swapBuffers();
				canvas.reset();
			}
			canvas.setColor(outlineColor);
			canvas.setStrokeWidth(borderWidth);
			for(PointSet outline: outlines) {
				view.drawPolyline(outline.xs, outline.ys);
				// Open outlines skip the beginFrame call that closed outlines and fills receive.
				if(outline.closed) canvas.beginFrame();
				canvas.present();
				canvas.reset();
			}
		} else {
			for(IntArrayPair pair : fills) {
				view.drawPolyline(pair.firstValues, pair.secondValues);
				canvas.beginFrame();
			}
			canvas.swapBuffers();
			canvas.reset();
		}
		
		this.drawn = true;
		return true;
	}
	public void reset() {
		this.drawn = false;
	}
}
