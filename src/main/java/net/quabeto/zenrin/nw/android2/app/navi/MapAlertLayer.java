/*
 * Builds a map layer of alert icons placed along the navigation route and decides which of them
 * are shown. The constructor walks each route section's icon list and turns attr_id 118 entries
 * into RotatingArrowIcon items and 119 entries into HeadingMarker items. Each item is tagged with
 * its section index and oriented against the route's SectionLayer array. The three alert bitmaps
 * are loaded only when at least one item exists. onKeyEvent sets which items are active from the
 * NaviController state, and draw empties the shared alertItems list before rendering. collectHits
 * tests a PoiCircleTester against route lines, the sibling layers and alerts registered through
 * addAlert.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;

import jp.braromex.navi02.AppResources;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay.ItemData;
import app.map.overlay.ItemLayer;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;

/**
 * マップアラート
 */

public class MapAlertLayer extends ItemLayer {

    /**
     * Sibling layers that collectHits consults in a fixed order; reset nulls them all, and a null
     * routeData makes collectHits return without testing anything.
     */
    private NaviRouteLayer routeData;
    private TrafficRestrictionLayer poiSource;
    private SharpCornerLayer cautionLayer;
    private NaviOverlay regulationLayer;
    private LaneGuideLayer accidentLayer;
    private NaviController naviState;
    /**
     * These bitmaps are set only at the end of a constructor that built items, and reset recycles
     * them, so the getters can return null.
     */
    private MapImage stopIcon;
    private MapImage accidentIcon;
    private MapImage baseIcon;

    /**
     * Testers registered through addAlert; draw empties this list on every call, so it only holds
     * entries added since the latest draw began.
     */
    private final ArrayList alertItems = new ArrayList();

    static {
        // Runs once when the class loads; setScale repeats the same initialisation.
        loadResources();
    }

    /**
     * The scale argument is not read; the call only re-runs ArrowHitLayer.initDimensions.
     */
    public static void setScale(int scale) {
        loadResources();
    }

    private static void loadResources() {
        ArrowHitLayer.initDimensions();
    }

    /**
     * コンストラクタ
     */
    public MapAlertLayer(
        NaviRouteLayer routeLayer
        ,TrafficRestrictionLayer poiSource
        ,SharpCornerLayer cautionLayer
    	,NaviOverlay regulationLayer
        ,LaneGuideLayer accidentLayer
        ,NaviController naviState
    ) {
        // enabled is set before the early returns, so a layer that ends up with no items is still
        // enabled.
        enabled = true;
        this.naviState = naviState;
        this.routeData = routeLayer;
        this.poiSource = poiSource;
        this.cautionLayer = cautionLayer;
        this.regulationLayer = regulationLayer;
        this.accidentLayer = accidentLayer;
        // A missing NaviInfo or route leaves items null, so hasItems is false and no bitmaps are
        // loaded.
        NaviInfo lNaviInfo = naviState.getNaviInfo();
        if (lNaviInfo == null) {
            items = null;
            return;
        }
        NaviRoute lNaviRoute = naviState.getRoute();
        if (lNaviRoute == null) {
            items = null;
            return;
        }
        // Without section layers the constructor stops here, before items is assigned and before
        // any bitmap is loaded.
        final SectionLayer[] lSectionLayers = routeData.getSectionLayers();
        if (lSectionLayers == null) {
            return;
        }

        // The section count comes from NaviInfo while each section is fetched from the route;
        // sections the route returns as null are skipped.
        final int lSectionCnt = lNaviInfo.section.length;
        final ArrayList lItemList = new ArrayList();

        for (int sectionSlot=0; sectionSlot<lSectionCnt; ++sectionSlot) {
            NaviSection lNaviSection = lNaviRoute.getNaviSection(sectionSlot);
            if (lNaviSection == null) {
                continue;
            }
            final int lIconCnt = lNaviSection.icon.length;
            for (int iconSlot=0; iconSlot<lIconCnt; ++iconSlot) {
                // Items are appended in ascending section order, so the items array is ordered by
                // slot, which onKeyEvent relies on to find the first icon at or after the current
                // position.
                switch (lNaviSection.icon[iconSlot].attr_id) {
                case 118:
                    {
                        RotatingArrowIcon lAccIcon = new RotatingArrowIcon(this, sectionSlot);
                        // The icon's wrapped lon/lat are unwrapped into left/top, and resetAngles
                        // sees every section layer to orient the icon.
                        lAccIcon.left = CoordUtil.unwrapLon(lNaviSection.icon[iconSlot].attr_lon);
                        lAccIcon.top = CoordUtil.unwrapLat(lNaviSection.icon[iconSlot].attr_lat);
                        lAccIcon.resetAngles(lSectionLayers);
                        lItemList.add(lAccIcon);
                    }
                    break;
                case 119:
                    {
                        HeadingMarker lSlowIcon = new HeadingMarker(this, sectionSlot);
                        lSlowIcon.left = CoordUtil.unwrapLon(lNaviSection.icon[iconSlot].attr_lon);
                        lSlowIcon.top = CoordUtil.unwrapLat(lNaviSection.icon[iconSlot].attr_lat);
                        lSlowIcon.resetAngles(lSectionLayers);
                        lItemList.add(lSlowIcon);
                    }
                    break;
                default:
                    break;
                }
            }
        }

        // If no 118/119 icon was found, items becomes null and the bitmaps are never loaded.
        final int lItemCount = lItemList.size();
        if (lItemCount <= 0) {
            items = null;
            return;
        }

        items = new OverlayItem[lItemCount];
        for (int i=0; i<lItemCount; ++i) {
            OverlayItem item = (OverlayItem) lItemList.get(i);
            items[i] = item;
        }
        stopIcon = MapImage.loadResource(AppResources.drawable.mapalert_stop);
        accidentIcon = MapImage.loadResource(AppResources.drawable.mapalert_accident);
        baseIcon = MapImage.loadResource(AppResources.drawable.mapalert_base);
    }

