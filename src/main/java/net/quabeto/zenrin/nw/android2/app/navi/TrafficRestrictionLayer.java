/*
 * Builds and manages map markers for route regulations. The constructor walks each route section's
 * comma-separated link ids and link distances, and turns per-link regulation entries into
 * RegulationBalloon items placed at route-wide distances. applyRegulations separately builds
 * IncidentSpot markers from VICS regulation records and keeps them in activeRegulations, and
 * drawing, picking, lookup and state updates handle both sets side by side. onKeyEvent refreshes
 * each marker's state from the current route distance and calendar. updateVisibility then decides,
 * once until resetShown, whether a marker in state 2 lies close enough ahead to ask the controller
 * for a reroute. acceptResult keeps a new route result only when isRegulationUnchanged finds it
 * differs from the current route.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;
import java.util.Calendar;

import jp.braromex.navi02.AppResources;

import app.map.overlay.ItemData;
import app.map.overlay.ItemLayer;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;
import app.display.MapImage;
import app.display.RenderCanvas;
import app.navi.ui.Command;

import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsPoint;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsRegulation;
import net.quabeto.zenrin.nw.android2.app.navi.xml.LinkAttr;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Regulation;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Result;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

/**
 * Uses the inherited enabled, visible and touchable flags and the items array. The constructor
 * fills items only with RegulationBalloon instances, which the casts in every loop over items rely
 * on; IncidentSpot is assignable to RegulationBalloon, so both marker sets share that API.
 */
public class TrafficRestrictionLayer extends ItemLayer {
	
	/**
	 * Values reported by OtherPoiDetector.getPoiType; dispatchItem stops scanning as soon as a
	 * detector reports anything other than NONE.
	 */
	enum HitResult {
		NONE,
		OTHER_POI,
		BOUNDING_BOX_OUT_SCREEN,
	}
	
	/**
	 * Resource ids for the two closed-road icons; each layer loads its own bitmaps from them in
	 * the constructor and recycles them in reset.
	 */
	private static final int roadClosedIconId1 = AppResources.drawable.navi_ui_icon_road_closed_01;
	private static final int roadClosedIconId2 = AppResources.drawable.navi_ui_icon_road_closed_02;
	
	/**
	 * Markers built by the last applyRegulations call that produced any; null when there are none.
	 * The array is always replaced as a whole, and old markers are released through
	 * clearActiveRegulations.
	 */
	private IncidentSpot[] activeRegulations = null;
	/**
	 * Detectors registered through addItem; draw empties it at the start of every pass, so
	 * dispatchItem only sees detectors added since the last draw began.
	 */
	private final ArrayList regulationList = new ArrayList();
	/**
	 * Set once updateVisibility has notified the controller; while true, updateVisibility returns
	 * true without checking again, until resetShown clears it.
	 */
	private boolean alreadyShown = false;
	/**
	 * Route section and route distance recorded at the moment of notification;
	 * isRegulationUnchanged starts its comparison of the current route from this point.
	 */
	private int regulationSectionIndex;
	private int regulationDistance;
	/**
	 * Distance from the current position to the nearest qualifying marker at notification, clamped
	 * so it is never negative.
	 */
	private int minDistance;
	/**
	 * Last route result stored by acceptResult; null until one is accepted.
	 */
	private Result result = null;
	private NaviController routeInfo;
	/**
	 * Guidance type captured at construction; onKeyEvent overwrites it once the controller has
	 * switched to NAVI or SIMULATE.
	 */
	private net.quabeto.zenrin.nw.android2.app.Navi.Type naviType;
	private NaviRouteLayer owner;
	/**
	 * Zoom threshold used by draw outside guidance; when the zoom is below it, markers are drawn
	 * with flag 1 instead of 0.
	 */
	private int speedLimit;
	private MapImage closedIconBitmap;
	private MapImage closedIconBitmap2;
	/**
	 * Time of the last one-second tick seen by onKeyEvent. Setting it 1000 ms in the past, here
	 * and when new active regulations arrive, makes the next onKeyEvent report a tick at once.
	 */
	private long lastUpdateTime;
	
	static {
		// initStatics only refreshes RegulationBalloon dimensions; it runs at class load, in each
		// constructor and on every setScale call.
		initStatics();
	}
	
