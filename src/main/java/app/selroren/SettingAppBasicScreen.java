/*
 * Builds the basic app-settings page. It loads the page's word JSON, reads the stored
 * "appli_basic" settings, sets the title and fills the shared setting_base layout with a subtitle,
 * one checkbox row and three icon rows, hiding the two rows it does not use. Row content comes
 * from the two getLineInfo overrides, which the inherited bind methods call by row id. Any
 * exception makes createPageView return null.
 */
package app.selroren;

import android.view.View;

import java.util.HashMap;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SettingAppBasicAction
 */
public class SettingAppBasicScreen extends SettingBaseScreen {
    /**
     * Parsed in createPageView and read by isSandIconOn, so it must be assigned before buildView
     * runs.
     */
    private JSONObject appBasicJson = null;

    SettingAppBasicScreen(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public View createPageView(String data, JsBridge jsBridge) {
        try {
            // Must come first, because setActionTitle and every getText call below read the word
            // JSON.
            loadSettings(data);
            appBasicJson = new JSONObject(SecureStorage.getAllJsonIn("appli_basic"));

            setActionTitle("アプリ設定");

            return buildView(jsBridge);
        } catch (Exception e) {
            return null;
        }
    }

    private View buildView(JsBridge jsBridge) throws JSONException {
        View view = inflater.inflate(AppResources.layout.setting_base, null);

        bindSubtitle(jsBridge, view, getText("subtitle1"));

        // Row 0 is the only checkbox row; true keeps the normal checkbox look instead of the
        // radio-style drawable.
        bindCheckRow(view, 0, true);

        bindImageRow(jsBridge, view, 1);
        bindImageRow(jsBridge, view, 2);
        bindImageRow(jsBridge, view, 3);

        // The layout has rows up to inc_line5; this page fills rows 0 to 3 and hides the rest.
        View inc_line4 = view.findViewById(AppResources.id.inc_line4);
        inc_line4.setVisibility(View.GONE);

        View inc_line5 = view.findViewById(AppResources.id.inc_line5);
        inc_line5.setVisibility(View.GONE);

        return view;
    }

    /**
     * Only the exact string "1" counts as on; a missing key or any other value, such as "0" or
     * "true", gives false.
     */
    private boolean isSandIconOn() throws JSONException {
        if (appBasicJson.has("sand_icon")) {
            String value = appBasicJson.getString("sand_icon");
            if (value.equals("1")) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected HashMap getLineInfo(int id) throws JSONException {
        HashMap map = new HashMap();
        switch (id) {
            case 0:
                map.put("layoutid", String.valueOf(AppResources.id.inc_line0));
                map.put("line", getText("setting1"));
                map.put("linesub", getText("setting_sub1"));
                map.put("checked", String.valueOf(isSandIconOn()));
                break;

            default:
                // This exception lands in createPageView's catch, and the page becomes null.
                throw new IllegalArgumentException("unknown id. id=" + id);
        }

        return map;
    }

    @Override
    protected HashMap getLineInfoWithImage(int id) throws JSONException {
        HashMap map = new HashMap();

        switch (id) {
            case 1:
                map.put("layoutid", String.valueOf(AppResources.id.inc_line1));
                map.put("line", getText("setting2"));
                map.put("linesub", getText("setting_sub2"));
                map.put("imageid", String.valueOf(AppResources.drawable.icon_disclosure));
                break;

            case 2:
                map.put("layoutid", String.valueOf(AppResources.id.inc_line2));
                map.put("line", getText("setting3"));
                map.put("linesub", getText("setting_sub3"));
                map.put("imageid", String.valueOf(AppResources.drawable.icon_disclosure));
                break;

            case 3:
                map.put("layoutid", String.valueOf(AppResources.id.inc_line3));
                map.put("line", getText("setting4"));
                map.put("linesub", getText("setting_sub4"));
                map.put("imageid", String.valueOf(AppResources.drawable.icon_popup));
                break;

            default:
                throw new IllegalArgumentException("unknown id. id=" + id);
        }

        return map;
    }
}
