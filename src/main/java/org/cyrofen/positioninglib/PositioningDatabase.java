/*
 * Opens the library's encrypted SQLCipher database and defines its two tables: control_info holds
 * settings, and location_info holds stored fixes linked to a control_info row. The overridden
 * getters route through openDatabase, which loads the native library, makes up to two attempts
 * with a short wait, reports new errors to Crashlytics, and as a last resort deletes and recreates
 * the file. Opening through the superclass runs onConfigure, then onCreate or onUpgrade as the
 * stored version requires. The static helpers read and upsert the settings row on an already
 * opened database.
 */
package org.cyrofen.positioninglib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/*
  ＜ローカルSQLite用Helperクラス＞
*/
public class PositioningDatabase extends SQLiteOpenHelper {

  /**
   * A weak reference keeps the helper from holding the context alive; once the context is
   * collected, openDatabase returns null.
   */
  private final WeakReference<Context> contextRef;

  // SQLCipherライブラリのロード状態管理
  private volatile boolean libraryLoaded = false;

  // 直前のエラーを記録（連続発生時のCrashlytics送信を抑制用）
  private volatile Throwable lastError = null;

  /*
   「control_info」テーブルレコードの取得
  */
  static Cursor queryControlInfo(SQLiteDatabase db) {
    // 引数チェック：データベースがnullの時は、nullを返す
    if (db == null) return null;

    // control_infoテーブルからレコードを取得する。
    return db.query(
        "control_info", null, null, null, null, null, null
    );
  }

  /*
   「control_info」テーブルの更新
  */
  static boolean upsertControlInfo(SQLiteDatabase db, ContentValues values) {
    // 引数チェック：データベースがnullの時は、false（未更新）を返す
    if (db == null) return false;
    // 引数チェック：ContentValuesがnullの時は、false（未更新）を返す
    if (values == null) return false;

    Cursor cursor = null;

    // When the table is empty the values are inserted as a new row; insert returns -1 on failure,
    // for example when a NOT NULL column such as aplid, store_period or send_flag is absent.
    try {
      // control_info テーブルからレコードを取得する。
      cursor = PositioningDatabase.queryControlInfo(db);

      long newRowId;
      // 既存のレコードがあるか確認する
      if (cursor != null && cursor.moveToFirst()) {
        // _idを使って、control_infoテーブルのレコードを更新する
        int id_idx = cursor.getColumnIndex("_id");
        // Only the first row returned is updated, matched by its _id, so any other rows stay
        // unchanged; zero rows affected gives false.
        int rowsAffected = db.update(
            "control_info",
            values,
            "_id = ?",
            new String[]{cursor.getString(id_idx)}
        );

        // 更新したレコード件数が1件以上の場合は、true（成功）を返す
        return (rowsAffected >= 1);

      } else {
        // control_infoテーブルにレコードを挿入する
        newRowId = db.insert(
            "control_info", null, values
        );

        // 挿入に成功した場合は、true（成功）を返す
        return (newRowId != -1);
      }
    } finally {
      // finally：必ずカーソルを閉じるようにする
      if (cursor != null) cursor.close();
    }
  }

