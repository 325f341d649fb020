/*
 * Shows the destination and up to three waypoints from a JSON parameter, lets the user strike
 * waypoints out one row at a time, and on confirm reports the struck waypoint numbers to the
 * page's JavaScript. buildContent parses the nested "jsonstr" object and picks which of the three
 * rows to show from "notPathViaCount". It also pre-marks some hidden rows in viaDeleted and wires
 * the buttons. Each row button marks its slot once, sets hasChanges and hides its row. onDecide
 * then turns the marked slots into a 1-based comma list. viaDeleted and hasChanges are shared by
 * these handlers and live for one dialog instance.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONObject;

/**
 * The activity and paramJson fields read in buildContent come from JsonParamDialog.
 */
public class DeleteViaDialog extends JsonParamDialog {
    /**
     * 無効にした経由地が存在するか.
     */
    private boolean hasChanges = false;

    /**
     * 経由地が無効化されたか（長さ3）.
     */
    private final boolean[] viaDeleted = {false, false, false};

    /**
     * Only passes its arguments on; the JSON in param is read only in buildContent.
     */
    public DeleteViaDialog(final AbstractActivity activity, final int theme, final String param) {
        super(activity, theme, param);
    }

    /**
     * すべての選別が終了。
     *
     * @param deleteViaList 経由地番号のコンマ区切り
     * @param ownerActivity 所有アクティビティ
     */
    private static void notifyDeleteVia(final String deleteViaList, final AbstractActivity ownerActivity) {
        // Wraps the call in an immediately invoked function that first checks that
        // window.Android_onClickNaviDeleteViaDialogDecide exists, so a page without it raises no
        // error. The list is spliced between single quotes, e.g. "1,3" becomes
        // Android_onClickNaviDeleteViaDialogDecide('1,3').
        ownerActivity.evaluateJavaScriptFunction("(function(){ "
                + "if(window.Android_onClickNaviDeleteViaDialogDecide) "
                + "Android_onClickNaviDeleteViaDialogDecide('" + deleteViaList + "'); "
                + "})()");
    }

    /**
     * Positive-button handler. It closes the dialog and clears the open flag first, and only then
     * builds and sends the removed numbers. If the user removed nothing, no JavaScript is called,
     * but the log ID is still recorded.
     */
    private void onDecide(final AbstractActivity ownerActivity, final DialogInterface dialog, final int id) {
        ownerActivity.closeDialog();
        DialogHelper.clearDialogOpenFlag(ownerActivity);

        // hasChanges is set only by the row buttons, not by buildContent, so slots pre-marked
        // while building are reported only when the user also removed a row. Example:
        // notPathViaCount 1 with mn3 present pre-marks slots 0 and 1; tapping row 3 then yields
        // "1,2,3", while tapping nothing sends nothing.
        if (hasChanges) {
            StringBuilder targetList = null;
            // Slot i maps to waypoint number i + 1. targetList stays null until the first marked
            // slot, so no leading comma is written, e.g. slots 0 and 2 give "1,3".
            for (int i = 0; i < 3; i++) {
                if (viaDeleted[i]) {
                    final int num = i + 1;
                    if (targetList == null) {
                        targetList = new StringBuilder("" + num);
                    } else {
                        targetList.append(",");
                        targetList.append(num);
                    }
                }
            }
            // Every path that sets hasChanges also marks a slot, so targetList is non-null here
            // whenever hasChanges is true.
            if (targetList != null) {
                final String deleteViaList = targetList.toString();
                // The string is copied into a final local because targetList is reassigned and
                // cannot be captured by the lambda. The call goes through postSafely rather than
                // running inline.
                ownerActivity.postSafely(() -> notifyDeleteVia(deleteViaList, ownerActivity));
            }
        }
        // Recorded on every decide, whether or not anything was removed.
        AccessLogSender.sendLogId("2300_firebase_12_04");
    }

