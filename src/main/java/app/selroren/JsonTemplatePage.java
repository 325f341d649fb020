/*
 * Base for pages driven by two JSON sources: a word table set by initJsonWrapper, and the
 * activity's transfer data, which is parsed lazily and cached in tranDataJson. The word table is
 * read through getJsonString and setTitleOrDefault, and the transfer data through getTranDataJson
 * and getPageInfo. Subclasses must call initJsonWrapper before getJsonString, which otherwise
 * dereferences a null wrapper.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonTemplatePage extends BaseMenuPage {
	private WordJson jsonWrapper = null;
	private JSONObject tranDataJson = null;
	private JSONObject listJson = null;
	private JSONObject headerJson = null;
	private JSONObject footerJson = null;

	protected JsonTemplatePage(AbstractActivity activity) {
		super(activity);
	}

	protected String getJsonString(String key) throws JSONException {
		return jsonWrapper.getWordString(key);
	}

	/**
	 * Always reparses the activity's transfer data and replaces the cached object, whereas
	 * getTranDataJson parses it only once.
	 */
	protected JSONObject loadTranData() throws JSONException {
		tranDataJson = new JSONObject(getActivity2().getTranData());
		return tranDataJson;
	}

	/**
	 * Throws JSONException if retx, body or page_info is absent or is not an object.
	 */
	protected JSONObject getPageInfo() throws JSONException {
		return getTranDataJson()
			.getJSONObject("retx")
			.getJSONObject("body")
			.getJSONObject("page_info");
	}

	protected JSONObject getTranDataJson() throws JSONException {
		if (tranDataJson == null) {
			tranDataJson = new JSONObject(getActivity2().getTranData());
		}
		return tranDataJson;
	}

	protected void initJsonWrapper(String json) throws JSONException {
		jsonWrapper = new WordJson(json);
	}

	protected void setClickableText(View parent, int containerId, int textId, String message, boolean clickable) {
		View view = parent.findViewById(containerId);
		view.setClickable(clickable);
		setTextById(textId, message, (ViewGroup) view);
	}

	/**
	 * Falls back to the fixed title when no wrapper has been set or the wrapper has no title
	 * entry.
	 */
	protected void setTitleOrDefault() throws JSONException {
		if ((jsonWrapper != null) && jsonWrapper.hasWord("title")) {
			setTitle2(jsonWrapper.getWordString("title"));
			return;
		}
		setTitle2("交通渋滞情報");
	}

	protected void setTranData(JSONObject transData) {
		tranDataJson = transData;
	}

	protected void hideView(View view, int resourceId) {
		view.findViewById(resourceId).setVisibility(View.GONE);
	}
}
