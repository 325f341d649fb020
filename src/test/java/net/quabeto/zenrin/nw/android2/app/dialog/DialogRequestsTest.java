package net.quabeto.zenrin.nw.android2.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each dialog type opens from the page's request (a js_ call on the bridge, or the DialogRequests
 * builder that the app calls itself), shows its data, and the pressed button or picked item goes
 * back to the page's callback; then the rules all dialogs share.
 */
@RunWith(Enclosed.class)
public class DialogRequestsTest {
    static class Host extends AbstractActivity {
        final List<String> scripts = new ArrayList<>();

        @Override
        public void evaluateJavaScriptFunction(String function) {
            scripts.add(function);
        }
    }

    @RunWith(ParameterizedRobolectricTestRunner.class)
    @Config(application = MapApplication.class)
    public static class Types {
        private static Object[] row(String type, String open, Object[] args, String shown, String press, String result) {
            return new Object[] {type, open, args, shown, press, result};
        }

        private static Object[] a(Object... args) {
            return args;
        }

        @ParameterizedRobolectricTestRunner.Parameters(name = "type {0}")
        public static Collection<Object[]> types() {
            return Arrays.asList(
                row("-1", "js_showSelectListDialog", a("{\"listitems\":[{\"text\":\"Tokyo\",\"value\":\"13\"}],\"callback\":\"onPick\"}", true, "Area"),
                    "Tokyo", "Tokyo", "onPick( 13 )"),
                row("1", "js_showYesNoDialog", a("Delete", "Delete it?", "onDel", "{\"labelyes\":\"Do\",\"labelno\":\"Keep\"}", true),
                    "Delete it?", "Keep", "onDel(\"no\")"),
                row("2", "js_showOkDialogFull", a("Saved", "Done", true, "{\"callback\":\"onDone\",\"close_value\":\"ok\"}"),
                    "Saved", "@string/dialog_ok_button_label_default", "onDone(\"ok\")"),
                row("43", "js_showNaviRouteDetailDialog", a(routeDetail()),
                    "Tokyo\u99c5", "@string/navi_dialog_route_detail_close_button", "-"),
                row("44", "js_showSuggestInputDialog", a("{\"title\":\"Station\",\"type\":\"1\",\"default_suggest_list\":[{\"station_name\":\"Shinjuku\",\"station_code\":\"S1\"}],\"input_hint\":\"Name\",\"show_onsei\":false,\"callback\":\"onStation\"}"),
                    "Shinjuku", "Shinjuku", "onStation(decodeURIComponent|%22selected_arg1%22%3A%22S1%22"),
                row("45", "js_showFwInputDialog", a("{\"callback\":\"onFw\",\"genre_list\":[{\"type\":1,\"text\":\"Cafe\",\"code\":\"G1\"}]}"),
                    "Cafe", "Cafe", "onFw(decodeURIComponent|%22code%22%3A%22G1%22"),
                row("46", "js_showICFwInputDialog", a("{\"callback\":\"onIc\",\"input_hint\":\"IC name\",\"show_onsei\":false}"),
                    "IC name", "=Ebina", "onIc(decodeURIComponent|%22text%22%3A%22Ebina%22"),
                row("48", "js_showNaviRerouteDialog", a("{\"con\":2,\"on_highway\":\"1,x\",\"vics\":1}"),
                    "@string/navi_reroute_dialog_title", "#navi_reroute_cond_car_radio_priority_distance|@string/navi_reroute_dialog_ok",
                    "onSelectDialogResult('{\"con\":3|\"on_highway\":\"1,x\""),
                row("48 without on_highway", "js_showNaviRerouteDialog", a("{\"con\":2,\"vics\":1}"),
                    "@string/navi_reroute_dialog_title", "#navi_reroute_cond_car_radio_priority_distance|@string/navi_reroute_dialog_ok",
                    "onSelectDialogResult('{\"con\":3|\"on_highway\":\"0\""),
                row("54", "js_showSponsorDialog", a("Fair", "Spring sale", "By Shop", true),
                    "By Shop", "@string/dialog_list_close_button_label_default", "onSelectDialog(\"yes\")"),
                row("55", "js_transitTrafficDialog", a("Delays", "[{\"datetime\":\"202601020304\",\"line_nm\":\"Yamanote\",\"text\":\"Late\"}]", "1", true),
                    "Yamanote", "@string/dialog_transit_traffic_ukai_button_label_default", "onSelectDialog(\"ukai\")"),
                row("56", "js_showCountdownDialog", a("Bus", "{\"hour\":8,\"min\":5,\"direction_name\":\"Shibuya\",\"company_name\":\"Tokyu\",\"date\":\"20260102\"}", true),
                    "08:05\u3000Shibuya\u884c\u304d\u3000Tokyu", "@string/dialog_ok_button_label_default", "onSelectDialog(\"yes\")"),
                row("49", "js_showNaviCautionStartDialog", a("{}"),
                    "@string/message_navi_caution_agreement_title", "@string/dialog_navi_caution_start_positive_button_label", "onSelectDialog(\"yes\")"),
                row("58", "js_showDatetimeDialog", a("Hour", "{\"type\":1}", true),
                    "07\u6642", "07\u6642", "Android_onSelectDatetime(\"{\\\"val\\\":\\\"07\\\"}\")"),
                row("59", "js_showNaviReStartDialog", a("{\"navimode\":\"1\",\"jsonstr\":\"{\\\"labelyes\\\":\\\"Resume\\\"}\"}"),
                    "@string/message_navi_restart_confirm", "Resume", "onSelectDialog(\"yes\")"),
                row("60", "js_showTrafficIconDialog", a("{\"title\":\"Icons\",\"callback\":\"onIcon\"}"),
                    "Icons", "@string/dialog_traffic_icon_close_button_label", "onIcon(\"app_close\")"),
                row("70", "js_showIndoorNaviTutorialDialog", a("{\"spkey\":\"indoor_tutorial\"}"),
                    "Hide", "Hide|~content", "onSelectDialog('0')"),
                row("80", "js_showMapFontDialog", a("[{\"text\":\"S\",\"value\":10},{\"text\":\"M\",\"value\":20,\"checked\":1},{\"text\":\"L\",\"value\":30}]", "Font", true),
                    "M", "L|@string/dialog_ok_button_label_default", "onSelectDialog(30)"),
                row("81", "js_showAddViaDialog", a("{\"params\":{\"goal\":\"Home\",\"mn1\":\"Park\",\"mn2\":\"Shop\"}}", 2),
                    "Home", "#add_via_btn2", "onAddVia(2)"),
                row("84", "js_showNaviFinishDialog", a("{\"dialog_title\":\"Arrived\",\"dialog_buton_2_txt\":\"End\",\"dialog_buton_3_txt\":\"Housing\",\"dialog_buton_4_txt\":\"Go on\",\"dialog_buton_5_txt\":\"Send\"}", true),
                    "Go on", "Housing", "onSelectDialog(\"show_housing_map\")"),
                row("86", "js_showNoticeHousingMapDialog", a("{\"callback\":\"onNotice\"}"),
                    "@string/dialog_title_notice_housing_map", "#dialog_btn_1", "onNotice(\"yes\")"),
                row("87", "js_showHousingMapWebtoCheckDialog", a("{\"title\":\"Web\",\"text\":\"Open site?\",\"switch_housing_map_util_callback\":\"onHm\",\"webto_housing_map_util_callback_id\":\"webto\"}", true),
                    "Open site?", "@string/dialog_yes_button_label_default", "onHm(\"webto\")"),
                row("88", "js_showNoticeArDialog", a(true),
                    "@string/dialog_title_notice_ar", "#dialog_btn_1", "onSelectDialog(\"yes\")"),
                row("89", "js_showReviewDialog", a(true),
                    "Survey", "Survey", "-"),
                row("90", "js_showNoticeAvoidTrafficJamsDialog", a(true),
                    "@string/dialog_title_notice_avoid_traffic_jams", "#dialog_btn_3", "onSelectDialog(\"contract\")"),
                row("91", "js_showSearchAlongRouteDialog", a(true, "{}"),
                    "@string/dialog_search_along_route_close", "#dialog_btn_gs", "Android_onGenreSearch(\"genre_gs\")"),
                row("92", "js_showSwitchHousingMapDialog", a("{\"title\":\"Housing\",\"text\":\"Shown 1 of 3\",\"count\":\"1\",\"upper_limit_count\":\"3\",\"switch_housing_map_callback\":\"onSw\",\"switch_housing_map_callback_id\":\"show\"}", true),
                    "Shown 1 of 3", "#disp_housing_map_button", "onSw(\"show\")"),
                row("107", "js_showNaviDialog", a("{\"dialog_title\":\"Route\",\"dialog_message\":\"Reroute?\",\"dialog_buton_1_txt\":\"Later\",\"dialog_buton_2_txt\":\"Now\"}", true),
                    "Reroute?", "Later", "onSelectDialog(\"yes\")"),
                row("108", "js_showGuidanceSoundPatternListDialog", a("[{\"text\":\"Chime\",\"value\":\"c1\"}]", "Sound", "onSound"),
                    "Chime", "Chime", "onSound(\"c1\")"),
                row("110", "js_showCarModelSelectionDialog", a("Car", "onCar", "[{\"text\":\"Compact\",\"value\":3}]", true),
                    "Compact", "Compact", "onCar( 3 )"),
                row("111", "js_showCarModelSettingHintDialog", a("Hint", "onHint", "{\"labelok\":\"Got it\"}", true),
                    "Hint", "Got it", "onHint(\"yes\")"),
                row("113", "js_showCarModelSettingConfirmationDialog", a("Confirm", "onConf", "{\"labelno\":\"Skip\",\"checkBoxWord\":\"Do not show again\"}", true),
                    "Do not show again", "Skip", "onConf(\"no\")"),
                row("114", "js_showCarModelSettingAppealDialog", a("Set your car", "onAppeal", "{\"labelyes\":\"Set\"}", true),
                    "Set your car", "Set", "onAppeal(\"yes\")"),
                row("115", "js_showRegisterCarModelNameDialog", a("Name", "onName", "{\"labelyes\":\"Save\",\"labelno\":\"Close\",\"carModelName\":\"MyCar\"}", true),
                    "MyCar", "Save", "onName('register_name','"),
                row("117", "js_showHousingMapUnlimitedExplanationDialog", a("Unlimited", "onUnl", "{\"label\":\"OK\",\"checkBoxWord\":\"Never again\"}", true),
                    "Never again", "OK", "onUnl(\"yes\")"),
                row("116", "js_showGenreSearchFilterBrandDialog", a("Brands", "onBrand", "{\"label\":\"Apply\",\"brand_list\":[{\"id\":\"ALL\",\"text\":\"All\"},{\"id\":\"B1\",\"text\":\"Eneos\",\"checked\":true},{\"id\":\"B2\",\"text\":\"Shell\"}]}", true),
                    "Eneos", "#inc_brand_1/dialog_checkbox|Apply", "onBrand('setting','[\"B1\",\"B2\"]')"),
                row("118", "js_showRegisterPoiDiaplaySwitchingDialog", a("Show", "onShow", regGroups(), true),
                    "Group 3", "#inc_reg_group3/dialog_checkbox|Apply", "{\"fldid\":\"3\",\"isChecked\":true}"),
                row("122", "js_showNaviRegulationPOIDetailDialog", a("{\"dialog_title\":\"Closed road\",\"dialog_buton_1_txt\":\"Close\",\"dialog_buton_1_call_back\":\"onReg\",\"dialog_message1\":\"Until 18:00\"}", true),
                    "Until 18:00", "Close", "onReg('no')"),
                row("123", "js_showVicsLineDetailDialog", a("onVics", "{\"roadName\":\"Route 1\"}", true),
                    "Route 1", "@string/dialog_list_close_button_label_default", "onVics(\"close\")"),
                row("124", "js_showDeleteViaDialog", a("{\"params\":{\"goal\":\"Home\",\"mn1\":\"Park\",\"mn2\":\"Shop\"}}", 0),
                    "Park", "#delete_via_btn1|@string/dialog_delete_via_decide_button_label", "Android_onClickNaviDeleteViaDialogDecide('1')"),
                row("125", "showPassingPointAdditionalDialog", a("{\"params\":{\"start\":\"Here\",\"goal\":\"Home\",\"mn1\":\"Park\"}}", 1),
                    "Here", "#passing_point_additional_btn2", "onPassingPointAdditional(2)"),
                row("126", "js_showRegGroupMoveDialog", a("Move to", "onMove", "{\"reg_group0\":{\"text\":\"Family\",\"count\":\"3\",\"fldid\":\"7\"}}", true),
                    "Family", "Family", "onMove(7)"),
                row("127", "js_showFinishHousingMapDialog", a("{\"dialog_title\":\"End\",\"dialog_buton_1_txt\":\"Web\",\"dialog_buton_2_txt\":\"Map\",\"dialog_buton_2_call_back\":\"onFin\",\"dialog_buton_2_call_back_id\":\"map\",\"dialog_buton_close_txt\":\"Close\"}", true),
                    "Map", "Map", "onFin('map')"),
                row("128", "js_showRegisterPoiTemplateDialog", a("Template", "onTpl", "{\"labelyes\":\"Save\",\"labelno\":\"Back\"}", true),
                    "Template", "Back", "onTpl(\"close\")"),
                row("129", "js_showAssumedSpeedSelectDialog", a("onSpeed", "{\"assumedSpeed\":\"0\",\"speed5\":\"40\",\"speed6\":\"80\"}", true),
                    "40km/h", "#dialog_assumed_speed_setting_mode_standard", "onSpeed('assumed_speed_mode',1)"),
                row("130", "js_showNaviVICSRegulationPOIDetailDialog", a("{\"dialog_title\":\"VICS\",\"dialog_buton_1_txt\":\"Close\",\"dialog_buton_1_call_back\":\"onVicsReg\",\"dialog_message1\":\"No entry\"}", true),
                    "No entry", "Close", "onVicsReg('no')")
            );
        }

