/*
 * Builds a dialog for choosing where to insert a via point into a route. buildContent reads an
 * outer JSON holding a viacnt count and a nested jsonstr document whose params carry the goal name
 * and up to three names, mn1 to mn3. It fills the layout from them and wires three add buttons.
 * Each add button runs onAddVia(n) in the page's JavaScript and closes the dialog, while the
 * cancel button and the cancel gesture report through onSelectDialog via DialogRequests. A parse
 * or layout failure is caught and only clears the dialog-open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

/**
 * 立ち寄り地点追加選択
 */
public class AddViaDialog extends JsonParamDialog {
	
	public AddViaDialog(AbstractActivity activity, int theme, String jsonStr) {
		super(activity, theme, jsonStr);
	}

	/**
	 * 経由地追加ボタンのリスナーを設定する
	 *
	 * @param activity
	 * @param button
	 * @param index
	 */
	private void setAddViaClickListener(final AbstractActivity activity, ImageButton button, final int index) {
		// Closing here takes two steps: closeDialog on the activity, then clearing the open flag
		// kept by DialogHelper.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// index is captured when the listener is made, so the second button always sends
				// onAddVia(2).
				activity.evaluateJavaScriptFunction("onAddVia(" + index + ")");

				activity.closeDialog();
				DialogHelper.clearDialogOpenFlag(activity);
			}
		});
	}

	/* (非 Javadoc)
	 * @see net.quabeto.zenrin.nw.android2.app.dialog.JsonParamDialog#buildContent()
	 */
	@Override
	public void buildContent() {
        // Nothing is built without an activity, because every listener below needs it to run
        // JavaScript and close.
        final AbstractActivity activity = this.activity;
        if(activity == null) {
            return;
        }
        
        try {
			JSONObject jsonWrapper = new JSONObject(paramJson);

			String jsonstr = null;
			if(jsonWrapper.has("jsonstr")){
				jsonstr = jsonWrapper.getString("jsonstr");
			}
			// viacnt is required; a missing key throws and lands in the catch at the end.
			int viacnt = jsonWrapper.getInt("viacnt");

			JSONObject jsonObj = new JSONObject(jsonstr);

			setCancelable(true);
			LinearLayout contentView = (LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_add_via_layout, null);
			setView(contentView);

			setTitle(getContext().getResources().getString(AppResources.string.dialog_add_via_title));

			TextView viaGoal = (TextView) contentView.findViewById(AppResources.id.goal_name);
			final TextView via1Txt = (TextView) contentView.findViewById(AppResources.id.via1_name);
			final TextView via2Txt = (TextView) contentView.findViewById(AppResources.id.via2_name);

			ImageButton addViaBtn1 = (ImageButton)contentView.findViewById(AppResources.id.add_via_btn1);
			ImageButton addViaBtn2 = (ImageButton)contentView.findViewById(AppResources.id.add_via_btn2);
			ImageButton addViaBtn3 = (ImageButton)contentView.findViewById(AppResources.id.add_via_btn3);

			LinearLayout layoutVia2 = (LinearLayout) contentView.findViewById(AppResources.id.via_2_layout);
			LinearLayout layoutVia3 = (LinearLayout) contentView.findViewById(AppResources.id.add_via_btn3_layout);

			JSONObject paramsJson = jsonObj.getJSONObject("params");

			viaGoal.setText(paramsJson.getString("goal"));

			String mn1 = paramsJson.getString("mn1");
			String mn2 = null;
			String mn3 = null;

			if(paramsJson.has("mn2")) {
				mn2 = paramsJson.getString("mn2");
			}

			if(paramsJson.has("mn3")) {
				mn3 = paramsJson.getString("mn3");
			}

			via1Txt.setText(paramsJson.getString("mn1"));
			// With viacnt 1 only one via row shows, holding the last name present: mn3 if given,
			// else mn2, else mn1. For example, mn1 A and mn2 B with no mn3 shows B.
			if(viacnt == 1) {
				layoutVia2.setVisibility(View.GONE);
				layoutVia3.setVisibility(View.GONE);

				via2Txt.setText("");

				if(mn3 != null){
					via1Txt.setText(mn3);
				}else if(mn2 != null){
					via1Txt.setText(mn2);
				}else{
					via1Txt.setText(mn1);
				}
			} else {
				// With more than one via, two rows show the last two names: mn2 and mn3 when mn3
				// exists, otherwise mn1 and mn2.
				layoutVia2.setVisibility(View.VISIBLE);
				layoutVia3.setVisibility(View.VISIBLE);

				if(mn3 != null){
					via1Txt.setText(mn2);
					via2Txt.setText(mn3);
				}else {
					via1Txt.setText(mn1);
					via2Txt.setText(mn2);
				}
			}

			setOnDismissListener(DialogRequests.createDismissListener(activity));
			setOnCancelListener(DialogRequests.createCancelListener(activity, "onSelectDialog"));
			setButton(DialogInterface.BUTTON_NEGATIVE,
					getContext().getResources().getString(AppResources.string.dialog_cancel_button_label_default),
					DialogRequests.createClickListener(activity, "onSelectDialog", "cancel"));

			// The numbers 1 to 3 given here are the values each button passes to onAddVia.
			setAddViaClickListener(activity, addViaBtn1, 1);
			setAddViaClickListener(activity, addViaBtn2, 2);
			setAddViaClickListener(activity, addViaBtn3, 3);

        } catch(Exception e) {
        	DialogHelper.clearDialogOpenFlag(activity);
        }
	}

}
