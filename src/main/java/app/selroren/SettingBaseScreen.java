/*
 * Provides the shared row binding for settings pages. Subclasses describe each row as a map of
 * strings through getLineInfo or getLineInfoWithImage. bindCheckRow and bindImageRow find the row
 * view by its numeric layout id, fill its two text lines and show a checkbox or an icon. Checkbox
 * changes and row taps are sent to the page script through Android_onCheckBoxClick with the row's
 * resource name and checked state. loadSettings must run before getText, which otherwise fails on
 * a null settings object.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import java.util.HashMap;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;

public class SettingBaseScreen extends BaseMenuPage {
    /**
     * Word JSON set by loadSettings; it is null until then.
     */
    private WordJson settings = null;

    SettingBaseScreen(AbstractActivity activity) {
        super(activity);
    }

    /**
     * The title comes from the settings' "title" word, then from defaultTitle, then from an empty
     * string. Unlike getText, this tolerates settings that are not loaded yet.
     */
    protected void setActionTitle(String defaultTitle) throws JSONException {
        if (settings != null && settings.hasWord("title")) {
            setTitle2(settings.getWordString("title"));

        } else if(defaultTitle != null) {
            setTitle2(defaultTitle);
        } else {
            setTitle2("");

        }
    }

    protected String getText(String key) throws JSONException {
        return settings.getWordString(key);
    }

    /**
     * Returns null when the subclass gives no map or no "layoutid", which is always so in this
     * base class. The map holds "layoutid" as a decimal view id, the texts "line" and "linesub",
     * "checked" as a boolean string and, optionally, "nochecked", whose mere presence makes the
     * checkbox read-only.
     */
    CheckBox bindCheckRow(View view, int id, boolean isCheckBox) throws JSONException {
        final HashMap map = getLineInfo(id);
        if (map == null) {
            return null;
        }

        String strLayoutId = (String) map.get("layoutid");
        if(strLayoutId == null) {
            return null;
        }

        final View vLine = view.findViewById(Integer.parseInt(strLayoutId));
        vLine.setClickable(true);
        vLine.setTag("priority_child_event");

        setTextById(AppResources.id.txt_list2line, (String) map.get("line"), (ViewGroup) vLine);
        setTextById(AppResources.id.txt_list2line_sub, (String) map.get("linesub"), (ViewGroup) vLine);

        final CheckBox checkbox = (CheckBox) vLine.findViewById(AppResources.id.chkbox);

        if (map.get("nochecked") == null) {
            // 「nochecked」指定が無い行はチェックボックスの変更を監視する。
            checkbox.setOnCheckedChangeListener(createCheckChangeListener(vLine));
        } else {
            checkbox.setClickable(false);
            checkbox.setFocusable(false);
            // The row click listener checks for this exact tag to skip toggling.
            checkbox.setTag("no_checked");
        }

        checkbox.setVisibility(View.VISIBLE);
        // The change listener is attached before this call, so if the state flips here the script
        // is notified while the page is being built.
        checkbox.setChecked(Boolean.parseBoolean((String) map.get("checked")));

        // false swaps in the radio-style selector drawable.
        if (isCheckBox != true) {
            checkbox.setBackground(null);
            checkbox.setButtonDrawable(AppResources.drawable.selector_chkbox_radio_setting);
        }

        vLine.setOnClickListener(createRowClickListener());

        return checkbox;
    }

    protected HashMap getLineInfo(int id) throws JSONException {
        return null;
    }

    private CompoundButton.OnCheckedChangeListener createCheckChangeListener(final View vLine) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isCheck) {
                // Reports the id of the row captured at binding time, not the checkbox's id.
                activity.evaluateJavaScriptFunction("Android_onCheckBoxClick('" + ResourceLoader.getResourceName(vLine.getId()) + "', '" + view.isChecked() + "')");
            }
        };
    }

    private View.OnClickListener createRowClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox chk = (CheckBox) view.findViewById(AppResources.id.chkbox);

                String tag = (chk.getTag() != null) ? chk.getTag().toString() : "";
                // Read-only rows keep their state but still report it below.
                if (!"no_checked".equals(tag)) {
                    // 行タップされた時はチェックボックスの状態を反転させる。
                    if (chk.isChecked() == true) {
                        chk.setChecked(false);
                    } else {
                        chk.setChecked(true);
                    }
                }

                // For toggleable rows, the setChecked above has already fired the change listener,
                // so the script is called first by that listener and then here, both times with
                // the new state.
                activity.evaluateJavaScriptFunction("Android_onCheckBoxClick('" + ResourceLoader.getResourceName(view.getId()) + "', '" + chk.isChecked() +"')");
            }
        };
    }

    protected HashMap getLineInfoWithImage(int id) throws JSONException {
        return null;
    }

    protected void loadSettings(String json) throws JSONException {
        settings = new WordJson(json);
    }

    /**
     * Unlike bindCheckRow, it makes no null checks; "layoutid" and "imageid" must be decimal id
     * strings, or parseInt or the dereference throws.
     */
    void bindImageRow(JsBridge jsBridge, View view, int ix) throws JSONException {
        HashMap map = getLineInfoWithImage(ix);

        View vLine = view.findViewById(Integer.parseInt((String) map.get("layoutid")));
        vLine.setClickable(true);
        setTextById(AppResources.id.txt_list2line, (String) map.get("line"), (ViewGroup) vLine);
        setTextById(AppResources.id.txt_list2line_sub, (String) map.get("linesub"), (ViewGroup) vLine);

        ImageView image = (ImageView) vLine.findViewById(AppResources.id.image);
        image.setImageResource(Integer.parseInt((String) map.get("imageid")));
        image.setVisibility(View.VISIBLE);
    }

    void bindSubtitle(JsBridge jsBridge, View view, String subtitle) {
        View vLine = view.findViewById(AppResources.id.inc_subtitle1);
        setTextById(AppResources.id.txt_subtitle1, subtitle, (ViewGroup) vLine);
    }
}
