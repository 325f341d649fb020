/*
 * Refills the suggestion database's SUGGEST_STATION and CONVERSION tables from comma-separated
 * files, either bundled assets (loadAsset) or files downloaded from the application's base URL
 * (updateStations, updateConversions, reopen). Each path gets a BufferedReader and streams its
 * lines into a compiled insert inside one transaction, skipping lines with the wrong field count,
 * so a failure part way rolls back the whole batch. The download helpers first delete the table's
 * rows and its autoincrement counter in that same transaction, then vacuum once it ends. SQLite
 * errors go to recoverFromError after the transaction closes, other failures give false, and a
 * cancelled network request propagates from the download helpers to the public callers, which turn
 * it into false.
 */
package app.suggest2;

import app.net.ConnectionConfigurer;
import app.net.DeviceInfo;
import app.net.HttpRequester;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.UserAgent;

/**
 * Relies on getDbHelper, openAsset and recoverFromError from SuggestDatabase; the public entry
 * points report only true or false and never throw.
 */
class SuggestDataLoader extends SuggestDatabase {
    private volatile boolean loading;

    SuggestDataLoader(Context context) {
        super(context);
        this.loading = false;
    }

    /**
     * Null-safe; closes the reader without throwing and clears both references, so the holder
     * keeps nothing afterwards.
     */
    private void release(SuggestDataLoader.OpenedSource source) {
        if(source != null) {
            CommonUtils.closeQuietly(source.reader);
            source.reader = null;
            source.connection = null;
        }
    }

    /**
     * Appends "before,after" lines from an already open reader; it neither deletes existing rows
     * nor closes the reader, which stays with the caller.
     */
    private boolean insertConversion(BufferedReader zfReader) {
        SQLiteDatabase sqLiteDatabase;
        sqLiteDatabase = this.getDbHelper().getWritableDatabase();
        boolean bRet = false;
        SQLiteException sqlError = null;
        sqLiteDatabase.beginTransaction();
        try {
            SQLiteStatement sqLiteStatement =
                    sqLiteDatabase.compileStatement("insert into CONVERSION values (?,?,?);");
            String strLine;
            while ((strLine = zfReader.readLine()) != null) {
                // Limit -1 keeps trailing empty fields, so "abc," gives ["abc",""] and is inserted
                // with an empty after_conversion, while "a,b,c" gives three fields and is skipped.
                String[] vecStr = strLine.split(",", -1);
                if (vecStr.length != 2) {
                    continue;
                }
                // Parameter 1 (_id) is never bound, so SQLite stores NULL there and assigns the
                // next autoincrement id; parameters 2 and 3 are rebound for each row, so nothing
                // carries over from the previous line.
                sqLiteStatement.bindString(2, vecStr[0]);
                sqLiteStatement.bindString(3, vecStr[1]);
                sqLiteStatement.executeInsert();
            }
            // Reached only after every line has been read; any exception skips it, and
            // endTransaction then rolls back all rows inserted so far.
            sqLiteDatabase.setTransactionSuccessful();
            bRet = true;
        } catch (SQLiteException bWk) {
            sqlError = bWk;
        } catch(Exception exp){
            bRet = false;
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (Exception e) {
                bRet = false;
            }
        }
        // A database error is handed on only after the transaction has been closed
        return sqlError != null ? this.recoverFromError(sqlError) : bRet;
    }