        /** A one-route transit result as the route page holds it, with its JSON parts nested as strings. */
        private static String routeDetail() {
            String node = "{\"nodetypeid\":2,\"start\":\"%s\",\"start_datetime\":\"%s\",\"end_datetime\":\"%s\"}";
            String route = "{\"routelist\":{\"route\":{\"useid\":4,\"total_time\":5,\"start\":{\"attributes\":{\"lat\":\"35.68\",\"lon\":\"139.76\"}},"
                    + "\"goal\":{\"attributes\":{\"lat\":\"35.71\",\"lon\":\"139.77\"}},\"nodes\":{\"node\":["
                    + String.format(node, "Tokyo", "10:00", "10:05") + "," + String.format(node, "Ueno", "10:05", "10:05") + "]}}}}";
            return "{\"tickettype\":1,\"route_detail\":" + quote("{\"result\":" + quote(route) + "}") + "}";
        }

        private static String quote(String json) {
            return '"' + json.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }

        /** The registered-point groups the display switch lists: the whole set and groups 0 to 10. */
        private static String regGroups() {
            StringBuilder json = new StringBuilder("{\"label\":\"Apply\",\"reg_group_all\":{\"text\":\"All\",\"fldid\":\"all\",\"display_status\":false}");
            for (int i = 0; i <= 10; i++) {
                json.append(",\"reg_group").append(i).append("\":{\"text\":\"Group ").append(i).append("\",\"fldid\":\"").append(i)
                        .append("\",\"display_status\":false}");
            }
            return json.append('}').toString();
        }