    /**
     * Called by alert items so that later collectHits calls can test against them.
     */
    void addAlert(PoiCircleTester pt) {
        alertItems.add(pt);
    }

    /**
     * NONE means no conflict was found; any other value makes collectHits stop at once.
     */
    public static enum MapAlertHitKind {
         NONE
        ,POI_CIRCLE
        ,POI_FOOT
        ,BOUNDING_BOX_OUT_SCREEN
    }

    /**
     * Each candidate is first screened with overlaps, then judged by the method for its group; the
     * first non-NONE result ends the search, so later groups are never examined.
     */
    void collectHits(PoiCircleTester pt) {
        if (routeData == null) {
            return;
        }

        // --------------------------------------------------------------------------------
        // 経路（線）
        // --------------------------------------------------------------------------------
        {
            ArrayList lNaviIcons = routeData.getRouteLines();
            int lCount = lNaviIcons.size();
            // Tracks the previous line in list order whether or not it overlapped; e.g. with lines
            // A, B, C and a hit only on C, the pair passed is (C, B), and it is null for the first
            // line.
            NaviIconMetrics lPrevMetrics = null;
            for (int i=0; i<lCount; ++i) {
                NaviIconMetrics lLineHolder = (NaviIconMetrics) lNaviIcons.get(i);
                if (pt.overlaps(lLineHolder)) {
                    pt.judgeRouteFromPair(lLineHolder, lPrevMetrics);
                    if (pt.getResult() != MapAlertHitKind.NONE) {
                        return;
                    }
                }
                lPrevMetrics = lLineHolder;
            }
        }

        // --------------------------------------------------------------------------------
        // 規制
        // --------------------------------------------------------------------------------
        if (poiSource != null) {
            // 規制POI
            ArrayList regList = poiSource.getRegulationList();
            int regCount = regList.size();
            for (int i=0; i<regCount; ++i) {
                OtherPoiDetector detector = (OtherPoiDetector) regList.get(i);
                if (pt.overlaps(detector)) {
                    pt.judgeOtherArea(detector);
                    if (pt.getResult() != MapAlertHitKind.NONE) {
                        return;
                    }
                }
            }
        }

        // --------------------------------------------------------------------------------
        // 急カーブ
        // --------------------------------------------------------------------------------
        if (cautionLayer != null) {
            // These are the testers collected by SharpCornerLayer, whose own draw empties that
            // list.
            ArrayList lExtraItems = cautionLayer.getExtraItems();
            int lCount = lExtraItems.size();
            for (int i=0; i<lCount; ++i) {
                PoiHitTester2 lExtraTester = (PoiHitTester2) lExtraItems.get(i);
                if (pt.overlaps(lExtraTester)) {
                    pt.judgeOtherShape(lExtraTester);
                    if (pt.getResult() != MapAlertHitKind.NONE) {
                        return;
                    }
                }
            }
        }

        if (regulationLayer != null) {
            ArrayList lCandidates = regulationLayer.getCandidates();
            int lCount = lCandidates.size();
            for (int i=0; i<lCount; ++i) {
                PoiHitTester lExtraTester = (PoiHitTester) lCandidates.get(i);
                if (pt.overlaps(lExtraTester)) {
                    pt.judgeRegulationArea(lExtraTester);
                    if (pt.getResult() != MapAlertHitKind.NONE) {
                        return;
                    }
                }
            }
        }

        if (accidentLayer != null) {
            ArrayList lItems2 = accidentLayer.getItems2();
            int lCount = lItems2.size();
            for (int i=0; i<lCount; ++i) {
                NaviPoiDetector lExtraDetector = (NaviPoiDetector) lItems2.get(i);
                if (pt.overlaps(lExtraDetector)) {
                    pt.judgeRouteArea(lExtraDetector);
                    if (pt.getResult() != MapAlertHitKind.NONE) {
                        return;
                    }
                }
            }
        }

        // --------------------------------------------------------------------------------
        // アラート同士
        // --------------------------------------------------------------------------------
        for (int i=0, iCount=alertItems.size(); i<iCount; ++i) {
            PoiCircleTester ptx = (PoiCircleTester) alertItems.get(i);
            if (pt.overlaps(ptx)) {
                pt.judgeOtherPoi(ptx);
                if (pt.getResult() != MapAlertHitKind.NONE) {
                    return;
                }
            }
        }
    }

