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
 * The registered points' kana index opens from its action name with the server list in the
 * transfer data, shows each kana with its count (a kana without points as a plain label), and
 * reports a tapped kana to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class RegisteredPointYomiScreenTest {
    @Test
    public void showsKanaCountsAndReportsItemClick() throws Exception {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        activity.setClearTranData("{\"retx\":{\"body\":{\"list\":{\"data\":"
                + "[{\"yominm\":\"か\",\"count\":12},{\"yominm\":\"さ\",\"count\":0}]}}}}");
        BaseMenuPage page = ActionScreenFactory.create("RegOnAction", activity);
        View view = page.createPageView("{\"title\":\"Points\"}", activity.getAction());
        ListView list = (ListView) view.findViewById(AppResources.id.layout_listview);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("か", text(row, AppResources.id.txt_listlink));
        assertEquals("12件", text(row, AppResources.id.txt_listlink2));
        assertEquals("さ", text(list.getAdapter().getView(2, null, list), AppResources.id.txt_listlabel_not_select));

        BaseMenuPage.bindClickListeners((ViewGroup) view, activity.getAction());
        list.performItemClick(row, 1, 0);
        assertEquals("Android_onItemClick('{\"yominm\":\"か\",\"count\":12}');", lastScript(activity));
    }
}
