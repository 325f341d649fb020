/*
 * Bridges script-side requests to the navigation map session held by MapApplication. Every action
 * except getPoiJson is wrapped in a Runnable handed to postSafely, so it runs later rather than on
 * the calling thread. Each such Runnable fetches the session only when it runs and does nothing if
 * none exists. POI data goes out through PoiJsonBuilder and comes in through
 * PoiJsonBuilder.reorderPoiJson and PoiJsonParser.
 */
package poi;

import app.geo.MapController;

import app.map.overlay.ItemData;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NaviBridgeActions
{
    /**
     * Clears the session's map items and then records clearPoiFlg as "1" in the application cache;
     * neither step happens when no session exists at run time.
     */
    public static void clearNaviPois(final AbstractActivity abstractActivity) {
        abstractActivity.postSafely(new Runnable() {
            @Override
            public void run() {
                final MapController naviSession = MapApplication.getNaviSession();
                if (naviSession == null) {
                    return;
                }
                naviSession.clear();
                MapApplication.putCacheValue("clearPoiFlg", "1");
            }
        });
    }
    
    /**
     * Only the trail layer is removed; POI layers stay in place.
     */
    public static void resetNaviView(final JsBridge jsBridge) {
        jsBridge.postSafely(new Runnable() {
            @Override
            public void run() {
                final MapController naviSession = MapApplication.getNaviSession();
                if (naviSession == null) {
                    return;
                }
                naviSession.removeTrailLayer();
            }
        });
    }
    
    /**
     * Runs on the caller's thread. When any visible item is an arrival kind, the result is a
     * two-element array holding the arrival list and the groups. Otherwise buildResultArray
     * returns null and the same items are grouped into one object. Any exception, including one
     * from a missing session, yields "{}".
     */
    public static String getPoiJson() {
        try {
            final ItemData[] items = MapApplication.getNaviSession().getVisiblePois();
            final JSONArray buildResultArray = PoiJsonBuilder.buildResultArray(items);
            if (buildResultArray != null) {
                return buildResultArray.toString();
            }
            return PoiJsonBuilder.buildPoiGroups(items).toString();
        }
        catch (Exception ex) {
            return new JSONObject().toString();
        }
    }
    
    /**
     * postRefresh reaches this through a method reference, so the null check happens at run time,
     * not at posting time.
     */
    private static void refreshNavi() {
        final MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return;
        }
        naviSession.refreshAndUpdate();
    }
    
    public static void postRefresh(final AbstractActivity abstractActivity) {
        abstractActivity.postSafely(NaviBridgeActions::refreshNavi);
    }
    
    /**
     * Reordering runs on the caller's thread before posting, so gas station pins that have a text
     * already sit last when parsed. A null or empty parse result clears the session instead of
     * adding an empty layer.
     */
    public static void showPoisFromJson(final AbstractActivity abstractActivity, final String poiJson) {
        final String reorderPoiJson = PoiJsonBuilder.reorderPoiJson(poiJson);
        abstractActivity.postSafely(new Runnable() {
            @Override
            public void run() {
                final MapController naviSession = MapApplication.getNaviSession();
                if (naviSession == null) {
                    return;
                }
                final ItemData[] poiList = PoiJsonParser.parsePoiList(reorderPoiJson, true);
                if (poiList != null && poiList.length > 0) {
                    naviSession.addPoiLayer(poiList);
                    return;
                }
                naviSession.clear();
            }
        });
    }
    
    public static void showNaviText(final JsBridge jsBridge, final String id) {
        jsBridge.postSafely(new Runnable() {
            @Override
            public void run() {
                final MapController naviSession = MapApplication.getNaviSession();
                if (naviSession == null) {
                    return;
                }
                naviSession.searchAndRefresh(id);
            }
        });
    }
    
    public static void showNaviKeyValue(final JsBridge jsBridge, final String first, final String second) {
        jsBridge.postSafely(new Runnable() {
            @Override
            public void run() {
                final MapController naviSession = MapApplication.getNaviSession();
                if (naviSession == null) {
                    return;
                }
                naviSession.searchAddressPair(first, second);
            }
        });
    }
}
