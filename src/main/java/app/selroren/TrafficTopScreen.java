/*
 * Builds the traffic top page on the same traffic_common layout as the road-type screen, but with
 * a different set of rows: a popup link, a list row and one link, while the subtitle and second
 * link are hidden. Any exception gives a null view.
 */
package app.selroren;

import android.view.View;
import android.widget.ImageView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;

/**
 * TrafficTopAction
 */
public class TrafficTopScreen extends JsonTemplatePage {

    TrafficTopScreen(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public View createPageView(String s, JsBridge jsBridge) {
        try {
            initJsonWrapper(s);
            setTitleOrDefault();
            return buildTrafficView(jsBridge);
        } catch (Exception e) {
            return null;
        }
    }

    private View buildTrafficView(JsBridge jsBridge) throws JSONException {
        View view = inflater.inflate(AppResources.layout.traffic_common, null);

        setClickableText(view, AppResources.id.inc_traffic_link3,
                AppResources.id.txt_listlink,
                getJsonString("traffic_dialog"),
                true);
        // The icon is looked up inside inc_traffic_link3 because each included row has its own
        // child with the id image; it becomes the popup icon after the row's text is set.
        ImageView image = (ImageView) view.findViewById(AppResources.id.inc_traffic_link3).findViewById(AppResources.id.image);
        image.setImageResource(AppResources.drawable.icon_popup);

        setClickableText(view, AppResources.id.inc_traffic_list1,
                AppResources.id.txt_listlabel,
                getJsonString("traffic_map"),
                true);
        setClickableText(view, AppResources.id.inc_traffic_link1,
                AppResources.id.txt_listlink,
                getJsonString("traffic_info"),
                true);

        // The road-type screen shows these rows and instead hides inc_traffic_list1 and
        // inc_traffic_link3.
        hideView(view, AppResources.id.inc_traffic_subtitle1);
        hideView(view, AppResources.id.inc_traffic_link2);

        return view;
    }
}
