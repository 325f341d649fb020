/*
 * Abstract base for the SQLite database that holds station names and a character conversion table.
 * create always builds a SuggestDataLoader, which supplies the loading and reopening steps.
 * Lookups run raw queries through the helper's readable database and read the first column of each
 * row. suggestStations turns keywords into LIKE patterns and matches them against the kanji,
 * hiragana and katakana columns. The conversion map is loaded lazily and kept. setBridge must be
 * called before recoverFromError, which reads the bridge before checking anything else.
 */
package app.suggest2;

import android.content.Context;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;

import app.selroren.ActivityViewUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.util.AppDirs;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

public abstract class SuggestDatabase {
    public static final String CONVERSION_COUNT_QUERY = String.format(Locale.JAPAN, "select count(_id) from %s ;", new Object[]{"CONVERSION"});
    public static final String STATION_COUNT_QUERY = String.format(Locale.JAPAN, "select count(_id) from %s ;", new Object[]{"SUGGEST_STATION"});
    /**
     * Database files live under the app's parent directory; recoverFromError deletes the
     * SUGGEST.db file at this path.
     */
    private static final String databaseDir = (AppDirs.getParentDirPath() + "/databases/");
    private static final String suggestDbPath = (databaseDir + "SUGGEST.db");
    private Context context = null;
    private JsBridge bridge = null;
    private SuggestDatabaseHelper dbHelper = null;
    /**
     * Stays null until getConversionMap is first called; after that it is never null again.
     */
    private Map conversionMap = null;

    /**
     * Where the keyword must sit in the column: FRONT as a prefix, SECTION anywhere, REAR as a
     * suffix.
     */
    enum MatchMode {
        FRONT,
        SECTION,
        REAR
    }

    SuggestDatabase(Context context) {
        this.context = context;
        this.dbHelper = new SuggestDatabaseHelper(this.context);
    }

    /**
     * Returns the escaped keyword with % wildcards placed by mode. For example, "o'k" in SECTION
     * mode gives "%o''k%".
     */
    private String buildLikePattern(String str, MatchMode matchMode) {
        String pattern;
        // quotes are doubled so the pattern can sit inside an SQL string literal
        if (str.contains("'")) {
            str = str.replace("'", "''");
        }
        // A literal % becomes \% and _ becomes \_, so "a_b" in FRONT mode gives "a\_b%".
        if (str.contains("%")) {
            str = str.replaceAll("\\%", "\\\\" + "\\%");
        }
        if (str.contains("_")) {
            str = str.replaceAll("\\_", "\\\\" + "\\_");
        }
        switch (matchMode) {
            case FRONT:
                pattern = str + "%";
                break;
            case SECTION:
                pattern = "%" + str + "%";
                break;
            case REAR:
                pattern = "%" + str;
                break;
            default:
                pattern = str;
                break;
        }
        return pattern;
    }

    /**
     * Only the first two patterns are used, each tested against all three name columns. Rows come
     * back as kanji names sorted by katakana, then kanji. The patterns are placed inside single
     * quotes, so they must already be quote-doubled by buildLikePattern.
     */
    private String buildSuggestQuery(List list) {
        return new StringBuffer("select ").append("station_kanji").append(" from ").append("SUGGEST_STATION").append(" where ( ").append("station_kanji").append(" like ").append("'" + ((String) list.get(0)) + "'").append(" or ").append("station_kanji").append(" like ").append("'" + ((String) list.get(1)) + "'").append(" or ").append("station_hiragana").append(" like ").append("'" + ((String) list.get(0)) + "'").append(" or ").append("station_hiragana").append(" like ").append("'" + ((String) list.get(1)) + "'").append(" or ").append("station_katakana").append(" like ").append("'" + ((String) list.get(0)) + "'").append(" or ").append("station_katakana").append(" like ").append("'" + ((String) list.get(1)) + "'").append(" ) order by ").append("station_katakana").append(",").append("station_kanji").append(" asc ;").toString();
    }

    /**
     * The only factory; the concrete class is always SuggestDataLoader.
     */
    public static SuggestDatabase create(Context context) {
        return new SuggestDataLoader(context);
    }

    /**
     * Maps each before_conversion value to its after_conversion value. On an SQLiteException the
     * map keeps whatever was read, possibly nothing, and is not reloaded later.
     */
    private void loadConversionMap() {
        this.conversionMap = new HashMap();
        try {
            SQLiteCursor cursor = (SQLiteCursor) this.dbHelper.getReadableDatabase().rawQuery("select before_conversion, after_conversion from CONVERSION ;", null);
            if (cursor != null) {
                boolean moveToFirst = cursor.moveToFirst();
                while (moveToFirst) {
                    this.conversionMap.put(cursor.getString(0), cursor.getString(1));
                    boolean moveToNext = cursor.moveToNext();
                    moveToFirst = moveToNext;
                }
                cursor.close();
            }
        } catch (SQLiteException e) {
        }
    }