    /**
     * Negative-button handler. It sends 'cancel' to window.onSelectDialog, guarded by an existence
     * check, before closing, and removals made so far are not reported. Back-press cancel instead
     * goes through the DialogRequests listener set in buildContent.
     */
    private static void onCancel(final AbstractActivity ownerActivity, final DialogInterface dialog, final int id) {
        ownerActivity.evaluateJavaScriptFunction("(function(){ "
                + "if(window." + "onSelectDialog" + ")" + "onSelectDialog" + "('" + "cancel" + "'); "
                + "})()");
        ownerActivity.closeDialog();
        DialogHelper.clearDialogOpenFlag(ownerActivity);
        AccessLogSender.sendLogId("2300_firebase_12_03");
    }

    /**
     * Hides the waypoint row and its separator line and empties the name. clearViaRow2 and
     * clearViaRow3 repeat these steps and differ only in which row's views the caller passes.
     */
    private static void clearViaRow1(final LinearLayout viaLayout, final LinearLayout viaLineLayout, final TextView viaTextView) {
        viaLayout.setVisibility(View.GONE);
        viaLineLayout.setVisibility(View.GONE);
        viaTextView.setText(null);
    }

    /**
     * Marks slot 0 only on the first tap. A second tap before the row disappears finds the flag
     * already set, so it neither queues the hide again nor logs again.
     */
    private void onDeleteViaButton1Click(final AbstractActivity ownerActivity, final LinearLayout viaLayout,
                                         final LinearLayout viaLineLayout, final TextView viaTextView, final View view) {
        if (!viaDeleted[0]) {
            viaDeleted[0] = true;
            hasChanges = true;
            // The flag change happens at once, while the hide is queued through postSafely, so
            // onDecide sees the removal even if the row is still drawn.
            ownerActivity.postSafely(() -> clearViaRow1(viaLayout, viaLineLayout, viaTextView));
            AccessLogSender.sendLogId("2300_firebase_12_02");
        }
    }

    private static void clearViaRow2(final LinearLayout viaLayout, final LinearLayout viaLineLayout, final TextView viaTextView) {
        viaLayout.setVisibility(View.GONE);
        viaLineLayout.setVisibility(View.GONE);
        viaTextView.setText(null);
    }

    /**
     * Same once-only guard as row 1, applied to slot 1 (waypoint 2).
     */
    private void onDeleteViaButton2Click(final AbstractActivity ownerActivity, final LinearLayout viaLayout,
                                         final LinearLayout viaLineLayout, final TextView viaTextView, final View view) {
        if (!viaDeleted[1]) {
            viaDeleted[1] = true;
            hasChanges = true;
            ownerActivity.postSafely(() -> clearViaRow2(viaLayout, viaLineLayout, viaTextView));
            AccessLogSender.sendLogId("2300_firebase_12_02");
        }
    }

    private static void clearViaRow3(final LinearLayout viaLayout, final LinearLayout viaLineLayout, final TextView viaTextView) {
        viaLayout.setVisibility(View.GONE);
        viaLineLayout.setVisibility(View.GONE);
        viaTextView.setText(null);
    }

    /**
     * Same once-only guard, applied to slot 2 (waypoint 3).
     */
    private void onDeleteViaButton3Click(final AbstractActivity ownerActivity, final LinearLayout viaLayout,
                                         final LinearLayout viaLineLayout, final TextView viaTextView, final View view) {
        if (!viaDeleted[2]) {
            viaDeleted[2] = true;
            hasChanges = true;
            ownerActivity.postSafely(() -> clearViaRow3(viaLayout, viaLineLayout, viaTextView));
            AccessLogSender.sendLogId("2300_firebase_12_02");
        }
    }

