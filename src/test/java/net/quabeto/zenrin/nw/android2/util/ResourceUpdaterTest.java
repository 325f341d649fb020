package net.quabeto.zenrin.nw.android2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.selroren.SecureStorage;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi.Main;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** At start the distribution info names the web-page bundle; it is fetched, unpacked into the app's files, and the start goes on. */
@RunWith(RobolectricTestRunner.class)
public class ResourceUpdaterTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    /** Starts the app as the launcher does; returns the screen it opens once the pages are up to date. */
    private static Intent start(Application app) throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private static String read(Application app, String name) throws Exception {
        try (InputStream in = app.openFileInput(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void startFetchesAndUnpacksPageBundle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = start(app);
        assertNotNull(next);
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());

        // each page of the bundle is stored under its flattened name; only resource file types are kept
        String page = new String(Files.readAllBytes(Paths.get("stubs/pages/menu.html")), StandardCharsets.UTF_8);
        assertEquals(page, read(app, "pages.menu.html"));
        assertFalse(Arrays.asList(app.fileList()).contains("pages.map_handler.cgi"));
        JSONObject installed = new JSONObject(SecureStorage.getValueIn("install_info", "server_resource")).getJSONObject("pages");
        assertEquals(new JSONObject(SecureStorage.getValueIn("distribution_info", "server_resource"))
                .getJSONObject("pages").getString("version"), installed.getString("resourceVersion"));

        // installed files that no longer add up to the recorded size are fetched again at the next start
        app.deleteFile("pages.menu.html");
        assertNotNull(start(app));
        assertEquals(page, read(app, "pages.menu.html"));
    }
}
