package app.selroren;

import static app.selroren.PageTestSupport.lastScript;
import static app.selroren.PageTestSupport.openMenu;
import static app.selroren.PageTestSupport.showPage;
import static app.selroren.PageTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.MenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Route search in the menu screen: the top shows the start and goal from its page data over the
 * search conditions the page keeps, the results list the routes the page stored from its search,
 * and the detail shows the chosen route's stations; each reports the user's choice to the page.
 * The top's time toggles are one group that the page switches; the calorie page shows the burn
 * for each weight.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchPagesTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    private static final String ROUTE = "{\"attributes\":{\"start\":\"10:00\",\"end\":\"10:35\",\"naviid\":\"N1\"},\"useid\":4,"
            + "\"routeflgtype\":1,\"total_time\":35,\"fare\":200,\"icons\":{\"name\":\"norikae\"},"
            + "\"start\":{\"attributes\":{\"lat\":\"35.68\",\"lon\":\"139.76\"}},\"goal\":{\"attributes\":{\"lat\":\"35.69\",\"lon\":\"139.70\"}},"
            + "\"nodes\":{\"node\":[{\"nodetypeid\":2,\"name\":\"Tokyo\",\"start\":\"Tokyo\",\"end\":\"Shinjuku\",\"start_datetime\":\"10:00\","
            + "\"end_datetime\":\"10:35\",\"linenm\":\"Chuo Line\",\"time_ride\":35,\"color\":{\"rgb\":\"ff6600\"}},{\"nodetypeid\":2,\"name\":\"Shinjuku\",\"start\":\"Shinjuku\","
            + "\"end\":\"Shinjuku\",\"start_datetime\":\"10:35\",\"end_datetime\":\"10:35\",\"linenm\":\"Chuo Line\"}]}}";

    @Test
    public void topResultsAndDetailShowTheSearchAndReportChoices() throws Exception {
        MenuActivity menu = openMenu();
        JsBridge page = menu.getAction();

        page.js_setGlobal("navi_cond_retx", "{\"retx\":{\"body\":{\"list\":{\"speed1\":\"4\",\"speed4\":\"15\",\"footroute\":\"0\",\"arr_time_mode\":\"1\"}}}}");
        View top = showPage(menu, "NaviTopAction", "{\"marge_flg\":0,\"use_top\":\"car\",\"start\":\"Home\",\"goal\":\"Office\",\"via\":[],"
                + "\"when\":\"1\",\"date\":\"20261214\",\"time\":\"1005\",\"cartype\":1,\"tickettype\":0,\"transit\":\"0\"}");
        assertEquals("Home", text(top.findViewById(AppResources.id.inc_navi_start), AppResources.id.start_name));
        assertEquals("Office", text(top.findViewById(AppResources.id.inc_navi_goal), AppResources.id.goal_name));
        top.findViewById(AppResources.id.layout_goal).performClick();
        assertEquals("Android_onClick('inc_navi_goal');", lastScript(menu));
        RadioButton start = (RadioButton) top.findViewById(AppResources.id.start_toggle);
        RadioButton end = (RadioButton) top.findViewById(AppResources.id.end_toggle);
        assertTrue(start.isChecked());
        end.performClick();
        assertEquals("Android_onClick('end_toggle');", lastScript(menu));
        page.js_setNaviWhenToggle("{\"when\":\"2\",\"use_top\":\"car\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(end.isChecked());
        assertFalse(start.isChecked());

        page.js_setSp("navi_result_data_sp", "{\"params\":{\"start\":\"Home\",\"goal\":\"Office\",\"date\":\"20261214\",\"time\":\"1005\","
                + "\"when\":1},\"result\":{\"routelist\":{\"route\":[" + ROUTE + "]}}}");
        View results = showPage(menu, "NaviResultAction", "{\"tickettype\":0}");
        assertEquals("Office", text(results, AppResources.id.goal_name));
        ListView list = (ListView) results.findViewById(AppResources.id.layout_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("10:00", text(row, AppResources.id.start_time));
        assertEquals("10:35", text(row, AppResources.id.goal_time));

        View detail = showPage(menu, "NaviResultDetailAction", "{\"tickettype\":0,\"routeidx\":0,"
                + "\"trandata\":" + org.json.JSONObject.quote("{\"routelist\":{\"route\":[" + ROUTE + "]}}") + "}");
        assertEquals(View.VISIBLE, detail.findViewById(AppResources.id.inc_tab_btn_route1).getVisibility());
        ListView nodes = (ListView) detail.findViewById(AppResources.id.layout_listview);
        assertEquals("Tokyo駅", text(nodes.getAdapter().getView(nodes.getHeaderViewsCount(), null, nodes), AppResources.id.node_name));
        detail.findViewById(AppResources.id.inc_tab_btn_list).performClick();
        assertEquals("Android_onClickRouteTab('0');", lastScript(menu));
        detail.findViewById(AppResources.id.layout_navi).performClick();
        assertEquals("Android_onClickNavi('N1', '4');", lastScript(menu));
    }

    @Test
    public void calorieTableShowsTheBurnForEachWeight() throws Exception {
        MenuActivity menu = openMenu();
        View calories = showPage(menu, "NaviCalorieAction", "{\"use_top\":\"bicycle\",\"speed4\":\"20\",\"distance\":5000,\"minute\":30}");
        assertEquals("20km/h", text(calories, AppResources.id.speed_per_hour));
        assertEquals("60", text(calories, AppResources.id.weight_60));
        assertEquals("252", text(calories, AppResources.id.calorie_60));
        assertEquals("100", text(calories, AppResources.id.weight_100));
        assertEquals("420", text(calories, AppResources.id.calorie_100));
    }
}
