/*
 * Builds a layer of sharp-corner balloon labels, one per route section whose dir_code_opt is 5
 * (right) or 6 (left), and only when the route's car type passes NaviDisplayUtil.isMultiLane. draw
 * deactivates every label when the zoom is below 5000 or during navigation, simulation or
 * rerouting. Otherwise it activates them all and picks a detail level from the zoom, which
 * pickItems later uses to decide whether taps are reported. collectHits tests a PoiHitTester2
 * against route lines, testers added through addExtraItem and regulation POIs, stopping at the
 * first conflict. MapAlertLayer reads the same extra list through getExtraItems.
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
import net.quabeto.zenrin.nw.android2.app.navi.xml.Condition;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;

/**
 * 急カーブアイコン
 */

public class SharpCornerLayer extends ItemLayer {

    /**
     * Used only by collectHits; reset sets both to null.
     */
    private NaviRouteLayer routeData;
    private TrafficRestrictionLayer poiSource;
    /** この次の層での判定用POI */
    private final ArrayList extraItems = new ArrayList();
    private NaviController naviState;
    /**
     * Loaded only when at least one label is built and recycled by reset; getLargeIcon and
     * getSmallIcon return null otherwise.
     */
    private MapImage[] largeIcons;
    private MapImage[] smallIcons;
    /**
     * 0 while labels are hidden, 1 when the zoom is 30000 or more, and 2 when it is from 5000 to
     * 29999; pickItems answers only at 2.
     */
    private int lodLevel;

    /**
     * Drawable resource ids for the large and small left/right balloons.
     */
    private static final int balloonRightLarge = AppResources.drawable.navi_sharp_corner_balloon_right_l;
    private static final int balloonLeftLarge = AppResources.drawable.navi_sharp_corner_balloon_left_l;
    private static final int balloonRightSmall = AppResources.drawable.navi_sharp_corner_balloon_right_s;
    private static final int balloonLeftSmall = AppResources.drawable.navi_sharp_corner_balloon_left_s;

    static {
        loadResources();
    }

    /**
     * The scale argument is not read; the call only re-runs DirectionalLabel.initMargin.
     */
    public static void setScale(int scale) {
        loadResources();
    }

    private static void loadResources() {
        DirectionalLabel.initMargin();
    }

    /**
     * コンストラクタ
     */
    public SharpCornerLayer(NaviRouteLayer routeLayer, TrafficRestrictionLayer poiSource, NaviController naviState) {
        // The margin is initialised again for each new layer, not just when the class loads.
        loadResources();
        enabled = true;
        visible = true;
        touchable = true;
        lodLevel = 0;   // 初期値を強制固定
        this.naviState = naviState;
        this.routeData = routeLayer;
        this.poiSource = poiSource;
        // Each early return leaves items null and no icons loaded, while enabled, visible and
        // touchable are already true.
        NaviInfo lNaviInfo = naviState.getNaviInfo();
        if (lNaviInfo == null) {
            items = null;
            return;
        }
        Condition lCondition = lNaviInfo.condition;
        if (lCondition == null) {
            items = null;
            return;
        }
        int lCautionMode = lCondition.getCartype();
        if (!NaviDisplayUtil.isMultiLane(lCautionMode)) {
            // 対象外の車種ならば生成しない
            items = null;
            return;
        }
        // Section summaries and section layers share the index i, so lSectionLayers needs at least
        // as many entries as lSecInfo.
        final Section[] lSecInfo = naviState.getSectionSummaryAll();
        if (lSecInfo == null) {
            items = null;
            return;
        }
        final SectionLayer[] lSectionLayers = routeLayer.getSectionLayers();
        if (lSectionLayers == null) {
            items = null;
            return;
        }
        final ArrayList lItemList = new ArrayList();
        final int lCount = lSecInfo.length;
        for (int i=0; i<lCount; ++i) {
            Section sec = lSecInfo[i];
            if (sec == null) {
                continue;
            }
            SectionLayer sectionLayer = lSectionLayers[i];
            if (sectionLayer == null) {
                continue;
            }
            Vertex.Lines lines = sectionLayer.getLines();
            if (lines == null) {
                continue;
            }

            // The second DirectionalLabel argument is the direction index, 1 for right and 0 for
            // left, matching the icon array index.
            switch (sec.dir_code_opt) {
                case 5: // 右
                    lItemList.add(new DirectionalLabel(this, 1, lines));
                    break;
                case 6: // 左
                    lItemList.add(new DirectionalLabel(this, 0, lines));
                    break;
                default:
                    break;
            }
        }

        // With no 5/6 sections, items stays null and no balloons are loaded.
        final int lItemCount = lItemList.size();
        if (lItemCount <= 0) {
            items = null;
            return;
        }

        // 添字 0：左、1：右
        largeIcons = new MapImage[2];
        largeIcons[0] = MapImage.loadResource(balloonLeftLarge);
        largeIcons[1] = MapImage.loadResource(balloonRightLarge);
        smallIcons = new MapImage[2];
        smallIcons[0] = MapImage.loadResource(balloonLeftSmall);
        smallIcons[1] = MapImage.loadResource(balloonRightSmall);
        items = new OverlayItem[lItemCount];
        for (int i=0; i<lItemCount; ++i) {
            OverlayItem item = (OverlayItem) lItemList.get(i);
            items[i] = item;
        }
    }

