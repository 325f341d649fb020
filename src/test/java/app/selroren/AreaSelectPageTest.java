package app.selroren;

import static app.selroren.PageTestSupport.lastScript;
import static app.selroren.PageTestSupport.text;
import app.selroren.PageTestSupport.Host;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The address search's area list opens from its action name with the areas its page sends, shows
 * the headings and areas with an index entry per heading, and reports a tap on the current-
 * location button to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class AreaSelectPageTest {
    @Test
    public void showsAreasAndReportsButtonClick() throws Exception {
        // Opened as a menu page from its URL; its script keeps where the search came from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("url", "addr_top.html");
        Host activity = Robolectric.buildActivity(Host.class, intent).setup().get();
        activity.getAction().js_setLocalImmediately("beforeInf", "TOP");
        BaseMenuPage page = ActionScreenFactory.create("AddrTopAction", activity);
        View view = page.createPageView("{\"title\":\"Area\",\"mst\":\"13\",\"mstnmdata\":\"{}\",\"beforeInfdata\":\"{}\","
                + "\"areadata\":[{\"areacd\":\"\",\"areanm\":\"A\",\"kbn\":1},{\"areacd\":\"13101\",\"areanm\":\"Chiyoda\",\"kbn\":0}]}",
                activity.getAction());
        ListView list = (ListView) view.findViewById(AppResources.id.sellection_list);
        assertEquals("A", text(list.getAdapter().getView(0, null, list), AppResources.id.txt_subtitle1));
        assertEquals("Chiyoda", text(list.getAdapter().getView(1, null, list), AppResources.id.txt_listlink));
        ListView index = (ListView) view.findViewById(AppResources.id.index_list);
        assertEquals(1, index.getAdapter().getCount());

        BaseMenuPage.bindClickListeners((ViewGroup) view, activity.getAction());
        view.findViewById(AppResources.id.button_full).performClick();
        assertEquals("Android_onClick('button_full');", lastScript(activity));
    }
}
