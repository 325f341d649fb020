/*
 * Builds the reset menu on the shared setting_base layout. getLineInfoWithImage supplies the two
 * rows, one for erasing all history and one for resetting settings, each with its layout id, texts
 * and disclosure icon. buildView binds those two rows and hides rows 2 to 5 of the layout.
 */
package app.selroren;

import android.view.View;

import java.util.HashMap;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;

public class SettingsResetScreen extends SettingBaseScreen {

    SettingsResetScreen(AbstractActivity act) {
        super(act);
    }

    @Override
    protected HashMap<String, String> getLineInfoWithImage(int index) {
        HashMap<String, String> map = new HashMap<String, String>();
        switch (index) {
            case 0:
                map.put("layoutid", String.valueOf(R.id.inc_line0));
                map.put("line", "全履歴の消去");
                map.put("linesub", "検索結果の情報を削除");
                map.put("imageid", String.valueOf(R.drawable.icon_disclosure));
                break;
            case 1:
                map.put("layoutid", String.valueOf(R.id.inc_line1));
                map.put("line", "設定の初期化");
                map.put("linesub", "各種設定を初期状態に戻す");
                map.put("imageid", String.valueOf(R.drawable.icon_disclosure));
                break;
            default:
                throw new IllegalArgumentException("unknown id. id=" + index);
        }
        return map;
    }

    private View buildView(JsBridge bridge) throws JSONException {
        View root = inflater.inflate(R.layout.setting_base, null);
        bindSubtitle(bridge, root, "各種初期化");

        // These two calls match the only cases getLineInfoWithImage accepts.
        bindImageRow(bridge, root, 0);
        bindImageRow(bridge, root, 1);

        // setting_base has rows 0 to 5; rows 2 to 5 are unused here and hidden.
        View line2View = root.findViewById(R.id.inc_line2);
        line2View.setVisibility(View.GONE);

        View line3View = root.findViewById(R.id.inc_line3);
        line3View.setVisibility(View.GONE);
        View line4View = root.findViewById(R.id.inc_line4);
        line4View.setVisibility(View.GONE);
        View line5View = root.findViewById(R.id.inc_line5);
        line5View.setVisibility(View.GONE);
        return root;
    }

    /** 画面表示処理 */
    @Override
    public View createPageView(String data, JsBridge bridge) {
        // The data argument is ignored, and a failure while building returns null.
        try {
            // json parameter 利用しない

            setTitle2("初期化");

            return buildView(bridge);

        } catch (Exception e) {
            // 失敗時は null を返す
        }
        return null;
    }

}
