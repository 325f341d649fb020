/*
 * Persists a POI template as one JSON object with text and mode keys, stored through SecureStorage
 * under register_poi_template_json in the sp_poi store. Readers fall back to mode 1 or an empty
 * text when nothing is stored, when the value does not parse, or when the key is absent.
 */
package poi;

import app.selroren.SecureStorage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PoiTemplateStore
{
    public static int getPoiMode() {
        final String decryptedValueIn = SecureStorage.getDecryptedValueIn("register_poi_template_json", "sp_poi");
        final int defaultMode = 1;
        if (decryptedValueIn == null) {
            return defaultMode;
        }
        try {
            return new JSONObject(decryptedValueIn).optInt("mode", defaultMode);
        }
        catch (JSONException ex) {
            return defaultMode;
        }
    }
    
    public static String getPoiText() {
        final String decryptedValueIn = SecureStorage.getDecryptedValueIn("register_poi_template_json", "sp_poi");
        if (decryptedValueIn == null) {
            return "";
        }
        try {
            return new JSONObject(decryptedValueIn).optString("text", "");
        }
        catch (JSONException ex) {
            return "";
        }
    }
    
    public static void clearPoiTemplate() {
        SecureStorage.removeIn("register_poi_template_json", "sp_poi");
    }
    
    // Control characters are stripped from the text before it is stored.
    public static void savePoiTemplate(final String text, final int mode) {
        // On a JSONException nothing is written, and any earlier template stays.
        try {
            final JSONObject jSONObject = new JSONObject();
            // Runs of control characters, including DEL, are removed, so "a\tb\n" is stored as
            // "ab".
            jSONObject.put("text", text.replaceAll("[\\x00-\\x1F\\x7F]+", ""));
            jSONObject.put("mode", mode);
            SecureStorage.putIn("register_poi_template_json", jSONObject.toString(), "sp_poi");
        }
        catch (JSONException ex) {}
    }
}
