package app.display;

import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Field;

import device.DeviceCapabilities;
import jp.braromex.navi.MapApplication;
import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/**
 * Configuration overrides applied to activities and to the application context.
 */
public abstract class ConfigOverrides {
    /** Whether the incoming configuration is copied and cleared rather than replaced by a blank one. */
    private static boolean shouldOverride() {
        return DeviceCapabilities.isOverrideSupported() && ScreenInfo.isLgeDevice();
    }

    /** Copies the configuration with most fields cleared, including the hidden seq field when present. */
    private static Configuration neutralizeConfiguration(Configuration overrideConfig) {
        // Starts from a copy so any field not cleared below keeps the incoming value until it is
        // overwritten.
        Configuration copy = new Configuration(overrideConfig);
        // Zero is the undefined value for these fields, so in an override configuration they leave
        // the base configuration's values in effect.
        copy.fontScale = 0.0f;
        copy.mnc = 0;
        copy.mcc = 0;
        copy.setLocales(null);
        copy.touchscreen = 0;
        copy.keyboard = 0;
        copy.keyboardHidden = 0;
        copy.hardKeyboardHidden = 0;
        copy.navigation = 0;
        copy.navigationHidden = 0;
        copy.orientation = 0;
        copy.screenLayout = 0;
        copy.uiMode = 0;
        copy.screenWidthDp = 0;
        copy.screenHeightDp = 0;
        copy.densityDpi = 0;
        Field seq;
        try {
            // getField finds only public fields; when seq is absent, the cleared copy is returned
            // as it is.
            seq = copy.getClass().getField("seq");
        } catch (NoSuchFieldException e) {
            // Field not present.
            return copy;
        }
        try {
            // If this write fails, seq keeps the incoming value and the copy is still returned.
            seq.set(copy, 0);
        } catch (Exception e) {
            // Ignored.
        }
        return copy;
    }

    /**
     * Applies an override configuration carrying the app's smallest screen width to the activity.
     */
    public static void applyActivityConfig(AbstractActivity owner, Configuration overrideConfig) {
        if (!DeviceCapabilities.isOverrideEnabled()) {
            return;
        }

        Configuration cfg;
        if (shouldOverride()) {
            cfg = neutralizeConfiguration(overrideConfig);
        } else {
            // A blank configuration leaves every field undefined, so only the smallest width set
            // below is forced.
            cfg = new Configuration();
        }
        cfg.smallestScreenWidthDp = ScreenInfo.getSmallestWidthDp();
        // applyOverrideConfiguration throws IllegalStateException if an override was already
        // applied or resources were already created, so this must run before the activity first
        // uses its resources.
        owner.applyOverrideConfiguration(cfg);
    }

    /** Builds a configuration context for the application, keeping the density of the given configuration. */
    public static void applyApplicationConfig(MapApplication owner, Configuration overrideConfig) {
        if (!DeviceCapabilities.isOverrideEnabled()) {
            return;
        }

        Configuration cfg = new Configuration();
        // Only density and smallest width are carried over; every other field ends up undefined.
        cfg.densityDpi = overrideConfig.densityDpi;
        if (DeviceCapabilities.isSmallestWidthEnabled()) {
            cfg.smallestScreenWidthDp = ScreenInfo.getSmallestWidthDp();
        } else {
            cfg.smallestScreenWidthDp = Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED;
        }
        cfg.fontScale = 0.0f;
        cfg.mnc = 0;
        cfg.mcc = 0;
        cfg.setLocales(null);
        cfg.touchscreen = 0;
        cfg.keyboard = 0;
        cfg.keyboardHidden = 0;
        cfg.hardKeyboardHidden = 0;
        cfg.navigation = 0;
        cfg.navigationHidden = 0;
        cfg.orientation = 0;
        cfg.screenLayout = 0;
        cfg.uiMode = 0;
        cfg.screenWidthDp = 0;
        cfg.screenHeightDp = 0;

        // createConfigurationContext returns a new context and leaves owner's own resources
        // unchanged.
        Context appContext = owner.createConfigurationContext(cfg);
        owner.setAppContext(appContext);
    }
}
