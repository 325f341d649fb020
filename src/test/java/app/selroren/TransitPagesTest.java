package app.selroren;

import static app.selroren.PageTestSupport.lastScript;
import static app.selroren.PageTestSupport.openMenu;
import static app.selroren.PageTestSupport.showPage;
import static app.selroren.PageTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Transit in the menu screen: the search top shows the date and condition the page sends, the
 * station's timetable lines and a bus stop's departures list the server data the page hands on,
 * and each reports the user's choice to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitPagesTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    @Test
    public void searchTimetableLinesAndBusDeparturesShowDataAndReportChoices() throws Exception {
        MenuActivity menu = openMenu();

        View top = showPage(menu, "TransitTopAction", "{\"title\":\"Transit\",\"date\":\"20261214\",\"time\":\"1005\",\"when\":\"2\",\"tickettype\":0,\"transit\":\"0\"}");
        assertTrue(((RadioButton) top.findViewById(AppResources.id.end_toggle)).isChecked());
        assertEquals("10" + menu.getString(AppResources.string.navi_datetime_hour), text(top, AppResources.id.navi_hour));
        top.findViewById(AppResources.id.radio_tickettype_ticket).performClick();
        assertEquals("Android_onClick('radio_tickettype_ticket');", lastScript(menu));

        View lines = showPage(menu, "TimetableLineAction", "{\"station_name\":\"Tokyo\",\"trandata\":" + org.json.JSONObject.quote(
                "{\"retx\":{\"body\":{\"list\":{\"data\":[{\"line_name\":\"Chuo Line\",\"direction_name\":\"Takao\",\"color_rgb\":{\"data\":[\"#ff6600\"]}}]}}}}") + "}");
        assertEquals("Tokyo", text(lines, AppResources.id.txt_subtitle1));
        ListView list = (ListView) lines.findViewById(AppResources.id.layout_listview);
        View line = list.getAdapter().getView(0, null, list);
        assertEquals("Chuo Line", text(line, AppResources.id.line_name));
        assertEquals("Takao", text(line, AppResources.id.direction_name));
        list.performItemClick(line, 0, 0);
        assertTrue(lastScript(menu), lastScript(menu).startsWith("Android_onItemClick('{") && lastScript(menu).contains("Takao"));

        View bus = showPage(menu, "BusstopTimetableAction", "{\"local_params\":" + org.json.JSONObject.quote("{\"busstop_name\":\"Ekimae\","
                + "\"company_name\":\"City Bus\",\"route_name\":\"R1\",\"direction_name\":\"Terminal\",\"date\":\"20261214\",\"time\":\"1010\"}")
                + ",\"trandata\":" + org.json.JSONObject.quote("{\"retx\":{\"body\":{\"list\":{\"data\":[{\"hour\":10,\"min\":5,\"via\":\"Terminal\"},"
                + "{\"hour\":10,\"min\":35,\"via\":\"Terminal\"}]}}}}") + "}");
        assertEquals("Ekimae", text(bus, AppResources.id.busstop_name));
        ListView departures = (ListView) bus.findViewById(AppResources.id.layout_listview);
        View departure = departures.getAdapter().getView(1, null, departures);
        assertEquals("10:35", text(departure, AppResources.id.timetable));
        departures.performItemClick(departure, 1, 0);
        assertTrue(lastScript(menu), lastScript(menu).startsWith("Android_onItemClick('{") && lastScript(menu).contains("\"min\":35"));
    }
}
