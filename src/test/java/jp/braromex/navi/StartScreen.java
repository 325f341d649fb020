package jp.braromex.navi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.selroren.PageTestSupport;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.mapview.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartScreen {

    @Test
    public void run() throws Exception {
        HttpServer server = AppServer.start(18080);
        try {
            AppServerRule.createStartProviders();
            Intent next = AppServerRule.startMain();
            Class<? extends AbstractActivity> first = Class.forName(next.getComponent().getClassName()).asSubclass(AbstractActivity.class);
            AbstractActivity screen = Robolectric.buildActivity(first, next).setup().get();
            PageTestSupport.blankFinished(screen);

            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            if (screen instanceof MapActivity) {
                // Robolectric's surface makes no callbacks and locks no canvas: make them as the device would,
                // let the tiles load, and draw the frame that renderFrame would post under the views.
                MapView map = ((MapActivity) screen).getMapView();
                map.surfaceCreated(map.getHolder());
                map.surfaceChanged(map.getHolder(), 0, map.getWidth(), map.getHeight());
                for (int i = 0; i < 60; i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                }
                Bitmap frame = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
                Method draw = MapView.class.getDeclaredMethod("drawCanvasFrame", Canvas.class);
                draw.setAccessible(true);
                draw.invoke(map, new Canvas(frame));
                int[] at = new int[2];
                map.getLocationInWindow(at);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(frame, at[0], at[1], null);
                map.surfaceDestroyed(map.getHolder());
                root.setBackground(null);
            }
            root.draw(canvas);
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