	/**
	 * Builds one balloon per run of consecutive regulated links. `distance` is the route distance
	 * to the start of the current section and grows only for sections whose Section and
	 * SectionLayer are both non-null. For example, with zlink_opt "11,12,13" and zlink_dist_opt
	 * "100,50,200" in a section starting at route distance 1000, link 12 spans 1100 to 1150.
	 * sectionLayers is indexed like summaryAll and must be at least as long.
	 */
	public TrafficRestrictionLayer(NaviRouteLayer owner, NaviController routeInfo) {
		initStatics();
		
		enabled = true;
		visible = true;
		touchable = true;
		
		this.routeInfo = routeInfo;
		this.naviType = routeInfo.getType();
		this.owner = owner;
		this.closedIconBitmap = MapImage.loadResource(roadClosedIconId1);
		this.closedIconBitmap2 = MapImage.loadResource(roadClosedIconId2);
		// Starting one second back makes the first onKeyEvent set its timer flag.
		this.lastUpdateTime = Clock.elapsedRealtime() - 1000;

		Section[] summaryAll = routeInfo.getSectionSummaryAll();
		if ( summaryAll == null ) {
			this.items = null;
			return;
		}
		
		SectionLayer[] sectionLayers = owner.getSectionLayers();
		if ( sectionLayers == null ) {
			this.items = null;
			return;
		}
		
		ArrayList itemList = new ArrayList();
		ArrayList regulations = new ArrayList();
		int itemCount = 0;

		int distance = 0;
		int numSections = summaryAll.length;
		
		for ( int i = 0; i < numSections; ++i ) {
			Section sec = summaryAll[i];
			if ( sec != null ) {
				
				SectionLayer sectionLayer = sectionLayers[i];
				if ( sectionLayer != null ) {
					
					// Sections without link lists still add their length, so markers in later
					// sections keep route-wide positions.
					if ( sec.zlink_opt == null || sec.zlink_dist_opt == null ) {
						distance += sec.distance;
						continue;
					}
				
					LinkAttr[] linkAttrList = sec.link_attr;
					
					if ( linkAttrList == null ) {
						distance += sec.distance;
						continue;
					}
					
					// Only balloons created in this section can be extended, so a regulation run
					// never continues across a section boundary.
					regulations.clear();
					
					int linkStart = 0;
					int linkEnd = 0;
					int linkDist = 0;

					// The link id list, the distance list and link_attr are read with the same
					// index j, so all three must have at least as many entries as link;
					// Integer.parseInt throws NumberFormatException on any non-numeric entry.
					String[] link = sec.zlink_opt.split(",", 0);
					String[] dist = sec.zlink_dist_opt.split(",", 0);
					
					// True when the previous link produced or extended at least one balloon; only
					// then may a regulation on this link extend an existing balloon.
					boolean prevState = false;
					
					for ( int j = 0, size = link.length; j < size; ++j ) {
						
						// linkStart and linkEnd are offsets within the section; the previous
						// link's end becomes this link's start.
						linkStart = linkEnd;
						int linkId = Integer.parseInt(link[j]);
						linkDist = Integer.parseInt(dist[j]);
						linkEnd = linkStart + linkDist;
						
						Regulation[] regulation = linkAttrList[j].regulation;
						
						// A link without regulations breaks any run, so a regulation on the next
						// link starts a new balloon.
						if ( regulation == null ) {
							prevState = false;
							continue;
						}
						
						boolean curState = false;
						
						for ( int k = 0, nums = regulation.length; k < nums; ++k ) {
							if ( regulation[k] == null ) {
								continue;
							}
							
							// Offsets are turned into route-wide positions by adding the section's
							// starting distance.
							int startPos = distance + linkStart;
							int endPos = distance + linkEnd;
							
							if ( prevState == true ) {
								boolean isCont = false;
								
								// a regulation continuing from the previous link extends an existing balloon
								for ( int m = 0, ss = regulations.size(); m < ss; ++m ) {
									// The first balloon that accepts this regulation through
									// updateLinks wins; later balloons are not offered it.
									isCont = ((RegulationBalloon)regulations.get(m)).updateLinks(regulation[k], linkId, startPos, endPos);
									if ( isCont == true ) {
										curState = true;
										break;
									}
								}

								if ( isCont == true ) {
									continue;
								}
							}
							

							// A new balloon starts and ends in section i with this single link; it
							// gets the route-wide start, the offset within the section and the
							// route-wide end.
							RegulationBalloon rl = new RegulationBalloon(this, regulation[k], sectionLayer, i, i,
									new int[] { linkId }, startPos, linkStart, endPos);
							
							itemList.add(rl);
							regulations.add(rl);
							curState = true;
							++itemCount;
						}
						
						prevState = curState;
					}
					
					distance += sec.distance;
				}
			}
		}
		
		// Items keep creation order, by ascending section and then by link; a route with no
		// regulated links leaves items null rather than empty.
		if ( itemCount == 0 ) {
			this.items = null;
		} else {
			this.items = new OverlayItem[itemCount];
			
			for ( int i = 0; i < itemCount; ++i ) {
				this.items[i] = (OverlayItem)itemList.get(i);
			}
		}
	}
	
	/**
	 * scaleIndex is not used; the call only refreshes RegulationBalloon dimensions.
	 */
	public static void setScale(int scaleIndex) {
		initStatics();
	}
	
	private static void initStatics() {
		RegulationBalloon.initDimensions();
	}
	
	void addItem(OtherPoiDetector poi) {
		regulationList.add(poi);
	}
	
	/**
	 * Compares poi against the registered detectors in registration order and calls updateOtherPoi
	 * for each one it overlaps. It stops as soon as poi reports a type other than NONE, so the
	 * earliest decisive detector wins; with an empty list nothing changes.
	 */
	void dispatchItem(OtherPoiDetector poi) {
		final ArrayList list = regulationList;
		for ( int i = 0, size = list.size(); i < size; ++i ) {
			final OtherPoiDetector o = (OtherPoiDetector)list.get(i);
			if ( poi.overlaps(o) == true ) {
				poi.updateOtherPoi(o);
				if ( poi.getPoiType() != HitResult.NONE )
					break;
			}
		}
	}
	
	/**
	 * Looks for state-2 markers whose threshold lies within 10 km ahead; active markers count only
	 * when VICS is available. For example, distanceTo 3000 gives testAhead 13000, and a marker
	 * with threshold 3800 gives minas 800. With a scale of 500 or less, canShow is false, but 800
	 * is under 1000, so the controller is notified and minDistance becomes 800. A threshold of
	 * 2500 also qualifies, with minas -500 and minDistance clamped to 0.
	 */
	boolean updateVisibility(NaviRoute route, RoutePosition routePos, int scale) {
		if ( alreadyShown == true )
			return true;
		
		OverlayItem[] regulations = this.items;
		IncidentSpot[] actives = activeRegulations;
		if ( regulations == null && actives == null ) {
			return false;
		}

		GeoPoint gp = route.getCoordinateAt(routePos);
		if ( gp == null ) {
			return false;
		}

		NaviController navi = routeInfo;
		if ( navi == null )
			return false;
		
		boolean hasVics = NaviDisplayUtil.isVicsAvailable(navi);
		
		int distanceTo = (int)route.getDistance(routePos);
		
		// look 10 km ahead of the current position
		int testAhead = distanceTo + 10000;
		
		// Above scale 500 any qualifying marker triggers notification; otherwise the nearest one
		// must be less than 1000 ahead.
		boolean canShow = (scale > 500);
		
		boolean result = false;
		// Smallest threshold minus current distance over all qualifying markers; it stays at
		// Integer.MAX_VALUE when none qualify.
		int minas = Integer.MAX_VALUE;
		
		if ( regulations != null ) {
			for ( int i = 0, length = regulations.length; i < length; ++i ) {
				RegulationBalloon rl = (RegulationBalloon)regulations[i];
				if ( rl.getState() == 2 ) {
					if ( testAhead >= rl.getThreshold() ) {
						int d = (rl.getThreshold() - distanceTo);
						if ( d < minas ) {
							minas = d;
						}
						result = true;
					}
				}
			}
		}
		
		if ( hasVics == true ) {
			if ( actives != null ) {
				for ( int i = 0, length = actives.length; i < length; ++i ) {
					RegulationBalloon rl = actives[i];
					if ( rl.getState() == 2 ) {
						if ( testAhead >= rl.getThreshold() ) {
							int d = (rl.getThreshold() - distanceTo);
							if ( d < minas ) {
								minas = d;
							}
							result = true;
						}
					}
				}
			}
		}
		
		// Both conditions must hold; the recorded section and distance are what
		// isRegulationUnchanged later compares from.
		if ( result == true && (canShow == true || 1000 > minas) ) {
			alreadyShown = result;
			regulationSectionIndex = routePos.section;
			regulationDistance = distanceTo;
			minDistance = Math.max(minas, 0);
			// Passes the current route coordinate in its millisecond fields, with flag 1 when VICS
			// is available and 0 otherwise.
			navi.notifyRegularReroute(gp.xMilliSec, gp.yMilliSec, hasVics ? 1 : 0);
			return true;
		}
		return false;
	}
	
