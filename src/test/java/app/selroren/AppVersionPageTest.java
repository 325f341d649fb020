package app.selroren;

import static app.selroren.PageTestSupport.lastScript;
import static app.selroren.PageTestSupport.text;
import app.selroren.PageTestSupport.Host;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app information page (settings) opens from its action name, shows its rows, and reports a
 * tap on the latest-version link to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class AppVersionPageTest {
    @Test
    public void showsInfoAndReportsLinkClick() throws Exception {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        BaseMenuPage page = ActionScreenFactory.create("AppVerAction", activity);
        View view = page.createPageView("{}", activity.getAction());
        assertEquals("提供者", text(view.findViewById(AppResources.id.inc_provider_sub), AppResources.id.txt_subtitle1));
        assertEquals("Example Inc.",
                text(view.findViewById(AppResources.id.inc_provider), AppResources.id.txt_listlabel_not_select));

        BaseMenuPage.bindClickListeners((ViewGroup) view, activity.getAction());
        view.findViewById(AppResources.id.inc_latest_ver).performClick();
        assertEquals("Android_onClick('inc_latest_ver');", lastScript(activity));
    }
}
