/*
 * Shows Material Snackbars anchored to the activity's content view, posting the work to the UI
 * thread so callers on any thread can use it. If the content view is not found, nothing is shown.
 */
package app.display;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public abstract class SnackbarUtil {

    private static void showSnackbarNow(Activity owner, CharSequence message, int duration) {
        View anchor = owner.findViewById(android.R.id.content);
        if (anchor == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(anchor, message, duration);
        snackbar.setAnimationMode(2);
        snackbar.show();
    }

    private static void ignoreClick(View view) {
    }

    /**
     * Uses indefinite duration, so the bar stays until its OK action is tapped or it is dismissed
     * some other way; Snackbar dismisses itself after running the action's listener.
     */
    private static void showSnackbarWithAction(Activity owner, CharSequence message, View.OnClickListener onClick) {
        View anchor = owner.findViewById(android.R.id.content);
        if (anchor == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", onClick);
        snackbar.setAnimationMode(2);
        snackbar.show();
    }

    public static void showSnackbar(final Activity activity, final CharSequence message, final int duration) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showSnackbarNow(activity, message, duration);
            }
        });
    }

    public static void showDismissSnackbar(final Activity activity, final CharSequence message) {
        // The listener does nothing itself; Snackbar needs a non-null listener before it shows the
        // OK button.
        final View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                ignoreClick(view);
            }
        };
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showSnackbarWithAction(activity, message, listener);
            }
        });
    }
}
