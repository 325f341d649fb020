/*
 * Decodes grouped point records from a block, where each group of markers shares one code, and
 * draws each marker as a texture tile centred on its screen point. A group starts with a four-byte
 * header: a two-byte code with the low byte first, one skipped byte and a count. The header is
 * followed by count+1 three-byte points, each packing a 12-bit x above a 12-bit y. A later
 * drawable point at the same offsets replaces an earlier one, including points from earlier
 * groups. drawSegment checks canDraw, projects the offsets, reserves a scaled icon rectangle with
 * addSymbol and paints only when the rectangle touches the viewport; every other draw variant
 * forwards to it.
 */
package map.tile;

import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

/** Icon marker decoded in groups that share one code. */
class IconMarker extends RouteArrowPainter {

	
	/**
	 * Shared by every point of one group. The value 287 and any value above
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
	 * Rebuilt on every drawSegment call and passed to addSymbol, so it holds only the latest
	 * screen box.
	 */
	private RectOverlap bounds;
	
	
	IconMarker() {
		this.bounds = new RectOverlap();
		this.reset();
	}
	
	
	/** Decodes all icon marker points in one block. */
	static IconMarker[] parseMarkers(DataReader rdr,
			int ax1, int ay1, int bx1, int by1, int ax2, int ay2) {
		IconMarker[] tmpMarkers = null;
		IconMarker other;
		int i, pos, segCount;
		int x, endIndex, limit;
		ArrayList<IconMarker> markers = new ArrayList<IconMarker>();
		
		rdr.seek((int)0);
		// Byte length of the stream: the low 10 bits of headerShort times 2.
		limit = (rdr.headerShort & 1023) * 2;
		pos = 0;
		
		// -------------- Loop through the stream to collect all the markers
		while(pos+1 < limit) {
			// Header: [code] [],[segCount]
			int code = (int) rdr.readByte() & 255 | ((int) rdr.readByte() & 255) << 8;
			// The third header byte is read and discarded.
			rdr.readByte();
			// A group holds segCount+1 points, so a count byte of 0 still gives one marker. With
			// segCount 2 the group takes 4 + 3*3 = 13 bytes.
			segCount = (int) rdr.readByte() & 255;
			pos += 4;
			
			tmpMarkers = new IconMarker[segCount+1];
			for(i=0; i<tmpMarkers.length; i++) {
				// points
				tmpMarkers[i] = new IconMarker();
				// The three bytes form a 24-bit value with the first byte highest. The upper 12
				// bits scale to x and the lower 12 bits, taken by x & 4095, scale to y.
				x = ((int) rdr.readByte() & 255) << 16 | ((int) rdr.readByte() & 255) << 8 | (int) rdr.readByte() & 255;
				pos += 3;
				tmpMarkers[i].offsetX = PixelStreamDecoder.scaleUpper12((x & 16773120) >> 12, ax1, bx1, ax2, 11000);
				tmpMarkers[i].offsetY = PixelStreamDecoder.scaleLower12(x & 4095, ay1, by1, ay2, 9000);
				tmpMarkers[i].code = code;
				
				// a drawable code replaces an earlier marker at the same point
				if(code != 287 && code <= RenderCache.getCachedLastIndex()) {
					x = markers.size();
					if(x>0) {
						for(endIndex=0; endIndex<x; endIndex++) {
							other = markers.get(endIndex);
							if(other.offsetX == tmpMarkers[i].offsetX && other.offsetY == tmpMarkers[i].offsetY) {
								markers.remove(endIndex);
								break;
							}
						}
					}
				}
				markers.add(tmpMarkers[i]);
			}
		}
		
		// If position is odd, then skip to the next one to align
		if((pos & 1) != 0) rdr.readByte();
		
		// ------------------ bind
		x = markers.size();
		if(x>0) {
			IconMarker[] newMarkers = new IconMarker[x];
			for(i=0; i<x; i++) newMarkers[i] = markers.get(i);
			return newMarkers;
		}
		// An empty block gives null rather than an empty array.
		return null;
	}
	
	/** Draws the marker icon centred on its projected point. */
	@Override
	public boolean drawSegment(RenderCanvas canvas, ViewContext renderContext,
	                          MapRenderer overlayContext, TileRenderer view,
	                          int labelColor, int accentColor, int rotationDeg) {
		int scale, scrW, scrH, newW, newH, x, y, vpWidth, vpHeight;
		int[] tmp;
		
		// exclude certain codes
		if(this.canDraw(overlayContext)==false) { this.reset(); return false; }
		
		// convert code to texture index appropriately
		int cx = IconMarker.remapCode(this.code, overlayContext);
		
		// get position
		tmp = view.newArray(this.offsetX, this.offsetY);
		x = tmp[0];
		y = tmp[1];
		
		// icon size scaled by percentage
		scale = this.getScalePercent();
		// Integer-percent scaling of two RenderCache values. For example, 40 at 50 percent gives
		// scrW 20 and newW 10.
		scrW = RenderCache.getCachedMaxIndex() * scale / 100;
		scrH = RenderCache.getCachedLevelCount() * scale / 100;
		newW = scrW/2;
		newH = scrH/2;
		this.bounds.setBounds(x-newW, y-newH, x+newW, y+newH);
		// If the renderer refuses the rectangle, the marker is reset and returns false without
		// painting.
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
		// Same drawable test used in parseMarkers and canDraw.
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
		// No position or exclusion-list check: drawable codes draw only while the renderer is not
		// finished, and nothing draws once it is finished.
		if(!om.isFinished()) return (this.code != 287 && this.code <= RenderCache.getCachedLastIndex());
		else return false;
	}
}
