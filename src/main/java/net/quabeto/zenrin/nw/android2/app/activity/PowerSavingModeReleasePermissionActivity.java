/*
 * Asks the system to exempt this app from battery optimization, optionally after an explanatory
 * dialog. The show_mode extra picks the path: 1 shows an OK-only notice whose button sends the
 * request, 2 shows a yes/no notice where yes sends it and no or cancel ends at once, and any other
 * value goes straight to the request. The system screen is started with request code 600, and
 * onActivityResult logs the mode and the resulting optimization state, then finishes with
 * RESULT_OK. Both dialog fragments cast their host to this activity.
 */
package net.quabeto.zenrin.nw.android2.app.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseNaviDialog;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseDialogFragment;

import positioning.service.PositioningSettings;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 電池最適化無視の許可画面
 */
public class PowerSavingModeReleasePermissionActivity extends TransparentRequestPermissionUIActivity {
    /** 表示元のモード */
    private int showMode;

    /**
     * 電池最適化無視の許可を要求する
     */
    private void requestIgnoreBatteryOptimizations() {
        try {
            // Throwable is caught so that a device without this settings screen ends with
            // RESULT_CANCELED instead of crashing.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The package URI names this app as the subject of the request.
            intent.setData(Uri.parse("package:" + getPackageName()));
            // The system screen's own result code is not used; onActivityResult reads the
            // optimization state instead.
            startActivityForResult(intent, 600);
        } catch (Throwable t) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * OK-only notice for show_mode 1; its button is the only way forward and sends the exemption
     * request.
     */
    public static class PowerSavingModeNotesOkDialogFragment extends BaseDialogFragment {
        public static PowerSavingModeNotesOkDialogFragment newInstance() {
            PowerSavingModeNotesOkDialogFragment fragment = new PowerSavingModeNotesOkDialogFragment();
            Bundle args = new Bundle();
            // The arguments Bundle is empty, since the dialog takes no parameters.
            fragment.setArguments(args);
            return fragment;
        }
        
        /** {@inheritDoc} */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The host is cast to this activity, so showing the fragment from any other activity
            // throws ClassCastException.
            final PowerSavingModeReleasePermissionActivity activity = (PowerSavingModeReleasePermissionActivity) requireActivity();
            return new BaseNaviDialog(activity, AppResources.style.MapAppAlertDialogTheme) {
                @Override
                public void buildContent() {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_ok_layout, null);
                    setView(layout);
                    // Not cancelable, so back and outside taps do not close this notice.
                    PowerSavingModeNotesOkDialogFragment.this.setCancelable(false);
                    setTitle(PowerSavingModeNotesOkDialogFragment.this.getString(AppResources.string.dialog_title_text_default));
                    ((TextView) layout.findViewById(AppResources.id.dialog_message))
                                      .setText(TextFormatter.format(PowerSavingModeNotesOkDialogFragment.this.getString(AppResources.string.dialog_power_saving_mode_notes)));
                    this.setButton(BUTTON_POSITIVE, PowerSavingModeNotesOkDialogFragment.this.getString(AppResources.string.dialog_power_saving_mode_ok), new DialogInterface.OnClickListener() {
                        /** {@inheritDoc} */
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AccessLogSender.sendLogId("1810_s101_05_02");
                            // The request is started before the notice is closed; the activity
                            // then finishes in onActivityResult, or at once if the start throws.
                            activity.requestIgnoreBatteryOptimizations();
                            activity.closeDialog();
                        }
                    });
                    // Dismissal by any route also calls closeDialog on the host.
                    setOnDismissListener(new DialogInterface.OnDismissListener() {
                        /** {@inheritDoc} */
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.closeDialog();
                        }
                    });
                }
            };
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public String getFragmentTag() {
            return "PowerSavingModeReleaseNotesOkDialogFragment";
        }
    }

    /**
     * Yes/no notice for show_mode 2; yes sends the request, while no or cancel finishes without
     * it.
     */
    public static class PowerSavingModeNotesYesNoDialogFragment extends BaseDialogFragment {
        public static PowerSavingModeNotesYesNoDialogFragment newInstance() {
            PowerSavingModeNotesYesNoDialogFragment fragment = new PowerSavingModeNotesYesNoDialogFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        /** {@inheritDoc} */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final PowerSavingModeReleasePermissionActivity activity = (PowerSavingModeReleasePermissionActivity) requireActivity();
            return new BaseNaviDialog(activity, AppResources.style.MapAppAlertDialogTheme) {
                @Override
                public void buildContent() {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_yesno_layout, null);
                    setView(layout);
                    // Cancelable, unlike the OK-only notice, so back or an outside tap goes
                    // through onCancel below.
                    PowerSavingModeNotesYesNoDialogFragment.this.setCancelable(true);
                    setTitle(PowerSavingModeNotesYesNoDialogFragment.this.getString(AppResources.string.dialog_title_text_default));
                    ((TextView) layout.findViewById(AppResources.id.dialog_message))
                                      .setText(TextFormatter.format(PowerSavingModeNotesYesNoDialogFragment.this.getString(AppResources.string.dialog_power_saving_mode_notes_start_flow)));

                    this.setButton(BUTTON_POSITIVE, PowerSavingModeNotesYesNoDialogFragment.this.getString(AppResources.string.dialog_power_saving_mode_button1), new DialogInterface.OnClickListener() {
                        /** {@inheritDoc} */
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AccessLogSender.sendLogId("1810_s102_02_03");
                            activity.requestIgnoreBatteryOptimizations();
                            activity.closeDialog();
                        }
                    });
                    this.setButton(BUTTON_NEGATIVE, PowerSavingModeNotesYesNoDialogFragment.this.getString(AppResources.string.dialog_power_saving_mode_button2), new DialogInterface.OnClickListener() {
                        /** {@inheritDoc} */
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AccessLogSender.sendLogId("1810_s102_02_02");
                            activity.closeDialog();
                            // Declining sends no request yet still returns RESULT_OK, so the
                            // caller cannot tell it from the request path by the result code.
                            activity.setResult(RESULT_OK);
                            activity.finish();
                        }
                    });
                    setOnCancelListener(new DialogInterface.OnCancelListener() {
                        /** {@inheritDoc} */
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancel is logged with the same id as the negative button and ends
                            // the same way.
                            AccessLogSender.sendLogId("1810_s102_02_02");
                            activity.closeDialog();
                            activity.setResult(RESULT_OK);
                            activity.finish();
                        }
                    });
                    setOnDismissListener(new DialogInterface.OnDismissListener() {
                        /** {@inheritDoc} */
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.closeDialog();
                        }
                    });
                }
            };
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public String getFragmentTag() {
            return "PowerSavingModeReleaseNotesYesNoDialogFragment";
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        // show_mode defaults to 0, which takes the direct request path; the value is kept for the
        // log in onActivityResult.
        showMode = getIntent().getIntExtra("show_mode", 0);
        switch(showMode) {
        case 1:
            AccessLogSender.sendLogId("1810_s101_05_01");
            showNotesOkDialog();
            break;
        case 2:
            AccessLogSender.sendLogId("1810_s102_02_01");
            showNotesYesNoDialog();
            break;
        default:
            requestIgnoreBatteryOptimizations();
            break;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 600 is handled here, and the result is RESULT_OK whatever the user
        // chose on the system screen.
        if (requestCode == 600) {
            Map<String,String> params = new HashMap<String, String>();
            params.put("mode", String.valueOf(showMode));
            // A state of 0 is reported as power_saving "1", and any other state as "0".
            params.put("power_saving", PositioningSettings.getBatteryOptimizationState(this) == 0 ? "1" : "0");
            AccessLogSender.sendLogWithParams("1810_s101_06_01", params);
            setResult(RESULT_OK);
            finish();
        }else {
        	// Other request codes are passed to the base class.
        	super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showNotesOkDialog() {
        // The fragment is created and shown inside postSafely rather than directly in
        // initializeActivity, with setDialog called before showDialog.
        postSafely(new Runnable() {
            @Override
            public void run() {
                setDialog(PowerSavingModeNotesOkDialogFragment.newInstance());
                showDialog();
            }
        });
    }

    private void showNotesYesNoDialog() {
        // Same deferred sequence as showNotesOkDialog, using the yes/no fragment.
        postSafely(new Runnable() {
            @Override
            public void run() {
                setDialog(PowerSavingModeNotesYesNoDialogFragment.newInstance());
                showDialog();
            }
        });
    }
}
