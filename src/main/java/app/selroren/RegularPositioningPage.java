/*
 * Drives the regular positioning screen, whose single inflated layout holds three panels:
 * settings, a history list with its empty-state text, and a history detail view. createPageView
 * parses the menu JSON into settingsJson, and createView binds views, fills texts from that JSON
 * and sets up the history adapter. applySettings then syncs the checkbox and permission block, and
 * an access log records which blocks are visible. showPage switches panels only by toggling
 * visibility, while history entries are read on a worker thread and handed back for the UI update.
 */
package app.selroren;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.DeviceCapabilities;

import androidx.core.content.ContextCompat;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.cyrofen.positioninglib.PositioningManager;
import org.json.JSONException;
import org.json.JSONObject;

import positioning.service.PositionHistoryStore;

/**
 * 定期測位設定管理クラス.
 * <p>
 * 定期測位の設定画面・履歴画面の表示制御、設定状態の管理、
 * 権限状態に応じた表示制御などを行います。
 * </p>
 * <p>
 * 主な機能:
 * <ul>
 *   <li>定期測位設定画面の表示と状態管理</li>
 *   <li>測位履歴リストの表示</li>
 *   <li>測位履歴詳細画面の表示</li>
 *   <li>バックグラウンド測位権限の状態管理</li>
 *   <li>位置情報提供許可の状態管理</li>
 *   <li>省電力モード設定の状態管理</li>
 * </ul>
 * </p>
 *
 * @see PositioningManager
 * @see PositionHistoryStore
 */
public class RegularPositioningPage extends BaseMenuPage {

    /**
     * SETTING also serves as the default branch in showPage.
     */
    public enum PageType {
        SETTING,        // 設定画面
        HISTORY,        // 履歴画面
        HISTORY_DETAIL  // 履歴詳細画面
    }

    /**
     * These views are filled by bindViews and settingsJson by createPageView, and the other
     * methods use them without null checks. Calling the public methods before createPageView
     * succeeds therefore throws NullPointerException.
     */
    private View contentsBody;
    private View settingLayout;
    private CheckBox regularSettingCheckBox;
    private LinearLayout backgroundPermissionLayout;
    private LinearLayout locationInfoLayout;
    private JSONObject settingsJson;
    private ListView historyList;
    /**
     * Starts empty in setupHistoryList and gets entries only through updateHistory, which replaces
     * the whole list each time.
     */
    private ArrayAdapter historyAdapter;
    private TextView noHistoryText;
    private View historyDetailLayout;
    private TextView detailDateText;
    private TextView detailLatText;
    private TextView detailLonText;

    RegularPositioningPage(AbstractActivity activity) {
        super(activity);
    }

    /**
     * 画面表示に使用する各種ビューを取得します。
     *
     * @param layout 親レイアウト
     */
    private void bindViews(View layout) {
        // The four panel containers are found first, because the inner lookups search inside them.
        // If a container id is missing, the chained findViewById throws.
        settingLayout = layout.findViewById(R.id.regular_positioning_setting);
        historyList = layout.findViewById(R.id.regular_positioning_history);
        noHistoryText = layout.findViewById(R.id.regular_positioning_history_no_data);
        historyDetailLayout = layout.findViewById(R.id.regular_positioning_history_detail);

        contentsBody = settingLayout.findViewById(R.id.regular_positioning_contents_body);
        regularSettingCheckBox = contentsBody.findViewById(R.id.regular_positioning_setting_button);
        backgroundPermissionLayout = settingLayout.findViewById(R.id.background_positioning_permission);
        locationInfoLayout = settingLayout.findViewById(R.id.location_info_permission);

        detailDateText = historyDetailLayout.findViewById(R.id.history_detail_date);
        detailLatText = historyDetailLayout.findViewById(R.id.history_detail_lat);
        detailLonText = historyDetailLayout.findViewById(R.id.history_detail_lon);
    }

    /**
     * getString throws JSONException when detail_sub_title is absent, which aborts createView.
     */
    private void bindDetailSubTitle() throws JSONException {
        setTextById(R.id.history_detail_sub_title, settingsJson.getString("detail_sub_title"), (ViewGroup) historyDetailLayout);
    }

    private void setupHistoryList() throws JSONException {
        // The list is set to the adapter while it is still empty, so the list shows nothing until
        // a history load posts its result.
        historyAdapter = new HistoryAdapter(activity, R.layout.part_simple_list_link);
        historyList.setAdapter(historyAdapter);
        noHistoryText.setText(settingsJson.getString("no_history"));
    }

