/*
 * Shows a dialog for adding a via point between a start and a goal. buildContent reads viacnt and
 * a nested jsonstr whose params object holds start, goal and the optional mn1 to mn3 names. From
 * viacnt and from which mn keys are present, it decides which of three via rows and four add
 * buttons are visible. Each add button carries a fixed number from 1 to 4. Tapping one sends an
 * access-log ID, asks the page to run onPassingPointAdditional with that number and calls
 * activity.closeDialog. The cancel button and the cancel and dismiss listeners come from
 * DialogRequests.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONObject;

/**
 * 経由地追加モーダルウィンドウのクラス
 */
public class PassingPointAdditionalDialog extends JsonParamDialog {

    /**
     * コンストラクタ
     *
     * @param activity 所属するactivity
     * @param theme ダイアログのテーマ
     * @param jsonStr ダイアログ動作パラメータのJSON文字列
     */
    public PassingPointAdditionalDialog(AbstractActivity activity, int theme, String jsonStr) {
        super(activity, theme, jsonStr);
    }

    /**
     * 経由地追加処理をjs側へ実行指示
     *
     * @param activity  所属するactivity
     * @param mnnumber  経緯番号
     * @param view      対応経緯ボタン
     */
    private static void callPassingPointAdditional(AbstractActivity activity, int mnnumber, View view){

        // firebase
        AccessLogSender.sendLogId("2310_firebase_01_10");

        // Builds an immediately invoked function so the call happens only when the page defines
        // onPassingPointAdditional. For number 2 the text is (function(){
        // if(window.onPassingPointAdditional) onPassingPointAdditional(2)})().
        StringBuilder b = new StringBuilder();
        b.append("(function(){");
        b.append(" if(window.onPassingPointAdditional) onPassingPointAdditional(").append(mnnumber).append(")");
        b.append("})()");
        activity.evaluateJavaScriptFunction(b.toString());

        // Closes directly rather than through DialogHelper.handleDialogResultAndClose, so no
        // onSelectDialog result is sent for an add.
        activity.closeDialog();
        DialogHelper.clearDialogOpenFlag(activity);
    }

    /**
     * Viaボタン処理
     *
     * @param activity 所属するactivity
     * @param button viaボタン
     * @param mnnumber 経緯番号
     */
    private void bindViaButton(AbstractActivity activity, ImageButton button, int mnnumber) {

        // Viaボタン処理
        button.setOnClickListener(v -> callPassingPointAdditional(activity, mnnumber, v));
    }

    /**
     * 経緯1〜3のlayoutの表示非表示
     * @param layout        対象親レイアウト
     * @param viaLayout     対象経緯レイアウト
     * @param viaNameView   経緯施設名のビュー
     * @param viaName       経緯施設名
     * @param isVisible     true:表示 false:非表示
     */
    private void setViaRow(
            LinearLayout layout, LinearLayout viaLayout, TextView viaNameView, String viaName, boolean isVisible) {

        // 対象経緯行レイアウトの表示非表示指定
        if (isVisible) {
            // isVisible governs only the row passed as layout. The name row below follows whether
            // viaName is null, so (null, true) shows the row with its name part hidden and (null,
            // false) hides both.
            layout.setVisibility(View.VISIBLE);

        } else {
            layout.setVisibility(View.GONE);
        }

        // 対象経緯施設が指定有り無しに応じて設定
        if (viaName == null) {
            // A null name also blanks the text set below, since TextView shows null as empty.
            viaLayout.setVisibility(View.GONE);
        } else {
            viaLayout.setVisibility(View.VISIBLE);
        }

        // 経緯施設名設定
        viaNameView.setText(viaName);
    }

