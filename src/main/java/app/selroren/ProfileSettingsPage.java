/*
 * Builds the profile settings page with gender and age selector rows and offers static helpers.
 * One helper reports whether a registered device still lacks both profile values. The other two
 * use JSON messages to post updates to the selector rows of the page currently shown.
 * createPageView hides both error labels at first, and showGenderAgeErrors switches them per
 * message.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONObject;

import positioning.service.PositioningSettings;

/**
 * [プロファイル設定]
 */
public class ProfileSettingsPage extends BaseMenuPage
{
    ProfileSettingsPage(AbstractActivity activity)
    {
        super(activity);
    }

    /**
     * プロファイルが未設定かチェックする
     *
     * @return true(未設定), false(設定されている)
     */
    public static boolean isProfileEmpty()
    {
        // 端末登録されているか
        if (!PositioningSettings.isLocationReady() || !PositioningSettings.isRegistered() ) {
            // An unready or unregistered device is reported as set, so the profile can count as
            // empty only on a registered device.
            return false;
        }

        // 性別情報かチェックする
        final String gender = SecureStorage.getValueIn("gender", "profile");
        // A value counts as missing when it is empty or "nokey"; any other stored gender ends the
        // check with false.
        if (!("".equals(gender) || "nokey".equals(gender))) {
            return false;
        }

        // 年代同じようにかチェックする
        final String age = SecureStorage.getValueIn("age", "profile");
        if (!("".equals(age) || "nokey".equals(age))) {
            return false;
        }

        // Reached only when both gender and age are missing; gender "nokey" with age "" gives
        // true.
        return true;
    }

    /**
    * プロファイル表示エラーの箇所を表示する
    */
    public static void showGenderAgeErrors(final AbstractActivity activity, final String message)
    {
        // message carries the booleans visible_gender_error and visible_age_error; the work goes
        // through postSafely rather than running in the caller.
        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rows are looked up in the activity's current views. When the profile page is
                    // not shown, the lookup yields null and the resulting exception is swallowed.
                    final JSONObject json = new JSONObject(message);
                    // 性別エラー表示制御
                    final View v = (TextView)((LinearLayout)activity.findViewById(R.id.inc_part_profile_selector_gender)).findViewById(R.id.label_profile_selector_error);
                    if (json.getBoolean("visible_gender_error")) {
                        v.setVisibility(View.VISIBLE);
                    } else {
                        v.setVisibility(View.INVISIBLE);
                    }
                    // 年代（年齢）エラー表示制御
                    final View v2 = (TextView)((LinearLayout)activity.findViewById(R.id.inc_part_profile_selector_age)).findViewById(R.id.label_profile_selector_error);
                    // If visible_age_error is missing, the exception is swallowed after the gender
                    // label has already changed, leaving the age label as it was.
                    if (json.getBoolean("visible_age_error")) {
                        v2.setVisibility(View.VISIBLE);
                    } else {
                        v2.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {}
            }
        });
    }

    /**
     * 選択した結果をテキストに反映する
     */
    public static void updateSelectorText(final AbstractActivity activity, final String message)
    {
        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject(message);
                    // type 0 selects the gender row; any other value, such as 1, selects the age
                    // row.
                    final LinearLayout layout = json.getInt("type") == 0 ?
                            (LinearLayout)activity.findViewById(R.id.inc_part_profile_selector_gender) : (LinearLayout)activity.findViewById(R.id.inc_part_profile_selector_age);
                    final TextView txt_selector = (TextView)layout.findViewById(R.id.txt_profile_selector); 
                    txt_selector.setText(json.getString("text"));
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public View createPageView(String path, JsBridge bridge)
    {
        // Every label comes from the path JSON, so a missing key makes the whole page null.
        try {
            final View view = inflater.inflate(R.layout.setting_profile_top, null);
            final JSONObject jsonObject = new JSONObject(path);
            // タイトル
            this.setTitle2(jsonObject.getString("title"));
            // 事前情報表示
            final String beforeInf = jsonObject.getString("beforeInf");
            // ヘッダーラベル
            setTextById(R.id.label_profile_header, jsonObject.getString("label_profile_header"), (ViewGroup)view);
            // 性別セレクタ
            final View profile_gender = view.findViewById(R.id.inc_part_profile_selector_gender);
            profile_gender.setClickable(true);
            // Both selector rows use the same child ids, so each lookup is scoped to its include
            // container.
            setTextById(R.id.label_profile_selector, jsonObject.getString("label_profile_gender"), (ViewGroup)profile_gender);
            setTextById(R.id.label_profile_selector_error, jsonObject.getString("label_profile_gender_error"), (ViewGroup)profile_gender);
            // エラーラベルは非表示にする
            final View v = (TextView)profile_gender.findViewById(R.id.label_profile_selector_error);
            // INVISIBLE keeps the label's space, so showing an error later does not shift the row.
            v.setVisibility(View.INVISIBLE);
            setTextById(R.id.txt_profile_selector, jsonObject.getString("profile_gender_text"), (ViewGroup)profile_gender);
            // 年代セレクタ
            final View profile_age = view.findViewById(R.id.inc_part_profile_selector_age);
            profile_age.setClickable(true);
            setTextById(R.id.label_profile_selector, jsonObject.getString("label_profile_age"), (ViewGroup)profile_age);
            setTextById(R.id.label_profile_selector_error, jsonObject.getString("label_profile_age_error"), (ViewGroup)profile_age);
            // エラーラベルは非表示にする
            final View v2 = (TextView)profile_age.findViewById(R.id.label_profile_selector_error);
            v2.setVisibility(View.INVISIBLE);
            setTextById(R.id.txt_profile_selector, jsonObject.getString("profile_age_text"), (ViewGroup)profile_age);
            // フッター規約項目
            TextView label_profile_kiyaku = (TextView)view.findViewById(R.id.label_profile_footer_kiyaku);
            // LinkMovementMethod lets links in the formatted terms text be tapped.
            label_profile_kiyaku.setMovementMethod(LinkMovementMethod.getInstance());
            label_profile_kiyaku.setText(TextFormatter.format(jsonObject.getString("label_profile_kiyaku")));
            // フッターラベル
            setTextById(R.id.label_profile_footer, jsonObject.getString("label_profile_footer"), (ViewGroup)view);
            // 事前情報文表示／非表示
            final TextView label_profile_footer = (TextView)view.findViewById(R.id.label_profile_footer);
            // The footer label is shown only when beforeInf is exactly "APS"; otherwise GONE
            // removes its space as well.
            if (beforeInf.equals("APS")) {
                label_profile_footer.setVisibility(View.VISIBLE);
            } else {
                label_profile_footer.setVisibility(View.GONE);
            }
            // 下部固定帯
            final View profile_button = view.findViewById(R.id.inc_part_bottombar_full);
            setTextById(R.id.bottombar_full, jsonObject.getString("label_button"), (ViewGroup)profile_button);
            return view;
        } catch (Exception e) {
            return null;
        }
    }

}
