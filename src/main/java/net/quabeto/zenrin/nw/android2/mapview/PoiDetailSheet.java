package net.quabeto.zenrin.nw.android2.mapview;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.ui.NestedScrollViewForBottomSheet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * POI詳細ボトムシート
 * The sheet scrolls in a NestedScrollViewForBottomSheet inside a CoordinatorLayout that
 * initBottomSheet adds to the activity's main layout. Its state numbers are BottomSheetBehavior's:
 * 3 expanded, 4 collapsed, 5 hidden. The views are built here, as no layout holds them. JavaScript
 * calls most setters off the UI thread, so they run through runOnUiThread.
 */
public class PoiDetailSheet {
    private final MapActivity activity;
    private final CoordinatorLayout coordinatorLayout;
    private final NestedScrollViewForBottomSheet scrollView;
    private final BottomSheetBehavior<NestedScrollViewForBottomSheet> behavior;

    /** ヘッダー */
    private final LinearLayout headerLayout;
    private final TextView nameView;
    private final TextView tagView;
    /** ヘッダー非表示中のプレースホルダー */
    private final TextView placeholderView;
    private final TextView errorView;
    private final TextView tabView;
    /** 詳細本文 */
    private final TextView detailView;
    /** ルート選択ボタン（フロート／タブ） */
    private final Button routeFloatButton;
    private final Button routeTabsButton;
    private final Button regButton;
    private final Button searchResultButton;
    private final TextView tutorialView;

    /** JavaScriptから渡されたボタン情報 */
    private volatile String buttonData = "";
    /** 検索結果ボタンのナビシーケンス値 */
    private volatile String naviSequence = "";

    public PoiDetailSheet(MapActivity activity) {
        this.activity = activity;
        headerLayout = new LinearLayout(activity);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(activity);
        tagView = new TextView(activity);
        headerLayout.addView(nameView);
        headerLayout.addView(tagView);
        placeholderView = newText("...", View.GONE);
        errorView = newText("Connection error", View.GONE);
        tabView = newText("", View.VISIBLE);
        detailView = newText("", View.VISIBLE);
        routeFloatButton = newButton("Route");
        routeTabsButton = newButton("Route");
        regButton = newButton("Register");
        regButton.setVisibility(View.VISIBLE);
        searchResultButton = newButton("Results");
        tutorialView = newText("Register", View.GONE);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        View[] views = { routeFloatButton, headerLayout, placeholderView, errorView, tabView, routeTabsButton,
                regButton, tutorialView, searchResultButton, detailView };
        for (View view : views) {
            content.addView(view);
        }
        scrollView = new NestedScrollViewForBottomSheet(activity);
        scrollView.addView(content);

        behavior = new BottomSheetBehavior<>();
        behavior.setHideable(true);
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setBehavior(behavior);
        coordinatorLayout = new CoordinatorLayout(activity);
        coordinatorLayout.addView(scrollView, params);
    }

