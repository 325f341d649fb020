/*
 * Talks to the separately installed ATF package. checkCompatibility reads ATF's version code and
 * rejects any listed version. queryAtfInfo reads this app's row from the ATF content provider into
 * JSON. startAtfInfoSet launches an ATF activity by explicit class name. Both the query and the
 * launch call checkCompatibility first and go on only when it returns 10.
 */
package app.atf;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import java.util.Arrays;

import app.compat2.ProviderClientReleaser;
import compat.PackageChecker;

import jp.braromex.navi.MapApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ATFにデータを問い合わせる
 */
abstract class AtfInfoQuery {

    /**
     * Always returns a JSON string with "status", plus "info" only when a row was read. Status is
     * the checkCompatibility code when that is not 10, -1000 when the client or cursor is null or
     * anything throws, and -1 when there is no row. Otherwise it is 0 for stoptime "xx" and 1 for
     * any other stoptime. For example, ATF version 3 with code "1,2,3,4" yields {"status":-1010}.
     */
    static String queryAtfInfo(String code) {
        int qr;
        JSONObject json = new JSONObject();
        qr = checkCompatibility(code);
        if (qr == 10) {
            Cursor cur = null;
            ContentProviderClient cpc = null;
            try {
                cpc = MapApplication.getInstance().getContentResolver()
                        .acquireContentProviderClient(AtfInfoContract.atfInfoUri);
                if (cpc != null)
                    cur = cpc.query(AtfInfoContract.atfInfoUri, null,
                            AtfInfoContract.aplidSelection, null, null);
                if (cpc == null || cur == null) {
                    qr = -1000;
                } else if (cur.getCount() <= 0) {
                    qr = -1;
                } else if (!cur.moveToFirst()) {
                    qr = -1;
                } else {
                    // The five text columns are read without an index check. The three integer
                    // columns below are optional and are added only when getColumnIndex finds
                    // them.
                    int aplnameIdx = cur.getColumnIndex("aplname");
                    int aplidIdx = cur.getColumnIndex("aplid");
                    int sendurlIdx = cur.getColumnIndex("sendurl");
                    int stoptimeIdx = cur.getColumnIndex("stoptime");
                    int freefieldIdx = cur.getColumnIndex("freefield");

                    int sendtypeIdx = cur.getColumnIndex("sendtype");
                    int positioningmodeIdx = cur.getColumnIndex("positioningmode");
                    int positioningstateIdx = cur.getColumnIndex("positioningstate");

                    String aplname = cur.getString(aplnameIdx);
                    String aplid = cur.getString(aplidIdx);
                    String sendurl = cur.getString(sendurlIdx);
                    String stoptime = cur.getString(stoptimeIdx);
                    String freefield = cur.getString(freefieldIdx);

                    JSONObject info = new JSONObject();
                    info.put("aplname", aplname);
                    info.put("aplid", aplid);
                    info.put("sendurl", sendurl);
                    info.put("stoptime", stoptime);
                    info.put("freefield", freefield);

                    if (sendtypeIdx >= 0) {
                        info.put("sendtype", cur.getInt(sendtypeIdx));
                    }
                    if (positioningmodeIdx >= 0) {
                        info.put("positioningmode", cur.getInt(positioningmodeIdx));
                    }
                    if (positioningstateIdx >= 0) {
                        info.put("positioningstate", cur.getInt(positioningstateIdx));
                    }

                    json.put("info", info);
                    // A null stoptime throws here, and the catch below reports it as -1000.
                    qr = stoptime.equals("xx") ? 0 : 1;
                }
            } catch (Throwable ingore) {
                qr = -1000;
            } finally {
                // Both resources are released in finally, so they are freed on every path,
                // including exceptions.
                if (cpc != null)
                    ProviderClientReleaser.release(cpc);
                if (cur != null)
                    cur.close();
            }
        }
        try {
            json.put("status", qr); // key重複しないので問題なし
        } catch (JSONException ingore) {
        }

        return json.toString();
    }

    private static int getAtfVersionCode() throws PackageManager.NameNotFoundException {
        // ATFのバージョンコードを取得
        Context context = MapApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = PackageChecker.getPackageInfo(pm, "com.ixvano.android.atf", 0L);

        return PackageChecker.getVersionCode(pkgInfo);
    }

    /*
     * 非対応バージョン判定
     *
     * 戻り値 定数定義
     * <br>ステータス値：
     * <br>　正常　10
     * <br>　ATFがインストールされていない  -999
     * <br>　非対応のATFバージョンである -1010
     */
    static int checkCompatibility(String code) {
        int result = 10;
        try {
            // 現在のATFのバージョンコードを取得します
            int versionCode = getAtfVersionCode();
            String[] ngterms = null;

            // ｢,｣区切りの非対応バージョン一覧を配列に変換します。
            if (code != null && code.length() != 0) {
                // Matching is by exact string. Installed version 3 matches "3" in "1,2,3,4", but
                // it would not match " 3" in a list with spaces. A null or empty code means
                // nothing is rejected.
                ngterms = code.split(",");
            }

            // ATFのバージョンコードが一覧に存在する場合は対応外です。
            if (ngterms != null && Arrays.asList(ngterms).contains(Integer.toString(versionCode))) {
                result = -1010;
            }
        } catch (PackageManager.NameNotFoundException ingore) {
            // Thrown when the ATF package is not installed.
            result = -999;
        }

        return result;
    }

    /**
     * Returns true once startActivityForResult returns without throwing, so the result comes back
     * to activity under requestCode. Returns false when activity is null, compatibility is not 10,
     * jsonstr fails to parse, or the launch throws. bg picks the background or foreground
     * activity; setKind picks kind 1 with all fields or kind 2 with name and id only.
     */
    static boolean startAtfInfoSet(Activity activity, String jsonstr, boolean setKind, boolean bg, String code, int requestCode) {
        boolean ret = false;
        if (activity == null)
            return ret;
        String activityName = bg
                ? "com.ixvano.android.atf.AtfInfoSetBG"
                : "com.ixvano.android.atf.AtfInfoSet";
        int qr = checkCompatibility(code);
        if (qr == 10) {
            try {
                JSONObject json = new JSONObject(jsonstr);
                String sendurl = json.optString("sendurl");
                String stoptime = json.optString("stoptime");
                String freefield = json.optString("freefield");
                String aplname = json.optString("aplname");
                // optString gives an empty string and optInt gives 0 for missing keys, so a sparse
                // jsonstr still builds an intent.
                int positioningmode = json.optInt("positioningmode", 0);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setClassName("com.ixvano.android.atf", activityName);
                // A missing or empty aplname falls back to the app name.
                intent.putExtra("aplname", aplname.length() != 0
                                                    ? aplname
                                                    : MapApplication.getAppName());
                // aplid always comes from the caller's package, never from jsonstr.
                intent.putExtra("aplid", activity.getApplicationInfo().packageName);
                if (setKind) {
                    intent.putExtra("kind", 1);
                    intent.putExtra("sendurl", sendurl);
                    intent.putExtra("stoptime", stoptime);
                    intent.putExtra("freefield", freefield);
                    intent.putExtra("positioningmode", positioningmode);
                } else {
                    intent.putExtra("kind", 2);
                }
                for (String key : intent.getExtras().keySet()) {
                }
                // setFlags replaces all intent flags with this one, which tells Android the launch
                // is not user-initiated.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivityForResult(intent, requestCode);

                ret = true;
            } catch (Throwable ingore) {
            }
        }
        return ret;
    }

}
