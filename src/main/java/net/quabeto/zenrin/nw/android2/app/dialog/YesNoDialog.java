/*
 * General yes/no confirmation dialog driven by a JSON parameter string. The outer object gives the
 * type, title, message, cancelable flag and callback name. An optional "jsonstr" string carries
 * button labels and settings for an extra checkbox row. Results go to the JavaScript callback,
 * "onSelectDialog" when none is given, as "yes", "no" or "cancel". Type 0 centers the message, and
 * its yes button terminates the app instead of calling back. The dismiss listener closes the
 * dialog and clears the open flag on every dismissal.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONObject;

import app.selroren.SecureStorage;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 汎用 はい｜いいえ 確認ダイアログ
 *
 */
public class YesNoDialog extends JsonParamDialog {

    public YesNoDialog(AbstractActivity abstractActivity, int themeId, String jsonStr) {
        super(abstractActivity, themeId, jsonStr);
    }

    @Override
    public void buildContent() {
		final AbstractActivity abstractActivity = this.activity;
		if(abstractActivity == null) return;

		try{
			JSONObject json = new JSONObject(this.paramJson);

			Resources resources = getContext().getResources();
			
			// type
			int type = (json.has("type")) ? json.getInt("type") : 1;
			// タイトル
            String title =  json.has("title") ? json.getString("title") : "";
			// 背景キャンセル
			boolean cancelable = (json.has("cancelable")) ? json.getBoolean("cancelable") : true;
			// メッセージ 
			String message = (json.has("message")) ? json.getString("message") : "";
			// JSONStr
            String strJson = json.has("jsonstr") ? json.getString("jsonstr") : null;
			// ボタンYES
			String labelyes = resources.getString(AppResources.string.dialog_yes_button_label_default);
			// ボタンNO
			String labelno = resources.getString(AppResources.string.dialog_no_button_label_default);
            int next_check = 0;
            String nextWord = null;
            // The inner document is optional; without it the labels keep the default yes and no
            // strings.
            if(strJson != null){
                try{
                    JSONObject jsonDisp = new JSONObject(strJson); 
                    labelyes = jsonDisp.has("labelyes") ? jsonDisp.getString("labelyes") : labelyes;
                    labelno = jsonDisp.has("labelno") ? jsonDisp.getString("labelno") : labelno;
                    // Only a value whose string form equals "1" turns the row on; "0", "true" or a
                    // missing key leave it off.
                    next_check = (jsonDisp.has("next_check") && jsonDisp.getString("next_check").equals("1") ) ? 1 : 0 ;
                    try{
                        nextWord = jsonDisp.has("nextWord") ?  jsonDisp.getString("nextWord") : null ;
                    }catch(Exception e){
                        nextWord = null;
                    }
                }catch(Exception e){
                    // A malformed inner document resets the checkbox settings but keeps any labels
                    // already read.
                    nextWord = null;
                    next_check = 0;
                }
            }

            // コールバック
            StringBuilder sb = new StringBuilder();
			// A missing callback leaves callback_name empty; each listener then substitutes
			// "onSelectDialog" at the time it runs.
			if(json.has("callback")) {
				sb.append(json.getString("callback"));
			}
			final String callback_name = sb.toString();

			setCancelable(cancelable);
			LinearLayout layoutContent = (LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_yesno_layout, null);
			setView(layoutContent);
            
            TextView messageUI = (TextView) layoutContent.findViewById(AppResources.id.dialog_message);
            View nexCheckParts = layoutContent.findViewById(AppResources.id.dialog_next_check_parts);
            // Held as a View; the click listener casts it back to CheckBox when reading the state.
            View nextCheckBoxUI = (CheckBox) layoutContent.findViewById(AppResources.id.dialog_next_check);
            TextView nextCheckMessage = (TextView) layoutContent.findViewById(AppResources.id.dialog_next_check_message);
            
            // タイトルのセット
            setTitle(TextFormatter.format(title));

			// 本文のセット 
            messageUI.setText(TextFormatter.format(message));
            // Without nextWord the checkbox label keeps its layout text.
            if(nextWord !=null){
                nextCheckMessage.setText(TextFormatter.format(nextWord));
            }
            if(next_check != 0){
                nexCheckParts.setVisibility(View.VISIBLE);
            }
			
			if(type == 0){
			    messageUI.setGravity(Gravity.CENTER);
			}
			
			// Runs on every dismissal, including after a cancel whose listener has already called
			// closeDialog and cleared the flag.
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					abstractActivity.closeDialog();
					DialogHelper.clearDialogOpenFlag(abstractActivity);
				}
			});

			if(cancelable) {
				setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// The name is chosen when the listener runs; an empty callback_name gives
						// if(window.onSelectDialog)onSelectDialog('cancel').
						String callback = (callback_name.length() != 0) ? callback_name : "onSelectDialog";
						String script = "" +
								"(function(){ " +
								"if(window." + callback + ")" + callback + "('cancel'); " +
								"})()";
						abstractActivity.evaluateJavaScriptFunction(script);
						abstractActivity.closeDialog();
						DialogHelper.clearDialogOpenFlag(abstractActivity);
					}
				});
			}
            
            // Final copy of type for use inside the anonymous listener.
            final int fintype = type;
            
			// はい
			setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(labelyes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    // Type 0 terminates the app and then sends the access log; no callback is
				    // invoked.
				    if(fintype == 0){
                        // 即時終了
                        abstractActivity.terminateApp();
                        AccessLogSender.sendLogId("1800_firebase_04_01");
                    }else{
                        String callback = (callback_name.length() != 0) ? callback_name : "onSelectDialog";
                        DialogHelper.handleDialogResultAndClose(abstractActivity, callback, "yes");
                    }
				}
			});
			
			// いいえ
			setButton(DialogInterface.BUTTON_NEGATIVE, TextFormatter.format(labelno), new DialogInterface.OnClickListener() {
				// The negative button always reports "no", whatever the type.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String callback = (callback_name.length() != 0) ? callback_name : "onSelectDialog";
					DialogHelper.handleDialogResultAndClose(abstractActivity, callback, "no");
				}
			});
			
			// Stores "1" under "check_dialog1" only when a click leaves the box checked; this code
			// writes nothing when it is unchecked again.
			nextCheckBoxUI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(((CheckBox)v).isChecked()){
                        SecureStorage.put("check_dialog1","1");
                    }
                }
            });

		} catch (Exception e) {
			// A failure clears the open flag and leaves the dialog as far as it had been built.
			DialogHelper.clearDialogOpenFlag(abstractActivity);
		}
    }

}
