/*
 * Builds the app-information settings screen. createPageView sets the title and delegates to
 * buildAppVersionView, which inflates the app_ver layout and fills each included row through
 * addInfoRow. Rows come in pairs, a subtitle row followed by a value row, for app name, provider,
 * version and a latest-version link. Any exception while building is swallowed, and the page then
 * returns null instead of a view.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.input.VersionInfo;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

/**
 * アプリ情報画面
 */

public class AppVersionPage extends SettingBaseScreen {

    AppVersionPage(AbstractActivity activity) {
        super(activity);
    }

    private View buildAppVersionView(JsBridge bridge) {

        View view = inflater.inflate(R.layout.app_ver, null);

        // アプリケーション名
        addInfoRow(view, R.id.inc_app_name_sub, R.id.txt_subtitle1, "アプリケーション名");
        // The app name is looked up through the bridge by resource key, while the version row
        // below reads VersionInfo directly.
        addInfoRow(view, R.id.inc_app_name, R.id.txt_listlabel_not_select, bridge.js_getResourceString("app_name_for_app_ver", true));
        // 提供者
        addInfoRow(view, R.id.inc_provider_sub, R.id.txt_subtitle1,"提供者");
        addInfoRow(view, R.id.inc_provider, R.id.txt_listlabel_not_select, "Example Inc.");

        // バージョン
        addInfoRow(view, R.id.inc_app_ver_sub, R.id.txt_subtitle1, "バージョン");
        addInfoRow(view, R.id.inc_app_ver, R.id.txt_listlabel_not_select, VersionInfo.getVersionName());

        // 最新バージョンを確認
        addInfoRow(view, R.id.inc_latest_ver_sub, R.id.txt_subtitle1, "最新バージョンを確認");
        View rowLayout = view.findViewById(R.id.inc_latest_ver);
        setTextById(R.id.txt_listlink, "ダウンロードページへ", (ViewGroup) rowLayout);
        // This method sets only the clickable flag and the web icon on the link row; it attaches
        // no click listener.
        rowLayout.setClickable(true);
        ImageView imageView = (ImageView) rowLayout.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.icon_web_to);

        return view;
    }

    /**
     * Looks up the included row by rowId and writes into its child textId; the same textId repeats
     * across rows, so rowId alone picks the target.
     */
    private void addInfoRow(View view, int rowId, int textId, String text) {
        ViewGroup layout = (ViewGroup) view.findViewById(rowId);
        setTextById(textId, text, layout);
    }
    

    /**
     * ビューの生成
     *
     * @param data 前画面で保持したデータ
     * @param bridge
     * @return ビュー
     */
    @Override
    public View createPageView(String data, JsBridge bridge) {
        try {

            setTitle2("アプリ情報");
            return buildAppVersionView(bridge);
        } catch (Exception e) {
        }
        return null;
    }

}