    /**
     * Returns the live list itself, so changes made by the caller affect the layer.
     */
    ArrayList getAlerts() {
        return alertItems;
    }

    MapImage getAccidentIcon() {
        return accidentIcon;
    }

    MapImage getStopIcon() {
        return stopIcon;
    }

    MapImage getBaseIcon() {
        return baseIcon;
    }

    /**
     * False whenever the constructor stopped early or found no 118/119 icons.
     */
    public boolean hasItems() {
        return (items != null);
    }

    @Override
    public void reset() {
        // After reset, every sibling reference is null, so collectHits and onKeyEvent return
        // early; each bitmap field is nulled before recycle so the getters never hand out a
        // recycled image.
        enabled = false;
        visible = false;
        touchable = false;
        super.reset();
        naviState = null;
        routeData = null;
        poiSource = null;
        cautionLayer = null;
        regulationLayer = null;
        accidentLayer = null;

        MapImage bmp = stopIcon;
        stopIcon = null;
        if (bmp != null) {
            bmp.recycle();
        }

        bmp = accidentIcon;
        accidentIcon = null;
        if (bmp != null) {
            bmp.recycle();
        }

        bmp = baseIcon;
        baseIcon = null;
        if (bmp != null) {
            bmp.recycle();
        }
    }

    // vvvvvvvvvvvvvvvv ItemLayerオーバーライド vvvvvvvvvvvvvvvv

    @Override
    public boolean onTouchDown(RenderCanvas g, ViewContext view) {
        // This layer takes no touches, taps, hits, picks or listings; the overrides below all
        // return false or null.
        return false;
    }

    @Override
    public boolean draw(RenderCanvas g, ViewContext view) {
        // 判定用POIのクリア
        alertItems.clear();

        // The clear above runs before this check, so even a disabled layer drops stale alert
        // testers.
        if (!enabled) {
            return false;
        }
        // Nothing is drawn when view.zoom is below 29990.
        if (view.zoom < 29990) {
            return false;
        }

        // The local copy keeps the loop on one array even if items is replaced meanwhile.
        final OverlayItem[] alertAry = items;
        if (alertAry == null) {
            return false;
        }

        boolean drawn = false;
        for (OverlayItem item : alertAry) {
            if (item != null) {
                // Every item is drawn at level 0; the result is true if any item reported drawing.
                drawn |= item.draw(g, view, 0);
            }
        }
        return drawn;
    }

    @Override
    public ItemData[] hitItems(int x, int y, ViewContext view) {
        return null;
    }

    @Override
    public ItemData[] pickItems(int x, int y, ViewContext view) {
        return null;
    }

    @Override
    public ItemData[] listItems(ViewContext view) {
        return null;
    }

    @Override
    public boolean onTap(int clientX, int clientY, ViewContext view) {
        return false;
    }

