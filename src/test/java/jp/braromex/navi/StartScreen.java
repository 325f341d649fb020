package jp.braromex.navi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;

/**
 * The README's start command (not a test): runs the app under Robolectric against the app-server
 * stand-in, from the Application and Main to the first screen, and writes
 * target/start-screenshot.png and target/start-texts.txt.
 * mvn -B -ntp -q test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void run() throws Exception {
        HttpServer server = AppServer.start(18080);
        try {
            Robolectric.buildActivity(Main.class).setup();
            Intent next = null;
            for (int i = 0; i < 200 && (next == null || MapApplication.initLatch.getCount() > 0); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                if (next == null) {
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
            // Robolectric's SurfaceView draws no frame: the map gets the canvas its first frame would
            MapApplication.getNaviSession().getCanvas().drawCanvas(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
            Class<? extends AbstractActivity> first = Class.forName(next.getComponent().getClassName()).asSubclass(AbstractActivity.class);
            AbstractActivity screen = Robolectric.buildActivity(first, next).setup().get();
            ShadowLooper.idleMainLooper();

            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start-screenshot.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder(screen.getClass().getName()).append('\n');
            collectTexts(root, texts);
            String page = shadowOf(screen.getWebView()).getLastLoadDataWithBaseURL() == null ? ""
                    : shadowOf(screen.getWebView()).getLastLoadDataWithBaseURL().data;
            texts.append("page: ").append(page.replaceAll("(?s)<title>.*?</title>|<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
            Files.write(new File("target/start-texts.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
            System.out.print(texts);
        } finally {
            server.stop(0);
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
