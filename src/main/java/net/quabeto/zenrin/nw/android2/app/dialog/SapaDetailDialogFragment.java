/*
 * Shows SA/PA details as a dialog with a name, a detail text and a close button. newInstance puts
 * name, detail and doCallback into the fragment arguments, and onCreateDialog builds an anonymous
 * BaseNaviDialog whose buildContent reads them back. Every dismissal, the close button included,
 * runs one listener that closes the dialog, clears the open flag and, when doCallback is set,
 * tells the page onSelectDialog('cancel').
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * ＳＡ・ＰＡ詳細ダイアログ
 *
 */
public class SapaDetailDialogFragment extends BaseDialogFragment {

    /** 実行JS - ダイアログを閉じる際 呼び出し関数名 */
    private static final String CALLBACK_FNENAME = "onSelectDialog";

    /** 実行JS - CALLBACK_FNENAMEコールバック時のパラメータ */
    private static final String CALLBACK_FNENAMEPARAM = "cancel";

    /**
     * フラグメントインスタンスを生成.
     * @param name
     * @param detail
     * @param doCallback
     * @return
     */
    public static SapaDetailDialogFragment newInstance(String name, String detail, boolean doCallback) {
        SapaDetailDialogFragment f = new SapaDetailDialogFragment();

        // Fragment arguments survive re-creation of the fragment, which is why the values travel
        // in the Bundle rather than in fields.
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("detail", detail);
        args.putBoolean("doCallback", doCallback);

        f.setArguments(args);

        return f;
    }

    @Override
    public String getFragmentTag() {
        return "SAPADialogFragment";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws when the fragment is not attached, and the cast expects the host
        // to be an AbstractActivity.
        final AbstractActivity activity = (AbstractActivity)requireActivity();


        BaseNaviDialog dialog = new BaseNaviDialog(activity, R.style.MapAppAlertDialogTheme) {

            @Override
            public void buildContent() {
                LinearLayout content = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_navi_sapa_detail_layout, null);
                setView(content);
                // テキスト設定
                Bundle arg = SapaDetailDialogFragment.this.requireArguments();

                final String name = arg.getString("name");
                final String detail = arg.getString("detail");
                // getBoolean gives false for an absent key, so a missing flag means no callback.
                final boolean doCallback = arg.getBoolean("doCallback");

                setTitle(SapaDetailDialogFragment.this.getResources().getString(R.string.dialog_sa_pa_title));
                setDetailText(content, R.id.navi_sapa_detail_name, name);
                setDetailText(content, R.id.navi_sapa_detail_text, detail);

                // ダイアログ終了時
                setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.closeDialog();
                        DialogHelper.clearDialogOpenFlag(activity);

                        // コールバック指定時はキャンセルを通知
                        if (doCallback) {
                            DialogHelper.handleDialogResult(activity, CALLBACK_FNENAME, CALLBACK_FNENAMEPARAM, false);
                        }
                    }
                });

                // 「閉じる」ボタン
                setButton(BUTTON_POSITIVE, TextFormatter.format(SapaDetailDialogFragment.this.getResources().getString(R.string.dialog_sp_pa_close)),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // dismiss leads into the dismiss listener above, so the close
                                // button needs no handling of its own.
                                dismiss();
                            }
                        });
            }

            /** ＳＡ・ＰＡ詳細テキストの設定 */
            void setDetailText(View content, int viewId, String text) {
                View view = content.findViewById(viewId);
                // A missing view is null and fails the instanceof check, so an absent or non-text
                // view is skipped without error.
                if (view instanceof TextView) {
                    TextView tv = (TextView)view;
                    tv.setText(text);
                }
            }
        };

        return dialog;
    }
}
