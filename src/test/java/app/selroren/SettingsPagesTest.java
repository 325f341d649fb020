package app.selroren;

import static app.selroren.PageTestSupport.lastScript;
import static app.selroren.PageTestSupport.openMenu;
import static app.selroren.PageTestSupport.showPage;
import static app.selroren.PageTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings pages built on the settings rows (reset, app basics, terms top, help) open in the
 * menu screen from their action names, show their rows with the labels the page sends under
 * "word", and report a tapped row to the page's script.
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
}
