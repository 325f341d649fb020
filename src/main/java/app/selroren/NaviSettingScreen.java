/*
 * Builds the navigation settings page with two panels, the main settings list and a voice guidance
 * panel, only one of which is visible at a time. createPageView inflates the layout, keeps both
 * panels in fields, shows the panel chosen by layoutStatus, and binds each row. Check rows read
 * their initial state from the navi_setting store; on click they write 1 or 0 back, notify the web
 * page through JavaScript, raise a cache flag and send an access log. Selector and link rows only
 * forward a click id to the page, and updateLayoutStatus lets outside callers switch panels later.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.util.SelectLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.LoginAuthenticator;

public class NaviSettingScreen extends SettingBaseScreen {
    /**
     * Both panel fields are set only in createPageView and are read by setLayoutStatus. Before
     * that they are null, and a panel switch fails silently inside its catch.
     */
    private View navSettingView;
    private View voiceGuidanceView;

    NaviSettingScreen(AbstractActivity parentActivity) {
        super(parentActivity);
    }

    /**
     * Each log entry carries a fixed log_id, the current session id, the setting key and its new
     * value as "1" or "0". One entry is sent per click on a check row.
     */
    private static void sendSettingLog(String setting, String value) {
        Map<String, String> logData = new HashMap<>();
        logData.put("log_id", "1600_s010_01_001");
        logData.put("sid", LoginAuthenticator.getSessionId());
        logData.put("setting", setting);
        logData.put("value", value);
        new AccessLogSender().send(logData);
    }

    /**
     * 0 shows the main settings panel with the "title" text, and 1 shows the voice guidance panel
     * with "title2". Any other value leaves visibility and title unchanged. Exceptions, such as
     * those from null panels, are swallowed.
     */
    private void setLayoutStatus(int layoutStatus) {
        try {
            switch (layoutStatus) {
                case 0:
                    navSettingView.setVisibility(View.VISIBLE);
                    voiceGuidanceView.setVisibility(View.GONE);
                    setTitle2(getText("title"));
                    break;
                case 1:
                    navSettingView.setVisibility(View.GONE);
                    voiceGuidanceView.setVisibility(View.VISIBLE);
                    setTitle2(getText("title2"));
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Target of the runnable posted by updateLayoutStatus; it only forwards, so the panel
     * switching stays in setLayoutStatus.
     */
    private void postLayoutStatus(int layoutStatus) {
        setLayoutStatus(layoutStatus);
    }

    /**
     * One listener serves both the row and its checkbox. A tap on the checkbox has already toggled
     * it before onClick, so its state is read as is; a tap on the row toggles the box here. E.g.
     * with an unchecked box and a row tap: setChecked(true), value 1 is stored as "1" under the
     * setting key, and the page receives Android_onClickNaviSettingCheckBox('vibe_guide', '1').
     */
    private static void onSettingCheckClicked(SelectLinearLayout selectLinearLayout, CheckBox checkboxVibeGuide, String setting, AbstractActivity parentActivity, View v) {
        boolean isChecked = checkboxVibeGuide.isChecked();
        if (v == selectLinearLayout) {
            if (isChecked) {
                checkboxVibeGuide.setChecked(false);
                isChecked = false;
            } else {
                checkboxVibeGuide.setChecked(true);
                isChecked = true;
            }
        }
        int value = isChecked ? 1 : 0;
        SecureStorage.putIn(setting, String.valueOf(value), "navi_setting");
        // The script first checks that the page defines the handler, so a page without it ignores
        // the call; the cache flag and the log follow either way.
        String onClickNaviSettingCheckBox = "(function(){ if(window.Android_onClickNaviSettingCheckBox) Android_onClickNaviSettingCheckBox('" + setting + "', '" + value + "'); })()";
        parentActivity.evaluateJavaScriptFunction(onClickNaviSettingCheckBox);
        // need_update_navi_setting is set to "1" on every change, and nothing in this class clears
        // it.
        MapApplication.putCacheValue("need_update_navi_setting", "1");
        sendSettingLog(setting, String.valueOf(value));
    }

    /**
     * Selector rows change no stored value here. They pass their setting id, e.g.
     * 'select_traffic_jam_reroute', to the page's Android_onItemClick, and v is not used.
     */
    private void onItemClicked(String formIdName, View v) {
        activity.evaluateJavaScriptFunction("Android_onItemClick('" + formIdName + "')");
    }

    /**
     * The voice guidance link uses the same page function with the fixed id
     * select_voice_guidance_setting.
     */
    private void onVoiceGuidanceClicked(View v) {
        activity.evaluateJavaScriptFunction("Android_onItemClick('select_voice_guidance_setting')");
    }

    /**
     * For a check row, sets the title and subtitle inside the row, tags the checkbox, and sets its
     * initial state from the stored value: 1 means checked, and any other number means unchecked.
     * getInt throws JSONException when the stored JSON lacks the key, which makes createPageView
     * return null for the whole page.
     */
    private void bindCheckSetting(View view, int selectorResId, String settingTitle, int titleResId, String settingSubTitle, int subTitleResId, int checkboxResId, String setting) throws JSONException {
        SelectLinearLayout selectLinearLayout = view.findViewById(selectorResId);
        setTextById(titleResId, settingTitle, selectLinearLayout);
        setTextById(subTitleResId, settingSubTitle, selectLinearLayout);
        CheckBox checkBox = selectLinearLayout.findViewById(checkboxResId);
        checkBox.setTag("priority_child_event");
        int isSettingValue = new JSONObject(SecureStorage.getAllJsonIn("navi_setting")).getInt(setting);
        checkBox.setChecked( isSettingValue == 1);
        bindCheckListener(activity, selectLinearLayout, checkBox, setting);
    }

    /**
     * Reads and applies the stored value again and tags the row. It then attaches one shared
     * listener to both the row and the checkbox, so onSettingCheckClicked can tell them apart by
     * the clicked view.
     */
    private void bindCheckListener(AbstractActivity parentActivity, SelectLinearLayout selectLinearLayout, CheckBox checkBoxVibeGuide, String setting) throws JSONException {
        int isSettingValue = new JSONObject(SecureStorage.getAllJsonIn("navi_setting")).getInt(setting);
        checkBoxVibeGuide.setChecked( isSettingValue == 1);
        selectLinearLayout.setTag("priority_child_event");
        View.OnClickListener listener = v-> NaviSettingScreen.onSettingCheckClicked(selectLinearLayout, checkBoxVibeGuide, setting, parentActivity, v);
        selectLinearLayout.setOnClickListener(listener);
        checkBoxVibeGuide.setOnClickListener(listener);
    }

    /**
     * A selector row gets its title, its subtitle and a click that forwards the setting id to the
     * page; its current value is not read from storage here.
     */
    private void bindSelectorSetting(View view, int selectorId, String settingTitle, int titleId, String settingSubTitle, int subTitleId, String setting) {
        SelectLinearLayout selectorLayoutBg = view.findViewById(selectorId);
        setTextById(titleId, settingTitle, selectorLayoutBg);
        setTextById(subTitleId, settingSubTitle, selectorLayoutBg);
        selectorLayoutBg.setTag("priority_child_event");
        selectorLayoutBg.setOnClickListener(v->NaviSettingScreen.this.onItemClicked(setting, v));
    }

    /**
     * Builds the row that links to voice guidance. Unlike the other bind methods, its view ids are
     * fixed in the method rather than passed in.
     */
    private void bindVoiceGuidanceLink(View view, String settingSubTitle, String s) {
        SelectLinearLayout selectorLayoutLink = view.findViewById(AppResources.id.navi_setting_link_voice_guidance);
        setTextById(AppResources.id.navi_setting_txt_voice_guidance, settingSubTitle, selectorLayoutLink);
        setTextById(AppResources.id.navi_setting_txt_voice_guidance_sub, s, selectorLayoutLink);
        selectorLayoutLink.setTag("priority_child_event");
        selectorLayoutLink.setOnClickListener(v->NaviSettingScreen.this.onVoiceGuidanceClicked(v));
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    /**
     * Accepts the same 0 and 1 values as setLayoutStatus; other values leave the page unchanged.
     */
    public void updateLayoutStatus(int layoutStatus) {
        // Layout changes requested from outside go through activity.postSafely rather than
        // touching the views directly.
        activity.postSafely(()->NaviSettingScreen.this.postLayoutStatus(layoutStatus));
    }

    @Override
    public View createPageView(String jsonString, JsBridge jsBridge) {
        try {
            // The panels are looked up before setLayoutStatus runs, since that method needs both
            // fields. A missing layoutStatus key throws, and the page becomes null.
            View view = inflater.inflate(AppResources.layout.navi_setting, null);
            navSettingView = view.findViewById(AppResources.id.navi_setting_view);
            voiceGuidanceView = view.findViewById(AppResources.id.voice_guidance_view);
            int layoutStatus = new JSONObject(jsonString).getInt("layoutStatus");

            // loadSettings receives the same JSON and runs before any row reads the navi_setting
            // store.
            loadSettings(jsonString);
            setLayoutStatus(layoutStatus);

            // Both category headers are set inside the main settings panel.
            setTextById(AppResources.id.volume_category, getText("category1"), (ViewGroup) view.findViewById(AppResources.id.navi_setting_view));
            setTextById(AppResources.id.navigation_category, getText("category2"), (ViewGroup) view.findViewById(AppResources.id.navi_setting_view));

            // Rows are bound in layout order. Each check row pairs a text key pair such as
            // setting1 and setting_sub1 with its storage key, and each selector row pairs one with
            // the id sent to the page. An exception in any bind call skips the remaining rows and
            // the method returns null.
            bindCheckSetting(view, AppResources.id.navi_setting_voice_guidance_in_silent_mode, getText("setting1"), AppResources.id.navi_setting_txt_voice_guidance_in_silent_mode, getText("setting_sub1"), AppResources.id.navi_setting_sub_txt_voice_guidance_in_silent_mode, AppResources.id.navi_setting_checkbox_voice_guidance_in_silent_mode, "voice_guidance_in_silent_mode");
            bindSelectorSetting(view, AppResources.id.navi_setting_selector_voice_guidance_volume, getText("setting23"), AppResources.id.navi_setting_txt_voice_guidance_volume, getText("setting_sub23"), AppResources.id.navi_setting_sub_txt_voice_guidance_volume, "select_voice_guidance_volume");
            bindCheckSetting(view, AppResources.id.navi_setting_voice_guidance_in_call, getText("setting24"), AppResources.id.navi_setting_txt_voice_guidance_in_call, getText("setting_sub24"), AppResources.id.navi_setting_sub_txt_voice_guidance_in_call, AppResources.id.navi_setting_checkbox_voice_guidance_in_call, "voice_guidance_in_call");
            bindSelectorSetting(view, AppResources.id.navi_setting_selector_guidance_sound_pattern, getText("setting9"), AppResources.id.navi_setting_txt_guidance_sound_pattern, getText("setting_sub9"), AppResources.id.navi_setting_sub_txt_guidance_sound_pattern, "select_guidance_sound_pattern");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_vibe_guide, getText("setting2"), AppResources.id.navi_setting_txt_vibe_guide, getText("setting_sub2"), AppResources.id.navi_setting_sub_txt_vibe_guide, AppResources.id.navi_setting_checkbox_vibe_guide, "vibe_guide");
            bindVoiceGuidanceLink(view, getText("setting19"), getText("setting_sub19"));
            bindCheckSetting(view, AppResources.id.navi_setting_selector_crossing_auto_large_scale_car, getText("setting7"), AppResources.id.navi_setting_txt_crossing_auto_large_scale_car, getText("setting_sub7"), AppResources.id.navi_setting_sub_txt_crossing_auto_large_scale_car, AppResources.id.navi_setting_checkbox_crossing_auto_large_scale_car, "crossing_auto_large_scale_car");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_parking_auto_disp_car, getText("setting8"), AppResources.id.navi_setting_txt_parking_auto_disp_car, getText("setting_sub8"), AppResources.id.navi_setting_sub_txt_parking_auto_disp_car, AppResources.id.navi_setting_checkbox_parking_auto_disp_car, "parking_auto_disp_car");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_regulation_avoidance, getText("setting22"), AppResources.id.navi_setting_txt_regulation_avoidance, getText("setting_sub22"), AppResources.id.navi_setting_sub_txt_regulation_avoidance, AppResources.id.navi_setting_checkbox_regulation_avoidance, "regulation_avoidance");
            bindSelectorSetting(view, AppResources.id.navi_setting_selector_housing_map_auto_disp_walk, getText("setting20"), AppResources.id.navi_setting_txt_housing_map_auto_disp_walk, getText("setting_sub20"), AppResources.id.navi_setting_sub_txt_housing_map_auto_disp_walk, "select_housing_map_auto_disp_walk");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_disp_landmark_goal, getText("setting21"), AppResources.id.navi_setting_txt_disp_landmark_goal, getText("setting_sub21"), AppResources.id.navi_setting_sub_txt_disp_landmark_goal, AppResources.id.navi_setting_checkbox_disp_landmark_goal, "disp_landmark_goal");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_auto_reroute, getText("setting4"), AppResources.id.navi_setting_txt_auto_reroute, getText("setting_sub4"), AppResources.id.navi_setting_sub_txt_auto_reroute, AppResources.id.navi_setting_checkbox_auto_reroute, "auto_reroute");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_auto_reroute_walk, getText("setting5"), AppResources.id.navi_setting_txt_auto_reroute_walk, getText("setting_sub5"), AppResources.id.navi_setting_sub_txt_auto_reroute_walk, AppResources.id.navi_setting_checkbox_auto_reroute_walk, "auto_reroute_walk");
            bindSelectorSetting(view, AppResources.id.navi_setting_selector_traffic_jam_reroute, getText("setting10"), AppResources.id.navi_setting_txt_traffic_jam_reroute, getText("setting_sub10"), AppResources.id.navi_setting_sub_txt_traffic_jam_reroute, "select_traffic_jam_reroute");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_background_navi, getText("setting11"), AppResources.id.navi_setting_txt_auto_background_navi, getText("setting_sub11"), AppResources.id.navi_setting_sub_txt_background_navi, AppResources.id.navi_setting_checkbox_background_navi, "background_navi");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_disp_guide, getText("setting6"), AppResources.id.navi_setting_txt_disp_guide, getText("setting_sub6"), AppResources.id.navi_setting_sub_txt_disp_guide, AppResources.id.navi_setting_checkbox_disp_guide, "disp_guide");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_disp_kiseki, getText("setting3"), AppResources.id.navi_setting_txt_disp_kiseki, getText("setting_sub3"), AppResources.id.navi_setting_sub_txt_disp_kiseki, AppResources.id.navi_setting_checkbox_disp_kiseki, "disp_kiseki");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_turn_only_lane_guide_voice, getText("setting12"), AppResources.id.navi_setting_txt_turn_only_lane_guide_voice, getText("setting_sub12"), AppResources.id.navi_setting_sub_txt_turn_only_lane_guide_voice, AppResources.id.navi_setting_checkbox_turn_only_lane_guide_voice, "turn_only_lane_guide_voice");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_merge_lane_guide_voice, getText("setting13"), AppResources.id.navi_setting_txt_merge_lane_guide_voice, getText("setting_sub13"), AppResources.id.navi_setting_sub_txt_merge_lane_guide_voice, AppResources.id.navi_setting_checkbox_merge_lane_guide_voice, "merge_lane_guide_voice");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_traffic_jam_and_regulation_guide_voice, getText("setting14"), AppResources.id.navi_setting_txt_traffic_jam_and_regulation_guide_voice, getText("setting_sub14"), AppResources.id.navi_setting_sub_txt_traffic_jam_and_regulation_guide_voice, AppResources.id.navi_setting_checkbox_traffic_jam_and_regulation_guide_voice, "traffic_jam_and_regulation_guide_voice");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_stop_sign_guide_voice, getText("setting15"), AppResources.id.navi_setting_txt_stop_sign_guide_voice, getText("setting_sub15"), AppResources.id.navi_setting_sub_txt_stop_sign_guide_voice, AppResources.id.navi_setting_checkbox_stop_sign_guide_voice, "stop_sign_guide_voice");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_often_accident_point_guide_voice, getText("setting16"), AppResources.id.navi_setting_txt_often_accident_point_guide_voice, getText("setting_sub16"), AppResources.id.navi_setting_sub_txt_often_accident_point_guide_voice, AppResources.id.navi_setting_checkbox_often_accident_point_guide_voice, "often_accident_point_guide_voice");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_speed_limit_30km_per_hour_road_guide_voice, getText("setting17"), AppResources.id.navi_setting_txt_speed_limit_30km_per_hour_road_guide_voice, getText("setting_sub17"), AppResources.id.navi_setting_sub_txt_speed_limit_30km_per_hour_road_guide_voice, AppResources.id.navi_setting_checkbox_speed_limit_30km_per_hour_road_guide_voice, "speed_limit_30km_per_hour_road_guide_voice");
            bindCheckSetting(view, AppResources.id.navi_setting_selector_orbis_guide_voice, getText("setting18"), AppResources.id.navi_setting_txt_orbis_guide_voice, getText("setting_sub18"), AppResources.id.navi_setting_sub_txt_orbis_guide_voice, AppResources.id.navi_setting_checkbox_orbis_guide_voice, "orbis_guide_voice");
            return view;
        } catch (Exception e) {
            return null;
        }
    }
}
