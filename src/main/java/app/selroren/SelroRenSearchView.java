/*
 * Builds the IC setting page, choosing the title and search hint from the caller's position code,
 * and keeps the page's search field in searchField. onEvent writes a "word" received from the
 * bridge into that field, and getExtraValue reads its current text back. Both depend on
 * createPageView having run first: before that, onEvent does nothing and getExtraValue returns an
 * empty string.
 */
package app.selroren;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有料道路料金案内のIC設定画面
 *
 */
class SelroRenSearchView extends BaseMenuPage {

    /**
     * Null until createPageView finds the search form, and replaced each time the page is built.
     */
    private TextView searchField = null;

    SelroRenSearchView(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public void onEvent(JsBridge webview, final String json) {
        // The update is posted through the bridge's postSafely instead of being run inline.
        // searchField is read when the runnable runs, so the update reaches the most recently
        // built page. JSON without "word" leaves the text unchanged.
        webview.postSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    final TextView view = searchField;
                    if (null != view) {
                        JSONObject jobj = new JSONObject(json);

                        if (jobj.has("word")) {
                            String word = jobj.getString("word");
                            view.setText(word);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    public String getExtraValue(String tagName) {
        if (null != searchField) {
            return searchField.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    public View createPageView(String json, JsBridge jsBridge) {
        try {
            Resources res = getActivity2().getResources();

            // 呼び出し元から変数を受け取る
            JSONObject jobj = new JSONObject(json);
            // Both keys are required; a missing one throws JSONException, and the method returns
            // null.
            final int position = jobj.getInt("position");
            final String altWord = jobj.getString("alt_word");

            // Codes 50 to 52 and 55 to 57 each get their own title; any other code gets the
            // default title.
            switch (position) {
                case 50:
                    // 出発
                    setTitle2(res.getString(AppResources.string.highway_charge_ic_setting_departure_title));
                    break;
                case 51:
                    // 目的地
                    setTitle2(res.getString(AppResources.string.highway_charge_ic_setting_destination_title));
                    break;
                case 52:
                    // 経由
                    setTitle2(res.getString(AppResources.string.highway_charge_ic_setting_via_title));
                    break;
                case 55:
                    // 出発変更
                    setTitle2(res.getString(AppResources.string.highway_charge_ic_setting_change_departure_title));
                    break;
                case 56:
                    // 目的地変更
                    setTitle2(res.getString(AppResources.string.highway_charge_ic_setting_change_destination_title));
                    break;
                case 57:
                    // 経由地変更
                    setTitle2(res.getString(AppResources.string.highway_charge_ic_setting_change_via_title));
                    break;
                default:
                    setTitle2(res.getString(AppResources.string.highway_charge_ic_setting_default_title));
                    break;
            }

            final View view = inflater.inflate(AppResources.layout.highway_charge_ic_setting, null);
            if (null == view) {
                return null;
            }

            // フリーワード入力部
            final LinearLayout freewordLayout = view.findViewById(AppResources.id.inc_highway_charge_ic_setting_freeword);
            searchField = freewordLayout.findViewById(AppResources.id.search_form);
            final TextView termBox = searchField;
            final LinearLayout lineBox = freewordLayout.findViewById(AppResources.id.search_form_under_line);
            if (termBox != null) {
                // Only codes 50 to 52 set a hint; the change codes 55 to 57 and any others keep
                // the layout's own hint.
                switch (position) {
                    case 50:
                        termBox.setHint(res.getString(AppResources.string.highway_charge_ic_setting_departure_hint));
                        break;
                    case 51:
                        termBox.setHint(res.getString(AppResources.string.highway_charge_ic_setting_destination_hint));
                        break;
                    case 52:
                        termBox.setHint(res.getString(AppResources.string.highway_charge_ic_setting_via_hint));
                        break;
                    default:
                        break;
                }
                termBox.setClickable(true);
                // A non-empty alt_word is prefilled into the field.
                if (!"".equals(altWord)) {
                    termBox.setText( altWord );
                }
            }
            // Hides the search form's underline on this page.
            if (null != lineBox) {
                lineBox.setVisibility(View.GONE);
            }

            // Attaches click handling across the inflated view tree through the inherited
            // bindClickListeners, using the given bridge.
            bindClickListeners((ViewGroup) view, jsBridge);

            return view;
        } catch (JSONException e) {
        }
        return null;
    }
}
