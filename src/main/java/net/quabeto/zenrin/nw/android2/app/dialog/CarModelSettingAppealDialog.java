/*
 * Shows a yes/no appeal dialog. Its title, cancel flag, button labels, logged car type and page
 * script callback all come from a JSON parameter string. buildContent parses the outer object,
 * then the nested "jsonstr" object for the labels and car type, inflates the custom layout and
 * sends a display access log with the car type. Each of the three exits (cancel, yes, no) sends
 * its own log ID and then reports a result string to the named callback, falling back to
 * "onSelectDialog" when none was given. Any exception while building clears the dialog-open flag
 * through DialogHelper.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import org.json.JSONObject;

/**
 * 車種設定訴求ダイアログ
 *
 */
public class CarModelSettingAppealDialog extends JsonParamDialog {

    public CarModelSettingAppealDialog( AbstractActivity act, int res, String json ) {
        super( act, res, json );
    }

    @Override
    public void buildContent() {
        // 自画面のアクションクラスの参照を取得
        final AbstractActivity act = activity;
        // Without the owning activity no result can be evaluated and no dialog closed, so nothing
        // is built.
        if ( act == null ) {
            return;
        }

        try {
            final JSONObject json = new JSONObject( paramJson );
            final Resources res = getContext().getResources();

            String title = "";
            if ( json.has( "title" ) ) {
                title = json.getString( "title" );
            }

            boolean cancelable = true;
            if ( json.has( "cancelable" ) ) {
                cancelable = json.getBoolean( "cancelable" );
            }

            // jsonstr（labelyes, labelno, logCarTypeを含む）
            String jsonstr = null;
            // The nested object arrives as a string inside the outer JSON and is parsed separately
            // below; when it is absent, the defaults for both labels and the car type are kept.
            if ( json.has( "jsonstr" ) ) {
                jsonstr = json.getString( "jsonstr" );
            }

            // デフォルト値
            String labelyes = res.getString( R.string.dialog_yes_button_label_default );
            String labelno = res.getString( R.string.dialog_no_button_label_default );
            // ログ用車種ラベル（デフォルト値）
            String logCarType = "指定しない";

            // jsonstrからlabelyes, labelno, logCarTypeを取得
            if ( jsonstr != null ) {
                // A malformed nested string is swallowed here, so the dialog still opens with the
                // default labels and car type instead of dropping into the outer catch.
                try {
                    JSONObject jlabels = new JSONObject( jsonstr );
                    if ( jlabels.has( "labelyes" ) ) {
                        labelyes = jlabels.getString( "labelyes" );
                    }
                    if ( jlabels.has( "labelno" ) ) {
                        labelno = jlabels.getString( "labelno" );
                    }
                    if ( jlabels.has( "logCarType" ) ) {
                        logCarType = jlabels.getString( "logCarType" );
                    }
                } catch ( Exception e ) {
                    // JSONパースエラー時はデフォルト値を使用
                }
            }

            // コールバック設定
            StringBuilder callbackbuilder = new StringBuilder();
            // The builder stays empty when no callback is given; each listener checks for zero
            // length at click time and substitutes "onSelectDialog".
            if ( json.has( "callback" ) ) {
                callbackbuilder.append( json.getString( "callback" ) );
            } 

            setCancelable( cancelable );

            // カスタムビューを取得
            LinearLayout view = ( LinearLayout ) getLayoutInflater().inflate( R.layout.dialog_car_model_setting_appeal_layout , null );
            
            setView( view );

            setTitle( TextFormatter.toSpanned( title ) );

            // ============================================
            // 表示ログ送信 (ID: 1900_s102_02_01)
            // ============================================
            Map< String , String > paramMap = new HashMap<>();
            // The car type logged here is sent again with the yes log below, while the no and
            // cancel logs carry only their IDs.
            paramMap.put( "car_type" , logCarType );
            AccessLogSender.sendLogWithParams( "1900_s102_02_01" , paramMap );

            // クローズ時のリスナー
            setOnDismissListener( DialogRequests.createDismissListener( act ) );

            // 「戻る」ボタン対応
            final String callbacktmp = callbackbuilder.toString();
            // A cancel listener is registered only for a cancelable dialog; when cancelable is
            // false, back and outside taps do not cancel, so no cancel log or 'cancel' result is
            // produced.
            if ( cancelable ) {
                setOnCancelListener( new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel( DialogInterface dialog2 ) {
                        String callbackName = "onSelectDialog";
                        if ( callbacktmp.length() != 0 ) {
                            callbackName = callbacktmp;
                        }
                        // ============================================
                        // ログ送信 (ID: 1900_s102_02_04)
                        // ============================================
                        AccessLogSender.sendLogId( "1900_s102_02_04" );

                        // Wraps the call in an immediately run function guarded by window.<name>,
                        // so a page without that function is not called. For example, with no
                        // callback it runs (function(){
                        // if(window.onSelectDialog)onSelectDialog('cancel'); })().
                        final StringBuilder js = new StringBuilder();
                        js.append( "(function(){" );
                        js.append( " if(window." + callbackName + ")" );
                        js.append( callbackName + "('cancel');" );
                        js.append( " })()" );
                        act.evaluateJavaScriptFunction( js.toString() );

                        // ダイアログクローズ
                        act.closeDialog();
                        // 表示フラグクリア
                        DialogHelper.clearDialogOpenFlag( act );
                    }
                } );
            }

            // yesボタン
            final String carTypeForLog = logCarType;
            // The yes click logs the car type and hands "yes" and the resolved callback name to
            // DialogHelper; carTypeForLog is the final copy of the reassigned logCarType that this
            // anonymous listener can capture.
            setButton( DialogInterface.BUTTON_POSITIVE , TextFormatter.toSpanned( labelyes ) , new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog , int which ) {
                    String callbackName = "onSelectDialog";
                    if ( callbacktmp.length() != 0 ) {
                        callbackName = callbacktmp;
                    }
                    // ============================================
                    // ログ送信 (ID: 1900_s102_02_03)
                    // ============================================
                    Map< String , String > paramMapYes = new HashMap<>();
                    paramMapYes.put( "car_type" , carTypeForLog );
                    AccessLogSender.sendLogWithParams( "1900_s102_02_03" , paramMapYes );

                    DialogHelper.handleDialogResultAndClose( act , callbackName , "yes" );
                }
            } );

            // noボタン
            setButton( DialogInterface.BUTTON_NEGATIVE , TextFormatter.toSpanned( labelno ) , new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog , int which ) {
                    String callbackName = "onSelectDialog";
                    if ( callbacktmp.length() != 0 ) {
                        callbackName = callbacktmp;
                    }
                    // ============================================
                    // ログ送信 (ID: 1900_s102_02_02)
                    // ============================================
                    AccessLogSender.sendLogId( "1900_s102_02_02" );

                    // Unlike cancel, the no button does not build a script here; it passes the
                    // result "no" to DialogHelper with the same callback name.
                    DialogHelper.handleDialogResultAndClose( act , callbackName , "no" );
                }
            } );

        } catch ( Exception e ) {
            // Reached on any JSON or view failure outside the label parsing; only the open flag is
            // cleared.
            DialogHelper.clearDialogOpenFlag( act );
        }
    }
}
