package app.selroren;

import android.view.View;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONObject;

/**
 * Free-word search result list (FwSrchListAction). The result rows come in the transfer data, so
 * the list is built from it and has no search-condition button.
 */
public class BalloonStyle extends PoiListBase {

    BalloonStyle(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public View createPageView(String json, JsBridge jsBridge) {
        try {
            return createListView(new JSONObject(json), jsBridge, true);
        } catch (Exception e) {
        }
        return null;
    }
}
