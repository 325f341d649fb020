/*
 * Shows a single-button information dialog for navigation regulation details, filled from a JSON
 * parameter string. buildContent reads the cancel flag from the outer object and everything else
 * from the nested "jsonstr" object: a required title, the button label, the callback name and
 * argument, two labels and five messages, each set into its TextView. Once all views are bound, it
 * sends a display access log. Both the button and a cancel send the same log ID, call the page
 * callback, close the dialog and clear its open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import org.json.JSONObject;

/**
 * 2330規制案内情報ダイアログ。
 *
 */
public class NaviRegulationPoiDetailDialog extends JsonParamDialog {
    
    /**
     * コンストラクタ。
     * 
     * @param act ドロイド用アクションクラス
     * @param res テーマのリソースID
     * @param json パラメータ文字列 
     */ 
    public NaviRegulationPoiDetailDialog( AbstractActivity act , int res, String json ) {
        super( act , res, json );
    }

    /**
     * 閉じるボタンおよび、ダイアログ外タップ時の処理
     *
     * @param activity ドロイド用アクションクラス
     * @param callback アクション成功時にJSに返すコールバック名
     * @param dialog ダイアログ
     */
    private static void onCancelDialog(final AbstractActivity activity, String callback,
                                       DialogInterface dialog) {

        // The cancel path always reports the fixed argument 'cancel', while the button path below
        // reports the configured callback ID.
        AccessLogSender.sendLogId("2330_firebase_04_03");/*  ログ送信 */

        // The script is a bare call such as onSelectDialog('cancel'), with no window check, so the
        // named function is invoked directly.
        String name = callback + "('cancel')";
        activity.evaluateJavaScriptFunction( name );
        // ダイアログクローズ
        activity.closeDialog();
        // 表示フラグクリア
        DialogHelper.clearDialogOpenFlag( activity );
    }
    
    /**
     * 閉じるボタン処理
     *
     * @param activity ドロイド用アクションクラス
     * @param callback アクション成功時にJSに返すコールバック名
     * @param callbackId アクション成功時にJSに返すコールバックid
     * @param dialog ダイアログ
     * @param which ボタンのどれ？
     */
    private static void onButtonClicked(final AbstractActivity activity, String callback, String callbackId,
                                        DialogInterface dialog, int which) {

        AccessLogSender.sendLogId("2330_firebase_04_03");/* ログ送信 */

        // For example, this builds onSelectDialog('no') when the nested JSON sets neither the
        // callback nor its ID.
        String name = callback + "('" + callbackId +  "')" ;
        activity.evaluateJavaScriptFunction( name );

        // ダイアログクローズ
        activity.closeDialog();
        // 表示フラグクリア
        DialogHelper.clearDialogOpenFlag( activity );
    }
    