  /**
   * ローカルSQLiteデータベースを開くGetterメソッド
   * Crashlytics記録・再試行・DBファイル再生成は内部で処理する
   * 失敗時はnullを返す
   */
  private SQLiteDatabase openDatabase(boolean writable) {
    // コンテキストの参照を取得
    Context context = contextRef.get();
    // A collected context means no database can be opened, so null is returned without any
    // attempt.
    if (context == null) return null;

    // 試行回数
    final int maxRetries = 2;
    // 失敗時の待機時間
    final long retryIntervalMs = 100L; // 待機時間 0.1秒

    SQLiteDatabase db = null;

    // With two attempts, a failure on attempt 1 sleeps 100 ms and retries; a failure on attempt 2
    // sleeps again and then falls through to recreateDatabase.
    for (int i = 1; i <= maxRetries; i++) {
      try {
        // SQLCipherライブラリがロードされていない場合はロードする
        if (!libraryLoaded) {
          System.loadLibrary("sqlcipher");
          // The flag is set only after loading succeeds, so a failed load is retried on the next
          // attempt and also blocks recreation of the file.
          libraryLoaded = true;
        }

        // データベースを開く
        if (writable) {
          // This calls super, because this class's own getWritableDatabase() and getReadableDatabase() call back into openDatabase()
          // and would recurse.
          db = super.getWritableDatabase();
        } else {
          db = super.getReadableDatabase();
        }

        // 直前のエラー記録をクリアする（成功したためリセット）
        lastError = null;

        // ループを抜ける
        break;

      } catch (Throwable ex) {

        // 直前と異なるエラーか、または初回発生の場合のみCrashlyticsに送信
        boolean isNewError = (lastError == null
            || !ex.getClass().getName().equals(lastError.getClass().getName())
            || (ex.getMessage() == null && lastError.getMessage() != null)
            || (ex.getMessage() != null && !ex.getMessage().equals(lastError.getMessage())));

        // An error counts as new when there is no previous one or when its class name or message
        // differs, so the same failure repeating across attempts or calls is reported once, until
        // a successful open clears lastError.
        if (isNewError) {
          // Crashlyticsでログを記録する
          FirebaseCrashlytics.getInstance().recordException(ex);

          // 記録後に直前のエラーを更新する（重複回避用）
          lastError = ex;
        }

        boolean isSQLiteException = ex instanceof SQLiteException;

        try {
          // 一定時間待機する。
          Thread.sleep(retryIntervalMs);
        } catch (InterruptedException ignored) {
        }

        /*
          最終試行でもデータベースが取得できていない場合、DBファイルを再生成する
          （ライブラリが正常にロードできている場合のみ実行）
        */
        if (db == null && i == maxRetries && libraryLoaded) {
          // Recreating deletes the file and with it all stored settings and locations; any failure
          // in recreateDatabase is swallowed and leaves db null.
          db = recreateDatabase(context, writable);
        }
      }
    }

    return db;
  }

  /**
   * データベースを再生成する
   * DBファイル削除後再生成を試みる。
   * 再生成したデータベース（SQLiteDatabase）を返す。
   * 再生成に失敗したときはnullを返す。
   */
  private SQLiteDatabase recreateDatabase(Context context, boolean writable) {
    // 再生成したデータベースのテンポラリ変数
    SQLiteDatabase db = null;
    try {
      // データベースファイルを削除する
      context.deleteDatabase("positioning_lib.db");

      // 再生成
      if (writable) {
        db = super.getWritableDatabase();
      } else {
        db = super.getReadableDatabase();
      }

    } catch (Exception ignored) { /* NO OP */ }
    // 再生成したデータベース（SQLiteDatabase）を返す
    return db;
  }

  /*
   * コンストラクタ
   */
  PositioningDatabase(Context context) {
    super(
        context,
        "positioning_lib.db",
        "DATABASE_PASSWORD_PLACEHOLDER",
        null,
        3,
        1,
        null,
        null,
        false
    );
    // コンテキストの参照を保持
    contextRef = new WeakReference<>(context);
  }

  // 書き込み可能なデータベースを取得する（失敗時はnull）
  @Override
  public synchronized SQLiteDatabase getWritableDatabase() {
    SQLiteDatabase db = null;
    // Any exception escaping openDatabase is swallowed, so callers must check for null rather than
    // catch.
    try {
      db = openDatabase(true);
    } catch (Exception ignored) { /* NO OP */ }
    return db;
  }

  // 読み取り用のデータベースを取得する（失敗時はnull）
  @Override
  public synchronized SQLiteDatabase getReadableDatabase() {
    SQLiteDatabase db = null;
    try {
      db = openDatabase(false);
    } catch (Exception ignored) { /* NO OP */ }
    return db;
  }

  // データベースの設定を行う
  @Override
  public void onConfigure(SQLiteDatabase db) {
    // 外部キー制約の有効化
    db.setForeignKeyConstraintsEnabled(true);

    // Foreign keys are enabled on every open so that deleting a control_info row cascades to its
    // location_info rows.
    super.onConfigure(db);
  }

