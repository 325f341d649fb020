/*
 * Decodes six-byte point records from a block into markers and draws each one as a texture tile
 * centred on its screen point. Each record packs a 12-bit x and a 12-bit y into three bytes, skips
 * one byte and ends with a two-byte code, low byte first. A later drawable record at the same
 * offsets replaces an earlier one. drawSegment checks canDraw, projects the offsets, reserves a
 * scaled icon rectangle with addSymbol and paints only when the rectangle touches the viewport.
 * Every other draw variant forwards to drawSegment.
 */
package map.tile;

import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

/** Screen-space symbol marker whose icon size is scaled from decoded values. */
final class ScaledMarker extends RouteArrowPainter {

	
	/**
	 * Two-byte code, low byte first. The value 287 and any value above
	 * RenderCache.getCachedLastIndex() count as not drawable.
	 */
	int code;
	/**
	 * Set only by onFinish, from MapRenderer.isAllowedType, and reported through isHighDensity.
	 */
	boolean labelled=false;
	/**
	 * Set only by onStart, from isSpecialCode, so isLargeScreen reports false until onStart has
	 * run.
	 */
	boolean highlighted=false;
	
	
	/**
	 * Rebuilt on every drawSegment call and passed to addSymbol.
	 */
	private RectOverlap bounds;


	ScaledMarker() {
		this.bounds = new RectOverlap();
		this.reset();
	}
	
	
	/** Decodes all scaled marker points in one block. */
	static ScaledMarker[] parseMarkers(DataReader rdr,
			int ax1, int ay1, int bx1, int by1, int ax2, int ay2) {
		int i, pos;
		int x, limit;
		ScaledMarker marker;
		ScaledMarker other;
		ArrayList<ScaledMarker> tmpMarkers = new ArrayList<ScaledMarker>();
		
		rdr.seek((int)0);
		// Byte length of the stream. If the low 10 bits of headerShort equal 6, limit is 12 and
		// records start at pos 0 and 6, which gives two markers.
		limit = (rdr.headerShort & 1023) * 2;
		pos = 0;
		
		// -------------- Loop through the stream to collect all the markers
		while(pos+1 < limit) {
			marker = new ScaledMarker();
									
			// Entry: [packed x/y], [], [code]
			x = ((int) rdr.readByte() & 255) << 16 | ((int) rdr.readByte() & 255) << 8 | (int) rdr.readByte() & 255;
			// The upper 12 bits of the 24-bit value become x and the low 12 bits become y, each
			// scaled against the block corners with its own range.
			marker.offsetX = PixelStreamDecoder.scaleUpper12((x & 16773120) >> 12, ax1, bx1, ax2, 11000);
			marker.offsetY = PixelStreamDecoder.scaleLower12(x & 4095, ay1, by1, ay2, 9000);
			// The fourth byte of each entry is read and discarded.
			rdr.readByte();
			marker.code = (int) rdr.readByte() & 255;
			marker.code |= ((int) rdr.readByte() & 255) << 8;
			pos += 6;
			
			// a drawable code replaces an earlier marker at the same point
			if(marker.code != 287 && marker.code <= RenderCache.getCachedLastIndex()) {
				x = tmpMarkers.size();
				if(x>0) {
					for(i=0; i<x; i++) {
						other = tmpMarkers.get(i);
						if(other.offsetX == marker.offsetX && other.offsetY == marker.offsetY) {
							tmpMarkers.remove(i);
							break;
						}
					}
				}
			}
			tmpMarkers.add(marker);
		}
		
		// ------------------ bind
		x = tmpMarkers.size();
		if(x>0) {
			ScaledMarker[] markers = new ScaledMarker[x];
			for(i=0; i<x; i++) markers[i] = tmpMarkers.get(i);
			return markers;
		}
		// An empty block gives null rather than an empty array.
		return null;
	}
	
