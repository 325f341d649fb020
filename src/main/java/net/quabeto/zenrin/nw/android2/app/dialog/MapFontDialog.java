/*
 * Builds a dialog for choosing one of three map font sizes, with a preview image that follows the
 * choice. buildContent reads cancelable, callback, title and a jsonstr array whose first three
 * elements give the small, middle and large entries, each with text, an int value and an optional
 * checked key. Six click listeners, one per radio button and one per surrounding item view, leave
 * exactly one button checked after any click and swap the preview. OK runs onSelectDialog with the
 * chosen value, while Cancel and the cancel gesture report cancel; each closes the dialog and
 * clears the open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地図フォントサイズ変更ダイアログクラス
 */
public class MapFontDialog extends JsonParamDialog{
    public MapFontDialog(AbstractActivity activity, int theme, String jsonStr) {
        super(activity, theme, jsonStr);
    }

    /* (非 Javadoc)
     * @see net.quabeto.zenrin.nw.android2.app.dialog.JsonParamDialog#buildContent()
     */
    @Override
    public void buildContent() {
        // Without an activity nothing is built, since every listener below needs it.
        final AbstractActivity dismissActivity = this.activity;
        if(dismissActivity == null) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(paramJson);
            
            boolean cancelable = true;
            // cancelable defaults to true and also decides whether a cancel listener is installed
            // below.
            if(jsonObj.has("cancelable")){
                cancelable = jsonObj.getBoolean("cancelable");
            }

            // コールバック取得
            final StringBuilder callbackText = new StringBuilder();
            // An absent callback leaves the builder empty, which the cancel listener treats as
            // onSelectDialog.
            if(jsonObj.has("callback")){
                callbackText.append(jsonObj.getString("callback"));
            }

            // タイトル取得
            final StringBuilder titleText = new StringBuilder();
            if(jsonObj.has("title")){
                titleText.append(jsonObj.getString("title"));
            }
            
            // リスト文字列から選択肢を生成
            String jsonstr = null;
            if(jsonObj.has("jsonstr")){
                jsonstr = jsonObj.getString("jsonstr");
            }
            // Without jsonstr the method returns before any view is set, so the dialog has no
            // content.
            if(jsonstr == null){
                return;
            }

            setCancelable(cancelable);
            
            LinearLayout contentView = (LinearLayout)getLayoutInflater().inflate(AppResources.layout.dialog_mapfont,null);
            setView(contentView);

            setTitle(titleText);

            final ImageView fontImage = (ImageView)contentView.findViewById(AppResources.id.dialog_img);

            final RadioButton radioBtnSmall = (RadioButton)contentView.findViewById(AppResources.id.dialog_radio_small);
            final RadioButton radioBtnMiddle = (RadioButton)contentView.findViewById(AppResources.id.dialog_radio_middle);
            final RadioButton radioBtnLarge = (RadioButton)contentView.findViewById(AppResources.id.dialog_radio_large);

            final View radioBtnSmallItem = contentView.findViewById(AppResources.id.dialog_radio_small_item);
            final View radioBtnMiddleItem = contentView.findViewById(AppResources.id.dialog_radio_middle_item);
            final View radioBtnLargeItem = contentView.findViewById(AppResources.id.dialog_radio_large_item);

            // Each holds the int value of one size; they are copied into finals below because the
            // OK listener captures them.
            int smallVal = 0,middleVal = 0,largeVal = 0;

            // The array needs at least three objects, each with text and an int value; a shorter
            // array or a missing key throws into the catch, leaving the dialog only partly built.
            final JSONArray items = new JSONArray(jsonstr);

            // 地図フォントサイズ小を生成
            JSONObject jsonObjFontS = items.getJSONObject(0);
            final TextView txtSmall = (TextView)contentView.findViewById(AppResources.id.dialog_radio_small_txt);
            txtSmall.setText(jsonObjFontS.getString("text"));
            smallVal = jsonObjFontS.getInt("value");

            // Only the key's presence counts, so checked false still checks this button; if
            // several entries carry it, the last of them sets the preview image.
            if(jsonObjFontS.has("checked")){
                radioBtnSmall.setChecked(true);
                fontImage.setImageResource(AppResources.drawable.mapfont_small);
            }

            // 地図フォントサイズ小クリック時の動作を設定
            radioBtnSmall.setOnClickListener(createRadioClickListener(radioBtnSmallItem, radioBtnSmall, radioBtnMiddleItem, radioBtnMiddle, radioBtnLargeItem, radioBtnLarge, fontImage));
            // The item view gets its own listener, so tapping it selects the size just like
            // tapping the button.
            radioBtnSmallItem.setOnClickListener(createRadioClickListener(radioBtnSmallItem, radioBtnSmall, radioBtnMiddleItem, radioBtnMiddle, radioBtnLargeItem, radioBtnLarge, fontImage));

            // 地図フォントサイズ中を生成
            JSONObject jsonObjFontM = items.getJSONObject(1);
            final TextView txtMiddle = (TextView)contentView.findViewById(AppResources.id.dialog_radio_middle_txt);
            txtMiddle.setText(jsonObjFontM.getString("text"));
            middleVal = jsonObjFontM.getInt("value");

            if(jsonObjFontM.has("checked")){
                radioBtnMiddle.setChecked(true);
                fontImage.setImageResource(AppResources.drawable.mapfont_middle);
            }

            // 地図フォントサイズ中クリック時の動作を設定
            radioBtnMiddle.setOnClickListener(createRadioClickListener(radioBtnSmallItem, radioBtnSmall, radioBtnMiddleItem, radioBtnMiddle, radioBtnLargeItem, radioBtnLarge, fontImage));
            radioBtnMiddleItem.setOnClickListener(createRadioClickListener(radioBtnSmallItem, radioBtnSmall, radioBtnMiddleItem, radioBtnMiddle, radioBtnLargeItem, radioBtnLarge, fontImage));

            // 地図フォントサイズ大を生成
            JSONObject jsonObjFontL = items.getJSONObject(2);
            final TextView txtLarge = (TextView)contentView.findViewById(AppResources.id.dialog_radio_large_txt);
            txtLarge.setText(jsonObjFontL.getString("text"));
            largeVal = jsonObjFontL.getInt("value");

            if(jsonObjFontL.has("checked")){
                radioBtnLarge.setChecked(true);
                fontImage.setImageResource(AppResources.drawable.mapfont_large);
            }

            // 地図フォントサイズ大クリック時の動作を設定
            radioBtnLarge.setOnClickListener(createRadioClickListener(radioBtnSmallItem, radioBtnSmall, radioBtnMiddleItem, radioBtnMiddle, radioBtnLargeItem, radioBtnLarge, fontImage));
            radioBtnLargeItem.setOnClickListener(createRadioClickListener(radioBtnSmallItem, radioBtnSmall, radioBtnMiddleItem, radioBtnMiddle, radioBtnLargeItem, radioBtnLarge, fontImage));


            // ダイアログの表示が消えたらダイアログを閉じた状態にする
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissActivity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(dismissActivity);
                }
            });
            
            final String cb = callbackText.toString();
            
            if(cancelable){
                setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // An empty callback falls back to onSelectDialog, so with no callback key
                        // this runs onSelectDialog('cancel').
                        String callbackFunc = (cb.length() == 0)? "onSelectDialog" : cb;
                        dismissActivity.evaluateJavaScriptFunction(callbackFunc + "('cancel')");

                        dismissActivity.closeDialog();
                        DialogHelper.clearDialogOpenFlag(dismissActivity);
                    }
                });
            }

            final int smallValue = smallVal;
            final int middleValue = middleVal;
            final int largeValue = largeVal;
            setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(AppResources.string.dialog_ok_button_label_default), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // 10 is the result when no button is checked, as happens if no entry carried
                    // checked and the user pressed OK without picking.
                    int resultVal = 10;

                    // For entries valued 8, 10 and 12 with the large button checked, the chain
                    // picks 12 and sends onSelectDialog(12).
                    if(radioBtnSmall.isChecked()){
                        resultVal = smallValue;
                    }
                    else if(radioBtnMiddle.isChecked()){
                        resultVal = middleValue;
                    }
                    else if(radioBtnLarge.isChecked()){
                        resultVal = largeValue ;
                    }

                    // OK always reports through onSelectDialog; the callback key only affects the
                    // cancel listener.
                    String js = "onSelectDialog(" + resultVal + ")";
                    dismissActivity.evaluateJavaScriptFunction(js);

                    dismissActivity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(dismissActivity);
                }
            });
            setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(AppResources.string.dialog_cancel_button_label_default), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The Cancel button calls onSelectDialog directly, whatever the callback key
                    // says.
                    dismissActivity.evaluateJavaScriptFunction("onSelectDialog('cancel')");

                    dismissActivity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(dismissActivity);
                }
            });
        }
        catch(Exception e) {
            
        }
    }

    /**
     * ラジオボタン選択用のonClickListenerを作成
     */
    private View.OnClickListener createRadioClickListener(final View radioBtnSmallItem, final CompoundButton radioBtnSmall, final View radioBtnMiddleItem, final CompoundButton radioBtnMiddle, final View radioBtnLargeItem, final CompoundButton radioBtnLarge , final ImageView fontImage){
        // Every listener made here behaves the same: it finds the tapped size by comparing the
        // clicked view's id with the button and item ids, so the six views need distinct ids.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(id == radioBtnSmall.getId() || id == radioBtnSmallItem.getId()){
                    // The other two buttons are unchecked here so only the tapped size stays
                    // checked.
                    radioBtnSmall.setChecked(true);
                    radioBtnMiddle.setChecked(false);
                    radioBtnLarge.setChecked(false);
                    fontImage.setImageResource(AppResources.drawable.mapfont_small);

                } else if(id == radioBtnMiddle.getId() || id == radioBtnMiddleItem.getId()){
                    radioBtnSmall.setChecked(false);
                    radioBtnMiddle.setChecked(true);
                    radioBtnLarge.setChecked(false);
                    fontImage.setImageResource(AppResources.drawable.mapfont_middle);

                } else if(id == radioBtnLarge.getId() || id == radioBtnLargeItem.getId()){
                    radioBtnSmall.setChecked(false);
                    radioBtnMiddle.setChecked(false);
                    radioBtnLarge.setChecked(true);
                    fontImage.setImageResource(AppResources.drawable.mapfont_large);

                }
            }
        };
    }
}
