package settings;

import app.selroren.SecureStorage;

import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;

/**
 * Puts the app's basic settings (the "appli_basic" store) back to their defaults: the stored values
 * are removed, so each reader falls back to its default (the 3D icons off, no saved map mode).
 */
public final class AppSettingDefaults {

    private AppSettingDefaults() {
    }

    /** The server-side settings have no copy here, so resetServerSetting changes nothing more. */
    public static void reset(boolean resetServerSetting) {
        SecureStorage.clearIn("appli_basic");
        MapEngineUtil.unloadGroupIcons3D();
    }
}
