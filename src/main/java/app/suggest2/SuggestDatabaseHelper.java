/*
 * Defines the SQLite file SUGGEST.db at schema version 1 with two tables: SUGGEST_STATION, holding
 * a station_code unique across rows plus three name forms, and CONVERSION, holding before/after
 * string pairs. Both use an autoincrement _id, so inserts that leave it NULL get the next number
 * tracked in sqlite_sequence. DataSet names these two tables for loadAsset.
 */
package app.suggest2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SuggestDatabaseHelper extends SQLiteOpenHelper {
    public static enum DataSet {
        SUGGEST,
        CONVERSION;

        private DataSet() {
        }
    }

    SuggestDatabaseHelper(Context context) {
        // onUpgrade runs only when this version number is raised above the one stored in the file.
        super(context, "SUGGEST.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // "if not exists" leaves an existing table and its rows untouched.
        database.execSQL("create table if not exists SUGGEST_STATION (_id integer primary key autoincrement not null, " +
                              "station_code text  not null, " +
                              "station_kanji text not null, " +
                              "station_hiragana text not null, " +
                              "station_katakana text not null, " +
                              " unique (station_code) " +
                              ") ;");
        database.execSQL("create table if not exists CONVERSION (_id integer primary key autoincrement not null, " +
                              "before_conversion text  not null, " +
                              "after_conversion text not null " +
                              ") ;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
