package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.ConfigurationListener;

public abstract class BaseDialogFragment extends androidx.fragment.app.DialogFragment {

    private Configuration lastConfiguration;

    public abstract String getFragmentTag();

    /**
     * Reapplies the decor root's current layout params so the window lays out again. Does nothing
     * unless the dialog is showing and has a window.
     */
    private void refreshDialogLayout(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            View rootView = window.getDecorView().getRootView();
            if (rootView != null) {
                WindowManager windowManager = window.getWindowManager();
                windowManager.updateViewLayout(rootView, rootView.getLayoutParams());
            }
        }
    }

    /**
     * Forwards a configuration change seen since onPause to a showing ConfigurationListener dialog,
     * unless the activity reports isRestart(). Nothing is forwarded before onPause stores a snapshot,
     * and every exception is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Dialog dialog = getDialog();
            refreshDialogLayout(dialog);

            FragmentActivity activity = requireActivity();
            if (activity instanceof AbstractActivity) {
                if (!((AbstractActivity) activity).isRestart()) {
                    if (dialog instanceof ConfigurationListener) {
                        if (dialog.isShowing()) {
                            Configuration currentConfiguration = getResources().getConfiguration();
                            if (lastConfiguration != null && currentConfiguration.diff(lastConfiguration) != 0) {
                                ((ConfigurationListener) dialog).onConfigurationChanged(getResources().getConfiguration());
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPause() {
        // A copy, so later changes to the live configuration do not alter the snapshot that onResume
        // compares against.
        lastConfiguration = new Configuration(getResources().getConfiguration());
        super.onPause();
    }

    /**
     * Unlike onResume, this forwards without comparing configurations and without catching exceptions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Dialog dialog = getDialog();
        refreshDialogLayout(dialog);

        FragmentActivity activity = requireActivity();
        if (activity instanceof AbstractActivity) {
            if (!((AbstractActivity) activity).isRestart()) {
                if (dialog instanceof ConfigurationListener) {
                    if (dialog.isShowing()) {
                        ((ConfigurationListener) dialog).onConfigurationChanged(getResources().getConfiguration());
                    }
                }
            }
        }
    }

    /**
     * Disposable dialogs are disposed before super.onDestroyView(). For ActivityDialog this clears its
     * activity and JSON.
     */
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog instanceof Disposable) {
            ((Disposable) dialog).dispose();
        }
        super.onDestroyView();
    }
}
