package app.suggest;

import org.json.JSONObject;

/**
 * Result of a SuggestSearch / IcSuggest query: the reply's body, or null on any failure.
 */
public interface SearchResultCallback {
    void onResult(JSONObject result);
}