    /**
     * Adds a tester that later collectHits calls, in this layer and in MapAlertLayer, test
     * against.
     */
    void addExtraItem(PoiHitTester2 pt) {
        extraItems.add(pt);
    }

    static enum SharpCornerHitKind {
         NONE
        ,ROUTE
        ,REGULATION_POI
        ,OTHER_POI
        ,BOUNDING_BOX_OUT_SCREEN
    }

    /**
     * The order here is route lines, then extra testers, then regulation POIs; the first non-NONE
     * result ends the search.
     */
    void collectHits(PoiHitTester2 pt) {
        if (routeData == null) {
            return;
        }

        // 経路-ポイント対応
        {
            ArrayList routeLineList = routeData.getRouteLines();
            int routeCount = routeLineList.size();
            // Holds the previous line in list order, regardless of overlap, so judgeRoute receives
            // the neighbour; it is null for the first line.
            NaviIconMetrics prevLine = null;
            for (int i=0; i<routeCount; ++i) {
                NaviIconMetrics line = (NaviIconMetrics) routeLineList.get(i);
                if (pt.overlaps(line)) {
                    pt.judgeRoute(line, prevLine);
                    if (pt.getResult() != SharpCornerHitKind.NONE) {
                        return;
                    }
                }
                prevLine = line;
            }
        }

        for (int i=0, cnt=extraItems.size(); i<cnt; ++i) {
            PoiHitTester2 lExtraTester = (PoiHitTester2) extraItems.get(i);
            if (pt.overlaps(lExtraTester)) {
                pt.judgeOtherPoi(lExtraTester);
                if (pt.getResult() != SharpCornerHitKind.NONE) {
                    return;
                }
            }
        }

        if (poiSource != null) {
            ArrayList regList = poiSource.getRegulationList();
            int regCount = regList.size();
            for (int i=0; i<regCount; ++i) {
                OtherPoiDetector detector = (OtherPoiDetector) regList.get(i);
                if (pt.overlaps(detector)) {
                    pt.judgeRegulation(detector);
                    if (pt.getResult() != SharpCornerHitKind.NONE) {
                        return;
                    }
                }
            }
        }

    }

    /**
     * Zero when the constructor built no labels.
     */
    public int getItemCount() {
        return (items != null) ? items.length : 0;
    }

    ArrayList getExtraItems() {
        return extraItems;
    }

    /**
     * dir must be 0 or 1 once the arrays exist; other values throw ArrayIndexOutOfBoundsException.
     */
    MapImage getLargeIcon(int dir) {
        return (largeIcons != null) ? largeIcons[dir] : null;
    }

    MapImage getSmallIcon(int dir) {
        return (smallIcons != null) ? smallIcons[dir] : null;
    }