        private final String open;
        private final Object[] args;
        private final String shown;
        private final String press;
        private final String result;

        public Types(String type, String open, Object[] args, String shown, String press, String result) {
            this.open = open;
            this.args = args;
            this.shown = shown;
            this.press = press;
            this.result = result;
        }

        @Test
        public void opensFromItsRequestShowsItsDataAndReturnsItsResult() throws Exception {
            Host activity = Robolectric.buildActivity(Host.class).setup().get();
            request(activity);
            shadowOf(Looper.getMainLooper()).idle();

            Dialog dialog = activity.getDialogInFragment();
            assertNotNull("no dialog", dialog);
            assertTrue(dialog.isShowing());
            View root = dialog.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            assertTrue(texts.toString(), texts.contains(label(activity, shown)));

            for (String p : press.split("\\|")) {
                click(activity, root, label(activity, p));
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (result.equals("-")) {
                assertTrue(activity.scripts.toString(), activity.scripts.isEmpty());
                assertFalse(dialog.isShowing());
                return;
            }
            String[] parts = result.split("\\|");
            assertTrue(activity.scripts.toString(), activity.scripts.stream().anyMatch(s -> Arrays.stream(parts).allMatch(s::contains)));
        }

        /** A js_ name is called on the page's bridge; other names are DialogRequests builders taking the activity or bridge. */
        private void request(Host activity) throws Exception {
            JsBridge bridge = activity.getAction();
            Class<?> owner = open.startsWith("js_") ? JsBridge.class : DialogRequests.class;
            int extra = open.startsWith("js_") ? 0 : 1;
            for (Method m : owner.getMethods()) {
                if (!m.getName().equals(open) || m.getParameterCount() != args.length + extra) {
                    continue;
                }
                if (extra == 0) {
                    m.invoke(bridge, args);
                } else {
                    Object[] all = new Object[args.length + 1];
                    all[0] = m.getParameterTypes()[0] == JsBridge.class ? bridge : activity;
                    System.arraycopy(args, 0, all, 1, args.length);
                    m.invoke(null, all);
                }
                return;
            }
            throw new AssertionError("no " + open + " with " + args.length + " arguments");
        }

        private static String label(AbstractActivity activity, String spec) {
            if (!spec.startsWith("@string/")) {
                return spec;
            }
            return activity.getString(activity.getResources().getIdentifier(spec.substring(8), "string", activity.getPackageName()));
        }

        private static void collectTexts(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
                texts.add(String.valueOf(((TextView) view).getHint()));
            }
            if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    collectTexts(list.getAdapter().getView(i, null, list), texts);
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectTexts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }

