package app.selroren;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's settings JSON. Its "word" member, a JSON text stored as a string value, holds the
 * page's labels by key.
 */
class WordJson {
	private final JSONObject word;

	WordJson(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		// As in SelroRenView, a settings JSON without "word" has no labels.
		word = root.has("word") ? new JSONObject(root.getString("word")) : new JSONObject();
	}

	boolean hasWord(String key) {
		return word.has(key);
	}

	String getWordString(String key) throws JSONException {
		return word.getString(key);
	}
}
