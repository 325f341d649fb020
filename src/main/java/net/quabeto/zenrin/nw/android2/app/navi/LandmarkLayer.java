/*
 * Shows route landmark objects as text labels whose style lives in static fields shared by every
 * instance. Settings values in dp (text size, line width, frame width) are turned into map pixels
 * by recomputePixels, which runs at class load, from reloadPixels, and after onKeyEvent takes in
 * changed NaviSettings values. The getters hand these pixel and color values to NaviObjectLayer.
 * createObject drops icon items, and draw is skipped while the view config turns off
 * dispLandmarkGoal.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.RenderCanvas;
import app.display.TextBlock;
import app.io.StringUtils;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObject;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public class LandmarkLayer extends NaviObjectLayer {

	/**
	 * Holds 1 when the note text setting is bold and 0 otherwise; it is returned as getMinLevel
	 * and passed to TextBlock.resize.
	 */
	private static int modeFlag = 0;

	/**
	 * These dp values come from settings (text size, line width, frame width); the matching px
	 * fields are derived from them and must be recomputed after any change.
	 */
	private static int widthDp = 12;
	private static int heightDp = 3;
	private static int strokeDp = 3;

    private static int widthPx;
    private static int heightPx;
    private static int strokePx;
    /**
     * Raw ARGB values from settings; alpha is returned as the background color, not used as an
     * alpha channel.
     */
    private static int color = 0xff204080;
    private static int alpha = 0xffffffff;
    
    static {
		// Runs once at class load so the pixel fields are set before any layer draws.
		recomputePixels();
	}
    
    public LandmarkLayer(NaviRouteLayer host) {
		super(host, null);
    }
    
    /**
     * Recomputes from ScreenInfo's current conversion; the fields are static, so all instances see
     * the new sizes at once.
     */
    public static void reloadPixels(int newDensity) {
    	recomputePixels();
    }
    private static void recomputePixels() {
    	widthPx = (int)ScreenInfo.toMapPixels(widthDp);
    	heightPx = (int)ScreenInfo.toMapPixels(heightDp);
    	strokePx = (int)ScreenInfo.toMapPixels(strokeDp);
    }
    
    @Override
    OverlayItem createObject(NaviObject obj, int index, String[] iconIds, String[] iconFiles,
    		int[] iconIndices) {
    	OverlayItem item = super.createObject(obj, index, iconIds, iconFiles, iconIndices);
    	// Any icon result is discarded by returning null, so this layer keeps only non-icon items
    	// such as balloons.
    	if(item instanceof NaviIconOverlay) {
    		return null;
    	}
		return item;
    }

    @Override
    int getTextColor() {
    	return color;
    }

    @Override
    int getBackgroundColor() {
    	return alpha;
    }
    
    @Override
    int getBorderWidth() {
    	return strokePx;
    }
    
    @Override
    int getOutlineWidth() {
    	return heightPx;
    }

    @Override
    int getLabelTextSize() {
    	return widthPx;
    }
    
    @Override
    int getMinLevel() {
    	return modeFlag;
    }
    
    @Override
    int getMaxScale() {
    	return 46599;
    }

    @Override
    boolean isResidenceName(NaviObject obj) {
    	// The first name that matches decides: true only when that object also has an empty
    	// address, false otherwise.
    	for(String s: residenceNames) {
    		if(s.equals(obj.name_opt)) {
    			return StringUtils.isEmpty(obj.addr_opt);
    		}
    	}
        return false;
    }
    
    @Override
    public boolean draw(RenderCanvas canvas, ViewContext vctx) {
    	// Reads host once into a local so the null check and the config lookup use the same
    	// reference.
    	NaviRouteLayer host0 = host;
		if(host0 != null) {
			if(!host0.getView().config().dispLandmarkGoal) {
				return false;
			}
		}
    	return super.draw(canvas, vctx);
    }

    @Override
    public boolean onKeyEvent(int code) {
        boolean detail = NaviSettings.isLandmarkGoalNoteTextBold();
    	int size = NaviSettings.getLandmarkGoalTextSize();
    	int thickness = NaviSettings.getLandmarkGoalLineWidth();
    	int c0 = NaviSettings.getLandmarkGoalNoteColor();
    	int stroke = NaviSettings.getLandmarkGoalFrameWidth();
    	int alpha = NaviSettings.getLandmarkGoalFrameColor();
    	
    	// When all six settings equal the current static values, nothing changes and false is
    	// returned, so repeated key events cost only the reads.
    	if((detail ? 1 : 0) == modeFlag
    			&& size == widthDp
    			&& thickness == heightDp
    			&& c0 == LandmarkLayer.color
    			&& stroke == strokeDp
    			&& alpha == LandmarkLayer.alpha
    			) {
    		return false;
    	}
    	
    	modeFlag = detail ? 1 : 0;
    	widthDp = size;
    	heightDp = thickness;
    	color = c0;
    	strokeDp = stroke;
    	LandmarkLayer.alpha = alpha;
    	// Must run after the dp fields are updated so widthPx and modeFlag reflect the new
    	// settings before the balloons are resized.
    	recomputePixels();
		OverlayItem[] items = this.items;
		if(items != null) {
			for(OverlayItem item: items) {
				if(item instanceof NaviBalloonOverlay) {
					NaviBalloonOverlay bl = (NaviBalloonOverlay)item;
					TextBlock[] lines = bl.lines;
					if(lines != null) {
						for(TextBlock textBlock: lines) {
							// Balloons built earlier keep their text blocks, so each line is
							// resized in place to the new text size (widthPx) and mode flag.
							textBlock.resize(getLabelTextSize(), getMinLevel());
						}
					}
				}
			}
		}
    	
    	// True tells the caller the style changed and a redraw is needed.
    	return true;
    }
}