    // ^^^^^^^^^^^^^^^^ ItemLayerオーバーライド ^^^^^^^^^^^^^^^^

    // vvvvvvvvvvvvvvvv アクティブ状態制御 vvvvvvvvvvvvvvvv

    @Override
    public boolean onKeyEvent(int keyCode) {
        // keyCode is not read; each call recomputes the active state of every alert item and
        // returns true if any setActive call returned true.
        if (!enabled) {
            return false;
        }
        if (naviState == null) {
            return false;
        }
        final OverlayItem[] alertAry = items;
        if (alertAry == null) {
            return false;
        }
        Navi.Type lType = naviState.getType();
        // Outside NAVI and SIMULATE, every ArrowHitLayer item of either kind is deactivated.
        if (lType != Navi.Type.NAVI && lType != Navi.Type.SIMULATE) {
            boolean modified = false;
            for (OverlayItem item : alertAry) {
                if (item instanceof ArrowHitLayer) {
                    ArrowHitLayer hitLayer = (ArrowHitLayer)item;
                    modified |= hitLayer.setActive(false);
                }
            }
            return modified;
        }

        // Compared with each item's section slot to find the first icon at or ahead of the current
        // position.
        int lPosSlot = naviState.getCurrentPosIndex();

        boolean lIsAccOn = naviState.isDetailOn();
        boolean lIsSlowOn = naviState.isAlertOn();
        boolean modified = false;

        // Example: RotatingArrowIcon slots 0, 2, 2, 5 with position 2 leave the slot-0 icon
        // inactive, activate the first slot-2 icon and deactivate the other two.
        if (lIsAccOn) {
            // 現在地以降で最初のアイコンのみアクティブ化し、それより手前は非表示化
            ArrowHitLayer hitLayer;
            int lCount = alertAry.length;
            int i = 0;
            for (; i<lCount; ++i) {
                OverlayItem item = alertAry[i];
                if (!(item instanceof RotatingArrowIcon)) {
                    continue;
                }
                hitLayer = (RotatingArrowIcon)item;
                int lHitSlot = hitLayer.getSlot();
                if (lHitSlot >= lPosSlot) {
                    modified |= hitLayer.setActive(true);
                    // Stepping past the activated item keeps the second loop from deactivating it
                    // again.
                    ++i;
                    break;
                }
                else {
                    modified |= hitLayer.setActive(false);
                }
            }
            // 残りは無効化
            for (; i<lCount; ++i) {
                OverlayItem item = alertAry[i];
                if (item instanceof RotatingArrowIcon) {
                    hitLayer = (RotatingArrowIcon)item;
                    modified |= hitLayer.setActive(false);
                }
            }
        }
        else {
            for (OverlayItem item : alertAry) {
                if (item instanceof RotatingArrowIcon) {
                    ArrowHitLayer hitLayer = (RotatingArrowIcon)item;
                    modified |= hitLayer.setActive(false);
                }
            }
        }

        // HeadingMarker items follow the same rule, driven by the alert flag independently of the
        // detail flag.
        if (lIsSlowOn) {
            // 現在地以降で最初のアイコンのみアクティブ化し、それより手前は非表示化
            ArrowHitLayer hitLayer;
            int lCount = alertAry.length;
            int i = 0;
            for (; i<lCount; ++i) {
                OverlayItem item = alertAry[i];
                if (!(item instanceof HeadingMarker)) {
                    continue;
                }
                hitLayer = (HeadingMarker)item;
                int lHitSlot = hitLayer.getSlot();
                if (lHitSlot >= lPosSlot) {
                    modified |= hitLayer.setActive(true);
                    ++i;
                    break;
                }
                else {
                    modified |= hitLayer.setActive(false);
                }
            }
            // 残りは無効化
            for (; i<lCount; ++i) {
                OverlayItem item = alertAry[i];
                if (item instanceof HeadingMarker) {
                    hitLayer = (HeadingMarker)item;
                    modified |= hitLayer.setActive(false);
                }
            }
        }
        else {
            for (OverlayItem item : alertAry) {
                if (item instanceof HeadingMarker) {
                    ArrowHitLayer hitLayer = (HeadingMarker)item;
                    modified |= hitLayer.setActive(false);
                }
            }
        }
        // True if any setActive call in either pass returned true.
        return modified;
    }

    // ^^^^^^^^^^^^^^^^ アクティブ状態制御 ^^^^^^^^^^^^^^^^
}
