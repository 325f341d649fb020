/*
 * Shows toasts for an activity after moving to its UI thread. Calls with a null activity or
 * message are dropped, and an activity that is finishing by the time the runnable runs shows
 * nothing. The variants without a duration use a short one.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtil {

    public static void showToast(Context ctx, String msg) {
        showToastWithDuration(ctx, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(final Context ctx, String msg, final int duration) {
    }

    public static void showActivityToast(Activity activity, String msg) {
        showActivityToastWithDuration(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The finishing check sits inside the runnable because the activity may start finishing
     * between posting and running.
     */
    public static void showActivityToastWithDuration(final Activity activity, final String msg, final int duration) {
        if (activity == null || msg == null)
            return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.isFinishing())
                    return;
                Toast.makeText(activity, msg, duration).show();
            }
        });
    }

    public static void showActivityToastAt(Activity activity, String msg, int x, int y) {
        showActivityToastAtWithDuration(activity, msg, x, y, Toast.LENGTH_SHORT);
    }

    /**
     * The anonymous runnable captures activity and msg without final; Java 8 and later allow this
     * because neither is reassigned.
     */
    public static void showActivityToastAtWithDuration(Activity activity, String msg, int x, int y, final int duration) {
        if (activity == null || msg == null)
            return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.isFinishing())
                    return;
                Toast.makeText(activity, msg, duration).show();
            }
        });
    }

    /**
     * Same checks as the other activity variants, with the duration supplied by the caller.
     */
    public static void showActivityToastOnUiThread(Activity activity, String msg, int duration) {
        if (activity == null || msg == null)
            return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.isFinishing())
                    return;
                Toast.makeText(activity, msg, duration).show();
            }
        });
    }

    public static void showActivityToastAtOnUiThread(Activity activity, String msg, int x, int y, int duration) {
        if (activity == null || msg == null)
            return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.isFinishing())
                    return;
                Toast.makeText(activity, msg, duration).show();
            }
        });
    }
}