    @Override
    public void buildContent() {
        // If the inherited activity is null, nothing is built and the open flag is left as it is.
        final AbstractActivity ownerActivity = activity;
        if (ownerActivity == null) {
            return;
        }
        try {
            final JSONObject jParam = new JSONObject(paramJson);
            // Waypoint data sits in a second JSON document stored as a string under "jsonstr".
            // Without it the method returns before any view, title or button is set.
            String jsonStr = jParam.has("jsonstr") ? jParam.getString("jsonstr") : null;
            JSONObject jParam2;
            if (jsonStr != null) {
                jParam2 = new JSONObject(jsonStr);
            } else {
                return;
            }
            // getInt throws if "notPathViaCount" is missing, which lands in the catch below. The
            // values 1 and 2 have their own branches; any other value shows all three rows.
            int notTouchCount = jParam.getInt("notPathViaCount");

            setCancelable(true);
            LinearLayout rootLayout = (LinearLayout) getLayoutInflater().inflate(
                    AppResources.layout.dialog_delete_via_layout, null);
            setView(rootLayout);
            setTitle(getContext().getResources().getString(AppResources.string.dialog_delete_via_title));

            // Lookups are cast without null checks, so the inflated layout must contain all
            // thirteen IDs. A missing one fails when first used, and the catch below handles it.
            final TextView goalNameTv = (TextView) rootLayout.findViewById(AppResources.id.goal_name);
            final TextView via1NameTv = (TextView) rootLayout.findViewById(AppResources.id.via1_name);
            final TextView via2NameTv = (TextView) rootLayout.findViewById(AppResources.id.via2_name);
            final TextView via3NameTv = (TextView) rootLayout.findViewById(AppResources.id.via3_name);
            final ImageButton deleteViaBtn1 = (ImageButton) rootLayout.findViewById(AppResources.id.delete_via_btn1);
            final ImageButton deleteViaBtn2 = (ImageButton) rootLayout.findViewById(AppResources.id.delete_via_btn2);
            final ImageButton deleteViaBtn3 = (ImageButton) rootLayout.findViewById(AppResources.id.delete_via_btn3);
            final LinearLayout viaLayout1 = (LinearLayout) rootLayout.findViewById(AppResources.id.via_1_layout);
            final LinearLayout viaLayout2 = (LinearLayout) rootLayout.findViewById(AppResources.id.via_2_layout);
            final LinearLayout viaLayout3 = (LinearLayout) rootLayout.findViewById(AppResources.id.via_3_layout);
            final LinearLayout viaLineLayout1 = (LinearLayout) rootLayout.findViewById(AppResources.id.via_line1_layout);
            final LinearLayout viaLineLayout2 = (LinearLayout) rootLayout.findViewById(AppResources.id.via_line2_layout);
            final LinearLayout viaLineLayout3 = (LinearLayout) rootLayout.findViewById(AppResources.id.via_line3_layout);

            // "params", "goal" and "mn1" are required, since getString throws when they are
            // absent. "mn2" and "mn3" are optional and become null.
            final JSONObject params = jParam2.getJSONObject("params");
            goalNameTv.setText(params.getString("goal"));
            String via1Name = params.getString("mn1");
            String via2Name = params.has("mn2") ? params.getString("mn2") : null;
            String via3Name = params.has("mn3") ? params.getString("mn3") : null;

            // With one waypoint off the path, only the last waypoint present is shown. Rows before
            // it are hidden and pre-marked, while rows after it are hidden but not marked.
            // Example: mn1 to mn3 all present shows row 3 and marks slots 0 and 1.
            if (notTouchCount == 1) {
                if (via3Name != null) {
                    viaLayout3.setVisibility(View.VISIBLE);
                    viaLineLayout3.setVisibility(View.VISIBLE);
                    via3NameTv.setText(via3Name);
                    viaLayout1.setVisibility(View.GONE);
                    viaLineLayout1.setVisibility(View.GONE);
                    via1NameTv.setText(null);
                    viaDeleted[0] = true;
                    viaLayout2.setVisibility(View.GONE);
                    viaLineLayout2.setVisibility(View.GONE);
                    via2NameTv.setText(null);
                    viaDeleted[1] = true;
                } else if (via2Name != null) {
                    viaLayout2.setVisibility(View.VISIBLE);
                    viaLineLayout2.setVisibility(View.VISIBLE);
                    via2NameTv.setText(via2Name);
                    viaLayout1.setVisibility(View.GONE);
                    viaLineLayout1.setVisibility(View.GONE);
                    via1NameTv.setText(null);
                    viaDeleted[0] = true;
                    viaLayout3.setVisibility(View.GONE);
                    viaLineLayout3.setVisibility(View.GONE);
                    via3NameTv.setText(null);
                } else {
                    // Reached when neither mn2 nor mn3 exists: row 1 stays visible, rows 2 and 3
                    // are hidden, and nothing is pre-marked.
                    viaLayout1.setVisibility(View.VISIBLE);
                    viaLineLayout1.setVisibility(View.VISIBLE);
                    via1NameTv.setText(via1Name);
                    viaLayout2.setVisibility(View.GONE);
                    viaLineLayout2.setVisibility(View.GONE);
                    via2NameTv.setText(null);
                    viaLayout3.setVisibility(View.GONE);
                    viaLineLayout3.setVisibility(View.GONE);
                    via3NameTv.setText(null);
                }
            } else if (notTouchCount == 2) {
                // With two off the path, rows 2 and 3 are shown if mn3 exists, with slot 0
                // pre-marked. Otherwise rows 1 and 2 are shown and nothing is marked.
                if (via3Name != null) {
                    viaLayout2.setVisibility(View.VISIBLE);
                    viaLineLayout2.setVisibility(View.VISIBLE);
                    via2NameTv.setText(via2Name);
                    viaLayout3.setVisibility(View.VISIBLE);
                    viaLineLayout3.setVisibility(View.VISIBLE);
                    via3NameTv.setText(via3Name);
                    viaLayout1.setVisibility(View.GONE);
                    viaLineLayout1.setVisibility(View.GONE);
                    via1NameTv.setText(null);
                    viaDeleted[0] = true;
                } else {
                    viaLayout1.setVisibility(View.VISIBLE);
                    viaLineLayout1.setVisibility(View.VISIBLE);
                    via1NameTv.setText(via1Name);
                    viaLayout2.setVisibility(View.VISIBLE);
                    viaLineLayout2.setVisibility(View.VISIBLE);
                    via2NameTv.setText(via2Name);
                    viaLayout3.setVisibility(View.GONE);
                    viaLineLayout3.setVisibility(View.GONE);
                    via3NameTv.setText(null);
                }
            } else {
                // Any other count, including 0, shows all three rows and passes null as the name
                // for a missing mn2 or mn3.
                viaLayout1.setVisibility(View.VISIBLE);
                viaLineLayout1.setVisibility(View.VISIBLE);
                via1NameTv.setText(via1Name);
                viaLayout2.setVisibility(View.VISIBLE);
                viaLineLayout2.setVisibility(View.VISIBLE);
                via2NameTv.setText(via2Name);
                viaLayout3.setVisibility(View.VISIBLE);
                viaLineLayout3.setVisibility(View.VISIBLE);
                via3NameTv.setText(via3Name);
            }

            final DeleteViaDialog self = this;
            // Dismiss and back-press cancel use listeners built by DialogRequests, and the cancel
            // listener is given "onSelectDialog" as its callback name.
            setOnDismissListener(DialogRequests.createDismissListener(ownerActivity));
            setOnCancelListener(DialogRequests.createCancelListener(ownerActivity, "onSelectDialog"));
            setButton(DialogInterface.BUTTON_POSITIVE,
                    getContext().getResources().getString(AppResources.string.dialog_delete_via_decide_button_label),
                    (dialog, which) -> self.onDecide(ownerActivity, dialog, which));
            setButton(DialogInterface.BUTTON_NEGATIVE,
                    getContext().getResources().getString(AppResources.string.dialog_cancel_button_label_default),
                    (dialog, which) -> onCancel(ownerActivity, dialog, which));
            // Each button is bound to its own row's layout, separator and name view, so button N
            // only hides row N and marks slot N - 1.
            deleteViaBtn1.setOnClickListener(view -> self.onDeleteViaButton1Click(ownerActivity, viaLayout1, viaLineLayout1, via1NameTv, view));
            deleteViaBtn2.setOnClickListener(view -> self.onDeleteViaButton2Click(ownerActivity, viaLayout2, viaLineLayout2, via2NameTv, view));
            deleteViaBtn3.setOnClickListener(view -> self.onDeleteViaButton3Click(ownerActivity, viaLayout3, viaLineLayout3, via3NameTv, view));
        } catch (final Exception e) {
            // A JSON or lookup error only clears the open flag. Anything already set on the dialog
            // before the failure stays as it is.
            DialogHelper.clearDialogOpenFlag(ownerActivity);
        }
    }
}
