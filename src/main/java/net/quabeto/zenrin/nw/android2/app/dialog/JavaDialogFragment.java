/*
 * Hosts a dialog built by DialogHelper.WebViewDialogBuilder from a title, a cancelable flag and a
 * JSON object. All three travel in the fragment's arguments bundle, so they are available again
 * when the fragment is recreated.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

/**
 * タイトル・キャンセル可否・JSONパラメータからダイアログを生成するフラグメント
 *
 */
public class JavaDialogFragment extends BaseDialogFragment {

    public static JavaDialogFragment newInstance(String title, boolean cancelable, JSONObject jsonParam) {
        final JavaDialogFragment f = new JavaDialogFragment();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("cancelable", cancelable);
        // jsonParam must not be null; it is stored as text because a Bundle cannot hold a
        // JSONObject.
        args.putString("jsonParam", jsonParam.toString());
        f.setArguments(args);
        return f;
    }

    @Override
    public String getFragmentTag() {
        return "JavaDialogFragment";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            AbstractActivity abstractActivity = (AbstractActivity) requireActivity();
            BaseBundle args = requireArguments();
            // タイトル
            String title = args.getString("title", "");
            // キャンセル可否
            boolean cancelable = args.getBoolean("cancelable", false);
            // JSONパラメータ文字列
            JSONObject jsonParam = new JSONObject(args.getString("jsonParam", ""));
            // DialogFragment applies its own cancelable flag to the dialog it shows, so the flag
            // is set on the fragment as well as on the builder.
            setCancelable(cancelable);
            return new DialogHelper.WebViewDialogBuilder(abstractActivity)
                    .setTitle(title)
                    .setCancelable(cancelable)
                    .setJsonParams(jsonParam)
                    .build();
        } catch (Exception e) {
            // Any failure, including a JSON parse error, is rethrown unchecked, so no dialog is
            // returned.
            throw new RuntimeException(e);
        }
    }
}
