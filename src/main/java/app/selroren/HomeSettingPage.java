package app.selroren;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

/**
 * [自宅設定画面] The top of the home setting (SettingHomeTopAction), built like NearStationPage:
 * the labels come from the settings JSON's words, the stored home name from the activity local
 * "my_home". SettingHomeScreen is the address input page it leads to.
 */
public class HomeSettingPage extends BaseMenuPage
{
    private WordJson settings = null;

    HomeSettingPage(AbstractActivity activity)
    {
        super(activity);
    }

    @Override
    public View createPageView(String json, JsBridge bridge)
    {
        try {
            settings = new WordJson(json);
            String localName = activity.getActivityLocal("my_home");
            final View view = inflater.inflate(AppResources.layout.setting_home_top, null);
            setTitle2(settings.hasWord("title") ? settings.getWordString("title") : "自宅設定");
            LinearLayout subtitle = (LinearLayout) view.findViewById(AppResources.id.inc_subtitle1);
            setTextById(AppResources.id.txt_subtitle1, settings.getWordString("subtitle1"), subtitle);
            TextView searchForm = (TextView) view.findViewById(AppResources.id.search_form);
            searchForm.setHint(settings.getWordString("fw_hint"));
            searchForm.setClickable(true);
            // An empty stored name leaves the hint visible.
            if (!"".equals(localName)) {
                searchForm.setText(localName);
            }
            ((TextView) view.findViewById(AppResources.id.txt_description)).setText(settings.getWordString("description1"));
            ((TextView) view.findViewById(AppResources.id.txt_notes)).setText(settings.getWordString("notes1"));
            return view;
        } catch (Exception e) {
            return null;
        }
    }
}