    /**
     * Renders each history JSONObject as one list row showing its formatted_time. The row's
     * TextView is cached in a ViewHolder stored in the view tag, so recycled rows skip
     * findViewById.
     */
    static class HistoryAdapter extends ArrayAdapter<JSONObject> {
        private final LayoutInflater inflater;
        private final int layoutId;

        HistoryAdapter(AbstractActivity activity, int layoutId) {
            super(activity, layoutId);
            this.inflater = activity.getLayoutInflater();
            this.layoutId = layoutId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            
            // Only freshly inflated rows get a new ViewHolder. A recycled convertView already
            // carries its holder in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
                holder = new ViewHolder();
                holder.titleText = convertView.findViewById(R.id.txt_listlink);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                JSONObject item = getItem(position);
                
                // A null item returns the row unchanged, so a recycled row keeps the text it
                // showed before.
                if (item == null) {
                    return convertView;
                }                
                // A missing formatted_time makes getString throw. The catch swallows it, so here
                // too the row keeps its previous text.
                holder.titleText.setText(item.getString("formatted_time"));
            } catch (Exception e) {
                // Ignore exception
            }
            return convertView;
        }
        
        static class ViewHolder {
            private TextView titleText;
        }
    }


    /**
     * The order matters: bindViews fills the fields the later steps use, and each step reads
     * required keys from settingsJson. A missing key throws JSONException, and createPageView then
     * returns null.
     */
    private View createView() throws JSONException {
        View layout = inflater.inflate(R.layout.setting_regular_positioning, null);

        // ビューのバインド処理
        bindViews(layout);

        // 設定コンテンツのバインド
        bindSettingContents();

        // 履歴リスト
        setupHistoryList();
        
        // 詳細画面サブタイトル
        bindDetailSubTitle();
        
        return layout;
    }    

    /**
     * 設定画面の各コンテンツに対して、テキスト設定・ボタンスタイル設定・クリックリスナー設定などを行います。
     */
    private void bindSettingContents() throws JSONException {
        // セクションタイトル
        setTextById(R.id.regular_positioning_contents_title, settingsJson.getString("contents_header"), (ViewGroup) settingLayout);

        // 注釈文
        setTextById(R.id.regular_positioning_note1, settingsJson.getString("regular_positioning_note1"), (ViewGroup) contentsBody);
        setTextById(R.id.regular_positioning_note2, settingsJson.getString("regular_positioning_note2"), (ViewGroup) contentsBody);
        setTextById(R.id.regular_positioning_setting_note, settingsJson.getString("regular_positioning_setting_note"), (ViewGroup) contentsBody);

        // チェックボックス（装飾設定）
        regularSettingCheckBox.setBackground(null);
        // The checkbox background is cleared and its layout size is forced to the selector
        // drawable's intrinsic size, so the view matches the on/off image. requestLayout applies
        // the changed params.
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.selector_chkbox_on_off);
        regularSettingCheckBox.setButtonDrawable(drawable);
        regularSettingCheckBox.getLayoutParams().height = drawable.getIntrinsicHeight();
        regularSettingCheckBox.getLayoutParams().width = drawable.getIntrinsicWidth();
        regularSettingCheckBox.requestLayout();

        // 補足説明
        setTextById(R.id.background_positioning_permission_note1, settingsJson.getString("background_positioning_note1"), (ViewGroup) settingLayout);
        
        // バックグラウンド測位の許可が必要な時だけ、許可についての記載を表示する
        if (DeviceCapabilities.supportsBackgroundLocationPermission()) {
            // Note2 gets the plain text only when the device supports a separate background
            // location permission and it is not yet granted. In every other case it gets the
            // battery_off variant. For example, a supporting device with the permission granted
            // gets background_positioning_note2_battery_off.
            if (!PositioningManager.hasBackgroundLocationPermission(activity)) {
                setTextById(R.id.background_positioning_permission_note2, settingsJson.getString("background_positioning_note2"), (ViewGroup) settingLayout);
            } else {
                setTextById(R.id.background_positioning_permission_note2, settingsJson.getString("background_positioning_note2_battery_off"), (ViewGroup) settingLayout);
            }
        } else {
            setTextById(R.id.background_positioning_permission_note2, settingsJson.getString("background_positioning_note2_battery_off"), (ViewGroup) settingLayout);
        }

        // 正確なアラームが許可されていない省電力モードの時だけ、省電力の注釈を表示する。
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Notes 3 and 4 appear only when all three hold: the device supports the exact alarm
        // permission, canScheduleExactAlarms returns false, and power_saving_mode is true. &&
        // short-circuits, so canScheduleExactAlarms runs only after supportsExactAlarmPermission
        // returns true.
        if (DeviceCapabilities.supportsExactAlarmPermission()
                && !alarmManager.canScheduleExactAlarms() && settingsJson.getBoolean("power_saving_mode")) {
            // 表示を切り替える
            setTextById(R.id.background_positioning_permission_note3, settingsJson.getString("background_positioning_note3"), (ViewGroup) settingLayout);
            setTextById(R.id.background_positioning_permission_note4, settingsJson.getString("background_positioning_note4"), (ViewGroup) settingLayout);
            // The listener is attached only in this branch. Hidden notes never get one.
            settingLayout.findViewById(R.id.background_positioning_permission_note4).setOnClickListener(this::onBackgroundNote4Click);
        } else {
            TextView note3Text = settingLayout.findViewById(R.id.background_positioning_permission_note3);
            TextView note4Text = settingLayout.findViewById(R.id.background_positioning_permission_note4);
            note3Text.setVisibility(View.GONE);
            note4Text.setVisibility(View.GONE);
        }

        // ボタンスタイル
        ((ImageView) backgroundPermissionLayout.findViewById(R.id.background_positioning_permission_button))
                .setClickable(true);
        ((ImageView) backgroundPermissionLayout.findViewById(R.id.power_saving_mode_button))
                .setClickable(true);
        ((ImageView) locationInfoLayout.findViewById(R.id.location_info_permission_button))
                .setClickable(true);

        // 位置情報許可状態
        int currentLocationPermissionStatus = MapApplication.getLocationPermissionLevel();
        // Mapping of the permission level: 0 shows the rejection text, 1 shows the coarse text,
        // and both keep the block visible. Any other value, for example 2, hides the block without
        // setting text. logRegularPositioningState later reads this visibility.
        switch (currentLocationPermissionStatus) {
            case 0:
                setTextById(R.id.location_info_permission_text, settingsJson.getString("location_info_text_rejection"), (ViewGroup) settingLayout);
                setLocationInfoVisible(true);
                break;
            case 1:
                setTextById(R.id.location_info_permission_text, settingsJson.getString("location_info_text_coarse"), (ViewGroup) settingLayout);
                setLocationInfoVisible(true);
                break;
            default:
                setLocationInfoVisible(false);
                break;
        }

        // 連携サービス
        setTextById(R.id.regular_positioning_cooperation_title, settingsJson.getString("regular_positioning_cooperation_title"), (ViewGroup) contentsBody);
        ((Button) contentsBody.findViewById(R.id.service_visit_button)).setText(settingsJson.getString("service_visit_button"));
        ((Button) contentsBody.findViewById(R.id.service_dinosaur_button)).setText(settingsJson.getString("service_dinosaur_button"));

        // リンク群
        View webServiceLinkItem = settingLayout.findViewById(R.id.inc_link_visit_and_dinosaur);
        // Every included link row reuses the id txt_listlink, so the text is set by searching
        // inside that row's own view rather than the whole layout.
        setTextById(R.id.txt_listlink, settingsJson.getString("visit_and_dinosaur_detail"), (ViewGroup) webServiceLinkItem);
        ((ImageView) webServiceLinkItem.findViewById(R.id.image)).setImageResource(R.drawable.icon_web_to);
        webServiceLinkItem.setClickable(true);

        View regularPositioningHistoryLink = settingLayout.findViewById(R.id.inc_link_history);
        setTextById(R.id.txt_listlink, settingsJson.getString("regular_positioning_history"), (ViewGroup) regularPositioningHistoryLink);
        regularPositioningHistoryLink.setClickable(true);

        View aboutSuspension3rdPartyProvisionLink = settingLayout.findViewById(R.id.inc_link_about_suspension_third_party_provision);
        setTextById(R.id.txt_listlink, settingsJson.getString("about_suspension_third_party_provision"), (ViewGroup) aboutSuspension3rdPartyProvisionLink);
        ((ImageView) aboutSuspension3rdPartyProvisionLink.findViewById(R.id.image)).setImageResource(R.drawable.icon_web_to);
        aboutSuspension3rdPartyProvisionLink.setClickable(true);
    }

    /**
     * Sets note4 to the same key's text again and marks it clickable. Any exception, such as a
     * missing key, is ignored.
     */
    private void onBackgroundNote4Click(View v) {
        try {
            TextView note4Text = settingLayout.findViewById(R.id.background_positioning_permission_note4);
            String text4 = settingsJson.getString("background_positioning_note4");
            note4Text.setText(text4);
            note4Text.setClickable(true);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Runs through postSafely after a background load. It replaces all entries, notifies the list,
     * and then lets updateHistoryVisibility choose between the list and the empty text from the
     * new count.
     */
    private void updateHistory(List state) {
        historyAdapter.clear();
        historyAdapter.addAll(state);
        historyAdapter.notifyDataSetChanged();
        updateHistoryVisibility();
    }

    private void loadHistory() {
        // The store is read on the calling thread, which is the worker from startHistoryUpdate.
        // Only the adapter update is passed to activity.postSafely, since the adapter and views
        // belong to the UI thread.
        final List state = PositionHistoryStore.getHistory(activity);
        activity.postSafely(() -> updateHistory(state));
    }

    /**
     * A setting value of 1 means enabled. It checks the box and lets applyPermissionState show the
     * permission block; any other value unchecks the box and hides the block.
     */
    private void applySettings(int regularPositionSetting, boolean powerSavingMode) {
        showTitleFromKey("title_setting");

        // 定期測位の設定チェックボックス
        setSettingChecked(regularPositionSetting);

        // 権限・省電力ボタンの表示状態
        applyPermissionState(regularPositionSetting, powerSavingMode);
    }

    private void showTitleFromKey(String key) {
        // This fallback title is shown when the key is missing, so a bad key never leaves the
        // title empty.
        String title = "定期測位設定";
        try {
            title = settingsJson.getString(key);
        } catch (Exception e) {
            // do nothing
        }
        setTitle2(title);
    }

    private void updateHistoryVisibility() {
        // Only one of the two is visible at a time: a count of 0 shows the empty-state text, and
        // any entries show the list.
        if (historyAdapter.getCount() <= 0) {
            noHistoryText.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        } else {
            noHistoryText.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }
    }

    private void startHistoryUpdate() {
        // Each call starts a new named thread and returns at once. The page is visible before the
        // history arrives.
        new Thread(this::loadHistory, "updateHistoryListThread").start();
    }

    // ============================================
    // Public API
    // ============================================

    /**
     * 測位履歴一覧を表示する。
     */
    public void showHistory() {
        // showPage(HISTORY) leaves the list and the empty text untouched, so
        // updateHistoryVisibility decides between them from the adapter's current count.
        showPage(PageType.HISTORY);
        updateHistoryVisibility();
    }

    /**
     * 指定したページを表示する。
     *
     * @param type 表示ページ種別
     */
    public void showPage(PageType type) {
        switch (type) {
            case HISTORY:
                // This branch does not show the list or the empty text, since which one applies
                // depends on the adapter count handled elsewhere.
                settingLayout.setVisibility(View.GONE);
                historyDetailLayout.setVisibility(View.GONE);
                showTitleFromKey("title_history");
                break;

            case HISTORY_DETAIL:
                settingLayout.setVisibility(View.GONE);
                historyList.setVisibility(View.GONE);
                noHistoryText.setVisibility(View.GONE);
                historyDetailLayout.setVisibility(View.VISIBLE);
                showTitleFromKey("title_history_detail");
                break;
            case SETTING:
            default:
                settingLayout.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);
                noHistoryText.setVisibility(View.GONE);
                historyDetailLayout.setVisibility(View.GONE);
                showTitleFromKey("title_setting");
                break;
        }
    }

    /**
     * type_id joins two flags from the current visibility of the permission and location blocks.
     * For example, a visible background block and a hidden location block give "1_0". It must run
     * after applySettings and bindSettingContents have set that visibility.
     */
    public void logRegularPositioningState() {
        String backgroundLocationType =
                backgroundPermissionLayout.getVisibility() == View.VISIBLE ? "1" : "0";
        String locationInfoType =
                locationInfoLayout.getVisibility() == View.VISIBLE ? "1" : "0";

        Map<String, String> params = new HashMap<>();
        params.put("type_id", backgroundLocationType + "_" + locationInfoType);

        AccessLogSender.sendLogWithParams("1810_s101_02_01", params);
    }

    /**
     * キャッシュの対象にする
     *
     * @return true
     */
    @Override
    public boolean isCacheable() {
        return true;
    }

    /**
     * バックグラウンド位置情報許可ボタンの表示状態を変更します。
     *
     * @param isVisiblle ボタンを表示する場合は true
     */
    public void setBackgroundPermissionButtonVisible(boolean isVisiblle) {
        int visible;
        if (isVisiblle) {
            visible = View.VISIBLE;

        } else {
            visible = View.GONE;
        }
        // Only the button inside the block changes here. The block itself is shown or hidden by
        // applyPermissionState.
        backgroundPermissionLayout.findViewById(R.id.background_positioning_permission_button).setVisibility(visible);
    }

    /**
     * A setting other than 1 hides the whole block. For 1, the background button shows when the
     * device supports that permission and it is missing, and the power saving button shows when
     * powerSavingMode is true. Without the power saving notes, the block stays visible only if one
     * button showed. For example, setting 1 with the permission granted and powerSavingMode false
     * hides both buttons and the block.
     */
    public void applyPermissionState(int currentPositioningSetting, boolean powerSavingMode) {
        int visible = currentPositioningSetting == 1 ? View.VISIBLE : View.GONE;

        if (visible == View.VISIBLE) {
            // 項目表示かつチェックON
            boolean showPositioningButton = false;
            // バックグラウンドのボタン表示制御
            if (DeviceCapabilities.supportsBackgroundLocationPermission()
                    && !PositioningManager.hasBackgroundLocationPermission(activity)) {
                //バックグラウンド側の許可を求める
                setBackgroundPermissionButtonVisible(true);
                showPositioningButton = true;
            } else {
                setBackgroundPermissionButtonVisible(false);
            }

            // 省電力モードのボタン表示制御
            if (powerSavingMode) {
                setPowerSavingButtonVisible(true);
                showPositioningButton = true;
            } else {
                setPowerSavingButtonVisible(false);
            }

            // 注釈の表示ロジックを作る
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // This is the exact negation of the condition in bindSettingContents that shows notes
            // 3 and 4. This method only hides those notes and never shows them again.
            if (!DeviceCapabilities.supportsExactAlarmPermission()
                    || alarmManager.canScheduleExactAlarms() || !powerSavingMode) {

                TextView note3Text = settingLayout.findViewById(R.id.background_positioning_permission_note3);
                TextView note4Text = settingLayout.findViewById(R.id.background_positioning_permission_note4);
                note3Text.setVisibility(View.GONE);
                note4Text.setVisibility(View.GONE);

                if (showPositioningButton) {
                    // メイン
                    visible = View.VISIBLE;
                } else {
                    // チェックはONだが、どっちのボタンも出していないので、注釈も見せない
                    visible = View.GONE;
                }

            } else {
                // When the power saving notes apply, the block stays visible even if no button is
                // shown, so the notes can be read.
                visible = View.VISIBLE;
            }
        }

        backgroundPermissionLayout.setVisibility(visible);
    }

    public void setLocationInfoVisible(boolean isVisible) {
        int visible;
        if (isVisible) {
            visible = View.VISIBLE;
        } else {
            visible = View.GONE;
        }
        locationInfoLayout.setVisibility(visible);
    }

    public void setPowerSavingButtonVisible(boolean isVisiblle) {
        int visible;
        if (isVisiblle) {
            visible = View.VISIBLE;
        } else {
            visible = View.GONE;
        }
        backgroundPermissionLayout.findViewById(R.id.power_saving_mode_button).setVisibility(visible);
    }


    /**
     * Only 1 checks the box; 0, negatives and any other value uncheck it.
     */
    public void setSettingChecked(int currentPositioningSetting) {
        regularSettingCheckBox.setChecked(currentPositioningSetting == 1);
    }

    /**
     * The history panel is shown right away. The list or empty text updates once the background
     * load posts its result.
     */
    public void reloadHistoryPage() {
        startHistoryUpdate();
        showPage(PageType.HISTORY);
    }

    /**
     * 履歴詳細を表示する。
     *
     * @param selectedJson 選択された履歴データ（JSON文字列）
     */
    public void showHistoryDetail(String selectedJson) {
        // selectedJson must contain formatted_time, formatted_latitude and formatted_longitude. If
        // parsing or any key fails, the page does not switch, but texts set before the failing key
        // stay updated.
        try {
            JSONObject selectedItem = new JSONObject(selectedJson);

            detailDateText.setText(selectedItem.getString("formatted_time"));
            detailLatText.setText(selectedItem.getString("formatted_latitude"));
            detailLonText.setText(selectedItem.getString("formatted_longitude"));

            showPage(PageType.HISTORY_DETAIL);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public View createPageView(String menuJson, JsBridge bridge) {
        try {
            // settingsJson is assigned before createView because every bind step reads it.
            // regular_positioning_setting and power_saving_mode are both required: if either is
            // missing, null is returned even though the layout was already built.
            settingsJson = new JSONObject(menuJson);
            View layout = createView();
            applySettings(
                    settingsJson.getInt("regular_positioning_setting"),
                    settingsJson.getBoolean("power_saving_mode"));

            // Send access log for current state
            logRegularPositioningState();

            return layout;
        } catch (Exception e) {
            return null;
        }
    }
}
