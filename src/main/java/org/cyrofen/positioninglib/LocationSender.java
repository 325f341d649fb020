/*
 * Turns a stored location history into one JSON request body and POSTs it to the URL held in the
 * settings object. sendLocations checks that the settings contain sendurl and freefield, then
 * postRequest builds the body through buildRequestBody and sends it in up to three attempts. Each
 * history entry becomes one element of the data array: its time is rendered in Tokyo time, its
 * coordinates as degree-minute-second text, and its accuracy as a level plus a zero-padded error
 * in metres. Every failure, including JSON errors, ends in a false result rather than an exception
 * reaching the caller.
 */
package org.cyrofen.positioninglib;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 <ATF用 位置情報送信クラス>
 ※POST送信
*/
class LocationSender {
  // 必須項目キーリスト
  private static final List requiredKeys = new ArrayList() {{
    // 送信先URL
    add("sendurl");
    // 自由欄
    add("freefield");
  }};

  /*
   度を度分秒に直す
  */
  private String formatCoordinate(double value) {

    // 度分秒に直す計算の準備
    String pn = "";
    // Only zero and positive values get an explicit plus sign; negative values get no prefix here,
    // so any minus sign comes from the converted degree value.
    if ( value >= 0 ) {
      pn = "+";
    }
    double dmsValues[] = PositioningManager.toDmsValues(value);

    // 度分秒表記の位置情報
    String dmsString = pn +  (int)dmsValues[0] + "." + (int)dmsValues[1] + "." + String.format(Locale.JAPANESE, "%.5f", dmsValues[2]);

    // Degrees and minutes are truncated to integers and seconds keep five decimals, so degrees 35,
    // minutes 30 and seconds 12.34567 give +35.30.12.34567; callers then cut off the last two
    // digits.
    return dmsString;
  }

  /*
    ＜ATFに送信する位置情報データのフォーマットを生成＞
  */
  private JSONObject buildRequestBody (
    // コンテキスト
    Context context,
    // 測位設定情報JSONオブジェクト
    JSONObject control_info,
    // 位置情報ヒストリー
    JSONArray locationHistory
  ) {

    // 送信用JSONObject
    JSONObject jsonObject = new JSONObject();

    // A missing key or wrong type in the settings or in any history entry throws, which ends the
    // whole build, so one bad entry discards the entire batch.
    try {
      JSONObject info = new JSONObject();
      // The host app's package name identifies the sender, while the mode value is fixed.
      info.put("atfappid", context.getPackageName()); // アプリID
      info.put("atfLocationUpdateMode", "standard");  // 通信モード
      jsonObject.put("info", info);

      // 送信データ配列
      JSONArray dataArray = new JSONArray();

      // Entries are copied in array order, so the data array keeps the history order; an empty
      // history would give an empty data array, but postRequest never calls this with one.
      for (int l = 0; l < locationHistory.length(); l++) {

        // IN
        JSONObject src = locationHistory.getJSONObject(l);
        // OUT
        JSONObject dest = new JSONObject();

        // The same free-field text from the settings is repeated in every entry.
        dest.put("atffreearea", control_info.getString("freefield"));

        JSONObject atfLocationUpdate = new JSONObject();
        atfLocationUpdate.put("mode", "standard");
        atfLocationUpdate.put("status", "standard");
        atfLocationUpdate.put("timing", "basis");
        dest.put("atfLocationUpdate", atfLocationUpdate);

        // 日付
        JSONObject formatDate = new JSONObject();
        {
          // 各変数の準備
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
          // Both formatters use the Tokyo zone, so the date part and the time part, including the
          // Z offset, describe the same instant consistently.
          dateFormat.setTimeZone(PositioningManager.tokyoTimeZone);
          SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HHmmssZ", Locale.JAPAN);
          dateTimeFormat.setTimeZone(PositioningManager.tokyoTimeZone);
          String str_Date = dateFormat.format(new Date(src.getLong("time")));
          String str_DateTime = dateTimeFormat.format(new Date(src.getLong("time")));

          // 「yyyyMMddTHHmmssZ」形式で 作成した日時データを追加する。
          // （ 例：20180620T162024+0900 ）
          formatDate.put("atfdate", str_Date + "T" + str_DateTime);
        }
        // 緯度
        formatDate.put("lat", stripLastTwoChars(formatCoordinate(src.getDouble("latitude"))));

        // 経度
        formatDate.put("lon", stripLastTwoChars(formatCoordinate(src.getDouble("longitude"))));

        // GEODETIC SYSTEM（測地系）
        //   「wgs84」世界測地系WGS84
        formatDate.put("geo", "wgs84");

        // 位置情報の権限レベル
        int permissionLevel = src.getInt("location_permission_level");

        // 測位精度
        int value = src.getInt("accuracy");

        int accuracy;
        // Accuracy is read with getInt, so a fractional value is truncated first: 49.9 becomes 49
        // and gives level 3, values from 50 to 299 give 2, and 300 or more give 1.
        if ( value < 50 ) {
          accuracy = 3;

        } else if (value < 300) {
          accuracy = 2;

        } else {
          accuracy = 1;
        }

        // 権限レベルが1の時は、4とする。
        if ( permissionLevel == 1 ) {
          // A permission level of 1 overrides the accuracy level, so even an accuracy of 10 is
          // sent as 4.
          accuracy = 4;
        }

        formatDate.put("x-acc", String.valueOf(accuracy));

        // Altitude and the positioning flag are passed through as strings read from the entry.
        formatDate.put("alt", src.getString("altitude"));

        formatDate.put("atfGpsFlag", src.getString("positioning_flag"));

        // 測位誤差（単位m）
        // ・5桁の数値の0埋めとし、99,999 までがMAX。
        int horizontalError = src.getInt("accuracy");
        // The cap keeps the value within five digits: 1234 is sent as 01234, and 150000 is sent as
        // 99999.
        if (horizontalError > 99999) {
          horizontalError = 99999;
        }
        String tmp = String.format(Locale.JAPAN, "%05d", horizontalError);
        formatDate.put("horizontalError", tmp);

        dest.put("location", formatDate);

        dataArray.put(dest);
      }

      jsonObject.put("data", dataArray);

    } catch (Exception e) {
      // On any exception, null is returned and postRequest() sends nothing.
      return null;
    }

    return jsonObject;
  }

