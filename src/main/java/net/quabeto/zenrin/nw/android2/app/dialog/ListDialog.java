/*
 * Builds a single-choice list dialog from a JSON parameter string and reports the choice to a
 * JavaScript callback. buildContent first reads the display options from the outer JSON. It then
 * parses the nested jsonstr for the close-button label and the items, inflates the layout, and
 * wires the dismiss, cancel, button and item handlers. A failure while reading the options or
 * building the views clears the dialog-open flag, and so does the dismiss listener.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListDialog extends JsonParamDialog {

	public ListDialog(AbstractActivity activity, int theme, String param) {
		super(activity, theme, param);
	}

	@Override
	public void buildContent() {

		final AbstractActivity activity = this.activity;
		if (activity == null) return;
		// 変数定義
		JSONObject json;
		String title;
		String subtext;
		boolean cancelable;
		boolean scrollFlg;
		String jsonstr;
		String subTextColor;
		String label;
		boolean showIcon = false;
		StringBuilder callbackName = new StringBuilder();

		// Absent keys keep their defaults: empty title and subtext, cancelable, no arrow, no
		// nested JSON, no subtext color and no icon. A parse error clears the open flag and
		// abandons the build.
		try {
			// デフォルト設定
			label = getContext().getResources().getString(AppResources.string.dialog_list_close_button_label_default);

			json = new JSONObject(paramJson);
			title = "";
			if (json.has("title")) {
				title = json.getString("title");
			}
			subtext = "";
			if (json.has("subtext")) {
				subtext = json.getString("subtext");
			}
			cancelable = true;
			if (json.has("cancelable")) {
				cancelable = json.getBoolean("cancelable");
			}
			scrollFlg = false;
			if (json.has("showArrow")) {
				scrollFlg = json.getBoolean("showArrow");
			}
			jsonstr = null;
			if (json.has("jsonstr")) {
				jsonstr = json.getString("jsonstr");
			}
			subTextColor = null;
			if (json.has("subtextcolor")) {
				subTextColor = json.getString("subtextcolor");
			}

			if (json.has("showIcon")) {
				showIcon = json.getBoolean("showIcon");
			}

		} catch (Exception e) {
			DialogHelper.clearDialogOpenFlag(activity);
			return;
		}

		JSONObject json2 = null;
		JSONArray listitems = null;
		if (jsonstr == null) {
		} else {
			try {
				json2 = new JSONObject(jsonstr);

			} catch (Exception e2) {
				try {
					// A bare array is wrapped so that both forms yield a listitems key, since
					// org.json accepts the unquoted key; for example [{"value":"a"}] becomes an
					// object whose listitems holds that array.
					String convertstr = "{listitems :" + jsonstr + "}";
					json2 = new JSONObject(convertstr);

				} catch (Exception e3) {
				}

			}
			// If both parses failed, json2 is null and has() throws. The empty catch then leaves
			// the default label and a null listitems.
			try {
				if(json2.has("label")) {
					label = json2.getString("label");
				}

				if (json2.has("listitems")) {
					listitems = json2.getJSONArray("listitems");
				}

			} catch (Exception e4) {
			}
		}

		// The outer JSON's callback wins over the nested one. With neither, the name stays empty
		// and every handler falls back to onSelectDialog.
		try {
			if (json.has("callback")) {
				callbackName.append(json.getString("callback"));

			} else if (json2 == null) {

			} else if (json2.has("callback")) {
				callbackName.append(json2.getString("callback"));
			}

			setCancelable(cancelable);
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_list_layout, null);
			setView(layout);
			TextView dialog_sub_txt = (TextView) layout.findViewById(AppResources.id.dialog_sub_txt);
			ListView layout_listview = (ListView) layout.findViewById(AppResources.id.layout_listview);

			setTitle(TextFormatter.format(title));

			if (!subtext.equals("")) {
				LinearLayout sub_txt_layout = (LinearLayout) layout.findViewById(AppResources.id.sub_txt_layout);
				sub_txt_layout.setVisibility(android.view.View.VISIBLE);

				dialog_sub_txt.setText(TextFormatter.format(subtext));

				if (subTextColor != null) {
					// The hex string is parsed as a long and narrowed to int, which keeps the low
					// 32 bits as ARGB. FF336699 gives opaque 0xFF336699, but six digits such as
					// 336699 give alpha 0, a transparent color.
					dialog_sub_txt.setBackgroundColor((int) Long.parseLong(subTextColor, 16));
				}
			}

			layout_listview.setAdapter(new ListDialogAdapter(this, listitems, scrollFlg, showIcon));
			layout_listview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

			// Any dismissal closes the activity-side dialog and clears the open flag.
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					activity.closeDialog();
					DialogHelper.clearDialogOpenFlag(activity);
				}
			});

			final String callbackName_final = callbackName.toString();
			if(cancelable){
				setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						final String callback = callbackName_final.length() != 0 ? callbackName_final : "onSelectDialog";
						activity.evaluateJavaScriptFunction(callback + "('cancel')");
						activity.closeDialog();
						DialogHelper.clearDialogOpenFlag(activity);
					}
				});
			}
			// The button sends cancel instead of a selection, so the callback sees the same value
			// as a cancel.
			setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(label), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String callback = callbackName_final.length() != 0 ? callbackName_final : "onSelectDialog";
					DialogHelper.handleDialogResultAndClose(activity, callback, "cancel");
				}
			});

			layout_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id) {
					ListDialogAdapter adapter = (ListDialogAdapter) parent.getAdapter();

					try
					{
						// Selection lives in the items' checked flags. A previous position other
						// than -1 is unchecked, then the tapped item is checked and the list
						// redrawn.
						int prev = adapter.getSelectedPosition();
						if(prev != -1)
						{
							JSONObject prevJson = (JSONObject)adapter.getItem(prev);
							prevJson.put("checked", false);
						}
						JSONObject selectedJson = (JSONObject)adapter.getItem(position);
						selectedJson.put("checked", true);
						adapter.notifyDataSetChanged();

						String callback = callbackName_final.length() != 0 ? callbackName_final : "onSelectDialog";
						// The callback receives the item's value string. If the value is missing,
						// getString throws, and the empty catch drops the click without closing
						// the dialog.
						DialogHelper.handleDialogResultAndClose(activity, callback, selectedJson.getString("value"));
					}
					catch (Exception e){}
				}
			});
		} catch (Exception e) {
			// A failure while wiring the views clears the open flag, as the parse failure above
			// does.
			DialogHelper.clearDialogOpenFlag(activity);
		}
	}

}
