/*
 * Shows lane guidance balloons, one per route section that has lane data, a SectionLayer and a
 * NaviSection. The balloons are built once in the constructor in section order, together with 16
 * arrow icons and two background images. draw paints them only above a zoom limit. onKeyEvent
 * chooses the active balloon from the navigation state and the current section index or map
 * position. A separate list of NaviPoiDetector objects is filled through addItem and emptied at
 * the start of each draw; collectHits tests one detector against route lines, then regulation,
 * sharp-corner and arrival-time candidates, stopping at the first kind found. reset releases every
 * image and reference.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;
import java.util.Locale;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.Navi;
import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay.ItemData;
import app.map.overlay.ItemLayer;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSectionDisplay;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Lane;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.GeoMath;

public class LaneGuideLayer extends ItemLayer {

	/**
	 * Kinds reported by a NaviPoiDetector; collectHits treats any value other than NONE as a final
	 * result.
	 */
	enum HitKind {
    	NONE, // 候補なし
    	ROUTE, // 案内経路
    	REGULATION_POI, // 規制 (目印)
    	SHARP_CORNER_CAUTION_POI, // 急カーブ (目印)
    	ESTIMATED_ARRIVAL_TIME_POI, // 到着見込み時刻（目印）
    	BOUNDING_BOX_OUT_SCREEN, // 候補のポイントがすべて画面外
    	;
    }
	/**
	 * Detectors registered through addItem; draw empties it each frame and getItems2 returns the
	 * live list.
	 */
	private final ArrayList items3 = new ArrayList();
	private NaviController route;
    private NaviRouteLayer owner;
    private TrafficRestrictionLayer routeLayer;
    private SharpCornerLayer poiLayer;
    private NaviOverlay signLayer;
    private MapImage[] arrowIcons;
    private MapImage blueBackground;
    private MapImage blackBackground;

    static {
    	// Both the class load and each constructor call initStatics, so LaneBalloon dimensions are
    	// set before balloons are built.
    	initStatics();
    }

	public LaneGuideLayer(NaviRouteLayer host, TrafficRestrictionLayer routeL, 
			SharpCornerLayer poiL, NaviOverlay signL, NaviController route) {
		initStatics();

		enabled = true;
		this.route = route;
		this.owner = host;
		this.routeLayer = routeL;
		this.poiLayer = poiL;
		this.signLayer = signL;
		
        // Leaving items null makes isReady false and turns draw and onKeyEvent into no-ops.
        Section[] sections = route.getSectionSummaryAll();
        if(sections == null) {
        	items = null;
        	return;
        }
		SectionLayer[] sectionLayers = host.getSectionLayers();
		if(sectionLayers == null) {
			items = null;
			return;
		}
		
		ArrayList sss = new ArrayList();
        int N = sections.length;
        // The index i is used for sections, sectionLayers and getNaviSectionAt alike, so all three
        // must line up by section index.
        for(int i = 0; i < N; i++) {
        	Section section = sections[i];
        	if(section == null) {
        		continue;
        	}
        	SectionLayer layer = sectionLayers[i];
        	if(layer == null) { // 該当する経路レイヤーがないなら
        		continue;
        	}
	        NaviSection section2 = NaviSectionDisplay.getNaviSectionAt(route, i);
	        if(section2 == null) {
	        	continue;
	        }
	        Lane[] lanes = section2.lane;
			if(lanes == null || lanes.length == 0) { // 値がないときは「グループを登録しない」とする。｜値が null の場合は、アイコンの描画対象としない｜
				continue;
			}
	        // The section index i is stored in the balloon; markItemsFrom and markNearestItem
	        // compare it with the current position index.
	        LaneBalloon lg = new LaneBalloon(this, lanes, section2.caption, layer, section.dir_code_opt, i);
	        // Balloons that end up with no lanes are skipped.
	        if(lg.getLaneCount() <= 0) {
	        	continue;
	        }
	        sss.add(lg);
        }
        
        int N2 = sss.size();
        if(N2 <= 0) {
        	items = null;
        	return;
        }
        // 矢印アイコン 01〜16
        this.arrowIcons = new MapImage[16];
        // Resource names are numbered from 1 with two digits, e.g. i=0 gives
        // navi_lane_poi_arrow_01 and i=15 gives navi_lane_poi_arrow_16.
        for(int i = 0; i < 16; i++) {
        	String name = "navi_lane_poi_arrow_"+String.format(Locale.JAPAN, "%02d", i+1);
    		int id = MapApplication.getInstance().getActiveContext().getResources().getIdentifier(name, "drawable", MapApplication.getInstance().getPackageName());
        	arrowIcons[i] = MapImage.loadResource(id);
        }
        blueBackground = MapImage.loadResource(AppResources.drawable.navi_lane_poi_bg_blue);
        blackBackground = MapImage.loadResource(AppResources.drawable.navi_lane_poi_bg_black);
        
        // Balloons are copied in the order they were added, which is ascending section index; the
        // mark methods rely on this order.
        items = new OverlayItem[N2];
        for(int i = 0; i < N2; i++) {
        	items[i] = (OverlayItem) sss.get(i);
        }
	}
	
    public static void setScale(int newDenominator) {
    	// Only the LaneBalloon dimensions are recomputed; balloons already built are not rebuilt
    	// here.
    	initStatics();
    }

	// from 以降の区間のうち (x, y) に最も近いものだけをアクティブにする。
	private static boolean markNearestItem(OverlayItem[] items, int from, int x, int y) {
		// Works in three passes. The first finds the first balloon whose section index is at least
		// from and deactivates the ones before it. The second finds the smallest squared distance
		// from that point on. The third activates only that balloon.
		int N = items.length;
		int first = -1; // index of first candidate
		int minI = -1; // index of minimum
		long minS = 0; // square of distance
		boolean changed = false;
		int i = 0;
		for(; i < N; i++) {
			OverlayItem item = items[i];
			if(item instanceof LaneBalloon) {
				LaneBalloon bb = (LaneBalloon)item;
				if(bb.getSectionIndex() >= from) {
					// Distance is taken from the balloon's left/top corner, wrapped into world
					// coordinates; it is squared, so no root is needed, and held in a long.
					minS = GeoMath.squaredDistance(CoordUtil.wrapLon(bb.left), CoordUtil.wrapLat(bb.top), x, y);
					first = i;
					minI = i;
					// Steps past the first candidate before breaking so the next loop starts with
					// the following item.
					i++;
					break;
				}
				changed |= bb.setActive(false);
			}
		}
		// No balloon at or after from: all balloons were deactivated, and only that change is
		// reported.
		if(first < 0) { // no candidates (lane-balloon).
			return changed;
		}
		for(; i < N; i++) {
			OverlayItem item = items[i];
			if(item instanceof LaneBalloon) {
				LaneBalloon bb = (LaneBalloon)item;
				long s2 = GeoMath.squaredDistance(CoordUtil.wrapLon(bb.left), CoordUtil.wrapLat(bb.top), x, y);
				// The strict comparison keeps the earliest balloon on ties, e.g. distances 25, 9,
				// 9 select the first 9.
				if(minS > s2) {
					minI = i;
					minS = s2;
				}
			}
		}
		// Restarts at the first candidate; balloons before it were already deactivated in the
		// first pass.
		for(i = first; i < N; i++) {
			OverlayItem item = items[i];
			if(item instanceof LaneBalloon) {
				LaneBalloon bb = (LaneBalloon)item;
				if(minI == i) {
					changed |= bb.setActive(true);
				} else {
					changed |= bb.setActive(false);
				}
			}
		}
		return changed;
	}
	
	private static boolean markItemsFrom(OverlayItem[] items, int from) {
		// Activates only the first balloon whose section index is at least from and deactivates
		// all others; e.g. balloons for sections 2, 5, 7 with from=4 leave only 5 active.
		int N = items.length;
		
		int i = 0;
		boolean changed = false;
		for(; i < N; i++) {
			OverlayItem item = items[i];
			if(item instanceof LaneBalloon)	{
				LaneBalloon bb = (LaneBalloon)item;
				if(bb.getSectionIndex() >= from) {
					changed |= bb.setActive(true);
					// Skips the activated balloon so the next loop only deactivates.
					i++;
					break;
				}
				changed |= bb.setActive(false);
			}
		}
		
		for(; i < N; i++) {
			OverlayItem item = items[i];
			if(item instanceof LaneBalloon) {
				LaneBalloon bb = (LaneBalloon)item;
				changed |= bb.setActive(false);
			}
		}
		
		return changed;
	}
	
	private static void initStatics() {
		LaneBalloon.initDimensions();
	}

    void addItem(NaviPoiDetector poiDetector) {
    	items3.add(poiDetector);
    }
 
    // 各候補を順に判定し、種別が決まったら終了する。
    void collectHits(NaviPoiDetector matcher) {
		// owner is null after reset, so nothing is tested.
		if(this.owner == null) {
			return;
		}
		// Route lines are tested first, so they take priority over regulation, sharp-corner and
		// arrival-time candidates.
		ArrayList lines = owner.getRouteLines(); // 各コース点
		int N = lines.size();
		
		NaviIconMetrics prev = null;
		for(int i = 0; i < N; i++) {
			NaviIconMetrics navi = (NaviIconMetrics)lines.get(i);
			if(matcher.overlaps(navi)) {
				// prev is the route line just before this one, null for the first; it advances
				// even when the line does not overlap.
				matcher.updateRoutePoi(navi, prev);
				HitKind kind = matcher.getPoiType();
				if(kind != HitKind.NONE) {
					return;
				}
			}
			prev = navi;
		}
		
		if(routeLayer != null) { // 交通規制アイテム
			ArrayList list = routeLayer.getRegulationList();
			N = list.size();
			for(int i = 0; i < N; i++) {
				OtherPoiDetector other = (OtherPoiDetector)list.get(i);
				if(matcher.overlaps(other)) {
					matcher.updateRegulationPoi(other);
					HitKind kind = matcher.getPoiType();
					if(kind != HitKind.NONE) {
						return;
					}
				}
			}
		}
		if(poiLayer != null) { // 急カーブアイテム
			ArrayList list = poiLayer.getExtraItems();
			N = list.size();
			for(int i = 0; i < N; i++) {
				PoiHitTester2 other = (PoiHitTester2)list.get(i);
				if(matcher.overlaps(other)) {
					matcher.updateSharpCornerPoi(other);
					HitKind kind = matcher.getPoiType();
					if(kind != HitKind.NONE) {
						return;
					}
				}
			}
		}
		if(signLayer != null) { // 到着見込み時刻アイテム
			ArrayList list = signLayer.getCandidates();
			N = list.size();
			for(int i = 0; i < N; i++) {
				PoiHitTester other = (PoiHitTester)list.get(i);
				if(matcher.overlaps(other)) {
					matcher.updateEstimatedArrivalPoi(other);
					HitKind kind = matcher.getPoiType();
					if(kind != HitKind.NONE) {
						return;
					}
				}
			}
		}
	}

    ArrayList getItems2() {
		return items3;
    }

    MapImage getArrowIcon(int caption) {
		MapImage[] arrowIcons = this.arrowIcons;
    	// caption indexes 0..15 into the icons; null is returned when the icons were never loaded
    	// or were released by reset.
    	return arrowIcons == null ? null : arrowIcons[caption];
    }

    MapImage getBlackBackground() {
		return blackBackground;
    }

    MapImage getBlueBackground() {
		return blueBackground;
    }
    
	public boolean isReady() {
		// True only when the constructor built at least one balloon.
		return items != null;
	}

	@Override
	public void reset() {
		// Flags are cleared before the base reset so the layer stops drawing and taking input.
		enabled = false;
		touchable = false;
		visible = false;
		super.reset();
		
		this.route = null;
		this.owner = null;
		this.routeLayer = null;
		this.poiLayer = null;
		this.signLayer = null;
	    // Each field is nulled before its image is recycled so the getters return null instead of
	    // a recycled image.
	    MapImage img0 = this.blackBackground;
	    this.blackBackground = null;
	    if(img0 != null) {
	    	img0.recycle();
	    }
	    img0 = this.blueBackground;
	    this.blueBackground = null;
	    if(img0 != null) {
	    	img0.recycle();
	    }
	    MapImage[] img1 = arrowIcons;
	    arrowIcons = null;
	    if(img1 != null) {
	    	int N = img1.length;
	    	for(int i = 0; i < N; i++) {
	    		MapImage img2 = img1[i];
	    		if(img2 != null) {
	    			img2.recycle();
	    		}
	    	}
	    }
	}

	@Override
	public boolean onTouchDown(RenderCanvas canvas, ViewContext ctx) {
		return false;
	}
	
    @Override
	public boolean draw(RenderCanvas canvas, ViewContext ctx) {
    	// Emptied on every call, including the early returns below, so the detector list only ever
    	// holds entries added since this draw began.
    	items3.clear();
    	
        // Nothing is drawn when ctx.zoom is below 23000.
        if(!enabled || ctx.zoom < 23000) {
            return false;
        }

        boolean changed = false;
		OverlayItem[] items = this.items;
		if(items == null) {
			return changed;
		}
		for(OverlayItem item: items) {
            if(item != null) {
            	// The result is true if any balloon reported a change.
            	changed |= item.draw(canvas, ctx, 0);
            }
		}
		return changed;
	}

    @Override
	public ItemData[] hitItems(int touchX, int touchY, ViewContext ctx) {
		// The layer offers no hit, pick or list results and does not consume taps or touches.
		return null;
	}

	@Override
	public ItemData[] pickItems(int touchX, int touchY, ViewContext ctx) {
		return null;
	}

	@Override
	public ItemData[] listItems(ViewContext ctx) {
		return null;
	}

	@Override
	public boolean onTap(int x, int y, ViewContext ctx) {
		return false;
	}

	@Override
	public boolean onKeyEvent(int keyCode) {
		if(!enabled) {
			return false;
		}
		NaviController route = this.route;
		if(route == null) {
			return false;
		}
		OverlayItem[] items = this.items;
		if(items == null) {
			return false;
		}
		
		// In NAVI or SIMULATE mode, while navigating, the first balloon at or after the current
		// section index is active; otherwise the balloon nearest the map position among those
		// sections is active. Any other type considers all sections from 0.
		Navi.Type type = route.getType();
		int index = route.getCurrentPosIndex();
		boolean isNaved = route.getPositionState().isNavigating();
		boolean changed = false;
		if(type == Navi.Type.NAVI || type == Navi.Type.SIMULATE) {
			if(isNaved) {
				changed = markItemsFrom(items, index);
			} else {
				int[] pos = route.getMapPosition();
				// A position with a zero or negative coordinate leaves the balloon states as they
				// are and returns false.
				if(pos[0] > 0 && pos[1] > 0) {
					changed = markNearestItem(items, index, pos[0], pos[1]);
				}
			}
		} else {
			int[] pos = route.getMapPosition();
			if(pos[0] > 0 && pos[1] > 0) {
				changed = markNearestItem(items, 0, pos[0], pos[1]);
			}
		}
		return changed;
	}

}
