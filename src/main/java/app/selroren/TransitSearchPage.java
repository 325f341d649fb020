package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONObject;

/**
 * Transit route search top (TransitTopAction): the date and time, ticket type and display order
 * rows of NaviRouteUi, and the when toggle of inc_transit_when_toggle. js_setNaviWhen sets the
 * when label and toggle afterwards.
 */
public class TransitSearchPage extends NaviRouteUi {
    private View rootView;

    TransitSearchPage(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public View createPageView(String json, JsBridge bridge) {
        try {
            JSONObject data = new JSONObject(json);
            rootView = inflater.inflate(AppResources.layout.transit_top, null);
            setTitle2(data.getString("title"));
            bindDateTime(rootView, data);
            bindTicketType(rootView, data);
            bindTransitSort(rootView, data);
            if (data.has("when")) {
                setWhenCondition(data.getString("when"));
            }
            return rootView;
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows the when text the page sends in label_when. */
    public void setWhenText(String when) {
        setTextById(AppResources.id.label_when, when, (ViewGroup) rootView);
    }

    /**
     * As RouteTopScreen's toggle: "1" departure, "2" arrival, "3" last train, "4" first train;
     * any other value checks now_toggle.
     */
    public void setWhenCondition(String when) {
        View toggles = rootView.findViewById(AppResources.id.inc_transit_when_toggle);
        int id;
        switch (when) {
            case "1":
                id = AppResources.id.start_toggle;
                break;
            case "2":
                id = AppResources.id.end_toggle;
                break;
            case "3":
                id = AppResources.id.last_train_toggle;
                break;
            case "4":
                id = AppResources.id.first_train_toggle;
                break;
            default:
                id = AppResources.id.now_toggle;
                break;
        }
        ((RadioButton) toggles.findViewById(id)).setChecked(true);
    }
}
