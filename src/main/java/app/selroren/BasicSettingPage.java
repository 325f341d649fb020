/*
 * Builds the help and terms page. createPageView loads the menu JSON, checks that it parses, sets
 * the action bar title, then inflates the setting layout, fills its first two rows and hides the
 * subtitle and rows two to five. Any exception along this chain makes createPageView return null
 * instead of a view.
 */
package app.selroren;

import android.view.View;

import java.util.HashMap;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本設定画面クラス。
 * <p>
 * ヘルプ・規約などの情報を表示する設定画面を管理します。
 * {@link SettingBaseScreen} を継承し、基本設定画面特有のレイアウト（2行表示）を実装します。
 * </p>
 *
 * @see SettingBaseScreen
 */
public class BasicSettingPage extends SettingBaseScreen {

    BasicSettingPage(AbstractActivity activity) {
        super(activity);
    }

    /**
     * Only indexes 0 and 1 go to bindImageRow, matching the two cases getLineInfoWithImage
     * handles. Rows two to five are hidden only when the layout contains them, so their absence is
     * tolerated. inc_subtitle1 has no null check, so a layout without it throws and createPageView
     * returns null.
     */
    private View createBaseView(JsBridge bridge) throws JSONException {
        View body = inflater.inflate(R.layout.setting_base, null);

        bindImageRow(bridge, body, 0);
        bindImageRow(bridge, body, 1);

        body.findViewById(R.id.inc_subtitle1).setVisibility(View.GONE);
        View inc_line2 = body.findViewById(R.id.inc_line2);
        if (inc_line2 != null)
            inc_line2.setVisibility(View.GONE);
        View inc_line3 = body.findViewById(R.id.inc_line3);
        if (inc_line3 != null)
            inc_line3.setVisibility(View.GONE);
        View inc_line4 = body.findViewById(R.id.inc_line4);
        if (inc_line4 != null)
            inc_line4.setVisibility(View.GONE);
        View inc_line5 = body.findViewById(R.id.inc_line5);
        if (inc_line5 != null)
            inc_line5.setVisibility(View.GONE);


        return body;
    }

    @Override
    protected HashMap getLineInfoWithImage(int i) throws JSONException {
        HashMap info = new HashMap<>();

        switch (i) {
            case 0:
                info.put("layoutid", String.valueOf(R.id.inc_line0));
                info.put("line", getText("setting1"));
                info.put("linesub", getText("setting_sub1"));
                info.put("imageid", String.valueOf(R.drawable.icon_web_to));
                break;
            case 1:
                info.put("layoutid", String.valueOf(R.id.inc_line1));
                info.put("line", getText("setting2"));
                info.put("linesub", getText("setting_sub2"));
                info.put("imageid", String.valueOf(R.drawable.icon_web_to));
                break;
            default:
                throw new IllegalArgumentException("unknown id. id=" + i);
        }

        return info;
    }

    @Override
    public View createPageView(String menuJson, JsBridge bridge) {
        try {
            loadSettings(menuJson);
            // JSONとして解析できなければ例外で抜ける
            new JSONObject(menuJson);

            setActionTitle("ヘルプ・質問・ご利用規則");

            return createBaseView(bridge);
        } catch (Exception e) {
            // Every failure ends here, including invalid JSON, a missing getText key or a missing
            // view, so callers must handle a null page view.
            return null;
        }
    }
}
