package app.suggest2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.MapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.AppServer;

/** The station database built on SQLite from the bundled CSV assets, and suggestions from the server. */
@RunWith(RobolectricTestRunner.class)
public class SuggestDatabaseTest {
    @Test
    public void loadsAssetsAndSuggestsStations() {
        SuggestDatabase db = SuggestDatabase.create(RuntimeEnvironment.getApplication());
        assertTrue(db.loadAsset(SuggestDatabaseHelper.DataSet.SUGGEST));
        assertTrue(db.loadAsset(SuggestDatabaseHelper.DataSet.CONVERSION));

        // reading in hiragana, prefix match, sorted by katakana reading
        List front = db.suggestStations(Arrays.asList("しん"), SuggestDatabase.MatchMode.FRONT);
        assertEquals(Arrays.asList("新大阪", "新宿"), front);
        // anywhere in the name, and a quote in the input is no SQL
        List section = db.suggestStations(Arrays.asList("大阪", "o'"), SuggestDatabase.MatchMode.SECTION);
        assertEquals(Arrays.asList("大阪", "新大阪"), section);
        assertEquals("し", db.getConversionMap().get("シ"));
        assertEquals(9, db.queryStations(null).size());
    }

    @Test
    public void typedTextsInARowListServerSuggestions() throws Exception {
        HttpServer server = AppServer.start(18080);
        try {
            // the device is online (validated internet)
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            for (int c : new int[] {NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_FOREGROUND,
                    NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                    NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED}) {
                shadowOf(caps).addCapability(c);
            }
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            AppServerRule.createStartProviders();
            AbstractActivity activity = Robolectric.buildActivity(MapActivity.class, AppServerRule.startMain()).setup().get();
            // the page's free-word input: its default text is searched as typed text is
            activity.getAction().js_showFwInputDialog("{\"genre_list\":[],\"input_hint\":\"\",\"defval\":\"新宿\"}");
            assertEquals("[新宿]", shown(activity, "[新宿]"));
            EditText input = activity.getDialogInFragment().findViewById(AppResources.id.fw_input_text);
            input.setText("ブクロ");
            assertEquals("[池袋]", shown(activity, "[池袋]"));
            // a label of the map stand-in as a POI with its address, and one of its address areas
            input.setText("京橋");
            String both = "[京橋 東京都中央区京橋二丁目, 東京都中央区京橋二丁目]";
            assertEquals(both, shown(activity, both));
            // a word typed while the last one is still loading lists its own rows
            input.setText("日本");
            shadowOf(Looper.getMainLooper()).idle();
            input.setText("渋谷");
            assertEquals("[渋谷]", shown(activity, "[渋谷]"));
        } finally {
            server.stop(0);
        }
    }

    /** The suggestion rows, name and address, once they are the rows expected or the wait ends. */
    private static String shown(AbstractActivity activity, String expected) throws Exception {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 100 && !rows.toString().equals(expected); i++) {
            rows.clear();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            ListAdapter list = ((ListView) activity.getDialogInFragment().findViewById(AppResources.id.genre_list)).getAdapter();
            for (int row = 0; row < list.getCount(); row++) {
                JSONObject item = (JSONObject) list.getItem(row);
                rows.add((item.getString("name") + " " + item.optString("addr")).trim());
            }
        }
        return rows.toString();
    }
}
