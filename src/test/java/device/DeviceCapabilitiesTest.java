package device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceCapabilitiesTest {
    private final int realLevel = Build.VERSION.SDK_INT;

    private static void level(int sdk) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @After
    public void restore() {
        level(realLevel);
    }

    @Test
    public void eachCheckTurnsOnAtTheLevelThatBroughtItsApi() {
        level(25);
        assertFalse(DeviceCapabilities.supportsNotificationChannels());
        assertFalse(DeviceCapabilities.isAtLeastO());
        level(26);
        assertTrue(DeviceCapabilities.supportsNotificationChannels());
        assertTrue(DeviceCapabilities.isAtLeastO());
        level(29);
        assertFalse(DeviceCapabilities.isAtLeastR());
        level(30);
        assertTrue(DeviceCapabilities.isAtLeastR());
        level(32);
        assertFalse(DeviceCapabilities.isAtLeastT());
        assertFalse(DeviceCapabilities.isNotificationPermissionRequired());
        assertFalse(DeviceCapabilities.supportsTypedExtras());
        level(33);
        assertTrue(DeviceCapabilities.isAtLeastT());
        assertTrue(DeviceCapabilities.isNotificationPermissionRequired());
        assertTrue(DeviceCapabilities.supportsTypedExtras());
    }

    @Test
    public void legacyChecksAreTheInverseOfTheirLevel() {
        level(27);
        assertTrue(DeviceCapabilities.isDrawingCacheUsable());
        assertFalse(DeviceCapabilities.isDrawingCacheDisabled());
        level(28);
        assertFalse(DeviceCapabilities.isDrawingCacheUsable());
        assertTrue(DeviceCapabilities.isDrawingCacheDisabled());
        level(16);
        assertTrue(DeviceCapabilities.needsJsInterfaceRemoval());
        level(17);
        assertFalse(DeviceCapabilities.needsJsInterfaceRemoval());
    }

    @Test
    public void tabletMeansSmallestWidthOf600dp() {
        android.content.res.Configuration config = android.content.res.Resources.getSystem().getConfiguration();
        int saved = config.smallestScreenWidthDp;
        try {
            config.smallestScreenWidthDp = 599;
            assertFalse(DeviceCapabilities.isTablet());
            config.smallestScreenWidthDp = 600;
            assertTrue(DeviceCapabilities.isTablet());
        } finally {
            config.smallestScreenWidthDp = saved;
        }
    }
}
