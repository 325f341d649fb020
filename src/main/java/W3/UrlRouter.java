package W3;

import org.json.JSONObject;

/**
 * Receives the server's app settings each time AppSettings applies them. No URL is routed by
 * any key of them in this app, so they are only kept.
 */
public abstract class UrlRouter {
    private static volatile JSONObject settings = null;

    public static void applySettings(JSONObject json) {
        settings = json;
    }
}
