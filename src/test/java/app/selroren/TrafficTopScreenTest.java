package app.selroren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.CustomWebView;
import net.quabeto.zenrin.nw.android2.app.MenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The traffic top page opens from its action name with the labels its page sends under "word",
 * shows them, and reports a tapped row to the page's script by its resource name. The road list
 * opened in the menu screen shows the update time and each road's count from the traffic data;
 * a list longer than a page shows a button per page, and a page button sends its page's offset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class TrafficTopScreenTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    public static class Host extends AbstractActivity {
    }

    @Test
    public void showsWordsAndReportsClick() {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        BaseMenuPage page = ActionScreenFactory.create("TrafficTopAction", activity);
        View view = page.createPageView(
                "{\"word\":{\"title\":\"Traffic\",\"traffic_dialog\":\"Icons\",\"traffic_map\":\"Map\",\"traffic_info\":\"Roads\"}}",
                activity.getAction());
        ViewGroup link = (ViewGroup) view.findViewById(AppResources.id.inc_traffic_link1);
        assertEquals("Roads", ((TextView) link.findViewById(AppResources.id.txt_listlink)).getText().toString());

        BaseMenuPage.bindClickListeners((ViewGroup) view, activity.getAction());
        link.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebView web = ActivityViewUtils.findWebView(
                (ViewGroup) activity.getWindow().getDecorView().getRootView(), "webview_main");
        assertEquals("Android_onClick('inc_traffic_link1');", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void roadListShowsTheUpdateTimeAndEachRoadsCount() throws Exception {
        MenuActivity menu = PageTestSupport.openMenu();
        menu.setClearTranData("{\"retx\":{\"body\":{\"page_info\":{\"hit\":1,\"length\":20,\"offset\":0,\"next\":-1,\"prev\":-1,"
                + "\"vicstime\":\"10:05\"},\"list\":{\"data\":[{\"rdnm\":\"Tomei\",\"cnt\":1234}]}}}}");
        View page = PageTestSupport.showPage(menu, "TrafficSelectRoadAction", "{\"word\":{\"subtitle1\":\"Expressways\","
                + "\"now_update\":\"Just updated\",\"sponsor\":\"VICS\"}}");
        ListView list = (ListView) page.findViewById(AppResources.id.layout_listview);
        View update = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Just updated", PageTestSupport.text(update, AppResources.id.txt_list2));
        View road = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Tomei", PageTestSupport.text(road, AppResources.id.txt_listlink));
        assertEquals("1,234件", PageTestSupport.text(road, AppResources.id.txt_listlink2));
    }

    @Test
    public void roadListLongerThanAPageShowsPageButtonsThatSendTheirOffset() throws Exception {
        MenuActivity menu = PageTestSupport.openMenu();
        StringBuilder roads = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            roads.append(i > 1 ? "," : "").append("{\"rdnm\":\"Road ").append(i).append("\",\"cnt\":").append(i).append("}");
        }
        menu.setClearTranData("{\"retx\":{\"body\":{\"page_info\":{\"hit\":23,\"length\":20,\"offset\":0,\"next\":20,\"prev\":-1,"
                + "\"vicstime\":\"10:05\"},\"list\":{\"data\":[" + roads + "]}}}}");
        View page = PageTestSupport.showPage(menu, "TrafficSelectRoadAction", "{\"word\":{\"subtitle1\":\"Expressways\","
                + "\"now_update\":\"Just updated\",\"sponsor\":\"VICS\"}}");
        ListView list = (ListView) page.findViewById(AppResources.id.layout_listview);
        View pager = list.getAdapter().getView(list.getHeaderViewsCount() + 21, null, list);
        assertEquals("1", PageTestSupport.text(pager, AppResources.id.button_page01));
        assertEquals("2", PageTestSupport.text(pager, AppResources.id.button_page02));
        assertEquals(View.GONE, pager.findViewById(AppResources.id.button_page03).getVisibility());
        assertEquals(View.GONE, pager.findViewById(AppResources.id.button_pageprev).getVisibility());
        pager.findViewById(AppResources.id.button_page02).performClick();
        assertEquals("Android_onClickResearch('button_page02', \"20\");", PageTestSupport.lastScript(menu));
    }
}
