/*
 * Builds and drives the spot detail panel of the navigation screen. createView inflates the layout
 * into a container on the activity, caches its child views and wires taps for closing, recentering
 * the map, changing the destination and adding a via point. showPoiList and showPoiAt parse a JSON
 * list of POIs, store the chosen one in currentPoi and let showPoi fill in the name, genre, tags,
 * capacity and icon; with several candidates showPoiList opens a choice dialog instead. The tap
 * handlers read currentPoi, so they act on the POI shown last. createView must run before the
 * other public methods, except onConfigurationChanged, which null-checks its views.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.display.NaviActionListener;

import app.selroren.PoiListBase;

import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogRequests;
import net.quabeto.zenrin.nw.android2.util.IconCache;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import poi.NaviBridgeActions;

/**
 * スポット詳細情報を表示するView
 */
public class SpotDetailView {

    /**
     * Container taken from the activity layout that receives the inflated panel; createView and
     * onConfigurationChanged both reset its layout params.
     */
    private FrameLayout spotDetailContainer;
    private View spotDetailView;

    private LinearLayout viaButtonArea;

    private TextView nameText;
    private TextView genreText;
    private ImageView parkingTag;
    private ImageView largeCarTag;
    private View affiliatedParkingView;
    private TextView capacityText;
    private ImageView iconView;
    private NaviActivity activity;
    /**
     * POI情報を保持
     */
    private JSONObject currentPoi = null;
    /**
     * Receives the close, change-destination and add-via taps.
     */
    private NaviActionListener callback;

    public SpotDetailView(Context context, NaviActionListener callback) {
        this.activity = (NaviActivity) context;
        this.callback = callback;
    }

    /**
     * Panel width in pixels: ScreenInfo.getMinScreenPixels minus the navi_spot_blank_dp dimension,
     * e.g. 1080 - 48 = 1032.
     */
    private int calculateWidth() {
        return ScreenInfo.getMinScreenPixels() - activity.getResources().getDimensionPixelSize(R.dimen.navi_spot_blank_dp);
    }

    /**
     * The window guard in the script turns the call into a no-op when the page does not define
     * show_backtotheplace.
     */
    private void showBackToThePlace(JsBridge action) {
        action.js_function("if(window.show_backtotheplace) show_backtotheplace()");
    }