    /**
     * Replaces the CONVERSION table with the server copy of conversion.csv.
     */
    private boolean downloadConversions() throws NetworkRequestCancelException {
        SQLiteDatabase sqLiteDatabase = this.getDbHelper().getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        // Deleting inside the transaction means a failed download rolls back to the previous rows
        // instead of leaving an empty table.
        sqLiteDatabase.execSQL(String.format(Locale.JAPAN, "delete from %s ;", new Object[]{"CONVERSION"}));
        // Removing the sqlite_sequence entry resets the autoincrement counter, so new _id values
        // restart at 1.
        sqLiteDatabase.execSQL(String.format(Locale.JAPAN, "delete from sqlite_sequence where name= \'%s\';", new Object[]{"CONVERSION"}));
        boolean bRet = false;
        SQLiteException sqlError = null;
        SuggestDataLoader.OpenedSource openedSource = null;

        try {
            SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("insert into CONVERSION values (?,?,?);");
            // The address is the base URL plus "file", the platform file separator and the file
            // name, passed through resolvePath; a connection or HTTP failure in openUrl lands in
            // the Throwable catch.
            openedSource = this.openUrl(new URL(this.resolvePath(MapApplication.getBaseUrl() + "file" + System.getProperty("file.separator")
                    + "conversion.csv")));
            BufferedReader reader = openedSource.reader;

            String line;
            while((line = reader.readLine()) != null) {
                String[] fields;
                if((fields = line.split(",", -1)).length == 2) {
                    sqLiteStatement.bindString(2, fields[0]);
                    sqLiteStatement.bindString(3, fields[1]);
                    sqLiteStatement.executeInsert();
                }
            }

            sqLiteDatabase.setTransactionSuccessful();
            bRet = true;
        } catch (NetworkRequestCancelException cancelled) {
            // Rethrown without setting a result; finally still releases the source and rolls back
            // the delete.
            throw cancelled;
        } catch (SQLiteException sqlException) {
            sqlError = sqlException;
        } catch (Throwable throwable) {
            bRet = false;
        } finally {
            // openedSource is still null when openUrl threw, which release tolerates.
            this.release(openedSource);

            try {
                sqLiteDatabase.endTransaction();
                // VACUUM cannot run inside a transaction, so it must follow endTransaction; if it
                // fails, the result becomes false even though the data was committed.
                sqLiteDatabase.execSQL("vacuum");
            } catch (Exception e) {
                bRet = false;
            }
        }

        return sqlError != null ? this.recoverFromError(sqlError) : bRet;
    }

    /**
     * Same steps as downloadConversions(), but for SUGGEST_STATION with four fields per line.
     */
    private boolean downloadSuggestStations() throws NetworkRequestCancelException {
        SQLiteDatabase sqLiteDatabase = this.getDbHelper().getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        sqLiteDatabase.execSQL(String.format(Locale.JAPAN, "delete from %s ;", new Object[]{"SUGGEST_STATION"}));
        sqLiteDatabase.execSQL(String.format(Locale.JAPAN, "delete from sqlite_sequence where name= \'%s\';", new Object[]{"SUGGEST_STATION"}));
        boolean bRet = false;
        SQLiteException sqlError = null;
        SuggestDataLoader.OpenedSource openedSource = new SuggestDataLoader.OpenedSource();

        try {
            // Five placeholders: _id left NULL for autoincrement, then station_code, kanji,
            // hiragana and katakana in the order the fields appear in each line.
            SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("insert into SUGGEST_STATION values (?,?,?,?,?);");
            openedSource = this.openUrl(new URL(this.resolvePath(MapApplication.getBaseUrl() + "file" + System.getProperty("file.separator")
                    + "suggeststatsionnames.csv")));
            BufferedReader reader = openedSource.reader;

            String line;
            while((line = reader.readLine()) != null) {
                String[] fields;
                if((fields = line.split(",", -1)).length == 4) {
                    sqLiteStatement.bindString(2, fields[0]);
                    sqLiteStatement.bindString(3, fields[1]);
                    sqLiteStatement.bindString(4, fields[2]);
                    sqLiteStatement.bindString(5, fields[3]);
                    sqLiteStatement.executeInsert();
                }
            }

            sqLiteDatabase.setTransactionSuccessful();
            bRet = true;
        } catch (NetworkRequestCancelException cancelled) {
            throw cancelled;
        } catch (SQLiteException sqlException) {
            sqlError = sqlException;
        } catch (Throwable throwable) {
            bRet = false;
        } finally {
            this.release(openedSource);

            try {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.execSQL("vacuum");
            } catch (Exception e) {
                bRet = false;
            }
        }

        return sqlError != null ? this.recoverFromError(sqlError) : bRet;
    }

    /**
     * Same steps as insertConversion with four fields per line; a station_code already present
     * violates the table's unique constraint, and the resulting SQLiteException goes to
     * recoverFromError after rollback.
     */
    private boolean insertSuggestStations(BufferedReader zfReader) {
        SQLiteDatabase sqLiteDatabase = this.getDbHelper().getWritableDatabase();
        boolean bRet = false;
        SQLiteException sqlError = null;
        sqLiteDatabase.beginTransaction();
        try {
            SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("insert into SUGGEST_STATION values (?,?,?,?,?);");
            String strLine;
            while ((strLine = zfReader.readLine()) != null) {
                String[] vecStr = strLine.split(",", -1);
                if (vecStr.length != 4) {
                    continue;
                }
                sqLiteStatement.bindString(2, vecStr[0]);
                sqLiteStatement.bindString(3, vecStr[1]);
                sqLiteStatement.bindString(4, vecStr[2]);
                sqLiteStatement.bindString(5, vecStr[3]);
                sqLiteStatement.executeInsert();
            }
            sqLiteDatabase.setTransactionSuccessful();
            bRet = true;
        } catch (SQLiteException bWk) {
            sqlError = bWk;
        } catch(Exception exp) {
            bRet =  false;
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch(Exception exp) {
                bRet =  false;
            }
        }
        return sqlError != null ? this.recoverFromError(sqlError) : bRet;
    }

