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
 * The highway toll road list opens from its action name with the area master and the server's road
 * list, shows the area as its header and the valid roads (a "#" road is left out), and reports a
 * tapped road to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class RoadListPageTest {
    @Test
    public void showsRoadsAndReportsItemClick() throws Exception {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        activity.setClearTranData("{\"retx\":{\"header\":{\"args\":{\"p21\":\"13\"}},\"body\":{\"list\":"
                + "[{\"roadno\":\"1\",\"roadname\":\"Shuto\"},{\"roadno\":\"#\",\"roadname\":\"None\"}]}}}");
        BaseMenuPage page = ActionScreenFactory.create("SelroRenSelectRoadAction", activity);
        View view = page.createPageView("{\"title\":\"Roads\",\"areadata\":[{\"areacd\":\"13\",\"areanm\":\"Tokyo\"}]}",
                activity.getAction());
        ListView list = (ListView) view.findViewById(AppResources.id.sellection_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Tokyo", text(list, AppResources.id.txt_subtitle1));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Shuto", text(row, AppResources.id.txt_listlink));

        BaseMenuPage.bindClickListeners((ViewGroup) view, activity.getAction());
        list.performItemClick(row, 1, 0);
        assertEquals("Android_onItemClick('{\"roadno\":\"1\",\"roadname\":\"Shuto\",\"kbn\":3}');", lastScript(activity));
    }
}