	ArrayList getRegulationList() {
		return regulationList;
	}
	
	NaviController getRouteInfo() {
		return routeInfo;
	}
	
	MapImage getClosedIconBitmap() {
		return closedIconBitmap;
	}
	
	MapImage getClosedIconBitmap2() {
		return closedIconBitmap2;
	}
	
	/**
	 * Looks up section input+1 and matches markers by that section's first link id. For example,
	 * input 0 with zlink_opt "501,502" in section 1 searches for link 501. Active markers are
	 * searched before route markers, and the first match in state 2 returns at once; otherwise the
	 * first match found, active ones first, is used.
	 */
	public Command findRegulationAt(int input) {
		int sectNo = input+1;
		
		NaviController ctrl = routeInfo;
		if ( ctrl == null )
			return null;
		
		Section[] sectionSummaryAll = ctrl.getSectionSummaryAll();
		if ( sectionSummaryAll == null ) {
			return null;
		}
		// sectNo must be a valid index into the section summaries; anything past the end yields
		// null.
		if ( sectionSummaryAll.length <= sectNo ) {
			return null;
		}
		
		OverlayItem[] items = this.items;
		IncidentSpot[] activeItems = activeRegulations;
		if ( items == null && activeItems == null ) {
			return null;
		}
		
		Section sect2 = sectionSummaryAll[sectNo];
		if ( sect2.zlink_opt == null ) {
			return null;
		}
		String[] zlinkOpt = sect2.zlink_opt.split(",", 0);
		// The first entry of the section's zlink_opt must be numeric.
		int linkId = Integer.parseInt(zlinkOpt[0]);

		// first match, used when no matching regulation is in state 2
		RegulationBalloon bestFind = null;

		if ( activeItems != null ) {
			for ( int i = 0, ss = activeItems.length; i < ss; ++i ) {
				IncidentSpot rb = activeItems[i];
				if ( rb.containsLinkId(sectNo, linkId) == true ) {
					
					if ( rb.getState() == 2 ) {
						return rb.createInfo();
					}
					
					if ( bestFind == null ) {
						bestFind = rb;
					}
				}
			}
		}
		
		if ( items != null ) {
			for ( int i = 0, ss = items.length; i < ss; ++i ) {
				final RegulationBalloon rb = (RegulationBalloon)items[i];
				
				if ( rb.containsLinkId(sectNo, linkId) == true ) {
					
					if ( rb.getState() == 2 ) {
						return rb.createInfo();
					}
					
					if ( bestFind == null ) {
						bestFind = rb;
					}
				}
			}
		}
		
		if ( bestFind != null ) {
			return bestFind.createInfo();
		}
		
		return null;
	}
	
	/**
	 * Delegates entirely to Command.build with this layer.
	 */
	public ItemData acceptVisitor(Command helper) {
		return helper.build(this);
	}
	
	net.quabeto.zenrin.nw.android2.app.Navi.Type getNaviType() {
		return naviType;
	}
	
	/**
	 * Collects markers in state 2, route markers first and then active ones; returns null, not an
	 * empty array, when none are in that state.
	 */
	RegulationBalloon[] getMarkersOfKind() {
		OverlayItem[] items = this.items;
		IncidentSpot[] activeItems = activeRegulations;
		
		if ( items == null && activeItems == null ) {
			return null;
		}
		
		ArrayList list = new ArrayList();
		
		if ( items != null ) {
			for ( int i = 0, ss = items.length; i < ss; ++i ) {
				RegulationBalloon rb = (RegulationBalloon)items[i];
				
				if ( rb.getState() == 2 ) {
					list.add(rb);
				}
			}
		}
		
		if ( activeItems != null ) {
			for ( int i = 0, ss = activeItems.length; i < ss; ++i ) {
				RegulationBalloon rb = activeItems[i];
				
				if ( rb.getState() == 2 ) {
					list.add(rb);
				}
			}
		}
		
		int size = list.size();
		if ( size > 0 ) {
			RegulationBalloon[] markers = new RegulationBalloon[size];
			
			for ( int i = 0; i < size; ++i ) {
				markers[i] = (RegulationBalloon)list.get(i);
			}
			
			return markers;
		}
		
		return null;
	}
	
	Result getResult() {
		return result;
	}
	
	int getMinDistance() {
		return minDistance;
	}
	
	void resetShown() {
		this.alreadyShown = false;
	}
	
	@Override
	public void reset() {
		enabled = false;
		visible = false;
		touchable = false;
		super.reset();

		clearActiveRegulations();
		
		routeInfo = null;
		owner = null;
	
		{
			// Each field is nulled before its bitmap is recycled, so the getters return null
			// afterwards instead of a recycled image.
			MapImage bm = closedIconBitmap;
			closedIconBitmap = null;
			if ( bm != null ) {
				bm.recycle();
			}
			
			bm = closedIconBitmap2;
			closedIconBitmap2 = null;
			if ( bm != null ) {
				bm.recycle();
			}
		}
	}
	
	/**
	 * Stores the zoom threshold draw uses outside guidance.
	 */
	public void setSpeedLimit(int limit) {
		speedLimit = limit;
	}
	
