/*
 * Builds a search-result list page by parsing the JSON argument and handing it to the inherited
 * createListView with false; a parse error or any other exception yields null.
 */
package app.selroren;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONObject;

public class SearchResultViewFactory extends PoiListBase {
    private List itemList = new ArrayList();
    private String keyword = "";

    SearchResultViewFactory(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public boolean isCacheable() {
        // The page is cacheable only while walking mode is active.
        return isWalkingMode();
    }

    @Override
    public View createPageView(String json, JsBridge jsBridge) {
        try {
            return createListView(new JSONObject(json), jsBridge, false);
        } catch (Exception e) {
        }
        return null;
    }
}
