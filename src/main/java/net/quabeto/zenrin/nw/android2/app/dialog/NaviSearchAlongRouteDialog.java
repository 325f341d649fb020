/*
 * Builds the search-along-route dialog from a JSON parameter string. buildContent reads cancelable
 * and isLarge, picks the standard or truck layout, and gives each genre button a listener that
 * sends Android_onGenreSearch with that button's genre key. Dismiss, cancel and the close button
 * report back to the activity through DialogRequests listeners. Any failure while building calls
 * DialogHelper.clearDialogOpenFlag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class NaviSearchAlongRouteDialog extends JsonParamDialog {
    NaviSearchAlongRouteDialog(AbstractActivity activity, int theme, String paramJson) {
        super(activity, theme, paramJson);
    }

    /**
     * Each genre button gets its own listener, built with the fixed callback name and the button's
     * genre key, for example genre_parking for the parking button.
     */
    private static View.OnClickListener createGenreClickListener(AbstractActivity activity, String genre) {
        return DialogRequests.createViewClickListener(activity, "Android_onGenreSearch", genre);
    }

    @Override
    public void buildContent() {
        AbstractActivity activity = this.activity;
        // With no activity the method returns before anything is set, so the dialog gets no view,
        // title or listeners.
        if (activity == null) return;

        try {
            JSONObject params = new JSONObject(paramJson);
            // A missing key means cancelable, and only an explicit false turns it off. A value
            // getBoolean cannot read throws, which lands in the catch below.
            boolean cancelable = !params.has("cancelable") || params.getBoolean("cancelable");
            // Truck mode is opt-in: a missing or false isLarge keeps the standard layout.
            boolean isLargeTruck = params.has("isLarge") && params.getBoolean("isLarge");

            String title = getContext().getResources().getString(AppResources.string.dialog_search_along_route_title)
                    + "<small>" + getContext().getResources().getString(AppResources.string.dialog_search_along_route_title_note) + "</small>";

            setCancelable(cancelable);

            // Inflated without a parent. The cast needs a LinearLayout root in both layouts;
            // otherwise the ClassCastException ends in the catch.
            LinearLayout contentView = (LinearLayout) getLayoutInflater().inflate(
                    isLargeTruck ? AppResources.layout.dialog_navi_search_along_truck_route_layout :
                            AppResources.layout.dialog_navi_search_along_route_layout, null);
            setView(contentView);
            setTitle(TextFormatter.format(title));

            ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_parking)).setOnClickListener(createGenreClickListener(activity, "genre_parking"));
            ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_gs)).setOnClickListener(createGenreClickListener(activity, "genre_gs"));
            ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_convenience)).setOnClickListener(createGenreClickListener(activity, "genre_convenience"));
            ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_fastfood)).setOnClickListener(createGenreClickListener(activity, "genre_fastfood"));
            ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_restaurant)).setOnClickListener(createGenreClickListener(activity, "genre_restaurant"));
            ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_michinoeki)).setOnClickListener(createGenreClickListener(activity, "genre_michinoeki"));
            ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_drivethrough)).setOnClickListener(createGenreClickListener(activity, "genre_drivethrough"));
            ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_homecenter)).setOnClickListener(createGenreClickListener(activity, "genre_homecenter"));
            // The three truck-specific genre buttons are looked up only when the truck layout was
            // inflated.
            if (isLargeTruck) {
                ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_gs_truck)).setOnClickListener(createGenreClickListener(activity, "genre_gs_truck"));
                ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_michinoeki_truck)).setOnClickListener(createGenreClickListener(activity, "genre_michinoeki_truck"));
                ((LinearLayout) contentView.findViewById(AppResources.id.dialog_btn_convenience_truck)).setOnClickListener(createGenreClickListener(activity, "genre_convenience_truck"));
            }

            // The dismiss listener is always set, but the cancel listener is attached only when
            // cancelling is allowed.
            setOnDismissListener(DialogRequests.createDismissListener(activity));
            if (cancelable) {
                setOnCancelListener(DialogRequests.createCancelListenerWithTag(activity, "onSelectDialog", "cancel"));
            }
            // The close button sends the same callback and value as a cancel (onSelectDialog with
            // cancel), so the receiver sees both exits alike.
            setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(AppResources.string.dialog_search_along_route_close), DialogRequests.createClickListener(activity, "onSelectDialog", "cancel"));
        } catch (Exception e) {
            // Any exception above, such as bad JSON or a missing button view, stops building
            // partway and clears the open flag on the activity.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