	@Override
	public boolean draw(final RenderCanvas canvas, final ViewContext viewport) {
		regulationList.clear();
		
		final OverlayItem[] items = this.items;
		final IncidentSpot[] activeItems = this.activeRegulations;
		
		if ( items == null && activeItems == null ) {
			return false;
		}
		
		NaviController navi = routeInfo;
		if ( navi == null )
			return false;
		
		if ( enabled == false ) {
			return false;
		}
		
		net.quabeto.zenrin.nw.android2.app.Navi.Type type = navi.getType();
		boolean ignoreLimit = false;
		
		if ( type == net.quabeto.zenrin.nw.android2.app.Navi.Type.NAVI
				|| type == net.quabeto.zenrin.nw.android2.app.Navi.Type.SIMULATE ) {
			// During guidance or simulation, nothing is drawn at a zoom of 7000 or below.
			if ( viewport.zoom <= 7000 ) {
				return false;
			}
			ignoreLimit = false;
		} else {
			if ( NaviRouteLayer.isNearScale(viewport.zoom) == true )
				return false;
			
			// Outside guidance, a zoom below speedLimit makes every item draw with flag 1; in
			// guidance the flag is always 0.
			ignoreLimit = (viewport.zoom < speedLimit);
		}
		
		boolean updated = false;
		
		if ( items != null ) {
			for ( int i = 0, ss = items.length; i < ss; ++i ) {
				final OverlayItem item = items[i];
				if ( item != null ) {
					updated |= item.draw(canvas, viewport, ignoreLimit ? 1 : 0);
				}
			}
		}
		
		if ( activeItems != null ) {
			for ( int i = 0, ss = activeItems.length; i < ss; ++i ) {
				final RegulationBalloon rb = activeItems[i];
				if ( rb != null ) {
					updated |= rb.draw(canvas, viewport, ignoreLimit ? 1 : 0);
				}
			}
		}
		
		return updated;
	}
	
	@Override
	public boolean onTap(int x, int y, ViewContext viewport) {
		return false;
	}

	@Override
	public ItemData[] hitItems(int x, int y, ViewContext viewport) {
		return null;
	}
	
	@Override
	public ItemData[] listItems(ViewContext viewport) {
		return null;
	}
	
	@Override
	public boolean onTouchDown(final RenderCanvas canvas, ViewContext viewport) {
		return false;
	}
	
	@Override
	public ItemData[] pickItems(int x, int y, ViewContext viewport) {
		OverlayItem[] items = this.items;
		IncidentSpot[] activeItems = this.activeRegulations;
		if ( items == null && activeItems == null ) {
			return null;
		}
		
		NaviController navi = routeInfo;
		if ( navi == null )
			return null;
		
		if ( enabled == false ) {
			return null;
		}
		
		net.quabeto.zenrin.nw.android2.app.Navi.Type type = navi.getType();
		
		if ( type == net.quabeto.zenrin.nw.android2.app.Navi.Type.NAVI
				|| type == net.quabeto.zenrin.nw.android2.app.Navi.Type.SIMULATE ) {
			if ( viewport.zoom <= 7000 ) {
				return null;
			}
		} else {
			if ( NaviRouteLayer.isNearScale(viewport.zoom) == true )
				return null;
		}
		
		if ( items != null ) {
			// topmost items are tested first
			for ( int i = items.length - 1; i >= 0; --i ) {
				RegulationBalloon rb = (RegulationBalloon)items[i];
				
				if ( rb.hitTest(x, y, viewport) == true ) {
					ItemData info = rb.createInfoWindow();
					if ( info != null ) {
						rb.logNaviStart(type);
						return new ItemData[] { info };
					}
				}
			}
		}
		
		if ( activeItems != null ) {
			for ( int i = activeItems.length - 1; i >= 0; --i ) {
				final IncidentSpot rb = activeItems[i];
				
				if ( rb.hitTest(x, y, viewport) == true ) {
					ItemData info = rb.createInfoWindow();
					if ( info != null ) {
						rb.logNaviStart(type);
						return new ItemData[] { info };
					}
				}
			}
		}
		
		return null;
	}

	@Override
	public boolean onKeyEvent(int code) {
		if ( enabled == false ) {
			return false;
		}
		
		NaviController navi = routeInfo;
		if ( navi == null ) {
			return false;
		}
		
		NaviRoute route = navi.getRoute();
		if ( route == null )
			return false;
		
		OverlayItem[] items = this.items;
		IncidentSpot[] activeItems = this.activeRegulations;
		if ( items == null && activeItems == null ) {
			return false;
		}
		
		net.quabeto.zenrin.nw.android2.app.Navi.Type naviType = navi.getType();
		// Compares the type stored in this layer with the controller's current type; events are
		// logged only on the first call after the controller enters NAVI or SIMULATE.
		net.quabeto.zenrin.nw.android2.app.Navi.Type type = getNaviType();
		if ( type != net.quabeto.zenrin.nw.android2.app.Navi.Type.NAVI
				&& type != net.quabeto.zenrin.nw.android2.app.Navi.Type.SIMULATE ) {
			if ( naviType == net.quabeto.zenrin.nw.android2.app.Navi.Type.NAVI
					|| naviType == net.quabeto.zenrin.nw.android2.app.Navi.Type.SIMULATE ) {
				// guidance has started since this layer was created
				this.naviType = naviType;
				
				if ( items != null ) {
					for ( int i = 0, ss = items.length; i < ss; ++i ) {
						final RegulationBalloon rb = (RegulationBalloon)items[i];
						rb.logNaviEvent(naviType);
					}
				}
				if ( activeItems != null ) {
					for ( int i = 0, ss = activeItems.length; i < ss; ++i ) {
						final IncidentSpot rb = activeItems[i];
						rb.logNaviEvent(naviType);
					}
				}
			}
		}
		
		long now = Clock.elapsedRealtime();

		boolean timer = false;
		if ( now - lastUpdateTime >= 1000 ) {
			lastUpdateTime = now;
			timer = true;
		}
		
		boolean updated = false;
		
		// Each marker's state is computed from this same distance and calendar, so all markers
		// update against one position per tick.
		int distanceTo = (int)route.getDistance(navi.getRoutePos());
		Calendar cal = navi.getCurrentCalendar();
		
		if ( items != null ) {
			for ( int i = 0, ss = items.length; i < ss; ++i ) {
				RegulationBalloon rb = (RegulationBalloon)items[i];
				updated |= rb.updateRegulationState(distanceTo, cal, timer);
			}
		}
		
		if ( activeItems != null ) {
			for ( int i = 0, ss = activeItems.length; i < ss; ++i ) {
				IncidentSpot rb = activeItems[i];
				updated |= rb.updateRegulationState(distanceTo, cal, timer);
			}
		}
		
		return updated;
	}
	
	/**
	 * isRegulationUnchanged reads result.navi_info, so result must not be null. The result is
	 * stored, and true returned, only when the route differs.
	 */
	boolean acceptResult(Result result) {
		if ( isRegulationUnchanged(result) == true ) {
			return false;
		}
		
		this.result = result;
		return true;
	}
	
