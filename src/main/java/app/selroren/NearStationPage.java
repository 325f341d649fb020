/*
 * Builds the nearest-station setting page. The path string is parsed into a WordJson of display
 * words, which supplies the title, subtitle, hint, description and notes. A station name already
 * stored under the activity local near_station is prefilled in the search field. Any failure
 * returns a null view.
 */
package app.selroren;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;

/**
 * [最寄駅設定画面]
 */
public class NearStationPage extends BaseMenuPage
{
    /**
     * Null until parseSettings runs; getSetting dereferences it, so parsing must come first in
     * createPageView.
     */
    private WordJson settings = null;

    NearStationPage(AbstractActivity activity)
    {
        super(activity);
    }

    private String getSetting(String key) throws JSONException
    {
        return settings.getWordString(key);
    }

    private void parseSettings(String param) throws JSONException
    {
        settings = new WordJson(param);
    }

    /**
     * Falls back to the fixed title when settings is null or has no title word.
     */
    private void applyTitle() throws JSONException
    {
        if ( null != settings && settings.hasWord("title") ) {
            this.setTitle2(settings.getWordString("title"));
        } else {
            this.setTitle2("最寄駅設定");
        }
    }

    @Override
    public View createPageView(String path, JsBridge bridge)
    {
        try {
            parseSettings(path);
            String local_name = activity.getActivityLocal("near_station");
            final View view = inflater.inflate(R.layout.setting_near_station_top, null);
            applyTitle();
            LinearLayout searchTitle = ((LinearLayout)view.findViewById(R.id.inc_subtitle1));
            setTextById(R.id.txt_subtitle1, getSetting("subtitle1"), searchTitle);
            TextView search_form = (TextView) view.findViewById(R.id.search_form);
            search_form.setHint(getSetting("fw_hint"));
            // The field is made clickable; only a non-empty stored name replaces the hint.
            search_form.setClickable(true);
            if ( local_name.equals("") == false ) {
                search_form.setText(local_name);
            }
            ((TextView)view.findViewById(R.id.txt_description)).setText(getSetting("description1"));
            ((TextView)view.findViewById(R.id.txt_notes)).setText(getSetting("notes1"));
            return view;
        } catch (Exception e) {
            return null;
        }
    }
}