    public boolean hasItems() {
        return (items != null);
    }

    @Override
    public void reset() {
        // Clearing the flags and references makes draw return false; each icon array is nulled
        // before its bitmaps are recycled.
        enabled = false;
        visible = false;
        touchable = false;
        super.reset();
        naviState = null;
        routeData = null;
        poiSource = null;
        MapImage[] lIcons = largeIcons;
        largeIcons = null;
        if (lIcons != null) {
            for (MapImage icon : lIcons) {
                if (icon != null) {
                    icon.recycle();
                }
            }
        }
        lIcons = smallIcons;
        smallIcons = null;
        if (lIcons != null) {
            for (MapImage icon : lIcons) {
                if (icon != null) {
                    icon.recycle();
                }
            }
        }
    }

    // vvvvvvvvvvvvvvvv ItemLayerオーバーライド vvvvvvvvvvvvvvvv

    @Override
    public boolean onTouchDown(RenderCanvas g, ViewContext view) {
        return false;
    }

    @Override
    public boolean draw(RenderCanvas g, ViewContext view) {
        // Emptied on every call, before the checks below, so the extra testers only hold entries
        // added since this draw began.
        extraItems.clear();
        if (!enabled) {
            return false;
        }
        if (naviState == null) {
            return false;
        }
        final OverlayItem[] lItems = items;
        if (lItems == null) {
            return false;
        }

        // Resetting lodLevel to 0 here also turns off pickItems until a later draw shows the
        // labels again.
        if (view.zoom < 5000) {
            // 無条件に非表示化
            for (OverlayItem item : lItems) {
                if (item instanceof DirectionalLabel) {
                    ((DirectionalLabel)item).setActive(false);
                }
            }
            lodLevel = 0;
            return false;
        }

        Navi.Type lType = naviState.getType();
        // Same hiding as at low zoom, with lodLevel 0.
        if (lType == Navi.Type.NAVI || lType == Navi.Type.SIMULATE || naviState.isReroute()) {
            // ナビ・シミュレーション・リルート中は非表示化
            for (OverlayItem item : lItems) {
                if (item instanceof DirectionalLabel) {
                    ((DirectionalLabel)item).setActive(false);
                }
            }
            lodLevel = 0;
            return false;
        }

        for (OverlayItem item : lItems) {
            if (item instanceof DirectionalLabel) {
                ((DirectionalLabel)item).setActive(true);
            }
        }
        // 表示範囲に応じて詳細度を切り替える
        if (view.zoom < 30000) {
            // Example: zoom 12000 gives level 2, so taps are reported; zoom 40000 gives level 1,
            // so they are not.
            lodLevel = 2;
        }
        else {
            lodLevel = 1;
        }

        boolean drawn = false;
        for (OverlayItem item : lItems) {
            if (item != null) {
                // Each label receives the detail level and chooses its own rendering from it.
                drawn |= item.draw(g, view, lodLevel);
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
        if (items == null) {
            return null;
        }
        // Only answers after a draw that left lodLevel at 2, i.e. zoom 5000 to 29999 outside
        // navigation.
        if (lodLevel != 2) {
            return null;
        }
        final OverlayItem[] lItems = items;

        for (OverlayItem item : lItems) {
            if (item instanceof DirectionalLabel) {
                DirectionalLabel label = (DirectionalLabel)item;
                if (label.hitTest(x, y, view)) {
                    // 文字列IDを発行してタッチイベント処理へつなぐ
                    ItemData[] itemData = new ItemData[1];
                    itemData[0] = new ItemData();
                    itemData[0].kind = 31;
                    itemData[0].label = "navi_sharp_corner_caution_poi";
                    // scaleLevel and zoomMin carry the tapped label's wrapped lon and lat; the
                    // first label whose hitTest passes is the one reported.
                    itemData[0].scaleLevel = CoordUtil.wrapLon(label.left);
                    itemData[0].zoomMin = CoordUtil.wrapLat(label.top);
                    return itemData;
                }
            }
        }

        // No label under the point.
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
}