    @Override
    public void buildContent() {
        final AbstractActivity activity = this.activity;
        if(activity == null){
            return;
        }
        try{
            String jsonStr = null;
            int viacnt = 0;
            JSONObject json = null;
            final JSONObject jsonobj = new JSONObject(this.paramJson);

            // パラメータJSON文字列の取得
            if(jsonobj.has("jsonstr")){

                jsonStr = jsonobj.getString("jsonstr");
            }

            // 経由地数の取得
            viacnt = jsonobj.getInt("viacnt");

            // A missing jsonstr, and a missing viacnt (getInt above throws), both end in the catch
            // with only the open flag cleared.
            if(jsonStr == null){
                throw new Exception("strJsonStr is null");
            }
            // jsonstr is a second JSON text embedded as a string, so it is parsed separately from
            // paramJson.
            json = new JSONObject(jsonStr);

            // Always cancelable, unlike the dialogs that read a cancelable key.
            this.setCancelable(true);

            final LayoutInflater inflater = this.getLayoutInflater();
            final LinearLayout dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_passing_point_additional_layout, null);
            this.setView(dialogLayout);
            this.setTitle(this.getContext().getResources().getString(R.string.dialog_passing_point_additional_title));

            // 経路情報部の開始地、目的地、経緯地名ビュー取得
            final TextView startNameView = dialogLayout.findViewById(R.id.start_name);
            final TextView goalNameView = dialogLayout.findViewById(R.id.goal_name);
            final TextView via1NameView = dialogLayout.findViewById(R.id.via1_name);
            final TextView via2NameView = dialogLayout.findViewById(R.id.via2_name);
            final TextView via3NameView = dialogLayout.findViewById(R.id.via3_name);

            // 経緯レイアウト取得
            final LinearLayout via1Layout = dialogLayout.findViewById(R.id.via_1_layout);
            final LinearLayout via2Layout = dialogLayout.findViewById(R.id.via_2_layout);
            final LinearLayout via3Layout = dialogLayout.findViewById(R.id.via_3_layout);

            // ボタン取得
            final ImageButton passingPointAdditionalBtn1 = dialogLayout.findViewById(R.id.passing_point_additional_btn1);
            final ImageButton passingPointAdditionalBtn2 = dialogLayout.findViewById(R.id.passing_point_additional_btn2);
            final ImageButton passingPointAdditionalBtn3 = dialogLayout.findViewById(R.id.passing_point_additional_btn3);
            final ImageButton passingPointAdditionalBtn4 = dialogLayout.findViewById(R.id.passing_point_additional_btn4);

            // レイアウト
            final LinearLayout passingPointAdditionalBtn1Layout = dialogLayout.findViewById(R.id.passing_point_additional_btn1_layout);
            final LinearLayout passingPointAdditionalBtn2Layout = dialogLayout.findViewById(R.id.passing_point_additional_btn2_layout);
            final LinearLayout passingPointAdditionalBtn3Layout = dialogLayout.findViewById(R.id.passing_point_additional_btn3_layout);
            final LinearLayout passingPointAdditionalBtn4Layout = dialogLayout.findViewById(R.id.passing_point_additional_btn4_layout);

            // The params object, start and goal are required; a missing one throws into the catch.
            final JSONObject jsonParams  = json.getJSONObject("params");

            // 開始地、目的地名の経路施設名を設定
            startNameView.setText(jsonParams.getString("start"));
            goalNameView.setText(jsonParams.getString("goal"));

            // 経緯名の取得
            // "params":{"mn1":"","mn2":"","mn3":"", ...
            String mn1 = null;
            String mn2 = null;
            String mn3 = null;
            // The presence of each key decides the layout, not its content: a key holding an empty
            // string still counts as set and gives a visible name row with blank text.
            if (jsonParams.has("mn1")) {
                // 経緯1あり
                mn1 = jsonParams.getString("mn1");

            }
            if (jsonParams.has("mn2")) {
                // 経緯2あり
                mn2 = jsonParams.getString("mn2");

            }
            // In the branches below, viacnt 1 keeps one named row and viacnt 2 keeps two. The last
            // kept row is mn3's row if mn3 is set, otherwise mn2's row if mn2 is set, otherwise
            // the rows start at row 1. The button just past the last kept row is shown without a
            // name. For example, viacnt 1 with mn2 set and no mn3 shows row 2 named and row 3 as
            // an unnamed button, and hides row 1 and button 4. Button 4 is shown in these branches
            // only when mn3 is set.
            if (jsonParams.has("mn3")) {
                // 経緯3あり
                mn3 = jsonParams.getString("mn3");

            }

            // Viaボタンの非表示処理
            if (viacnt == 1) {
                // 1完了時
                if (null != mn3) {
                    // 経緯3ありの時

                    // 経緯11の設定をクリア
                    setViaRow(passingPointAdditionalBtn1Layout, via1Layout, via1NameView,
                            null, false);

                    // 経緯12の設定をクリア
                    setViaRow(passingPointAdditionalBtn2Layout, via2Layout, via2NameView,
                            null, false);

                    // 経緯13は指定
                    setViaRow(passingPointAdditionalBtn3Layout, via3Layout, via3NameView,
                            mn3, true);

                    // 経緯14(経緯表示)を表示
                    passingPointAdditionalBtn4Layout.setVisibility(View.VISIBLE);

                } else if (mn2 != null) {
                    // 経緯数 12の設定時

                    // 経緯11の設定をクリア
                    setViaRow(passingPointAdditionalBtn1Layout, via1Layout, via1NameView,
                            null, false);

                    // 経緯12は指定
                    setViaRow(passingPointAdditionalBtn2Layout, via2Layout, via2NameView,
                            mn2, true);

                    // 経緯13(経緯表示)を表示
                    setViaRow(passingPointAdditionalBtn3Layout, via3Layout, via3NameView,
                            null, true);

                    // 経緯14(経緯表示)を非表示
                    passingPointAdditionalBtn4Layout.setVisibility(View.GONE);

                } else {
                    // 経緯数 11の設定時

                    // 経緯11配置
                    setViaRow(passingPointAdditionalBtn1Layout, via1Layout, via1NameView,
                            mn1, true);

                    // 経緯12(経緯表示)
                    setViaRow(passingPointAdditionalBtn2Layout, via2Layout, via2NameView,
                            null, true);

                    // 経緯13は表示なし
                    setViaRow(passingPointAdditionalBtn3Layout, via3Layout, via3NameView,
                            null, false);

                    // 経緯14を非表示
                    passingPointAdditionalBtn4Layout.setVisibility(View.GONE);
                }

            } else if (viacnt == 2) {
                // 2完了時
                if (null != mn3) {
                    // 経緯3ありの時

                    // 経緯11は無し
                    setViaRow(passingPointAdditionalBtn1Layout, via1Layout, via1NameView,
                            null, false);

                    // 経緯12は指定
                    setViaRow(passingPointAdditionalBtn2Layout, via2Layout, via2NameView,
                            mn2, true);

                    // 経緯13表示
                    setViaRow(passingPointAdditionalBtn3Layout, via3Layout, via3NameView,
                            mn3, true);

                    // 経緯14(経緯表示)を表示
                    passingPointAdditionalBtn4Layout.setVisibility(View.VISIBLE);

                } else {
                    // 経緯数 11/12の設定時

                    // 経緯11
                    setViaRow(passingPointAdditionalBtn1Layout, via1Layout, via1NameView,
                            mn1, true);

                    // 経緯12
                    setViaRow(passingPointAdditionalBtn2Layout, via2Layout, via2NameView,
                            mn2, true);

                    // 経緯13(経緯表示)
                    setViaRow(passingPointAdditionalBtn3Layout, via3Layout, via3NameView,
                            null, true);

                    // 経緯14(経緯表示)を非表示
                    passingPointAdditionalBtn4Layout.setVisibility(View.GONE);

                }

            } else {
                // 3完了時
                // 経緯11
                // 経緯12
                // 経緯13
                setViaRow(passingPointAdditionalBtn1Layout, via1Layout, via1NameView,
                        mn1, true);

                // This final branch runs for every viacnt other than 1 and 2, including 0 and 3,
                // and shows all three rows. A row whose mn key is absent keeps its button but
                // hides its name.
                setViaRow(passingPointAdditionalBtn2Layout, via2Layout, via2NameView,
                        mn2, true);

                // Row 3 is shown even without mn3, so with mn3 unset both button 3 and button 4
                // are visible.
                setViaRow(passingPointAdditionalBtn3Layout, via3Layout, via3NameView,
                        mn3, true);

                // 経緯14(経緯表示)を表示
                passingPointAdditionalBtn4Layout.setVisibility(View.VISIBLE);
            }

            // The dismiss and cancel listeners come from DialogRequests; the cancel one is given
            // the onSelectDialog callback name.
            this.setOnDismissListener(DialogRequests.createDismissListener(activity));
            this.setOnCancelListener(DialogRequests.createCancelListener(activity, "onSelectDialog"));

            // The negative button reports cancel under onSelectDialog through a DialogRequests
            // click listener.
            this.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    this.getContext().getResources().getString(R.string.dialog_cancel_button_label_default),
                    DialogRequests.createClickListener(activity, "onSelectDialog", "cancel")
            );

            // Viaボタンイベント処理設定
            bindViaButton(activity, passingPointAdditionalBtn1 , 1);
            // The numbers follow button position, 1 to 4, whichever rows the branches above made
            // visible.
            bindViaButton(activity, passingPointAdditionalBtn2 , 2);
            bindViaButton(activity, passingPointAdditionalBtn3 , 3);
            bindViaButton(activity, passingPointAdditionalBtn4 , 4);

            // firebase
            AccessLogSender.sendLogId("2310_firebase_01_09");

        }catch(Exception e){

            // Any missing key or parse failure ends here with only the open flag cleared, and the
            // access-log ID above is then not sent.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