  // 文字列の最後の2文字を取り除く
  private String stripLastTwoChars(String str) {
    // The string must have at least two characters; on a formatted coordinate this drops the last
    // two of the five second decimals, so +35.30.12.34567 becomes +35.30.12.345.
    return str.substring(0, str.length() - 2);
  }

  /**
   * HTTP通信（POST）を実施する
   *
   * @param context        コンテキスト
   * @param control_info   送信設定などを保持するJSONオブジェクト
   * @param locationHistory 送信対象の位置情報リストを格納したJSONArray
   * @return 送信成功時は true、失敗時は false
   */
  private boolean postRequest(
      Context context,
      JSONObject control_info,
      JSONArray locationHistory
  ) {

    // 送信対象の位置情報が存在しない場合は送信を行わない
    if (locationHistory.length() == 0) return false;

    // 送信用JSONデータを生成する
    JSONObject requestBody = buildRequestBody(
        context, control_info, locationHistory
    );
    // A null body means the JSON build failed, which is treated as a failed send without any
    // network attempt.
    if (requestBody == null) return false;

    // 通信試行回数（最大3回実行）
    int cnt = 0;

    // 通信関連のリソース変数
    HttpURLConnection connection = null;
    OutputStreamWriter writer = null;
    InputStream stream = null;
    InputStreamReader streamReader = null;
    BufferedReader reader = null;

    // Each pass is one attempt: success leaves by break and returns true, an exception on the
    // third attempt returns false, and an earlier failure loops again at once with no delay.
    while (true) {
      cnt++;

      try {
        // 送信先URLへの接続を確立する
        connection = (HttpURLConnection) new URL(
            control_info.getString("sendurl")
        ).openConnection();

        // POST送信とし、キャッシュを使用しないように設定する
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);

        // 入出力を双方向に設定する
        connection.setDoInput(true);
        connection.setDoOutput(true);

        // タイムアウト時間を設定する
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);

        // リクエストヘッダを設定する
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Accept-Language", "jp");
        // Content-Length is the UTF-8 byte count of the serialized body, not its character count.
        connection.setRequestProperty(
            "Content-Length",
            String.valueOf(requestBody.toString().getBytes("UTF-8").length));

        // リクエストボディを送信する
        writer = new OutputStreamWriter(connection.getOutputStream());
        writer.write(requestBody.toString());
        writer.flush();

        // サーバへ接続し、サーバへ送信を開始する
        connection.connect();

        // レスポンスコードを取得する
        int responseCode = connection.getResponseCode();

        // レスポンスのエンコード文字コードを取得する
        String encoding = connection.getContentEncoding();
        // When the server sends no content encoding, the response is decoded as UTF-8.
        if (encoding == null) {
          encoding = "UTF-8";
        }

        // レスポンスデータを取得するInputStreamを取得する
        if (responseCode == HttpURLConnection.HTTP_OK) {
          // On a non-200 status the error stream is read instead, so the reply body is still
          // drained before the status is checked.
          stream = connection.getInputStream();
        } else {
          stream = connection.getErrorStream();
        }

        // InputStreamをエンコード文字コードを指定してReaderに変換する
        streamReader = new InputStreamReader(stream, encoding);

        // バッファリングしたストリームを保持し、文字コードの変換を行う。
        reader = new BufferedReader(streamReader);

        // サーバからの応答データを読み捨てる
        String str;
        while ((str = reader.readLine()) != null) {
        }

        // HTTPレスポンスコードが200でない場合は例外をスローする。
        // （200以外の場合は失敗とする。）
        // なお、この例外はリトライの対象になる。
        if (responseCode != HttpURLConnection.HTTP_OK) {
          // Throwing here sends a non-200 reply down the same catch path as network errors, so it
          // counts toward the three attempts.
          throw new Exception("[HttpURLConnection] Communication failed. "
              + "ResponseCode is " + responseCode);
        }

        // HTTP通信処理が正常終了した場合
        // 　送信の成功として、trueを戻り値とする。
        break;

      } catch (Exception e) {

        // HTTP通信処理が3回連続で例外をスローした場合、
        // 　HTTP通信を中断して、falseを戻り値とする。
        if (cnt >= 3) {

          // On the last failed attempt the streams are closed here before returning false, and the
          // finally block then runs as well.
          if (writer != null) {
            try {
              writer.close();
            } catch (Exception e2) {
            }
          }
          if (stream != null) {
            try {
              stream.close();
            } catch (Exception e2) {
            }
          }
          if (streamReader != null) {
            try {
              streamReader.close();
            } catch (Exception e2) {
            }
          }
          if (reader != null) {
            try {
              reader.close();
            } catch (Exception e2) {
            }
          }
          return false;
        }

      } finally {
        // 各リソースをクローズする
        if (writer != null) {
          // The finally block runs after every attempt, including a successful one, so streams are
          // closed before the next attempt or the return.
          try {
            writer.close();
          } catch (Exception e2) {
          }
        }
        if (stream != null) {
          try {
            stream.close();
          } catch (Exception e2) {
          }
        }
        if (streamReader != null) {
          try {
            streamReader.close();
          } catch (Exception e2) {
          }
        }
        if (reader != null) {
          try {
            reader.close();
          } catch (Exception e2) {
          }
        }
      }
    }

    return true;
  }

  /**
   * 位置情報データ送信呼び出しメソッド
   *
   * @param context コンテキスト
   * @param control_info 測位設定情報JSONオブジェクト
   * @return 送信に成功した場合は true、失敗した場合は false
   */
  boolean sendLocations(Context context, JSONObject control_info, JSONArray locationHistory) {

    // A null settings object or a null history throws inside this try and is turned into false,
    // the same result as a failed send.
    try {
      // 送信設定情報の有効性を確認する
      for (Object requiredKey : requiredKeys) {// 必須項目キーリスト
        // 必須OPTIONのチェックを行う。（指定がない場合はNG）
        if (!control_info.has((String) requiredKey)) {
          // Only the presence of each key is checked here, not its value.
          return false;
        }
      }

      // POST 通信で位置情報を送信する
      if (!postRequest(context, control_info, locationHistory)) {

        return false;
      }

      return true;

    } catch (Exception e) {
    }
    return false;
  }


}