    /**
     * Rewrites through DeviceInfo only when rewriting is enabled and the string is an absolute
     * HTTP URL; in every other case the input comes back unchanged.
     */
    private String resolvePath(String str) {
        return DeviceInfo.isUrlRewriteEnabled() ? HttpRequester.isAbsoluteHttp(str) ? DeviceInfo.rewriteUrl(str) : str : str;
    }

    /**
     * Opens a server file by name; cancellation propagates, while any other failure yields null
     * instead of an exception.
     */
    private SuggestDataLoader.OpenedSource openFile(String str) throws NetworkRequestCancelException {
        SuggestDataLoader.OpenedSource source = null;

        try {
            source = this.openUrl(new URL(this.resolvePath(MapApplication.getBaseUrl() + "file" + System.getProperty("file.separator") + str)));
        } catch (NetworkRequestCancelException cancelled) {
            throw cancelled;
        } catch (Throwable throwable) {
            source = null;
        }

        return source;
    }

    /**
     * The request is made when getInputStream is called, and the body is decoded as UTF-8 text;
     * any failure, including an HTTP error status that makes getInputStream throw, propagates to
     * the caller.
     */
    private SuggestDataLoader.OpenedSource openUrl(URL url) throws Exception {
        SuggestDataLoader.OpenedSource source = new SuggestDataLoader.OpenedSource();
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setRequestProperty("User-Agent", UserAgent.getUserAgent());
        // Headers and settings are applied before getInputStream, because a connection's request
        // properties can no longer change once it has connected.
        ConnectionConfigurer.configure(connection, true, null);
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        source.connection = connection;
        source.reader = reader;
        return source;
    }

    @Override
    public boolean loadAsset(SuggestDatabaseHelper.DataSet dataSet) {
        boolean bRet = false;
        BufferedReader reader = null;
        try {
            switch(dataSet) {
                case SUGGEST:
                    reader = this.openAsset("suggeststatsionnames.csv");
                    bRet = this.insertSuggestStations(reader);
                    break;
                case CONVERSION:
                    reader = this.openAsset("conversion.csv");
                    bRet = this.insertConversion(reader);
                    break;
                default:
                    bRet = false;
            }
        } catch (Exception exp) {
            bRet = false;
        } finally {
            CommonUtils.closeQuietly(reader);
        }
        return bRet;
    }

    @Override
    public boolean updateConversions() {
        boolean bRet = false;
        try {
            bRet = this.downloadConversions();
        } catch(Throwable throwable) {
            bRet = false;
        }
        return bRet;
    }

    @Override
    public boolean updateStations() {
        boolean bRet = false;
        try {
            bRet = this.downloadSuggestStations();
        } catch(Throwable throwable) {
            bRet = false;
        }
        return bRet;
    }

    @Override
    protected boolean reopen() {
        SuggestDataLoader.OpenedSource openedSource = null;
        boolean bRet = false;

        try {
            openedSource = this.openFile("suggeststatsionnames.csv");
            bRet = this.insertSuggestStations(openedSource.reader);
        } catch (NetworkRequestCancelException cancelled) {
            // A cancelled station download ends with false, and the early return below skips
            // conversions.
            bRet = false;
        } finally {
            this.release(openedSource);
        }

        if(!bRet) {
            return false;
        }

        try {
            openedSource = this.openFile("conversion.csv");
            bRet = this.insertConversion(openedSource.reader);
        } catch (NetworkRequestCancelException cancelled) {
            // a cancelled conversion download keeps the result of the station load
        } finally {
            this.release(openedSource);
        }

        return bRet;
    }

    /**
     * Pairs the reader with the connection it reads from, so release can drop both at once.
     */
    private class OpenedSource {
        private BufferedReader reader;
        private HttpURLConnection connection;

        private OpenedSource() {
            this.reader = null;
            this.connection = null;
        }
    }
}
