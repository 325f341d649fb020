package app.selroren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
 * The traffic top page opens from its action name with the labels its page sends under "word",
 * shows them, and reports a tapped row to the page's script by its resource name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class TrafficTopScreenTest {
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
}