    /**
     * A null query selects every station_kanji. A query that throws SQLiteException yields null,
     * which each caller checks before reading.
     */
    private SQLiteCursor runQuery(String str) {
        SQLiteCursor cursor = null;
        try {
            if (str == null) {
                str = "select station_kanji from SUGGEST_STATION";
            }
            cursor = (SQLiteCursor) this.dbHelper.getReadableDatabase().rawQuery(str, null);
        } catch (SQLiteException e) {
        }
        return cursor;
    }

    public abstract boolean loadAsset(SuggestDatabaseHelper.DataSet dataSet);

    public abstract boolean updateConversions();

    public abstract boolean updateStations();

    /**
     * Called by recoverFromError after the file is deleted and a fresh helper is in place; it must
     * rebuild the database and report success.
     */
    protected abstract boolean reopen();

    // Deletes a corrupt or unreadable database file and builds it again
    boolean recoverFromError(SQLiteException exception) {
        CommonUtils.logDebug("db\u30a2\u30af\u30bb\u30b9\u306b\u3066Exception\u304c\u767a\u751f\u3057\u307e\u3057\u305f");
        // The helper is closed first, even when recovery is refused just below.
        this.dbHelper.close();
        AbstractActivity activity = this.bridge.getActivity();
        boolean succeeded = false;
        if (activity == null) {
            return false;
        }
        // Only corrupt-database and disk I/O errors lead to rebuilding; any other SQLiteException
        // returns false.
        if (!(exception instanceof SQLiteDatabaseCorruptException) && !(exception instanceof SQLiteDiskIOException)) {
            return false;
        }
        try {
            ActivityViewUtils.showBridgeProgress(this.bridge, "", false);
            File file = new File(suggestDbPath);
            // A file that is already gone counts as deleted.
            succeeded = true;
            if (file.exists()) {
                succeeded = file.delete();
            }
        } catch (Exception e) {
            CommonUtils.logDebug("#### db\u3092\u518d\u69cb\u7bc9\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002 ####");
            ActivityViewUtils.closeBridgeProgress(this.bridge);
            return succeeded;
        }
        try {
            if (!succeeded) {
                CommonUtils.logDebug("db \u30d5\u30a1\u30a4\u30eb\u3092\u524a\u9664\u3067\u304d\u307e\u305b\u3093\u3002");
                ActivityViewUtils.closeBridgeProgress(this.bridge);
                return false;
            }
            // A new helper replaces the closed one before reopen, so the subclass works against a
            // freshly opened file.
            this.dbHelper = new SuggestDatabaseHelper(this.context);
            try {
                succeeded = reopen();
            } catch (Throwable th) {
                succeeded = false;
            }
            if (!succeeded) {
                ActivityViewUtils.closeBridgeProgress(this.bridge);
                return false;
            }
            ActivityViewUtils.closeBridgeProgress(this.bridge);
            return true;
        } catch (Exception e) {
        }
        CommonUtils.logDebug("#### db\u3092\u518d\u69cb\u7bc9\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002 ####");
        ActivityViewUtils.closeBridgeProgress(this.bridge);
        return succeeded;
    }

    /**
     * The first call loads the table; later calls return the same map, even if the load failed
     * partway.
     */
    Map getConversionMap() {
        if (this.conversionMap == null) {
            loadConversionMap();
        }
        return this.conversionMap;
    }

    SuggestDatabaseHelper getDbHelper() {
        return this.dbHelper;
    }

    /**
     * Returns the first column of every row, or an empty list when the query fails; null runs the
     * all-stations query.
     */
    public List queryStations(String str) {
        ArrayList stations = new ArrayList();
        SQLiteCursor cursor = runQuery(str);
        if (cursor != null) {
            boolean moveToFirst = cursor.moveToFirst();
            while (moveToFirst) {
                stations.add(cursor.getString(0));
                boolean moveToNext = cursor.moveToNext();
                moveToFirst = moveToNext;
            }
            cursor.close();
        }
        return stations;
    }

    /**
     * Reads the asset as UTF-8 and returns null if it cannot be opened. The caller owns the reader
     * and must close it.
     */
    BufferedReader openAsset(String str) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(this.context.getResources().getAssets().open(str), "UTF-8"));
        } catch (IOException e) {
        }
        return bufferedReader;
    }

    /**
     * Builds one pattern per keyword. For example, ["とう", "東"] in FRONT mode gives "とう%" and "東%".
     * Keywords beyond the second are ignored by the query.
     */
    List suggestStations(List list, MatchMode matchMode) {
        ArrayList stations = new ArrayList();
        ArrayList patterns = new ArrayList();
        for (Object keyword : list.toArray()) {
            patterns.add(buildLikePattern(keyword.toString(), matchMode));
        }
        // A single keyword is repeated, because buildSuggestQuery always reads two patterns.
        if (patterns.size() == 1) {
            patterns.add((String) patterns.get(0));
        }
        SQLiteCursor cursor = runQuery(buildSuggestQuery(patterns));
        if (cursor != null) {
            boolean moveToFirst = cursor.moveToFirst();
            while (moveToFirst) {
                stations.add(cursor.getString(0));
                boolean moveToNext = cursor.moveToNext();
                moveToFirst = moveToNext;
            }
            cursor.close();
        }
        return stations;
    }

    public void setBridge(JsBridge jsBridge) {
        this.bridge = jsBridge;
    }
}
