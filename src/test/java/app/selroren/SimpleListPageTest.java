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
 * The spot genre list opens from its action name with the genres its page sends, shows them under
 * the genre header, and reports a tapped genre to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class SimpleListPageTest {
    @Test
    public void showsGenresAndReportsItemClick() throws Exception {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        BaseMenuPage page = ActionScreenFactory.create("spotGnrListAction", activity);
        View view = page.createPageView("{\"title\":\"Spots\",\"gnrdata\":[{\"gnrnm\":\"Cafe\",\"gnrcd\":\"01\"}]}",
                activity.getAction());
        ListView list = (ListView) view.findViewById(AppResources.id.layout_listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Cafe", text(row, AppResources.id.txt_listlink));

        BaseMenuPage.bindClickListeners((ViewGroup) view, activity.getAction());
        list.performItemClick(row, 1, 0);
        assertEquals("Android_onItemClick('{\"gnrnm\":\"Cafe\",\"gnrcd\":\"01\"}');", lastScript(activity));
    }
}