    @Override
    public void buildContent() {
        // 自画面の（アクションクラスの）参照を取得
        final AbstractActivity act = this.activity;
        // Without the owning activity no callback can be evaluated and no dialog closed, so
        // nothing is built.
        if ( act == null ) {
            // 何もしない
            return;
        }
        try {
            final JSONObject json = new JSONObject( this.paramJson );

            // 「ダイアログ外タップ／ボタン」でダイアログを閉じるかどうかのフラグ（普通は閉じる）
            boolean cancelable = true;
            if ( json.has( "cancelable" ) ) {
                cancelable = json.getBoolean( "cancelable" );
            }
            
            String jsonstr = null;
            if ( json.has( "jsonstr" ) ) {
                jsonstr = json.getString( "jsonstr" );
            }
            // With no nested string the method returns before any view or listener is set.
            if( jsonstr == null ) {
                return;
            }
            /* json取得 */
            JSONObject jlabels = new JSONObject( jsonstr );
            /* title */
            String dialog_title = jlabels.getString( "dialog_title" );
            /* dialog_buton_1_txt 画面下部のボタンのラベル */
            String dialog_buton_1_txt = "";
            // The title above is read with getString, so a missing "dialog_title" throws and the
            // outer catch clears the open flag; every key below is optional, and the button label
            // defaults to empty text.
            if ( jlabels.has( "dialog_buton_1_txt" ) ) {
                dialog_buton_1_txt = jlabels.getString( "dialog_buton_1_txt" );
            }
            /* dialog_buton_1_call_back */
            String dialog_buton_1_call_back = "onSelectDialog";
            // Defaults to "onSelectDialog"; this one name is used for both the cancel and button
            // results.
            if ( jlabels.has( "dialog_buton_1_call_back" ) ) {
                dialog_buton_1_call_back = jlabels.getString( "dialog_buton_1_call_back" );
            }
            /* dialog_buton_1_call_back_id */
            String dialog_buton_1_call_back_id = "no";
            // The argument passed to the callback when the button is pressed; it defaults to "no".
            if ( jlabels.has( "dialog_buton_1_call_back_id" ) ) {
                dialog_buton_1_call_back_id = jlabels.getString( "dialog_buton_1_call_back_id" );
            }
            /* dialog_label1 */
            String dialog_label1 = "";
            // Each of the two labels and five messages defaults to empty text when its key is
            // absent.
            if ( jlabels.has( "dialog_label1" ) ) {
                dialog_label1 = jlabels.getString( "dialog_label1" );
            }
            /* dialog_label2*/
            String dialog_label2 = "";
            if ( jlabels.has( "dialog_label2" ) ) {
                dialog_label2 = jlabels.getString( "dialog_label2" );
            }
            /* dialog_massage1 */
            String dialog_massage1 = "";
            if ( jlabels.has( "dialog_message1" ) ) {
                dialog_massage1 = jlabels.getString( "dialog_message1" );
            }
            /* dialog_massage2 */
            String dialog_massage2 = "";
            if ( jlabels.has( "dialog_message2" ) ) {
                dialog_massage2 = jlabels.getString( "dialog_message2" );
            }
            /* dialog_massage3 */
            String dialog_massage3 = "";
            if ( jlabels.has( "dialog_message3" ) ) {
                dialog_massage3 = jlabels.getString( "dialog_message3" );
            }
            /* dialog_massage4 */
            String dialog_massage4 = "";
            if ( jlabels.has( "dialog_message4" ) ) {
                dialog_massage4 = jlabels.getString( "dialog_message4" );
            }
            /* dialog_massage5 */
            String dialog_massage5 = "";
            if ( jlabels.has( "dialog_message5" ) ) {
                dialog_massage5 = jlabels.getString( "dialog_message5" );
            }

            setCancelable( cancelable );
            // （カスタムダイアログにするので）本来のダイアログ表示用レイアウト
            LayoutInflater inflater = getLayoutInflater();
            LinearLayout view = ( LinearLayout ) inflater.inflate( R.layout.dialog_navi_regulation_poi_detail_layout , null );

            setView( view );
            
            // タイトル文字列設定
            setTitle( TextFormatter.toSpanned( dialog_title ) );
            // ダイアログの全ての閉じ方に対するリスナー設定（バックボタンン等々）
            setOnDismissListener( DialogRequests.createDismissListener( act ) );

            // Final copies that the cancel lambda and the button listener capture.
            final String callback = dialog_buton_1_call_back;
            final String callbackId = dialog_buton_1_call_back_id;
            
            // A cancel handler is registered only when cancelable is true; otherwise back and
            // outside taps do nothing, and only the button reports a result.
            if ( cancelable ) {
                // キャンセル時の挙動を設定
                setOnCancelListener( ( dialog ) -> onCancelDialog(
                        act , callback, dialog
                ) );
            }
            
            // ＯＫボタンのラベル設定
            Spanned text = TextFormatter.toSpanned( dialog_buton_1_txt );
            setButton( DialogInterface.BUTTON_POSITIVE , text , new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog , int which ) {
                    onButtonClicked(act, callback, callbackId,
                                    dialog, which);
                }
            } );

            ( ( TextView ) view.findViewById( R.id.navi_regulation_poi_detail_label_1 ) ).setText(
                    TextFormatter.toSpanned( dialog_label1 ) );

            ( ( TextView ) view.findViewById( R.id.navi_regulation_poi_detail_label_2 ) ).setText(
                    TextFormatter.toSpanned( dialog_label2 ) );

            ( ( TextView ) view.findViewById( R.id.navi_regulation_poi_detail_massage_1 ) ).setText(
                    TextFormatter.toSpanned( dialog_massage1 ) );

            ( ( TextView ) view.findViewById( R.id.navi_regulation_poi_detail_massage_2 ) ).setText(
                    TextFormatter.toSpanned( dialog_massage2 ) );

            ( ( TextView ) view.findViewById( R.id.navi_regulation_poi_detail_massage_3 ) ).setText(
                    TextFormatter.toSpanned( dialog_massage3 ) );

            ( ( TextView ) view.findViewById( R.id.navi_regulation_poi_detail_massage_4 ) ).setText(
                    TextFormatter.toSpanned( dialog_massage4 ) );

            ( ( TextView ) view.findViewById( R.id.navi_regulation_poi_detail_massage_5 ) ).setText(
                    TextFormatter.toSpanned( dialog_massage5 ) );

            // ============================
            //     Firebaseログ送信
            // ============================
            /* 送信部分 */

            AccessLogSender.sendLogId("2330_firebase_04_02");

        } catch ( Exception e ) {
            // Reached on any JSON or view failure, including a missing title. Because the display
            // log is the last step of the try, it is then not sent.
            DialogHelper.clearDialogOpenFlag( act );
        }
    }
}
