package net.quabeto.zenrin.nw.android2.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.selroren.SecureStorage;

import com.google.android.material.tabs.TabLayout;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The information list shows its three tabs, each listing the information of its types (all,
 * important, how-to), and a tapped entry is marked as displayed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class InformationListActivityTest {
    private static String info(String id, String type, String title) {
        return "{\"id\":\"" + id + "\",\"type_id\":\"" + type + "\",\"listProperties\":{\"title\":\"" + title
                + "\",\"date\":\"20261201\"}}";
    }

    @Test
    public void showsTabsByTypeAndMarksTappedEntry() {
        String definition = "{\"publishInformations\":[" + info("i1", "J01", "Maintenance") + ","
                + info("i2", "K01", "Tips") + "," + info("i3", "N01", "News") + "]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationListActivity.class)
                .putExtra("information_title", "Information").putExtra("definition", definition);
        InformationListActivity activity = Robolectric.buildActivity(InformationListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = (TabLayout) activity.findViewById(AppResources.id.information_list_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("重要", tabs.getTabAt(1).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(AppResources.id.information_list_view_pager);
        ListView all = (ListView) pager.getChildAt(0).findViewById(AppResources.id.layout_listview);
        assertEquals(3, all.getAdapter().getCount());
        View row = all.getAdapter().getView(0, null, all);
        assertEquals("Maintenance", ((TextView) row.findViewById(AppResources.id.dialog_listitem_text)).getText().toString());
        ListView important = (ListView) pager.getChildAt(1).findViewById(AppResources.id.layout_listview);
        assertEquals(1, important.getAdapter().getCount());

        all.performItemClick(row, 0, 0);
        assertEquals("i1", SecureStorage.getValueIn("displayed_information_ids", "new_information"));
    }
}