	/**
	 * A null array clears the active markers. Otherwise it needs navi info with a condition, an
	 * owner, section summaries and section layers before any marker is built. Code-1 records are
	 * always built; code-8 records are built only for matching car types, and other codes are
	 * ignored. A new list that matches the old one pairwise by isSameSection leaves the existing
	 * markers in place.
	 */
	void applyRegulations(GuideTrafficJamVICSRestrictionsRegulation[] regulations) {
		NaviController ctrl = routeInfo;
		if ( ctrl == null )
			return;
		
		NaviGuideController ui = ctrl.getUI();
		
		if ( regulations == null ) {
			if ( clearActiveRegulations() ) {
				ui.repaintMap();
			}
			return;
		}
		
		NaviInfo ni = ctrl.getNaviInfo();
		if ( ni == null ) {
			return;
		}
		
		if ( ni.condition == null )
			return;
		
		NaviRouteLayer owner = this.owner;
		if ( owner == null )
			return;
		
		Section[] sectionSummaryAll = ctrl.getSectionSummaryAll();
		if ( sectionSummaryAll == null ) {
			return;
		}
		
		SectionLayer[] sectionLayers = owner.getSectionLayers();
		if ( sectionLayers == null ) {
			return;
		}
		
		ArrayList items = new ArrayList();
		
		for ( int idx = 0, ss = regulations.length; idx < ss; ++idx ) {
			GuideTrafficJamVICSRestrictionsRegulation reg = regulations[idx];
			// Records lacking a start point, end point or url produce no marker.
			if ( reg.start_point == null || reg.end_point == null || reg.url == null )
				continue;
			
			if ( reg.code == 1 ) {
				
				IncidentSpot info = buildRegulation(reg, sectionSummaryAll, sectionLayers, reg.cause_event);
				if ( info != null )
					items.add(info);
				
			} else if ( reg.code == 8 ) {
				// applies only to the car types the detail value names
				String cartype = ni.condition.getSrchCartype();
				boolean ok = false;
					
				// Detail values 0 and 255 accept any of the three car types and values 1, 2 and 3
				// accept one each; any other value or car type rejects the record.
				switch ( reg.regulation_content_detail ) {
					case 0:
						if ( "3".equals(cartype) == true
								|| "C".equals(cartype) == true
								|| "B".equals(cartype) == true ) {
							ok = true;
						}
						break;
					
					case 1:
						if ( "3".equals(cartype) == true ) {
							ok = true;
						}
						break;
					
					case 2:
						if ( "C".equals(cartype) == true ) {
							ok = true;
						}
						break;
					
					case 3:
						if ( "B".equals(cartype) == true ) {
							ok = true;
						}
						break;
					
					case 255:
						if ( "3".equals(cartype) == true
								|| "C".equals(cartype) == true
								|| "B".equals(cartype) == true ) {
							ok = true;
						}
						break;
				}
					
				if ( ok == true ) {
					IncidentSpot info = buildRegulation(reg, sectionSummaryAll, sectionLayers, reg.cause_event);
					if ( info != null )
						items.add(info);
				}
			}
		}
		
		int size = items.size();
		if ( size > 0 ) {
			IncidentSpot[] regulations1 = new IncidentSpot[size];
			
			for ( int i = 0; i < size; ++i ) {
				regulations1[i] = (IncidentSpot)items.get(i);
			}
			
			// First set of active markers: store it, force a timer tick and repaint.
			if ( activeRegulations == null ) {
				activeRegulations = regulations1;
				lastUpdateTime = Clock.elapsedRealtime() - 1000;
				if ( ui != null ) {
					ui.repaintMap();
				}
				return;
			}
			
			// True only when the lengths match and every pair is in the same section; any
			// difference replaces the whole array.
			boolean sameLength = false;
			if ( activeRegulations.length == regulations1.length ) {
				sameLength = true;
				for ( int i = 0; i < activeRegulations.length; ++i ) {
					if ( activeRegulations[i].isSameSection(regulations1[i]) == false ) {
						sameLength = false;
					}
				}
				
				if ( sameLength == true ) {
					// nothing changed
					return;
				}
			}

			
			clearActiveRegulations();
			activeRegulations = regulations1;
			lastUpdateTime = Clock.elapsedRealtime() - 1000;
			if ( ui != null ) {
				ui.repaintMap();
			}
			return;
		}
		
		// When no record produced a marker, any existing markers are cleared and the map repaints
		// only if something was removed.
		if ( clearActiveRegulations() && ui != null ) {
			ui.repaintMap();
		}
	}
	