    /**
     * Always pins the container to the parent's top. Portrait centers it horizontally, and
     * landscape aligns it right with its own top and right margins. These are RelativeLayout
     * rules, so they take effect only under a RelativeLayout parent.
     */
    private ViewGroup.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (!isLandscape()) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = activity.getResources().getDimensionPixelSize(
                    R.dimen.navi_section_info_layout_top_port_dp
            );
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = activity.getResources().getDimensionPixelSize(
                    R.dimen.navi_spot_detail_margin_top_dp
            );
            params.rightMargin = activity.getResources().getDimensionPixelSize(
                    R.dimen.navi_spot_detail_margin_right_dp
            );
        }
        return params;
    }

    /**
     * Maps mankucd "1", "0" and "2" to drawables; any other value, null included, gives -99, which
     * the > 0 test in setIcon treats as no match.
     */
    private int iconForManKu(String mk) {
        if ("1".equals(mk)) {
            return R.drawable.map_ui_poi_info_man;
        } else if ("0".equals(mk)) {
            return R.drawable.map_ui_poi_info_ku;
        } else if ("2".equals(mk)) {
            return R.drawable.map_ui_poi_info_kon;
        }
        return -99;
    }

    /**
     * True only for ids longer than two characters that start with "GS": "GS1" passes, while "GS"
     * and null do not.
     */
    private boolean isGsIconId(String iconid) {
        return iconid != null && iconid.trim().length() != 0
                && iconid.length() > 2 && iconid.substring(0, 2).equals("GS");
    }

    private boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * マーカアイコンを表示する
     */
    private void setIcon(JSONObject propertyJSON, JSONObject params) {
        // Chooses the icon in priority order. A GS id loads a bitmap from the first linelist
        // entry, a recognized mankucd uses its drawable, then navi_icon_type selects a category
        // drawable, and the pin is the fallback. Any missing key throws JSONException, which also
        // ends in the pin icon.
        try {
            Bitmap bitmap;
            String icon_id = params.getString("iconid");
            if (isGsIconId(icon_id)) {
                JSONObject icon;
                // Uses iconlist[0].iconurl when the first line has an iconlist; otherwise it reads
                // url and index from the line object itself.
                icon = propertyJSON.getJSONArray("linelist").getJSONObject(0);
                if (icon.has("iconlist")) {
                    icon = icon.getJSONArray("iconlist").getJSONObject(0).getJSONObject("iconurl");
                }
                JSONObject data = new JSONObject();
                data.put("url", icon.getString("url"));
                data.put("idx", icon.getInt("index"));

                bitmap = IconCache.loadBitmap(null, data);
                iconView.setImageBitmap(bitmap);
            } else if (iconForManKu(params.getString("mankucd")) > 0) {
                iconView.setImageResource(iconForManKu(params.getString("mankucd")));
            } else if (propertyJSON.has("navi_icon_type")) {
                int type = propertyJSON.getInt("navi_icon_type");
                switch (type) {
                    case 19:// 駐車場
                        iconView.setImageResource(R.drawable.map_ui_poi_info_parking);
                        break;
                    case 20:// コンビニ
                        iconView.setImageResource(R.drawable.navi_ui_icon_poi_convenience);
                        break;
                    case 21:// ファストフード
                        iconView.setImageResource(R.drawable.navi_ui_icon_poi_fastfood);
                        break;
                    case 23:
                        iconView.setImageResource(R.drawable.navi_ui_icon_poi_michinoeki);
                        break;
                    case 22:// レストラン
                        iconView.setImageResource(R.drawable.navi_ui_icon_poi_restaurant);
                        break;
                    case 24:// 銀行
                        iconView.setImageResource(R.drawable.navi_ui_icon_poi_bank);
                        break;
                    case 25://郵便局
                        iconView.setImageResource(R.drawable.navi_ui_icon_poi_post);
                        break;
                    case 33://道の駅
                        iconView.setImageResource(R.drawable.navi_ui_icon_poi_michinoeki);
                        break;
                    case 40:// コンビニ
                        iconView.setImageResource(R.drawable.navi_ui_icon_poi_convenience);
                        break;
                    case 36:///ドライブスルー
                        iconView.setImageResource(R.drawable.navi_ui_icon_poi_drivethrough);
                        break;
                    case 37:///ホームセンター
                        iconView.setImageResource(R.drawable.navi_ui_icon_poi_home_center);
                        break;
                    default:// 上記以外の種別の場合には、汎用アイコンを使う
                        iconView.setImageResource(R.drawable.map_ui_poi_info_pin);
                        break;
                }
            } else {
                iconView.setImageResource(R.drawable.map_ui_poi_info_pin);
            }
        } catch (JSONException e) {
            iconView.setImageResource(R.drawable.map_ui_poi_info_pin);
        }
    }

    /**
     * Each tag is shown or removed as GONE, taking no space, according to the PoiListBase checks
     * on the parsed parameters.
     */
    private void updateTagVisibility(JSONObject params) {
        if (PoiListBase.isParkingAvailable(params)) {
            parkingTag.setVisibility(View.VISIBLE);
        } else {
            parkingTag.setVisibility(View.GONE);
        }
        if (PoiListBase.isLargeCar(params)) {
            largeCarTag.setVisibility(View.VISIBLE);
        } else {
            largeCarTag.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the panel from one POI whose "parameters" value is a JSON string, parsed separately.
     * Nothing happens without a bridge or parameters. A missing name, gnrnm or id stops the method
     * at that point through the caught JSONException, which keeps the earlier updates and leaves
     * the panel's visibility unchanged.
     */
    private void showPoi(final JSONObject poi) {
        try {
            JsBridge action = activity.getAction();
            if (action == null) {
                return;
            }
            if (!poi.has("parameters")) {
                return;
            }
            JSONObject params = new JSONObject(poi.getString("parameters"));

            nameText.setText(params.getString("name"));
            genreText.setText(params.getString("gnrnm"));
            updateTagVisibility(params); //駐車場の有無、大型車対応の表示
            // Only the affiliated_ppk_no_info_pin type shows the affiliated parking link; any
            // other or absent type hides it, so a panel reused for another POI does not keep the
            // link.
            if (poi.has("type")) {
                String type = poi.optString("type", "");
                switch (type) {
                    case "affiliated_ppk_no_info_pin":
                        affiliatedParkingView.setVisibility(View.VISIBLE);
                        // The listener captures this poi, so each showPoi call replaces it with
                        // one bound to the newly shown id.
                        affiliatedParkingView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String id = poi.optString("id", "");
                                // the id is quoted as a JS string literal so it cannot break out of the call
                                String func = "(function(){ if(window.Android_onClickAffiliatedParkingInfo)Android_onClickAffiliatedParkingInfo(" + JSONObject.quote(id) + "); })()";
                                activity.evaluateJavaScriptFunction(func);
                            }
                        });
                        // The access log is sent each time such a POI is shown, not when the link
                        // is tapped.
                        AccessLogSender.sendLogId("2100_s002_03_001");
                        break;
                    default:
                        affiliatedParkingView.setVisibility(View.GONE);
                        break;
                }
            } else {
                affiliatedParkingView.setVisibility(View.GONE);
            }

            String capacityDescription = null;
            // Capacity appears only for a non-empty value, framed by two string resources: "20"
            // yields label + "20" + unit.
            if (params.has("capacity") && !"".equals(params.getString("capacity"))) {
                StringBuilder builder = new StringBuilder();
                builder.append(activity.getString(R.string.navi_spot_detail_capacity));
                builder.append(params.getString("capacity"));
                builder.append(activity.getString(R.string.navi_spot_detail_capacity_unit));
                capacityDescription = builder.toString();
            }
            if (capacityDescription != null) {
                this.capacityText.setVisibility(View.VISIBLE);
                this.capacityText.setText(capacityDescription);
            } else {
                this.capacityText.setVisibility(View.GONE);
            }

            // The panel and via buttons become visible only if every step above succeeded.
            setIcon(poi, params);
            NaviBridgeActions.showNaviText(action, poi.getString("id"));
            spotDetailView.setVisibility(View.VISIBLE);
            this.viaButtonArea.setVisibility(View.VISIBLE);
        } catch (JSONException ignored) {
        }
    }

    /**
     * スポット詳細情報を表示するViewを生成する
     */
    public void createView() {
        spotDetailContainer = activity.findViewById(R.id.navi_spot_detail_view);
        // Clearing first keeps repeated calls from stacking panels in the container.
        spotDetailContainer.removeAllViews();
        // Inflated without a parent, so the layout root's own params are ignored; the panel size
        // is set explicitly below.
        View detailView = activity.getLayoutInflater().inflate(R.layout.navi_ui_spot_detail_layout, null);

        int width = calculateWidth();
        int height = activity.getResources().getDimensionPixelSize(R.dimen.navi_spot_detail_height_dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        spotDetailView = detailView.findViewById(R.id.navi_spot_detail_top);
        spotDetailView.setLayoutParams(layoutParams);

        viaButtonArea = detailView.findViewById(R.id.navi_des_via_button_area);
        nameText = spotDetailView.findViewById(R.id.navi_spot_detail_text_top);
        genreText = spotDetailView.findViewById(R.id.navi_spot_detail_text_bottom);
        parkingTag = spotDetailView.findViewById(R.id.tag_parking);
        largeCarTag = spotDetailView.findViewById(R.id.tag_large_car);
        capacityText = spotDetailView.findViewById(R.id.navi_spot_detail_text_capacity);
        iconView = spotDetailView.findViewById(R.id.navi_spot_detail_icon);

        spotDetailContainer.setLayoutParams(createLayoutParams());
        spotDetailContainer.addView(detailView);

        LinearLayout closeTag = spotDetailView.findViewById(R.id.navi_spot_detail_close);
        closeTag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onClickSpotDetailCloseImg();
            }
        });

        // Tapping the panel turns off GPS sync and recenters the map on currentPoi's integer lat
        // and lng; with no POI or no bridge it does nothing.
        detailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    JsBridge action = activity.getAction();
                    if (action == null) {
                        return;
                    }
                    if (currentPoi != null) {
                        activity.setSyncGPS(false);
                        action.js_moveMapCenter(
                                currentPoi.getInt("lat"),
                                currentPoi.getInt("lng")
                        );
                        showBackToThePlace(action);
                    }
                } catch (JSONException e) {

                }
            }
        });

        TextView dsButton = viaButtonArea.findViewById(R.id.btn_change_destination);
        dsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both route buttons pass the current POI as JSON, or an empty string when none is
                // shown.
                String poiJson = currentPoi != null ? currentPoi.toString() : "";
                callback.onClickChangeDestination(poiJson);
            }
        });

        TextView viaButton = viaButtonArea.findViewById(R.id.btn_add_via);
        viaButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String poiJson = currentPoi != null ? currentPoi.toString() : "";
                callback.onClickAddVia(poiJson);
            }
        });

        // Looked up last, but showPoi needs it, which is another reason createView must come
        // first.
        affiliatedParkingView = spotDetailView.findViewById(R.id.navi_spot_detail_affiliated_parking_info);
    }

    /**
     * Needs createView first; before it spotDetailView is null.
     */
    public boolean isShowing() {
        return spotDetailView.getVisibility() == View.VISIBLE;
    }

    /**
     * Each step skips views not yet created; width and container rules are recomputed because
     * createLayoutParams depends on orientation.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (spotDetailView != null) {
            spotDetailView.getLayoutParams().width = calculateWidth();
            spotDetailView.requestLayout();
        }
        if (spotDetailContainer != null) {
            spotDetailContainer.setLayoutParams(createLayoutParams());
        }
    }

    /**
     * PoiリストからポイントDialogを表示する
     */
    public void showPoiList(String poiListJson, boolean showSpotDetail) {
        // With showSpotDetail false the panel and buttons are hidden, currentPoi is cleared and
        // the page is told to reset and close; this path also needs a bridge.
        JsBridge action = activity.getAction();
        if (action == null) {
            return;
        }
        if (!showSpotDetail) {
            spotDetailView.setVisibility(View.GONE);
            viaButtonArea.setVisibility(View.GONE);
            currentPoi = null;
            NaviBridgeActions.resetNaviView(action);
            action.js_function("if(window.onSpotDetailClose) onSpotDetailClose()");
            return;
        }
        try {
            JSONObject poiObject = new JSONObject(poiListJson);
            JSONArray poiArray = poiObject.getJSONArray("poi");

            List<JSONObject> poi_small = new ArrayList<>();
            List<JSONObject> regions = new ArrayList<>();

            // Keeps entries that pass the "HOME" type test and have a blank did. Every entry must
            // have parameters, type and did, or the whole call ends silently in the catch.
            for (int i = 0; i < poiArray.length(); i++) {
                JSONObject poi = poiArray.getJSONObject(i);
                JSONObject params = new JSONObject(poi.getString("parameters"));
                if ("HOME".endsWith(params.getString("type"))) {
                    continue;
                }
                if (params.getString("did") != null && params.getString("did").trim().length() != 0) {
                    continue;
                }
                poi_small.add(poi);
                regions.add(params);
            }

            // Zero remaining entries do nothing, one is shown directly, and more open a chooser;
            // e.g. three entries with one carrying did "A1" leave two, listed with values 90 and
            // 91.
            if (regions.size() == 0) {
                return;
            } else if (regions.size() == 1) {
                activity.setSyncGPS(false);
                showBackToThePlace(action);
                currentPoi = poi_small.get(0);
                showPoi(currentPoi);
            } else {
                JSONArray data = new JSONArray();
                for (int i = 0; i < regions.size(); i++) {
                    JSONObject item = new JSONObject();
                    item.put("text", regions.get(i).get("name"));
                    // Values count up from 90 in filtered-list order.
                    item.put("value", 90 + i);
                    data.put(item);
                }
                activity.setSyncGPS(false);
                showBackToThePlace(action);
                DialogRequests.showArrowDialogFromBridge(
                        action,
                        data.toString(),
                        true,
                        activity.getString(R.string.navi_spot_detail_list_dialog_title),
                        false
                );
            }
        } catch (JSONException ignored) {

        }
    }

    /**
     * 指定のPOIを表示する
     */
    public void showPoiAt(String poiListJson, int tappedIndex) {
        // tappedIndex indexes the unfiltered poi array; an out-of-range index throws JSONException
        // after GPS sync is already off and the back-to-place script has already run.
        try {
            JsBridge action = activity.getAction();
            if (action == null) {
                return;
            }
            activity.setSyncGPS(false);
            showBackToThePlace(action);
            JSONObject poiObject = new JSONObject(poiListJson);
            JSONArray poiArray = poiObject.getJSONArray("poi");
            currentPoi = poiArray.getJSONObject(tappedIndex);
            showPoi(currentPoi);
        } catch (JSONException ignored) {

        }
    }

}
