/*
 * Builds the home-address setting page from JSON that carries a "maxlength" limit. The page has a
 * subtitle, a free-text address field capped to that length and prefilled from the stored
 * "freeword" value, a clear button, and two tappable rows for setting the home on the map or from
 * an address list. getExtraValue returns the field's current text for any key, so it works only
 * after createPageView has stored the field.
 */
package app.selroren;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONObject;

/**
 * SettingHomeAction
 */
public class SettingHomeScreen extends BaseMenuPage {
    private EditText addressInput = null;

    SettingHomeScreen(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public String getExtraValue(String key) {
        return this.addressInput.getText().toString();
    }

    @Override
    public View createPageView(String json, JsBridge jsBridge) {
        try {
            JSONObject param = new JSONObject(json);

            View view = inflater.inflate(AppResources.layout.setting_home, null);
            setTitle2("自宅設定");

            LinearLayout inc_subtitle2 = (LinearLayout) view.findViewById(AppResources.id.inc_subtitle2);
            setTextById(AppResources.id.txt_subtitle2, "自宅を設定してください。", inc_subtitle2);

            LinearLayout inc_fw_btn = (LinearLayout) view.findViewById(AppResources.id.inc_fw_btn);
            EditText etHome = (EditText) inc_fw_btn.findViewById(AppResources.id.search_form);
            this.addressInput = etHome;
            etHome.setHint("自宅住所を入力");

            // A missing "maxlength" throws and the page becomes null; with 20, the field accepts
            // at most 20 characters. setFilters replaces any filters set by the layout.
            InputFilter fil = new InputFilter.LengthFilter(param.getInt("maxlength"));
            etHome.setFilters(new InputFilter[]{fil});

            String store = jsBridge.js_getLocal("freeword");
            // Null or empty stored text leaves the field empty, so the hint shows.
            if (store != null && !store.equals("")) {
                etHome.setText(store);
            }

            ImageView clear = (ImageView) view.findViewById(AppResources.id.search_form_input_clear);
            bindClearButton(clear, etHome);

            LinearLayout inc_map_btn = (LinearLayout) view.findViewById(AppResources.id.inc_map_btn);
            setTextById(AppResources.id.txt_listlabel, "地図上で設定", inc_map_btn);
            inc_map_btn.setClickable(true);

            LinearLayout inc_addr_btn = (LinearLayout) view.findViewById(AppResources.id.inc_addr_btn);
            setTextById(AppResources.id.txt_listlink, "住所一覧から設定", inc_addr_btn);
            inc_addr_btn.setClickable(true);

            return view;
        } catch (Exception e) {
            return null;
        }
    }
}