	/**
	 * Nulls the field before releasing the markers and returns true whenever an array was present,
	 * even an empty one, so callers repaint only when something was removed.
	 */
	private boolean clearActiveRegulations() {
		IncidentSpot[] actives = this.activeRegulations;
		this.activeRegulations = null;

		if ( actives != null ) {
			for ( int i = 0, length = actives.length; i < length; ++i ) {
				RegulationBalloon rb = actives[i];
				if ( rb != null )
					rb.release();
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Converts a regulation's start and end points, given as section numbers and offsets, into a
	 * link id list and route-wide distances. For example, with 1500 of earlier sections, zlink
	 * "7,8,9", distances "100,200,300", start.distance 150 and end.distance 250 in the same
	 * section, the start loop stops at link 8 with startDistance 1600. The end loop then ends on
	 * the same link with endDistance 1800, so the list is [8]. Returns null on any missing
	 * section, layer or link list.
	 */
	private IncidentSpot buildRegulation(GuideTrafficJamVICSRestrictionsRegulation r,
			Section[] sectionSummaryAll, SectionLayer[] sectionLayers, int causeEvent) {
		
		IncidentSpot info = null;
		
		int numSections = sectionSummaryAll.length;
		GuideTrafficJamVICSRestrictionsPoint start = r.start_point;
		GuideTrafficJamVICSRestrictionsPoint end = r.end_point;
		
		// Section numbers are checked only against the upper bound.
		if ( start == null || end == null
				|| start.section_no >= numSections || end.section_no >= numSections ) {
			return null;
		}
		
		int startDistance = 0;
		{
			int startDist = 0;
			int startSectionNo = start.section_no;
			// Sums the lengths of earlier sections, skipping null entries, to get the start
			// section's route-wide offset.
			for ( int k = 0; k < startSectionNo; ++k ) {
				Section sec = sectionSummaryAll[k];
				if ( sec != null )
					startDist += sec.distance;
			}
			
			Section sec = sectionSummaryAll[startSectionNo];
			if ( sec == null )
				return null;
			SectionLayer sectionLayer = sectionLayers[startSectionNo];
			if ( sectionLayer == null )
				return null;
			
			String zlinkOpt = null;
			String zdistOpt = null;
			
			ArrayList linkIds = new ArrayList();
			
			zlinkOpt = sec.zlink_opt;
			zdistOpt = sec.zlink_dist_opt;
			
			if ( zlinkOpt == null || zdistOpt == null ) {
				return null;
			}
			
			String[] zlinkSplit = zlinkOpt.split(",", 0);
			String[] zdistSplit = zdistOpt.split(",", 0);
			
			// distance from the section start to the beginning of the start link
			int dist = 0;
			int startIndex = 0;
			
			for ( int i = 0, length = zlinkSplit.length; i < length; ++i ) {
				int linkId = Integer.parseInt(zlinkSplit[i]);
				int linkDist = Integer.parseInt(zdistSplit[i]);
				
				// Stops at the first link whose end passes start.distance, leaving dist at that
				// link's start. If no link reaches it, nothing is added and startDistance ends at
				// the section's end.
				if ( dist + linkDist > start.distance ) {
					linkIds.add(Integer.valueOf(linkId));
					startDistance = startDist + dist;
					startIndex = i;
					break;
				}
				
				dist += linkDist;
				startDistance = startDist + dist;
			}
			
			if ( start.section_no == end.section_no ) {
				int endDistance = 0;
				
				for ( int i = startIndex, length = zlinkSplit.length; i < length; ++i ) {
					int linkId = Integer.parseInt(zlinkSplit[i]);
					int linkDist = Integer.parseInt(zdistSplit[i]);
					
					// Links ending before end.distance are added; the link that reaches it ends
					// the loop, is added only if it differs from the start link, and sets
					// endDistance to its end.
					if ( dist + linkDist < end.distance ) {
						linkIds.add(Integer.valueOf(linkId));
						
						dist += linkDist;
						endDistance = startDist + dist;
						
					} else {
						if ( startIndex < i ) {
							linkIds.add(Integer.valueOf(linkId));
						}
						
						endDistance = startDist + dist + linkDist;
						
						break;
					}
				}
				
				final int size = linkIds.size();
				if ( size == 0 )
					return null;
				
				int[] linkIds1 = new int[size];
				for ( int i = 0; i < size; ++i ) {
					Integer id = (Integer)linkIds.get(i);
					linkIds1[i] = id.intValue();
				}
				
				IncidentSpot
						regulation = new IncidentSpot(
						this, sectionLayer,
						start.section_no, end.section_no,
						linkIds1,
						startDistance, start.distance, endDistance,
						causeEvent);
				info = regulation;
				
			} else {
				// rest of the start section
				for ( int i = startIndex + 1, length = zlinkSplit.length; i < length; ++i ) {
					int linkId = Integer.parseInt(zlinkSplit[i]);
					linkIds.add(Integer.valueOf(linkId));
				}
				
				// From here startDist becomes the route offset of each following section in turn.
				startDist += sec.distance;
				
				// sections between the start and the end section are taken whole
				for ( int j = start.section_no + 1, length = end.section_no; j < length; ++j ) {
					// Middle sections lacking a Section, layer or link list are skipped and their
					// length is not added to startDist.
					Section sec2 = sectionSummaryAll[j];
					if ( sec2 == null )
						continue;

					SectionLayer sectionLayer2 = sectionLayers[j];
					if ( sectionLayer2 == null )
						continue;

					String zlinkOpt2 = sec2.zlink_opt;
					String zdistOpt2 = sec2.zlink_dist_opt;
					
					if ( zlinkOpt2 == null || zdistOpt2 == null ) {
						continue;
					}
					
					zlinkSplit = zlinkOpt2.split(",", 0);
					
					for ( int i = 0, ss = zlinkSplit.length; i < ss; ++i ) {
						int linkId = Integer.parseInt(zlinkSplit[i]);
						linkIds.add(Integer.valueOf(linkId));
					}
					
					startDist += sec2.distance;
				}
				
				// end section, up to the link containing the end point
				{
					Section sec2 = sectionSummaryAll[end.section_no];
					if ( sec2 == null )
						return null;
					SectionLayer sectionLayer2 = sectionLayers[end.section_no];
					if ( sectionLayer2 == null )
						return null;
					
					final String zlinkOpt2 = sec2.zlink_opt;
					final String zdistOpt2 = sec2.zlink_dist_opt;
					if ( zlinkOpt2 == null || zdistOpt2 == null )
						return null;
					
					int endDistance = 0;
					
					dist = 0;
					
					final String[] zlink2 = zlinkOpt2.split(",", 0);
					final String[] zdist2 = zdistOpt2.split(",", 0);
					
					// Links are added until the cumulative distance reaches end.distance, with
					// that link included. For example, with "20,21", distances "300,300" and
					// end.distance 400, both links are added and endDistance is startDist plus
					// 600.
					for ( int i = 0, length = zlink2.length; i < length; ++i ) {
						int linkId = Integer.parseInt(zlink2[i]);
						int linkDist = Integer.parseInt(zdist2[i]);
						
						dist += linkDist;
						if ( dist >= end.distance ) {
							linkIds.add(Integer.valueOf(linkId));
							
							endDistance = startDist + (dist - linkDist) + linkDist;
							
							break;
						}
						
						linkIds.add(Integer.valueOf(linkId));
						
						endDistance = startDist + dist;
					}
					
					final int size = linkIds.size();
					if ( size == 0 )
						return null;
					
					int[] linkIds1 = new int[size];
					for ( int i = 0; i < size; ++i ) {
						Integer id = (Integer)linkIds.get(i);
						linkIds1[i] = id.intValue();
					}
					
					// The marker is built with the start section's layer even though its links
					// span several sections.
					IncidentSpot
						regulation = new IncidentSpot(
							this, sectionLayer,
							start.section_no, end.section_no,
							linkIds1,
							startDistance, start.distance, endDistance,
							causeEvent);
					info = regulation;
				}
			}
		}
		
		return info;
	}
	
	/**
	 * Returns true when the new route would show the same regulations or follows the same links
	 * ahead. It collects non-zero links of the current route beyond the recorded position,
	 * together with the regulations on links that some shown state-2 marker covers. It collects
	 * every non-zero link and every regulation of the new route. fstLinkNo and sndLinkNo become
	 * indexes 0 and 1 once a first and second link are seen.
	 */
	private boolean isRegulationUnchanged(Result result) {

		if ( routeInfo == null )
			return false;
		
		Section[] sectionSummaryAll = routeInfo.getSectionSummaryAll();
		if ( sectionSummaryAll == null )
			return false;
		
		if ( sectionSummaryAll.length <= regulationSectionIndex )
			return false;

		NaviInfo navi = result.navi_info;
		if ( navi == null )
			return false;

		Section[] section = navi.section;
		if ( section == null )
			return false;

		RegulationBalloon[] markers = getMarkersOfKind();
		
		ArrayList ids1 = new ArrayList();
		ArrayList dirs1 = new ArrayList();
		ArrayList regs1 = new ArrayList();
		ArrayList rids1 = new ArrayList();
		ArrayList rdirs1 = new ArrayList();
		int regNum1 = 0;
		int fstLinkNo1 = -1;
		int sndLinkNo1 = -1;
		
		int dist = 0;
		
		// Sums the section lengths before the recorded section; these sections must not be null.
		for ( int i = 0; i < regulationSectionIndex; ++i ) {
			dist += sectionSummaryAll[i].distance;
		}
		
		// links of the current route beyond the position where the regulation was reported
		{
			Section sect0 = sectionSummaryAll[regulationSectionIndex];
			LinkAttr[] attr0 = sect0.link_attr;
			
			final String zlinkOpt0 = sect0.zlink_opt;
			final String zdistOpt0 = sect0.zlink_dist_opt;
			final String zdirOpt0 = sect0.zlink_dir_opt;
			
			if ( zlinkOpt0 != null && zdistOpt0 != null && zdirOpt0 != null ) {
				final String[] zlink0 = zlinkOpt0.split(",", 0);
				final String[] zdist0 = zdistOpt0.split(",", 0);
				final String[] zdir0 = zdirOpt0.split(",", 0);
				
				for ( int j0 = 0, length0 = zlink0.length; j0 < length0; ++j0 ) {
					dist += Integer.parseInt(zdist0[j0]);
					
					// Only links ending past the recorded distance count. For example, with 2000
					// before the section, regulationDistance 2150 and link lengths 100 and 100,
					// the first link ends at 2100 and is skipped, while the second ends at 2200
					// and is kept.
					if ( dist > regulationDistance ) {
						int id = Integer.parseInt(zlink0[j0]);
						
						if ( id != 0 ) {
							if ( fstLinkNo1 < 0 ) {
								fstLinkNo1 = 0;
							} else if ( sndLinkNo1 < 0 ) {
								sndLinkNo1 = 1;
							}
							
							int dir = Integer.parseInt(zdir0[j0]);
							
							ids1.add(Integer.valueOf(id));
							dirs1.add(Integer.valueOf(dir));
							
							// Each regulation on the link is recorded once, when the first shown
							// marker whose link ids include this link is found.
							if ( markers != null && attr0 != null ) {
								final Regulation[] regulations = attr0[j0].regulation;
								if ( regulations != null ) {
									for ( int m = 0, size = regulations.length; m < size; ++m ) {
										Regulation r1 = regulations[m];
										if ( r1 == null )
											continue;
										
										for ( int k = 0, max = markers.length; k < max; ++k ) {
											final RegulationBalloon regulation = markers[k];
											
											boolean exists = false;
											
											final int[] linkIds = regulation.getLinkIds();
											for ( int p = 0, ss = linkIds.length; p < ss; ++p ) {
												if ( linkIds[p] == id ) {
													exists = true;
													break;
												}
											}
											
											if ( exists == true ) {
												regs1.add(r1);
												rids1.add(Integer.valueOf(id));
												rdirs1.add(Integer.valueOf(dir));
												
												++regNum1;
												
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Sections after the recorded one are taken whole, so their distances are not read.
		for ( int i1 = regulationSectionIndex + 1; i1 < sectionSummaryAll.length; ++i1 ) {
			Section sect0 = sectionSummaryAll[i1];
			
			final String zlinkOpt0 = sect0.zlink_opt;
			final String zdistOpt0 = sect0.zlink_dist_opt;
			final String zdirOpt0 = sect0.zlink_dir_opt;
			
			if ( zlinkOpt0 == null ||zdistOpt0 == null || zdirOpt0 == null )
				continue;
			
			LinkAttr[] attr0 = sect0.link_attr;
			
			final String[] zlink0 = zlinkOpt0.split(",", 0);
			final String[] zdir0 = zdirOpt0.split(",", 0);
			
			for ( int i = 0, length = zlink0.length; i < length; ++i ) {
				int id = Integer.parseInt(zlink0[i]);
				if ( id == 0 )
					continue;
				
				if ( fstLinkNo1 < 0 ) {
					fstLinkNo1 = 0;
				} else if ( sndLinkNo1 < 0 ) {
					sndLinkNo1 = 1;
				}
				
				int dir = Integer.parseInt(zdir0[i]);
				
				ids1.add(Integer.valueOf(id));
				dirs1.add(Integer.valueOf(dir));
				
				if ( markers != null && attr0 != null ) {
					Regulation[] regulations = attr0[i].regulation;
					if ( regulations != null ) {
						for ( int m = 0, size = regulations.length; m < size; ++m ) {
							Regulation r1 = regulations[m];
							if ( r1 == null )
								continue;
							
							for ( int k = 0, max = markers.length; k < max; ++k ) {
								final RegulationBalloon regulation = markers[k];
								
								boolean exists = false;
								
								final int[] linkIds = regulation.getLinkIds();
								for ( int p = 0, ss = linkIds.length; p < ss; ++p ) {
									if ( linkIds[p] == id ) {
										exists = true;
										break;
									}
								}
								
								if ( exists == true ) {
									regs1.add(r1);
									rids1.add(Integer.valueOf(id));
									rdirs1.add(Integer.valueOf(dir));
									
									++regNum1;
									
									break;
								}
							}
						}
					}
				}
			}
		}
		
		// links of the new route
		ArrayList ids2 = new ArrayList();
		ArrayList dirs2 = new ArrayList();
		ArrayList regs2 = new ArrayList();
		ArrayList rids2 = new ArrayList();
		ArrayList rdirs2 = new ArrayList();
		int regNum2 = 0;
		int fstLinkNo2 = -1;
		int sndLinkNo2 = -1;
		
		// The new route is read from its first section, and its regulations are recorded without
		// any marker filter.
		for ( int i = 0; i < section.length; ++i ) {
			Section sect0 = section[i];
			
			final String zlinkOpt0 = sect0.zlink_opt;
			final String zdistOpt0 = sect0.zlink_dist_opt;
			final String zdirOpt0 = sect0.zlink_dir_opt;
			
			if ( zlinkOpt0 == null ||zdistOpt0 == null || zdirOpt0 == null )
				continue;
			
			LinkAttr[] attr0 = sect0.link_attr;
			
			final String[] zlink0 = zlinkOpt0.split(",", 0);
			final String[] zdir0 = zdirOpt0.split(",", 0);
			
			for ( int j0 = 0, length0 = zlink0.length; j0 < length0; ++j0 ) {
				int id = Integer.parseInt(zlink0[j0]);
				if ( id == 0 )
					continue;
				
				if ( fstLinkNo2 < 0 ) {
					fstLinkNo2 = 0;
				} else if ( sndLinkNo2 < 0 ) {
					sndLinkNo2 = 1;
				}
				
				int dir = Integer.parseInt(zdir0[j0]);

				ids2.add(Integer.valueOf(id));
				dirs2.add(Integer.valueOf(dir));
				
				if ( attr0 != null ) {
					final Regulation[] regulations = attr0[j0].regulation;
					if ( regulations != null ) {
						for ( int k = 0, length = regulations.length; k < length; ++k ) {
							final Regulation regulation = regulations[k];
							
							if ( regulation == null ) continue;
							
							regs2.add(regulation);
							rids2.add(Integer.valueOf(id));
							rdirs2.add(Integer.valueOf(dir));
							
							++regNum2;
						}
					}
				}
			}
		}

		// every shown regulation on the current route is also on the same link of the new route
		if ( regNum1 > 0 && regNum2 > 0 ) {
			boolean exists = true;
			
			// Each recorded current regulation needs an equal regulation on the same link id and
			// direction in the new route. If any lacks one, the method does not return false here
			// but falls through to the link comparison.
			for ( int i1 = 0; i1 < regNum1; ++i1 ) {
				final Regulation r1 = (Regulation)regs1.get(i1);
				final int id1 = ((Integer)rids1.get(i1)).intValue();
				int dir1 = ((Integer)rdirs1.get(i1)).intValue();
				int i2;
				for ( i2 = 0; i2 < regNum2; ++i2 ) {
					final Regulation r2 = (Regulation)regs2.get(i2);
					final int id2 = ((Integer)rids2.get(i2)).intValue();
					final int dir2 = ((Integer)rdirs2.get(i2)).intValue();
					
					if ( r1.isEqual(r2) == true ) {
						if ( id1 == id2 && dir1 == dir2 ) {
							break;
						}
					}
				}
				
				if ( i2 >= regNum2 ) {
					exists = false;
					break;
				}
			}
			
			if ( exists == true ) {
				return true;
			}
		}
		
		// A current route with no links ahead counts as unchanged only if the new route has no
		// links either.
		if ( fstLinkNo1 < 0 ) {
			return fstLinkNo2 < 0;
		} else if ( fstLinkNo2 < 0 ) {
			return false;
		}
		
		// align both routes on their first or second link
		int rid = ((Integer)ids1.get(fstLinkNo1)).intValue();
		int rdir = ((Integer)dirs1.get(fstLinkNo1)).intValue();
		int id = ((Integer)ids2.get(fstLinkNo2)).intValue();
		int dir = ((Integer)dirs2.get(fstLinkNo2)).intValue();
		
		// If the first links differ, the current route's second link may match the new first link,
		// or the new second link may match the current first or second link. The matched indexes
		// move forward accordingly, and any other combination means the routes differ.
		if ( id != rid || dir != rdir ) {
			if ( sndLinkNo1 >= 0 ) {
				final int sid = ((Integer)ids1.get(sndLinkNo1)).intValue();
				final int sdir = ((Integer)dirs1.get(sndLinkNo1)).intValue();
				
				if ( id == sid && dir == sdir ) {
					fstLinkNo1 = sndLinkNo1;
				} else {
					if ( sndLinkNo2 < 0 )
						return false;
					
					final int nid = ((Integer)ids2.get(sndLinkNo2)).intValue();
					final int ndir = ((Integer)dirs2.get(sndLinkNo2)).intValue();
					
					if ( nid != rid || ndir != rdir ) {
						if ( nid != sid || ndir != sdir ) {
							return false;
						}
						fstLinkNo1 = sndLinkNo1;
					}
					fstLinkNo2 = sndLinkNo2;
				}
			} else {
				if ( sndLinkNo2 < 0 )
					return false;
				
				int nid = ((Integer)ids2.get(sndLinkNo2)).intValue();
				int ndir = ((Integer)dirs2.get(sndLinkNo2)).intValue();
				
				if ( nid != rid || ndir != rdir ) {
					return false;
				}
				fstLinkNo2 = sndLinkNo2;
			}
		}
		
		// Comparison continues from the link after the matched one on each side.
		++fstLinkNo1;
		++fstLinkNo2;
		
		// the following links must match over the common length
		int max1 = ids1.size();
		int max2 = ids2.size();
		// Only the shorter remaining length is compared, so extra links on either route are
		// ignored. For example, ids1 [5,6,7] and ids2 [6,7,8] with equal directions align on 6,
		// then compare 7 with 7 and return true.
		int max = max1 - fstLinkNo1;
		if ( max > max2 - fstLinkNo2 )
			max = max2 - fstLinkNo2;
		
		for ( int i = 0; i < max; ++i ) {
			id = ((Integer)ids1.get(fstLinkNo1 + i)).intValue();
			dir = ((Integer)dirs1.get(fstLinkNo1 + i)).intValue();
			
			int nid = ((Integer)ids2.get(fstLinkNo2 + i)).intValue();
			int ndir = ((Integer)dirs2.get(fstLinkNo2 + i)).intValue();
			if ( id != nid || dir != ndir ) {
				return false;
			}
		}
		
		return true;
	}
	
}