	/** Draws the marker icon centred on its projected point. */
	@Override
	public boolean drawSegment(RenderCanvas canvas, ViewContext renderContext,
	                          MapRenderer overlayContext, TileRenderer view,
	                          int labelColor, int accentColor, int rotationDeg) {
		int cx, scale, scrW, scrH, newW, newH, x, y, vpWidth, vpHeight;
		int[] tmp;
		
		if(this.canDraw(overlayContext)==false) { this.reset(); return false; }
		cx = ScaledMarker.remapCode(this.code, overlayContext);
		// The view projects the map offsets to screen x at index 0 and y at index 1.
		tmp = view.newArray(this.offsetX, this.offsetY);
		x = tmp[0];
		y = tmp[1];
		
		// icon size scaled by percentage
		scale = this.getScalePercent();
		// Integer-percent scaling of two RenderCache values. For example, 24 at 200 percent gives
		// scrW 48 and newW 24.
		scrW = RenderCache.getCachedMaxIndex() * scale / 100;
		scrH = RenderCache.getCachedLevelCount() * scale / 100;
		newW = scrW/2;
		newH = scrH/2;
		this.bounds.setBounds(x-newW, y-newH, x+newW, y+newH);
		// If the renderer refuses the rectangle, the marker is reset and returns false.
		if(!overlayContext.addSymbol(this.bounds, this.drawn, this.enabled)) { this.reset(); return false; }
		
		// -------- check within screen bounds
		vpWidth = ViewportBounds.getWidth(); vpHeight = ViewportBounds.getHeight();
		// The tile is painted only when the rectangle overlaps the viewport. An off-screen marker
		// is still marked drawn and returns true.
		if(this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < vpWidth && this.bounds.min[1] < vpHeight) {
			canvas.setColor(-1);
			if(RenderCache.textureHandle != null) RenderCache.textureHandle.drawTileAt(canvas, x-newW, y-newH, scrW, scrH, cx);
		}
		this.drawn = true;
		return true;
	}
	@Override
	public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext renderContext,
	                          MapRenderer overlayContext, TileRenderer view,
	                          int shadowColor, int labelColor, int accentColor, int rotationDeg) {
		// Each variant passes three of its ints in order to drawSegment and drops the rest.
		// drawSegmentPlain forwards labelColor, accentColor and rotationDeg.
		return this.drawSegment(canvas, renderContext, overlayContext, view, shadowColor, labelColor, accentColor);
	}
	@Override
	public boolean drawSegmentOutlined(RenderCanvas canvas, ViewContext renderContext,
	                          MapRenderer overlayContext, TileRenderer view,
	                          int shadowColor, int labelColor, int accentColor, int rotationDeg) {
		return this.drawSegment(canvas, renderContext, overlayContext, view, shadowColor, labelColor, accentColor);
	}
	@Override
	public boolean drawSegmentBordered(RenderCanvas canvas, ViewContext renderContext,
	                          MapRenderer overlayContext, TileRenderer view,
	                          int shadowColor, int labelColor, int accentColor,
	                          int rotationDeg, int fillRaw) {
		return this.drawSegment(canvas, renderContext, overlayContext, view, shadowColor, labelColor, accentColor);
	}
	@Override
	public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext renderContext,
	                          MapRenderer overlayContext, TileRenderer view,
	                          int labelColor, int accentColor, int rotationDeg, int fillRaw) {
		return this.drawSegment(canvas, renderContext, overlayContext, view, labelColor, accentColor, rotationDeg);
	}
	@Override
	public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext renderContext,
	                          MapRenderer overlayContext, TileRenderer view,
	                          int fillRaw, int labelColor, int accentColor,
	                          int rotationDeg, int labelLength) {
		return this.drawSegment(canvas, renderContext, overlayContext, view, fillRaw, labelColor, accentColor);
	}
	@Override
	public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext renderContext,
	                          MapRenderer overlayContext, TileRenderer view,
	                          int shadowColor, int labelColor, int accentColor,
	                          int rotationDeg, int labelLength) {
		return this.drawSegment(canvas, renderContext, overlayContext, view, shadowColor, labelColor, accentColor);
	}
	@Override
	public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext renderContext,
	                          MapRenderer overlayContext, TileRenderer view,
	                          int fillRaw, int labelColor, int accentColor,
	                          int rotationDeg, int labelLength, int fontSize) {
		return this.drawSegment(canvas, renderContext, overlayContext, view, fillRaw, labelColor, accentColor);
	}
	
	
	@Override
	public boolean isReady() {
		// Same drawable test used by parseMarkers and canDraw.
		return (this.code != 287 && this.code <= RenderCache.getCachedLastIndex());
	}
	@Override
	protected boolean isLargeScreen() {
		return this.highlighted;
	}
	@Override
	protected boolean isHighDensity() {
		return this.labelled;
	}
	@Override
	protected void onStart() {
		this.highlighted= isSpecialCode(this.code);
	}
	@Override
	protected void onFinish() {
		if(MapRenderer.isAllowedType(this.code)) this.labelled = true;
		else this.labelled = false;
	}
	protected boolean canDraw(MapRenderer om) {
		// Drawable codes draw only while the renderer is not finished; once it is finished,
		// nothing draws.
		if(!om.isFinished()) return (this.code != 287 && this.code <= RenderCache.getCachedLastIndex());
		else return false;
	}
}