    private TextView newText(String text, int visibility) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setVisibility(visibility);
        return view;
    }

    private Button newButton(String text) {
        Button button = new Button(activity);
        button.setText(text);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Attaches the sheet to the main layout when it is not there, and starts it hidden.
     */
    public void initBottomSheet() {
        ViewGroup mainLayout = activity.findViewById(AppResources.id.main_layout);
        if (mainLayout != null && coordinatorLayout.getParent() != mainLayout) {
            if (coordinatorLayout.getParent() != null) {
                ((ViewGroup) coordinatorLayout.getParent()).removeView(coordinatorLayout);
            }
            mainLayout.addView(coordinatorLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        scrollView.requestLayout();
    }

    public int getSheetState() {
        return behavior.getState();
    }

    public void setBottomSheetState(final int state) {
        activity.runOnUiThread(() -> behavior.setState(state));
    }

    /** タブ選択：タブ名を表示し、先頭までスクロールする */
    public void selectTab(final String tab) {
        activity.runOnUiThread(() -> {
            tabView.setText(tab);
            scrollView.scrollTo(0, 0);
        });
    }

    /** ヘッダー：名称とタグ */
    public void showPoiDetail(final String writerDt, final String dynamicTagJson) {
        activity.runOnUiThread(() -> {
            nameView.setText(writerDt);
            tagView.setText(textsOf(dynamicTagJson));
        });
    }

    /** 詳細本文とボタン情報 */
    public void postDetailUpdate(final String poiDetailJson, final String buttonJson) {
        buttonData = buttonJson == null ? "" : buttonJson;
        activity.runOnUiThread(() -> detailView.setText(textsOf(poiDetailJson)));
    }

    /** Same as postDetailUpdate: the sheet has no separate etc and access-link parts to keep. */
    public void postSummaryUpdate(final String poiDetailJson, final String buttonJson) {
        postDetailUpdate(poiDetailJson, buttonJson);
    }

    /** 入口情報 */
    public void postNameUpdate(final String entranceJson) {
        activity.runOnUiThread(() -> detailView.setText(textsOf(entranceJson)));
    }

    /**
     * The given JSON's texts, one a line: every string, number or boolean in it, in order. Text
     * that is no JSON is shown as it is.
     */
    static String textsOf(String json) {
        if (json == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            appendTexts(new JSONTokener(json).nextValue(), sb);
            return sb.toString();
        } catch (Exception e) {
            return json;
        }
    }

    private static void appendTexts(Object value, StringBuilder sb) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject jo = (JSONObject) value;
            for (Iterator<String> keys = jo.keys(); keys.hasNext();) {
                appendTexts(jo.get(keys.next()), sb);
            }
        } else if (value instanceof JSONArray) {
            JSONArray ja = (JSONArray) value;
            for (int i = 0; i < ja.length(); i++) {
                appendTexts(ja.get(i), sb);
            }
        } else if (value != JSONObject.NULL && !"".equals(String.valueOf(value))) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(value);
        }
    }

    /** ボタン情報（最後にpostDetailUpdateで渡されたJSON） */
    public String toStateJson() {
        return buttonData;
    }

    /** 検索結果ボタン：空でないシーケンス値で表示 */
    public void updateParkingButtons(final String sequence) {
        naviSequence = sequence == null ? "" : sequence;
        activity.runOnUiThread(() -> searchResultButton.setVisibility(naviSequence.isEmpty() ? View.GONE : View.VISIBLE));
    }

    public String getParkingButtonStates() {
        return naviSequence;
    }

    public void refreshSearchResults() {
        activity.runOnUiThread(() -> searchResultButton.setVisibility(View.VISIBLE));
    }

    /** 登録ボタン：0以外は登録済み（選択状態） */
    public void updateRegistrationButtons(final int level) {
        activity.runOnUiThread(() -> regButton.setSelected(level != 0));
    }

    /** 登録チュートリアル */
    public void updateTutorialViews(final boolean enabled) {
        activity.runOnUiThread(() -> tutorialView.setVisibility(enabled ? View.VISIBLE : View.GONE));
    }

    /** ルート選択ボタン（フロート） */
    public void refreshDetailPanel(final boolean visible, final boolean animation) {
        activity.runOnUiThread(() -> routeFloatButton.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    /** ルート選択ボタン（タブ） */
    public void updateDetailPanel(final boolean visible, final boolean animation) {
        activity.runOnUiThread(() -> routeTabsButton.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    public boolean isHeaderShown() {
        return routeFloatButton.getVisibility() == View.VISIBLE;
    }

    public boolean isSideShown() {
        return routeTabsButton.getVisibility() == View.VISIBLE;
    }

    /** ヘッダー表示 */
    public void showContentLayout() {
        activity.runOnUiThread(() -> {
            headerLayout.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
        });
    }

    /** ヘッダーを閉じ、プレースホルダーを表示 */
    public void showLoadingPlaceholder() {
        activity.runOnUiThread(() -> {
            headerLayout.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        });
    }

    /** ヘッダーのエラーメッセージ表示 */
    public void showConnectionError() {
        activity.runOnUiThread(() -> errorView.setVisibility(View.VISIBLE));
    }

    /** エラーメッセージを閉じる */
    public void showDetailContent() {
        activity.runOnUiThread(() -> errorView.setVisibility(View.GONE));
    }

    /**
     * Whether a list row shows the toilet icon: a public toilet (kind ZCN_TOILET), or a POI whose
     * incidental_info has toilet "1", as the list marks shops with a toilet.
     */
    public static boolean isToiletPoi(String ckbn, JSONObject pack) {
        if ("ZCN_TOILET".equals(ckbn)) {
            return true;
        }
        try {
            JSONObject poiInfo = new JSONObject(pack.getString("poi_info"));
            JSONObject incidentalInfo = poiInfo.optJSONObject("incidental_info");
            return incidentalInfo != null && "1".equals(incidentalInfo.optString("toilet"));
        } catch (Exception e) {
            return false;
        }
    }
}
