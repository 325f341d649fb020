package poi;

import app.selroren.SecureStorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text and mode share one encrypted JSON entry, so saving one field always rewrites both.
 */
public abstract class PoiTemplateStore
{
    /**
     * Mode is 1 when nothing is stored, the stored value is not JSON, or "mode" is absent or not a
     * number.
     */
    public static int getPoiMode() {
        final String decryptedValueIn = SecureStorage.getDecryptedValueIn("register_poi_template_json", "sp_poi");
        final int poiMode = 1;
        if (decryptedValueIn == null) {
            return 1;
        }
        try {
            return new JSONObject(decryptedValueIn).optInt("mode", poiMode);
        }
        catch (JSONException ex) {
            return poiMode;
        }
    }
    
    /**
     * Returns "" when nothing is stored, the value is not JSON, or "text" is absent.
     */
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
    public static void savePoiTemplate(final String s, final int n) {
        try {
            final JSONObject jSONObject = new JSONObject();
            jSONObject.put("text", s.replaceAll("[\\x00-\\x1F\\x7F]+", ""));
            jSONObject.put("mode", n);
            SecureStorage.putIn("register_poi_template_json", jSONObject.toString(), "sp_poi");
        }
        catch (JSONException ex) {}
    }
}