        /**
         * "#row/name" is a view id path, "~content" the dialog's own content view and "=text" is typed
         * into the input and sent with the keyboard's search key; other text picks a list item or the
         * clickable view that shows it.
         */
        private static void click(AbstractActivity activity, View root, String target) {
            if (target.startsWith("=")) {
                EditText input = findInput(root);
                input.setText(target.substring(1));
                input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                return;
            }
            if (target.equals("~content")) {
                ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0).performClick();
                return;
            }
            View view = target.startsWith("#") ? root : find(root, target);
            for (String id : target.startsWith("#") ? target.substring(1).split("/") : new String[0]) {
                view = view.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
            }
            assertNotNull("nothing to press: " + target, view);
            if (view instanceof AdapterView) {
                return;
            }
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners() || v instanceof CompoundButton) {
                    v.performClick();
                    return;
                }
            }
            throw new AssertionError("not clickable: " + target);
        }

        private static EditText findInput(View view) {
            if (view instanceof EditText) {
                return (EditText) view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findInput(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        private static View find(View view, String text) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (find(list.getAdapter().getView(i, null, list), text) != null) {
                        list.performItemClick(null, i, list.getAdapter().getItemId(i));
                        return list;
                    }
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = MapApplication.class)
    public static class Rules {
        private Host activity;

        @Before
        public void openHost() {
            activity = Robolectric.buildActivity(Host.class).setup().get();
        }

        private Dialog idleAndGetDialog() {
            shadowOf(Looper.getMainLooper()).idle();
            return activity.getDialogInFragment();
        }

        @Test
        public void aRequestWhileADialogIsOpenIsDroppedAndReportedUntilThatDialogCloses() {
            activity.getAction().js_showNoticeArDialog(true);
            AlertDialog first = (AlertDialog) idleAndGetDialog();
            String busy = "{\"type\":2,\"message\":\"Later\",\"fail_callback\":\"onBusy\"}";
            activity.getAction().js_showDialogFull(busy);
            assertSame(first, idleAndGetDialog());
            assertTrue(activity.scripts.toString(), activity.scripts.contains("if(window.onBusy)onBusy();"));

            first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertNull(idleAndGetDialog());
            activity.getAction().js_showDialogFull(busy);
            AlertDialog next = (AlertDialog) idleAndGetDialog();
            assertEquals("Later", ((TextView) next.findViewById(AppResources.id.dialog_message)).getText().toString());
        }

        @Test
        public void backOnACancelableDialogReportsCancel() {
            activity.getAction().js_showYesNoDialog("Delete", "Delete it?", "onDel", null, true);
            idleAndGetDialog().cancel();
            idleAndGetDialog();
            assertTrue(activity.scripts.toString(), activity.scripts.contains("(function(){ if(window.onDel)onDel('cancel'); })()"));
        }

        @Test
        public void theErrorDialogGoesBackAPageInsteadOfCallingThePage() {
            activity.getAction().js_showErrorDialog("Not found", "Error");
            ((AlertDialog) idleAndGetDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertTrue(activity.scripts.toString(), activity.scripts.isEmpty());
        }
    }
}
