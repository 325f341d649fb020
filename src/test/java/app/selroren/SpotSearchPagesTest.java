package app.selroren;

import static app.selroren.PageTestSupport.openMenu;
import static app.selroren.PageTestSupport.showPage;
import static app.selroren.PageTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.MenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Spot search in the menu screen: a building's tenants list each room and name under their floor,
 * the housing-map results that the page saved to the app's list file show their count and each
 * spot's distance, and the genre list and photo gallery carry their titles.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotSearchPagesTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    @Test
    public void tenantsHousingResultsAndTitlesShowThePageData() throws Exception {
        MenuActivity menu = openMenu();
        JsBridge page = menu.getAction();

        page.js_setLocalImmediately("cgi", "{\"poinm\":\"Ueno Tower\"}");
        menu.setClearTranData("{\"retx\":{\"body\":{\"page_info\":{\"ret_flg\":\"00\",\"total\":\"1\"},\"list\":{\"data\":[{\"lvl\":\"2\","
                + "\"lvnm\":\"F\",\"rmno\":\"201\",\"tnnm\":\"Cafe Ueno\",\"blid\":\"B1\",\"tnid\":\"T1\",\"lttd\":\"35.71\",\"lgtd\":\"139.77\",\"head_code\":\"H\"}]}}}}");
        ListView tenants = (ListView) showPage(menu, "TenantAllListAction", "{}").findViewById(AppResources.id.layout_listview);
        int first = tenants.getHeaderViewsCount();
        assertEquals("2階", text(tenants.getAdapter().getView(first, null, tenants), AppResources.id.txt_subtitle2));
        View tenant = tenants.getAdapter().getView(first + 1, null, tenants);
        assertEquals("201", text(tenant, AppResources.id.headline_simple_list));
        assertEquals("Cafe Ueno", text(tenant, AppResources.id.headline_list_simple_text));

        String path = page.js_getResourceString("poilist_file_path");
        page.js_outputFile(path, "{\"poi_list_json_data\":{\"retx\":{\"header\":{\"status\":0},\"body\":{\"page_info\":{\"retptn\":\"poi\","
                + "\"hit\":12,\"length\":1,\"offset\":0,\"next\":-1,\"prev\":-1},\"list\":{\"data\":[{\"poinm\":\"Ueno Tower\",\"addr\":\"Ueno 1\",\"distance\":350}]}}}}}");
        View results = showPage(menu, "HousingFwSrchListAction", "{\"poilist_file_path\":\"" + path + "\",\"sort_text\":\"Nearest\"}");
        assertEquals("12件", text(results, AppResources.id.srch_result_text));
        ListView spots = (ListView) results.findViewById(AppResources.id.layout_listview);
        assertEquals("350m", text(spots.getAdapter().getView(0, null, spots), AppResources.id.poi_distance));

        page.js_setLocalImmediately("beforeInf", "SPT");
        showPage(menu, "spotGnrListAction", "{\"gnrdata\":[{\"gnrnm\":\"Cafe\",\"gnrcd\":\"01\"}]}");
        assertEquals(menu.getString(AppResources.string.sopt_title_srch), menu.getTitle().toString());
        menu.setClearTranData("{\"retx\":{\"url1\":\"\",\"cap1\":\"Front\"}}");
        assertEquals("Front", text(showPage(menu, "SpotPhotoGalleryAction", "{\"image_size\":200}"), AppResources.id.txt_subtitle2));
        assertEquals(menu.getString(AppResources.string.sopt_title_detail), menu.getTitle().toString());
    }
}
