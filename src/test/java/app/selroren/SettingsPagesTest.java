package app.selroren;

import static app.selroren.PageTestSupport.lastScript;
import static app.selroren.PageTestSupport.openMenu;
import static app.selroren.PageTestSupport.showPage;
import static app.selroren.PageTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MenuActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings pages built on the settings rows (reset, app basics, terms top, help) open in the
 * menu screen from their action names, show their rows with the labels the page sends under
 * "word", and report a tapped row to the page's script. The navigation settings show their
 * sound and driving rows under the page's category labels, and switch to the voice guidance rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    private static final String WORDS = "{\"word\":\"{\\\"subtitle1\\\":\\\"Map\\\",\\\"setting1\\\":\\\"Sand icon\\\",\\\"setting_sub1\\\":\\\"On the map\\\","
            + "\\\"setting2\\\":\\\"Terms\\\",\\\"setting_sub2\\\":\\\"Read\\\",\\\"setting3\\\":\\\"Policy\\\",\\\"setting_sub3\\\":\\\"\\\","
            + "\\\"setting4\\\":\\\"Licences\\\",\\\"setting_sub4\\\":\\\"\\\"}\"}";

    @Test
    public void rowsShowTheirLabelsAndReportTaps() throws Exception {
        MenuActivity menu = openMenu();

        View reset = showPage(menu, "SettingInitAction", "{}");
        assertEquals("設定の初期化", text(reset.findViewById(AppResources.id.inc_line1), AppResources.id.txt_list2line));
        reset.findViewById(AppResources.id.inc_line1).performClick();
        assertEquals("Android_onClick('inc_line1');", lastScript(menu));

        View basic = showPage(menu, "SettingAppBasicAction", WORDS);
        View sandIcon = basic.findViewById(AppResources.id.inc_line0);
        assertEquals("Sand icon", text(sandIcon, AppResources.id.txt_list2line));
        assertEquals("Map", text(basic, AppResources.id.txt_subtitle1));
        sandIcon.performClick();
        assertEquals("Android_onCheckBoxClick('inc_line0', 'true')", lastScript(menu));

        View terms = showPage(menu, "TermsOfServiceTopAction", WORDS);
        assertEquals("Licences", text(terms.findViewById(AppResources.id.inc_line3), AppResources.id.txt_list2line));
        terms.findViewById(AppResources.id.inc_line3).performClick();
        assertEquals("Android_onClick('inc_line3');", lastScript(menu));

        View help = showPage(menu, "HelpTopAction", WORDS);
        assertEquals("Terms", text(help.findViewById(AppResources.id.inc_line1), AppResources.id.txt_list2line));
        assertEquals(View.GONE, help.findViewById(AppResources.id.inc_line2).getVisibility());
        help.findViewById(AppResources.id.inc_line0).performClick();
        assertEquals("Android_onClick('inc_line0');", lastScript(menu));
    }

    @Test
    public void naviSettingsShowTheirCategoriesAndSwitchToVoiceGuidance() throws Exception {
        MenuActivity menu = openMenu();
        JSONObject words = new JSONObject().put("title", "Navi").put("title2", "Voice").put("category1", "Sound").put("category2", "Driving");
        for (int i = 1; i <= 24; i++) {
            words.put("setting" + i, "Setting " + i).put("setting_sub" + i, "");
        }
        menu.getAction().js_resetSpAndReflectDefaultNaviSetting();
        View navi = showPage(menu, "SettingNaviAction", new JSONObject().put("layoutStatus", 0).put("word", words.toString()).toString());
        assertEquals("Sound", text(navi, AppResources.id.volume_category));
        assertEquals("Driving", text(navi, AppResources.id.navigation_category));
        View voice = navi.findViewById(AppResources.id.voice_guidance_view);
        assertEquals(View.GONE, voice.getVisibility());

        menu.getAction().js_changeNaviSettingLayout(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, navi.findViewById(AppResources.id.navi_setting_view).getVisibility());
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals("Setting 18", text(voice, AppResources.id.navi_setting_txt_orbis_guide_voice));
        assertEquals("Voice", menu.getTitle().toString());
    }
}
