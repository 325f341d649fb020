/*
 * Builds the route-name entry page by parsing the caller's JSON, inflating the input layout and
 * configuring the inherited routeNameInput field. The field is prefilled from an optional
 * "route_name" and wired to a clear button.
 */
package app.selroren;

import android.content.res.Resources;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONObject;

/**
 * 有料道路料金案内のルート名登録画面
 *
 */
public class RouteNameInputView extends RouteNameInputScreen {
    RouteNameInputView(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public View createPageView(String json, JsBridge jsBridge) {
        View view = null;
        Resources res = getActivity2().getResources();
        try {
            JSONObject jobj = new JSONObject(json);

            // route_name is optional; when it is absent or empty, the field stays empty and shows
            // the hint.
            String routeName = jobj.has("route_name") ? jobj.getString("route_name") : "";

            setTitle2(res.getString(AppResources.string.highway_charge_title_all));

            // ベースレイアウトの読み込み
            view = inflater.inflate(AppResources.layout.navi_route_name_input, null);

            // タイトル
            final LinearLayout headerLayout = view.findViewById(AppResources.id.inc_subtitle);
            setTextById(AppResources.id.txt_subtitle1, res.getString(AppResources.string.registration_route_title), headerLayout);

            // ルート名入力部
            final LinearLayout nameLayout = view.findViewById(AppResources.id.inc_input);
            routeNameInput = nameLayout.findViewById(AppResources.id.search_form);
            // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to a fullscreen extract
            // editor, and the Done action gets a custom label on the next line.
            routeNameInput.setImeOptions((
                            EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE
                    )
            );
            routeNameInput.setImeActionLabel(res.getString(AppResources.string.registration_route_ime_action_label), EditorInfo.IME_ACTION_DONE);
            final InputFilter[] filterArray = new InputFilter[1];
            // Caps typed input at 12 characters.
            filterArray[0] = new InputFilter.LengthFilter(12);
            routeNameInput.setFilters(filterArray);
            if(!"".equals(routeName)) {
                setTextById(AppResources.id.search_form, routeName, nameLayout);
            }
            routeNameInput.setHint(res.getString(AppResources.string.registration_route_name_hint));

            // クリアボタンのイベント設定
            final ImageView clearButton = view.findViewById(AppResources.id.search_form_input_clear);
            bindClearButton(clearButton, routeNameInput);
        }catch (Exception e){
        }

        // Exceptions are swallowed. Because view is assigned right after inflation, a failure
        // later returns a partly configured page, and a failure before inflation returns null.
        return view;
    }
}
