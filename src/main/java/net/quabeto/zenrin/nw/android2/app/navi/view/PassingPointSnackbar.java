/*
 * Shows a Material snackbar inside the activity's snackbar container as soon as an instance is
 * constructed. It shows either a fixed message with an action or text and a duration from the
 * caller, and dismiss() removes the one snackbar the instance holds.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

public class PassingPointSnackbar {

    private final Snackbar snackbar;


    private static void onActionClick(final View v) {

    }

    /**
     * Builds the fixed message with LENGTH_INDEFINITE, so it stays on screen until it is
     * dismissed.
     */
    public PassingPointSnackbar(final NaviActivity naviActivity) {

        FrameLayout snackbar_group = naviActivity.findViewById(
                AppResources.id.snackbar_view);
        snackbar = Snackbar.make(snackbar_group,
                AppResources.string.snacbar_passing_point_additional_text,
                Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(AppResources.string.snacbar_passing_point_additional_action_text,
                PassingPointSnackbar::onActionClick);

        snackbar.setMaxInlineActionWidth(10);
        snackbar.show();
    }

    /**
     * duration takes Snackbar's LENGTH_ constants or a time in milliseconds, and no action is
     * attached.
     */
    public PassingPointSnackbar(final NaviActivity naviActivity, final String text, final int duration) {

        FrameLayout snackbar_group = naviActivity.findViewById(
                AppResources.id.snackbar_view);
        snackbar = Snackbar.make(snackbar_group, text, duration);

        snackbar.show();
    }

    public void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }
}
