/*
 * Builds a settings page of four linked rows on the shared setting_base layout. createPageView
 * loads the setting string first so getText has data, sets a fixed title and builds the view.
 * buildSettingView passes indices 0 to 3 to bindImageRow, and getLineInfoWithImage supplies each
 * row's layout id, main text, sub text and icon as a string map. The layout's subtitle and rows 4
 * and 5 are hidden.
 */
package app.selroren;

import android.view.View;

import java.util.HashMap;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingScreen extends SettingBaseScreen {

	SettingScreen(AbstractActivity activity) {
		super(activity);
	}

	@Override
	protected HashMap getLineInfoWithImage(int id) throws JSONException {

		// Every value is a string, resource ids included via String.valueOf; for example id 2 maps
		// to inc_line2 with text keys "setting3" and "setting_sub3", so text keys run one above
		// the id.
		HashMap<String, String> lineInfo = new HashMap<String, String>();

		switch (id) {
		case 0: {
			lineInfo.put("layoutid", String.valueOf(R.id.inc_line0));
			lineInfo.put("line", getText("setting1"));
			lineInfo.put("linesub", getText("setting_sub1"));
			lineInfo.put("imageid", String.valueOf(R.drawable.icon_web_to));
			break;
		}
		case 1: {
			lineInfo.put("layoutid", String.valueOf(R.id.inc_line1));
			lineInfo.put("line", getText("setting2"));
			lineInfo.put("linesub", getText("setting_sub2"));
			lineInfo.put("imageid", String.valueOf(R.drawable.icon_web_to));
			break;
		}
		case 2: {
			lineInfo.put("layoutid", String.valueOf(R.id.inc_line2));
			lineInfo.put("line", getText("setting3"));
			lineInfo.put("linesub", getText("setting_sub3"));
			lineInfo.put("imageid", String.valueOf(R.drawable.icon_web_to));
			break;
		}
		case 3: {
			lineInfo.put("layoutid", String.valueOf(R.id.inc_line3));
			lineInfo.put("line", getText("setting4"));
			lineInfo.put("linesub", getText("setting_sub4"));
			lineInfo.put("imageid", String.valueOf(R.drawable.icon_web_to));
			break;
		}
		default: {
			// Only 0 to 3 are defined, matching the four bindImageRow calls below.
			throw new IllegalArgumentException("unknown id. id="+id);
		}
		}
		return lineInfo;
	}

	@Override
	public View createPageView(String setting, JsBridge jsBridge) {

		// Settings are loaded before building; any exception, including a parse error, yields a
		// null view.
		try {
			loadSettings(setting);
			
			JSONObject jsonObject = new JSONObject(setting);
			
			// The title is a fixed literal, not read from the setting JSON.
			setActionTitle("規約・外部送信ポリシー等");

			return buildSettingView(jsBridge);
		} catch (Exception e) {
			return null;
		}
	}
	
	private View buildSettingView(JsBridge jsBridge) throws JSONException {
		View view = inflater.inflate(R.layout.setting_base, null);

		bindImageRow(jsBridge, view, 0);
		bindImageRow(jsBridge, view, 1);
		bindImageRow(jsBridge, view, 2);
		bindImageRow(jsBridge, view, 3);
		
		View subtitle1 = view.findViewById(R.id.inc_subtitle1);
		subtitle1.setVisibility(View.GONE);

		// 見えないようにする。
		View index4 = view.findViewById(R.id.inc_line4);
		// Null checks let the page still build if a layout lacks these rows; they are hidden
		// because only four rows are bound.
		if (index4 != null) {
			index4.setVisibility(View.GONE);
		}
		View index5 = view.findViewById(R.id.inc_line5);
		if (index5 != null) {
			index5.setVisibility(View.GONE);
		}

		return view;
	}
}