  // データベースを作成する
  @Override
  public void onCreate(SQLiteDatabase db) {

    // control_info テーブル生成用SQLの実行
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS control_info ("
      + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "sendurl TEXT,"
      + "aplid TEXT NOT NULL UNIQUE,"
      + "store_period INTEGER NOT NULL,"
      + "max_location_history INTEGER NOT NULL DEFAULT -1,"
      + "send_flag INTEGER NOT NULL,"
      + "freefield TEXT "
      + ");"
    );

    // location_info テーブル生成用SQLの実行
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS location_info ("
      + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "control_info_id INTEGER NOT NULL,"
      + "provider TEXT NOT NULL,"
      + "time INTEGER NOT NULL,"
      + "latitude REAL NOT NULL,"
      + "longitude REAL NOT NULL,"
      + "altitude REAL NOT NULL,"
      + "speed REAL NOT NULL,"
      + "bearing REAL NOT NULL,"
      + "accuracy REAL NOT NULL,"
      + "sent_flag INTEGER NOT NULL,"
      + "positioning_flag TEXT NOT NULL,"
      + "formatted_time TEXT NOT NULL,"
      + "formatted_latitude TEXT NOT NULL,"
      + "formatted_longitude TEXT NOT NULL,"
      + "location_permission_level INTEGER,"
      + "FOREIGN KEY(control_info_id) "
      + "REFERENCES control_info(_id) ON DELETE CASCADE"
      + ");"
    );
  }

  // データベースを開いた時の処理
  @Override
  public void onOpen(SQLiteDatabase db) {
    super.onOpen(db);
  }

  // データベースのバージョンを更新する
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    // 旧バージョンが1以下の時、location_infoテーブルにカラムを追加する。
    if ( oldVersion <= 1 ) {
      // Existing version-1 databases get this column here. onCreate() already creates it for new
      // databases.
      db.execSQL("ALTER TABLE location_info ADD COLUMN location_permission_level INTEGER ;");
    }

    // 旧バージョンが2以下の時、アップグレードされる前のデータベースのデータを更新する。
    if ( oldVersion <= 2 ) {
      // 【 location_info テーブル】に formatted_time をセット
      fillFormattedTimes(db);
    }
  }

  /**
   * Rewrites formatted_time for every location_info row from its time in epoch milliseconds. The
   * format is yyyy年MM月dd日 HH:mm:ss. If an exception occurs, the loop stops and setTransactionSuccessful() is never
   * called.
   */
  private void fillFormattedTimes(SQLiteDatabase db) {
    // フォーマット用
    DateFormat location_info_tblFormat = new SimpleDateFormat(
      "yyyy年MM月dd日 HH:mm:ss", Locale.JAPANESE
    );
    // Times are rendered in the Tokyo zone whatever the device zone is; for example, a time of 0
    // ms becomes 1970年01月01日 09:00:00.
    location_info_tblFormat.setTimeZone(PositioningManager.tokyoTimeZone);

    Cursor cursor = null;

    // All the row updates share one transaction, so after an exception none of them are committed.
    try {
      // トランザクションを開始
      db.beginTransaction();

      // 【 location_info 】用Cursor
      cursor = db.query(
          // 【 location_info テーブル 】から、カラムすべてのレコードを取得する。
          "location_info",
          // 取得するカラムを指定する（すべてのカラムを取得する）。
          null,
          // SELECTするレコードの絞込み条件を設定する（絞込みなし：すべて取得する）
          null,
          // 上記WHERE句の「?」に代入される値を設定する。
          null,
          // GROUP BY句を設定する
          null,
          // HAVING句を設定する。
          null,
          // ORDER BY句を設定する。（特にソート指定しない）
          null);

      if ( cursor != null ) {
        // Each row is updated by its own _id; an empty table just commits a transaction with no
        // changes.
        while (cursor.moveToNext()) {
          // アップデート情報格納用変数
          ContentValues values = new ContentValues();

          // idをキーにしてアップデートをかけるための変数
          int id_idx = cursor.getColumnIndex(
            "_id"
          );

          long time = cursor.getLong(
            cursor.getColumnIndex("time")
          );
          values.put(
            "formatted_time",
            location_info_tblFormat.format(new Date(time))
          );

          // アップデート実行
          db.update(
            "location_info",
            values,
            // WHERE句(アップデート対象の条件)の指定
            "_id = ?",
            // WHERE句の「?」に当てはめる値を引数の配列の順番に当てはめる
            new String[]{cursor.getString(id_idx)});
        }
      }
      // トランザクションを成功としてマークする
      db.setTransactionSuccessful();
    } catch (Exception ignored) {

    } finally {

      // トランザクションを終了する
      db.endTransaction();

      if ( cursor != null ) {
        cursor.close();
        cursor = null;
      }
    }
  }
}
