package app.selroren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.CustomWebView;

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
    public static class Host extends AbstractActivity {
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String lastScript(Host activity) {
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebView web = ActivityViewUtils.findWebView(
                (ViewGroup) activity.getWindow().getDecorView().getRootView(), "webview_main");
        return shadowOf(web).getLastEvaluatedJavascript();
    }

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
