package map.tile;

import java.util.ArrayList;

/** Generic polygonal fill shape with optional outline, derived from map decoder. */
class PatternPath extends PathBase {

	PatternPath() {
		this.reset();
	}

	/** Decodes all pattern polygons in one block. */
	static PatternPath[] parsePaths(DataReader rdr,
			int ax1, int ay1, int bx1, int by1, int ax2, int ay2) {
		int[] x = null, y = null;
		int i, sx, sw, mw;
		
		int m, cx, limit, pntCount, pos, endIndex, partStart, partEnd, segCount;
		boolean closed;
		ArrayList<PatternPath> patternPaths = new ArrayList<PatternPath>();
		
		// The block length is the low 10 bits of headerShort counted in 16-bit units, so a value
		// of 40 gives 80 bytes. Reading always restarts at offset 0.
		rdr.seek((int) 0);
		limit = (rdr.headerShort & 1023) * 2;
		pos = 0;
		
		// -------------- Loop through the stream to collect all the polygons
		while(pos+1 < limit) {
			PatternPath path = new PatternPath();
			
			// Header: [count] [mode+flags]
			pntCount = (int)rdr.readByte() & 0xFF;
			// The flags byte stays signed. Only bits 1 to 5 are tested, so sign extension has no
			// effect.
			cx = (int)rdr.readByte();											// flags
			pos += 2;
			// Modes 5 to 7 have no decoder and make the whole block return null, dropping paths
			// already decoded.
			m= (cx & 0x38) >> 3;													// mode: bits 3-5
			closed = ((cx & 4) >> 2) == 1;								// bit 2: outline segment list follows
			
			// Allocate arrays to hold points
			x = new int[pntCount];
			y = new int[pntCount];
			
			// get polyline coordinates
			switch(m) {
				// pos advances by each decoder's return value, so the loop bound depends on it
				// matching the bytes read.
				case 0: pos += PixelStreamDecoder.decodeRaw8(x, y, rdr, pntCount, ax1, ay1, bx1, by1, ax2, ay2); break;
				case 1: pos += PixelStreamDecoder.decodeMixed8(x, y, rdr, pntCount, ax1, ay1, bx1, by1, ax2, ay2); break;
				case 2: pos += PixelStreamDecoder.decodeDelta4Small(x, y, rdr, pntCount, ax1, ay1, bx1, by1, ax2, ay2); break;
				case 3: pos += PixelStreamDecoder.decodeDelta10Small(x, y, rdr, pntCount, ax1, ay1, bx1, by1, ax2, ay2); break;
				case 4: pos += PixelStreamDecoder.decodeDelta12Small(x, y, rdr, pntCount, ax1, ay1, bx1, by1, ax2, ay2); break;
				default: return null;
			}
			
			// Copy to the fill shape polyline
			IntArrayPair poly = new IntArrayPair();
			poly.firstValues = new int[pntCount];
			poly.secondValues = new int[pntCount];
			for(i=0; i<pntCount; i++) {
				poly.firstValues[i] = x[i];
				poly.secondValues[i] = y[i];
			}
			path.fills = new IntArrayPair[1];
			path.fills[0] = poly;
			
			// Copy to the outline - a list of break indices splits the ring into open arcs
			if(closed) {
				// A count of zero means the ring gets one closed outline instead of open arcs.
				segCount = (int)rdr.readByte() & 0xFF;
				pos += 1;
				if(segCount > 0) {
					ArrayList<PointSet> outlines = new ArrayList<PointSet>();
					// Each break index ends an arc covering partStart to partEnd-1. With 5 points
					// and one break at 2, the arcs are 0,1 and 2,3,4,0, so the edge from 1 to 2 is
					// not stroked.
					partStart = 0;
					for(i=0; i<segCount; i++) {
						partEnd = (int)rdr.readByte() & 0xFF;
						pos += 1;
						// add open arc between the previous and this break index
						sw = partEnd - partStart;
						// A break above pntCount+1, or one not past the previous break, yields no
						// arc but still becomes the next start. Single-point arcs are dropped.
						if(sw > 1 && partEnd <= pntCount + 1) {
							PointSet arc = new PointSet();
							arc.xs = new int[sw];
							arc.ys = new int[sw];
							for(endIndex = 0; endIndex<sw; endIndex++) {
								cx = partStart + endIndex;
								// One subtraction is enough because the index never exceeds
								// pntCount, which wraps to point 0.
								if(cx>=pntCount) cx -= pntCount;
								arc.xs[endIndex] = x[cx];
								arc.ys[endIndex] = y[cx];
							}
							arc.closed = false;
							outlines.add(arc);
						}
						partStart = partEnd;
					}
					// last one whose point loops around back to 0
					partEnd = pntCount + 1;
					if(partStart < partEnd) {
						sw = partEnd - partStart;
						if(sw > 1) {
							PointSet arc = new PointSet();
							arc.xs = new int[sw];
							arc.ys = new int[sw];
							for(endIndex = 0; endIndex<sw; endIndex++) {
								cx = partStart + endIndex;
								if(cx>=pntCount) cx -= pntCount;
								arc.xs[endIndex] = x[cx];
								arc.ys[endIndex] = y[cx];
							}
							arc.closed = false;
							outlines.add(arc);
						}
					}
					
					// get into array
					i = outlines.size();
					// If every arc was dropped, outlines stays null even though an outline was
					// flagged.
					if(i>0) {
						path.outlines = new PointSet[i];
						for(endIndex=0; endIndex<i; endIndex++) path.outlines[endIndex] = outlines.get(endIndex);
						outlines.clear();
						outlines = null;
					}
				} else {
					// pure closed outline
					PointSet outline = new PointSet();
					outline.xs = new int[pntCount];
					outline.ys = new int[pntCount];
					for(i=0; i<pntCount; i++) {
						outline.xs[i] = x[i];
						outline.ys[i] = y[i];
					}
					outline.closed = true;
					path.outlines = new PointSet[1];
					path.outlines[0] = outline;
				}
			} else if(((cx & 2) >> 1) == 1) {
				PointSet outline = new PointSet();
				outline.xs = new int[pntCount];
				outline.ys = new int[pntCount];
				for(i=0; i<pntCount; i++) {
					outline.xs[i] = x[i];
					outline.ys[i] = y[i];
				}
				outline.closed = true;
				path.outlines = new PointSet[1];
				path.outlines[0] = outline;
			} else {
				// No outline
				path.outlines = null;
			}
			// array tidy up
			x = null; y = null;
			patternPaths.add(path);
		}
		
		// ------------------ now load them into the Path array
		mw = patternPaths.size();
		// An empty block yields null, not an empty array.
		if(mw>0) {
			PatternPath[] newPaths = new PatternPath[mw];
			for(sx=0; sx<mw; sx++) newPaths[sx] = patternPaths.get(sx);
			return newPaths;
		}
		return null;
	}
}
