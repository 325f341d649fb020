/*
 * Shows a dialog for editing a POI template text with a prepend/replace choice, prefilled from
 * PoiTemplateStore. buildContent reads the title, callback and cancel flag from the outer JSON and
 * optional button labels from the nested "jsonstr". It binds a text field, a clear button that is
 * visible only while text exists, and two radio buttons. Saving hands the text and mode to the
 * current RegEditScreen and tells the page callback 'add_register_poi_template'; the negative
 * button reports "close" through DialogHelper.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import app.selroren.BaseMenuPage;
import app.selroren.RegEditScreen;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONObject;

import poi.PoiTemplateStore;

public class RegisterPoiTemplateDialog extends JsonParamDialog {

    /*
     * （JsonParamDialogに管理変数などが収められている。）
     */

    public RegisterPoiTemplateDialog( AbstractActivity act , int res, String json ) {
        super( act , res, json );
    }

    private static void saveTemplate(final AbstractActivity activity, EditText poiTxt , RadioButton modePrepend , String callback ,
                                     DialogInterface dialog, int which) {

        // Saving needs the activity's JsBridge and a current action class that is a RegEditScreen;
        // if either check fails, the method returns without storing, calling back or closing the
        // dialog.
        final JsBridge jsAction = activity.getAction();
        if( jsAction == null ) {
            return;
        }

        final BaseMenuPage viewAction = jsAction.getActionClass();
        if(!(viewAction instanceof RegEditScreen)) {
            return;
        }

        final RegEditScreen resisterAction =  (RegEditScreen) viewAction;

        // モード：1=前に追加、2=置き換え
        String pin_title = poiTxt.getText().toString();
        // Mode 1 is chosen when the prepend radio is checked, otherwise mode 2; the text is passed
        // as typed, including an empty string.
        if ( modePrepend.isChecked() ) {
            resisterAction.setTemplate(pin_title, 1);
        } else {
            resisterAction.setTemplate(pin_title, 2);
        }

        //名称更新
        String name = "if(window." + callback + ")" + callback + "('add_register_poi_template')" ;
        // The page callback runs only if window defines it, for example
        // if(window.onSelectDialog)onSelectDialog('add_register_poi_template').
        activity.evaluateJavaScriptFunction( name );

        // ダイアログクローズ
        activity.closeDialog();
        // 表示フラグクリア
        DialogHelper.clearDialogOpenFlag( activity );
    }

    private static void onCancelClicked(final AbstractActivity activity, String callback,
                                        DialogInterface dialog, int which) {
        // The negative button passes the result "close" to DialogHelper with the same callback
        // name that saving uses.
        DialogHelper.handleDialogResultAndClose(activity, callback, "close");
    }

    @Override
    public void buildContent() {
        // 自画面の（アクションクラスの）参照を取得
        final AbstractActivity act = this.activity;
        if ( act == null ) {
            // 何もしない
            return;
        }

        try {
            final JSONObject json = new JSONObject( this.paramJson );

            // 各パラメータの取り出し
            String title = ""; // ダイアログのタイトル文字列設定
            if ( json.has( "title" ) ) {
                title = json.getString( "title" );
            }

            // callback
            String callback = "onSelectDialog";
            if ( json.has( "callback" ) ) {
                callback = json.getString( "callback" );
            }

            // このあとJSONのパースで用いるJSON文字列取り出し
            String jsonstr = null;
            if ( json.has( "jsonstr" ) ) {
                jsonstr = json.getString( "jsonstr" );
            }

            // 「ダイアログ外タップ／ボタン」でダイアログを閉じるかどうかのフラグ（普通は閉じる）
            boolean cancelable = true;
            if ( json.has( "cancelable" ) ) {
                cancelable = json.getBoolean( "cancelable" );
            }

            // These stay null when jsonstr or their keys are missing, and are then given to
            // TextFormatter.toSpanned for the button labels.
            String labelyes = null;
            String labelno = null;
            // labelyesとlabelnoの処理を入れる
            if ( jsonstr != null ) {
                // A malformed nested string is ignored, so the dialog still opens.
                try {
                    JSONObject jlabels = new JSONObject( jsonstr );
                    // ボタン文字列設定
                    if ( jlabels.has( "labelyes" ) ) {
                        labelyes = jlabels.getString( "labelyes" );
                    }
                    if ( jlabels.has( "labelno" ) ) {
                        labelno = jlabels.getString( "labelno" );
                    }
                } catch ( Exception e ) { //jsonstr中のjsonパース失敗
                }
            }

            setCancelable( cancelable );
            // （カスタムダイアログにするので）本来のダイアログ表示用レイアウト
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate( R.layout.dialog_register_poi_template_layout, null );

            // ダイアログ要素をビルダーに登録
            setView( view );

            // タイトル文字列設定
            setTitle( TextFormatter.toSpanned( title ) );

            // 定型文入力フォーム・解除ボタンにそれぞれのインスタンスを取得
            final EditText poiTxt = (EditText) view.findViewById(R.id.dialog_register_poi_template_text_form);
            // ♫★定型文のもともとの登録内容を展開
            String poiText = PoiTemplateStore.getPoiText();
            // getPoiText must return non-null here, since length() is called on it; empty text
            // leaves the field blank and the clear button hidden.
            if (poiText.length() != 0) {
                poiTxt.setText( TextFormatter.toSpanned( poiText ) );
            }

            final View clearBtn = (View) view.findViewById(R.id.dialog_register_poi_template_text_clear_button);
            if (poiText.length() != 0) {
                clearBtn.setVisibility(View.VISIBLE);
            } else {
                clearBtn.setVisibility(View.GONE);
            }

            // ラジオボタンのインスタンス取得
            final RadioButton modePrepend = (RadioButton) view.findViewById(R.id.dialog_register_poi_template_mode_prepend);
            final RadioButton modeReplace = (RadioButton) view.findViewById(R.id.dialog_register_poi_template_mode_replace);

            // ラジオボタンの選択状態を設定
            if ( PoiTemplateStore.getPoiMode() == 1 ) {
                modePrepend.setChecked( true );
            } else {
                modeReplace.setChecked( true );
            }

            // テキスト監視してx（解除ボタンの表示非表示切り替え）
            poiTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int after) { }
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        clearBtn.setVisibility(View.GONE);
                    } else {
                        clearBtn.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Clearing empties the field and hides the button directly, and the watcher also sees
            // the empty text.
            clearBtn.setOnClickListener( v -> clearText(poiTxt, v) );

            // ダイアログの全ての閉じ方に対するリスナー設定（バックボタンン等々）
            setOnDismissListener( DialogRequests.createDismissListener( act ) );
            // クローズ時にコールバック登録
            setOnCancelListener( DialogRequests.createCancelListener( act , callback ) );

            // The cancel listener above is set whether or not the dialog is cancelable; with
            // cancelable false, back and outside taps do not cancel. callbackName is the final
            // copy that both button lambdas capture.
            final String callbackName = callback;

            // 保存ボタンを選択した場合の挙動を設定

            setButton( DialogInterface.BUTTON_POSITIVE , TextFormatter.toSpanned( labelyes ) , ( dialog , which ) -> saveTemplate(
                    act , poiTxt , modePrepend , callbackName, dialog, which
            ) );


            // 解除ボタンを選択した場合の挙動を設定

            setButton( DialogInterface.BUTTON_NEGATIVE , TextFormatter.toSpanned( labelno ) , ( dialog , which ) -> onCancelClicked(
                    act , callbackName, dialog, which
            ) );

        } catch ( Exception ex ) {
            // Any parse or view failure clears the dialog-open flag.
            DialogHelper.clearDialogOpenFlag( act );
        }
    }

    /**
     * v is the clicked clear button, which is hidden along with emptying the text.
     */
    private static void clearText(final EditText poiTxt, View v) {
        poiTxt.setText("");
        v.setVisibility(View.GONE);
    }
}
