package app.suggest2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The station database built on SQLite from the bundled CSV assets. */
@RunWith(RobolectricTestRunner.class)
public class SuggestDatabaseTest {

    @Test
    public void loadsAssetsAndSuggestsStations() {
        SuggestDatabase db = SuggestDatabase.create(RuntimeEnvironment.getApplication());
        assertTrue(db.handleEvent(SuggestDatabaseHelper.DataSet.SUGGEST));
        assertTrue(db.handleEvent(SuggestDatabaseHelper.DataSet.CONVERSION));

        // reading in hiragana, prefix match, sorted by katakana reading
        List front = db.suggestStations(Arrays.asList("しん"), SuggestDatabase.MatchMode.FRONT);
        assertEquals(Arrays.asList("新大阪", "新宿"), front);
        // anywhere in the name, and a quote in the input is no SQL
        List section = db.suggestStations(Arrays.asList("大阪", "o'"), SuggestDatabase.MatchMode.SECTION);
        assertEquals(Arrays.asList("大阪", "新大阪"), section);
        assertEquals("し", db.getConversionMap().get("シ"));
        assertEquals(9, db.queryStations(null).size());
    }
}
