package app.selroren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The registered car model list opens from its action name with the page's JSON, shows the rows,
 * and in its delete form reports the checked ids back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class CarModelListPageTest {
    public static class Host extends AbstractActivity {
    }

    private static final String LIST =
            "{\"title\":\"Cars\",\"list\":[{\"id\":\"7\",\"name\":\"Van\"},{\"id\":\"9\",\"name\":\"Bus\"}]}";

    @Test
    public void opensShowsRowsAndReportsCheckedIds() throws Exception {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        CarModelListPage page = (CarModelListPage) ActionScreenFactory.create("NaviRegisterCarModelListAction", activity);
        View view = page.createPageView(LIST, activity.getAction());
        ListView list = (ListView) view.findViewById(AppResources.id.layout_listview);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        View row = rows.getView(1, null, list);
        assertEquals("Bus", ((TextView) row.findViewById(AppResources.id.register_car_model_text)).getText().toString());

        page.updateDeleteList(LIST);
        shadowOf(Looper.getMainLooper()).idle();
        rows = list.getAdapter();
        ((CheckBox) rows.getView(1, null, list).findViewById(AppResources.id.register_car_model_checkbox)).setChecked(true);
        assertEquals("9", page.getCheckedValues());
    }
}
