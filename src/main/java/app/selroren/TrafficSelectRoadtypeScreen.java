/*
 * Builds the road-type choice page on the shared traffic_common layout: a subtitle and two link
 * rows labelled from the JSON, with the list row and the third link row hidden. Only JSONException
 * is caught, so other runtime failures escape createPageView instead of producing null.
 */
package app.selroren;

import android.view.View;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;

/**
 * TrafficSelectRoadtypeAction
 */
public class TrafficSelectRoadtypeScreen extends JsonTemplatePage {

    TrafficSelectRoadtypeScreen(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public View createPageView(String json, JsBridge jsBridge) {
        try {
            // The JSON wrapper must be set up before setTitleOrDefault and every getJsonString
            // call.
            initJsonWrapper(json);
            setTitleOrDefault();
            return buildTrafficView(jsBridge);
        } catch (JSONException e) {
            return null;
        }
    }

    private View buildTrafficView(JsBridge jsBridge) throws JSONException {
        View view = inflater.inflate(AppResources.layout.traffic_common, null);

        // The subtitle is the only call here that passes false as the last flag; both link rows
        // pass true.
        setClickableText(view, AppResources.id.inc_traffic_subtitle1,
                AppResources.id.txt_subtitle1,
                getJsonString("subtitle1"),
                false);
        setClickableText(view, AppResources.id.inc_traffic_link1,
                AppResources.id.txt_listlink,
                getJsonString("highway"),
                true);
        setClickableText(view, AppResources.id.inc_traffic_link2,
                AppResources.id.txt_listlink,
                getJsonString("public_highway"),
                true);

        hideView(view, AppResources.id.inc_traffic_list1);
        hideView(view, AppResources.id.inc_traffic_link3);

        return view;
    }
}
