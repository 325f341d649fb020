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
 * The bus stop list opens from its action name with the stop name and stops in trandata, shows
 * them, and reports a tapped stop to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class BusTimetablePageTest {
    @Test
    public void showsStopsAndReportsItemClick() throws Exception {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        BaseMenuPage page = ActionScreenFactory.create("BusstopCompanyListAction", activity);
        View view = page.createPageView("{\"trandata\":\"{\\\"name\\\":\\\"Ekimae\\\",\\\"busstops\\\":{\\\"data\\\":"
                + "[{\\\"name\\\":\\\"North\\\",\\\"company\\\":\\\"City Bus\\\"}]}}\"}", activity.getAction());
        assertEquals("バス停名称-Ekimae", text(view, AppResources.id.txt_subtitle1));
        ListView list = (ListView) view.findViewById(AppResources.id.layout_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("North", text(row, AppResources.id.txt_list2line));
        assertEquals("City Bus", text(row, AppResources.id.txt_list2line_sub));

        BaseMenuPage.bindClickListeners((ViewGroup) view, activity.getAction());
        list.performItemClick(row, 0, 0);
        assertEquals("Android_onItemClick('{\"name\":\"North\",\"company\":\"City Bus\"}');", lastScript(activity));
    }
}
