package app.selroren;

import static app.selroren.PageTestSupport.lastScript;
import static app.selroren.PageTestSupport.openMenu;
import static app.selroren.PageTestSupport.showPage;
import static app.selroren.PageTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Highway tolls in the menu screen: the top shows the interchanges the page sends, the
 * interchange choice lists the server's interchanges of an area, and the result shows the route's
 * times, charges and interchanges; each reports the user's choice to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HighwayTollPagesTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    @Test
    public void topInterchangeChoiceAndResultShowTheirDataAndReportChoices() throws Exception {
        MenuActivity menu = openMenu();

        View top = showPage(menu, "SelroRenTopAction", "{\"search_top\":\"ic\",\"sic\":\"Tokyo IC\",\"gic\":\"Atsugi IC\",\"mn1ic\":\"\","
                + "\"disp_viaic\":false,\"carModelText\":\"Car\",\"cartypetext\":\"Normal\",\"start\":\"Home\",\"goal\":\"Office\"}");
        View startIc = top.findViewById(AppResources.id.inc_highway_charge_start_ic);
        assertEquals("Tokyo IC", text(startIc, AppResources.id.start_name));
        assertEquals("Atsugi IC", text(top.findViewById(AppResources.id.inc_highway_charge_goal_ic), AppResources.id.goal_name));
        assertEquals("Normal", text(top.findViewById(AppResources.id.pull_cartype), AppResources.id.txt_pulldown_item));
        startIc.findViewById(AppResources.id.layout_start_ic).performClick();
        assertEquals("Android_onClick('inc_highway_charge_start_ic');", lastScript(menu));

        menu.setClearTranData("{\"retx\":{\"header\":{\"args\":{\"p09\":\"13\"}},\"body\":{\"list\":[{\"name\":\"Tokyo IC\",\"yomi\":\"とうきょう\","
                + "\"code\":\"1001\",\"roadno\":\"1\",\"roadname\":\"Tomei\",\"lat\":\"35.6\",\"lng\":\"139.6\"}]}}}");
        menu.getAction().js_setLocalImmediately("local_params", "{\"viaRoadName\":\"\"}");
        View choice = showPage(menu, "SelroRenSelectICAction", "{\"title\":\"IC\",\"areadata\":[{\"areacd\":\"13\",\"areanm\":\"Tokyo\"}]}");
        ListView list = (ListView) choice.findViewById(AppResources.id.sellection_list);
        assertEquals("Tokyo", text(list, AppResources.id.txt_subtitle1));
        int position = list.getAdapter().getCount() - 1;
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("Tokyo IC", text(row, AppResources.id.list_ic_name));
        assertEquals("Tomei", text(row, AppResources.id.list_road_name));
        list.performItemClick(row, position, 0);
        assertTrue(lastScript(menu), lastScript(menu).startsWith("Android_onItemClick('{") && lastScript(menu).contains("\"code\":\"1001\""));

        View result = showPage(menu, "SelroRenResultAction", "{\"word\":\"{}\",\"dispData\":" + org.json.JSONObject.quote("[{\"tab\":{\"time\":1},"
                + "\"header\":{\"announce\":\"\",\"departureTime\":\"10:00\",\"arrivalTime\":\"10:40\",\"totalTime\":\"40分\",\"totalDistance\":\"30km\","
                + "\"carType\":\"普通車\",\"priority\":\"料金\",\"normalPrice\":\"1,000円\",\"etcPrice\":\"900円\",\"etc2Price\":\"880円\"},"
                + "\"routeNodes\":[{\"dataType\":0,\"routePoint\":1,\"time\":\"10:00\",\"dist\":\"0km\",\"displayTime\":\"10:00\",\"nodeName\":\"Tokyo IC\","
                + "\"roadName\":\"Tomei\",\"sapa\":[]}]}]") + "}");
        View route = ((TabHost) result.findViewById(AppResources.id.highway_charge_tab_host)).getCurrentView();
        assertEquals("10:40", text(route, AppResources.id.highway_charge_arrival_time));
        ListView nodes = (ListView) route.findViewById(AppResources.id.layout_listview);
        View node = nodes.getAdapter().getView(nodes.getHeaderViewsCount(), null, nodes);
        assertEquals("Tokyo IC", text(node, AppResources.id.highway_charge_result_row_target_node_name));
        assertEquals("Tomei", text(node, AppResources.id.highway_charge_result_row_sapa_rode_name));
        View etc = route.findViewById(AppResources.id.highway_charge_header_etc_charge);
        assertEquals("900円", text(etc, AppResources.id.highway_charge_header_etc_charge_text));
        etc.performClick();
        assertEquals("(function(){ if(window.Android_onClickCharge) Android_onClickCharge('etc'); })();", lastScript(menu));
    }
}
