package app.selroren;

import static app.selroren.PageTestSupport.lastScript;
import static app.selroren.PageTestSupport.openMenu;
import static app.selroren.PageTestSupport.showPage;
import static app.selroren.PageTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
 * The registered points and history in the menu screen: the two-tab page lists the history and
 * the registered points from the server lists in the transfer data, the registered point list
 * shows the points, and a tapped point goes to the page's script; the list to overwrite a point
 * shows them under its own title.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredPointPagesTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    private static final String POINT = "{\"did\":\"11\",\"poinm\":\"Cafe Ueno\",\"pintype\":1,\"pincolor\":1,\"labelcolor\":1,"
            + "\"update_date\":\"20261201\",\"access_date\":\"20261201\",\"tel\":\"\",\"comment\":\"\",\"fldnm\":\"Default\",\"kbn\":1}";
    private static final String PAGE = "{\"hit\":1,\"lcnt\":1,\"offset\":0,\"length\":1,\"prev\":0,\"next\":0}";

    @Test
    public void listsShowPointsAndHistoryAndReportTappedPoint() throws Exception {
        MenuActivity menu = openMenu();
        for (String local : new String[] {"sortId", "get_page_error_reg", "get_page_error_hist", "filterWord", "filterOpen",
                "checkPinTagStatus", "checkPinStatus"}) {
            menu.setActivityLocalImmediately(local, "");
        }
        menu.setClearTranData("{\"retx\":{\"body\":{\"page_info\":" + PAGE + ",\"list\":{\"data\":[" + POINT + "]},"
                + "\"hist_page_info\":" + PAGE + ",\"hist_list\":{\"data\":[" + POINT.replace("Cafe Ueno", "Ueno Zoo") + "]},"
                + "\"reg_page_info\":" + PAGE + ",\"reg_list\":{\"data\":[" + POINT + "]}}}}");

        View tabs = showPage(menu, "RegHistPoiTopAction", "{\"title\":\"My points\"}");
        TabHost tabHost = (TabHost) tabs.findViewById(AppResources.id.tabhost_common);
        tabHost.setCurrentTabByTag("hist_list");
        ListView history = (ListView) tabHost.getCurrentView().findViewById(AppResources.id.reg_hist_listview);
        View visit = history.getAdapter().getView(history.getHeaderViewsCount(), null, history);
        assertEquals("Ueno Zoo", text(visit, AppResources.id.reg_hist_name));
        tabHost.setCurrentTabByTag("reg_list");
        ListView registered = (ListView) tabHost.getCurrentView().findViewById(AppResources.id.reg_hist_listview);
        int position = registered.getHeaderViewsCount();
        View point = registered.getAdapter().getView(position, null, registered);
        assertEquals("Cafe Ueno", text(point, AppResources.id.reg_hist_name));
        registered.performItemClick(point, position, 0);
        assertTrue(lastScript(menu), lastScript(menu).contains("Android_onItemClick(\"{\\\"did\\\":\\\"11\\\""));

        menu.getAction().js_setActivityLocal("local_params", "{\"search_word\":\"\"}");
        View list = showPage(menu, "RegListAction", "{\"title\":\"Points\"}");
        ListView points = (ListView) list.findViewById(AppResources.id.reg_hist_listview);
        position = points.getHeaderViewsCount();
        point = points.getAdapter().getView(position, null, points);
        assertEquals("Cafe Ueno", text(point, AppResources.id.reg_hist_name));

        View overwrite = showPage(menu, "RegUpdateListAction", "{}");
        assertEquals(menu.getString(AppResources.string.reg_title_resist_list), menu.getTitle().toString());
        points = (ListView) overwrite.findViewById(AppResources.id.reg_hist_listview);
        assertEquals("Cafe Ueno", text(points.getAdapter().getView(points.getHeaderViewsCount(), null, points), AppResources.id.reg_hist_name));
    }

    @Test
    public void deleteModeOnAnEmptyHistoryKeepsThePage() throws Exception {
        MenuActivity menu = openMenu();
        for (String local : new String[] {"sortId", "get_page_error_reg", "filterWord", "filterOpen", "checkPinTagStatus",
                "checkPinStatus"}) {
            menu.setActivityLocalImmediately(local, "");
        }
        menu.setActivityLocalImmediately("get_page_error_hist", "true");
        menu.setClearTranData("{\"retx\":{\"body\":{\"page_info\":" + PAGE + ",\"list\":{\"data\":[" + POINT + "]},"
                + "\"hist_page_info\":" + PAGE + ",\"reg_page_info\":" + PAGE + ",\"reg_list\":{\"data\":[" + POINT + "]}}}}");

        View tabs = showPage(menu, "RegHistPoiTopAction", "{\"title\":\"My points\"}");
        ((TabHost) tabs.findViewById(AppResources.id.tabhost_common)).setCurrentTabByTag("hist_list");
        menu.getAction().js_updateLayoutForRegHist("{\"selector\":\"hist_list\",\"mode_hist\":\"mode_del\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(tabs, menu.getSubView());
    }
}
