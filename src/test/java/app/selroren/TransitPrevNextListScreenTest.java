package app.selroren;

import static app.selroren.PageTestSupport.lastScript;
import static app.selroren.PageTestSupport.text;
import app.selroren.PageTestSupport.Host;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The earlier/later trains list of a route result opens from its action name with the route list
 * in trandata, shows each route's times and its marker, and reports a tapped route to the page's
 * script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class TransitPrevNextListScreenTest {
    @Test
    public void showsRoutesAndReportsItemClick() throws Exception {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        BaseMenuPage page = ActionScreenFactory.create("TransitPrevNextListAction", activity);
        View view = page.createPageView("{\"trandata\":\"{\\\"routelist\\\":{\\\"route\\\":{\\\"attributes\\\":"
                + "{\\\"start\\\":\\\"10:05\\\",\\\"end\\\":\\\"10:40\\\"},\\\"arrivalDepartureInfo\\\":"
                + "{\\\"attributes\\\":{\\\"type\\\":\\\"before\\\"}}}}}\"}", activity.getAction());
        ListView list = (ListView) view.findViewById(AppResources.id.layout_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("10:05発　⇒　", text(row, AppResources.id.departure_time));
        assertEquals("10:40着", text(row, AppResources.id.arrival_time));
        assertEquals("（１本前）", text(row, AppResources.id.explanation));

        BaseMenuPage.bindClickListeners((ViewGroup) view, activity.getAction());
        list.performItemClick(row, 0, 0);
        assertEquals("Android_onItemClick('{\"attributes\":{\"start\":\"10:05\",\"end\":\"10:40\"},"
                + "\"arrivalDepartureInfo\":{\"attributes\":{\"type\":\"before\"}}}');", lastScript(activity));
    }
}
