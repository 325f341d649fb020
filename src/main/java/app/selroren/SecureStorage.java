/*
 * Saves string pairs in SharedPreferences with both the entry name and the value encrypted by
 * CipherHelper under a random key. That key is itself saved, encrypted with a derived key, in its
 * own preferences file. init calls setup to set the context, cipher and default file name, then
 * creates and saves the random key if none is stored. loadKey reads and caches that key for the
 * later encrypt and decrypt calls. The storage methods without the In suffix delegate to the
 * default file from R.string.preference_name, and most failures are swallowed so that readers
 * return a fallback string or null.
 */
package app.selroren;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.util.CipherHelper;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import org.json.JSONObject;

/**
 * 暗号化されたキーストレージを提供するユーティリティクラス。
 * <p>
 * SharedPreferences に保存されたデータを CipherHelper を使用して暗号化・復号化します。
 * 永続的なキーは特別なメソッドで保存され、キーが未保存の場合はランダムなキーが生成されます。
 * </p>
 * <p>
 * 使用例:
 * <pre>{@code
 * // 初期化（アプリ起動時）
 * SecureStorage.init(aid);
 *
 * // データの保存
 * SecureStorage.put("key", "value");
 *
 * // データの取得
 * String value = SecureStorage.getValue("key");
 * }</pre>
 * </p>
 */
public abstract class SecureStorage {
    /** 値が見つからない時に返す値 **/
    public static final String nullValue = null;
    /**
     * This file holds only the random key, saved under the derived-key encryption of keyPrefKey.
     */
    private static String keyPrefName = "cki";
    private static String keyPrefKey  = "ckk";    // 永続的なキーを格納するキー
    /**
     * Once a real key is cached it is never reloaded. While no key is stored it stays null, so
     * loadKey reads storage again on each call.
     */
    private static String cachedKey = null;       // ロード済みキーをキャッシュ
    private static String prefName;
    private static Context appContext;
    private static CipherHelper cipher;

    /**
     * 指定されたキーが使用しているストレージ上で値を持つかを返します。
     * @param key キー
     * @return キーが存在すれば true を返却
     */
    public static boolean hasKey(String key) {
        try {
            return hasKeyIn(key, prefName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 指定されたストレージ上で値を持つかを返します。
     * @param key         キー
     * @param storageName ストレージ名
     * @return キーが存在すれば true を返却
     */
    public static boolean hasKeyIn(String key, String storageName) {
        // This compares references with nullValue, which is null. The result is true whenever
        // getDecryptedValueIn returns any string, and false when setup has not run, the entry is
        // absent or decryption throws.
        return SecureStorage.nullValue != getDecryptedValueIn(key, storageName);
    }


    public static String decryptWithDerivedKey(String str) {
        return cipher.decryptWithDerivedKey(str);
    }

    public static String encryptKey(String str) {
        return cipher.encryptWithDerivedKey(str);
    }

    public static String encryptWithKey(String str) {
        return cipher.encrypt(str, loadKey());
    }

    public static CipherHelper getCipher() {
        return cipher;
    }

    /**
     * Only a real key is cached. A null result, an empty string or the "nokey" fallback leaves
     * cachedKey null, and that null is what callers pass to encrypt and decrypt.
     */
    private static String loadKey() {
        if (cachedKey != null) {
            return cachedKey;
        }

        String tmp = loadStoredKey(keyPrefKey, keyPrefName);
        if (tmp != null && tmp.length() != 0 && !tmp.equals("nokey")) {
            cachedKey = tmp;
        }
        return cachedKey;
    }

    public static String getValue(String key) {
        return getValueIn(key, prefName);
    }

    public static String getValueIn(String key, String storageName) {
        try {
            if (cipher == null || appContext == null) {
                return "nokey";
            }

            SharedPreferences pref = appContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            // The lookup encrypts the plain key again and checks for that stored name. This
            // matches only if encrypt gives the same output for the same input and key.
            if (pref.contains(cipher.encrypt(key, loadKey()))) {
                return cipher.decrypt(pref.getString(cipher.encrypt(key, loadKey()), ""), loadKey());
            }
        } catch (Exception e) {
            return "";
        }
        return "nokey";
    }

    public static String getAllJson() {
        return getAllJsonIn(prefName);
    }

    /**
     * Both the names and the values of every entry are decrypted. Any exception, including a cast
     * failure on a non-string value, returns "" rather than partial JSON.
     */
    public static String getAllJsonIn(String storageName) {
        try {
            JSONObject json = new JSONObject();
            SharedPreferences pref = appContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            Map<String, ?> map = pref.getAll();
            for (String key : map.keySet()) {
                json.put(cipher.decrypt(key, loadKey()), cipher.decrypt((String) map.get(key), loadKey()));
            }

            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses derived-key encryption instead of loadKey, because it is the call that reads the random
     * key itself. Absence or any exception returns the "nokey" fallback.
     */
    public static String loadStoredKey(String key, String prefName) {
        try {
            SharedPreferences pref = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            String hashedKey = cipher.encryptWithDerivedKey(key);
            if (pref.contains(hashedKey)) {
                return cipher.decryptWithDerivedKey(pref.getString(hashedKey, ""));
            }
        } catch (Exception e) {
            // nothing
        }
        return "nokey";
    }

    public static String getDecryptedValue(String key) {
        return getDecryptedValueIn(key, prefName);
    }

    public static String getDecryptedValueIn(String key, String storageName) {
        try {
            if (cipher == null || appContext == null) {
                return nullValue;
            }

            SharedPreferences pref = appContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            if (pref.contains(cipher.encrypt(key, loadKey()))) {
                return cipher.decrypt(pref.getString(cipher.encrypt(key, loadKey()), ""), loadKey());
            }
        } catch (Exception e) {
            return nullValue;
        }
        return nullValue;
    }

    /**
     * setup must come first, because loadStoredKey needs appContext and cipher. When no key is
     * stored, a random long is hashed to SHA-256 hex, giving 64 chars. The first 16 chars become
     * the key, stored in the keyPrefName file.
     */
    public static void init(String aid) {
        Context context = MapApplication.getInstance();
        SecureStorage.setup(aid, context);

        String key = SecureStorage.loadStoredKey(SecureStorage.keyPrefKey, SecureStorage.keyPrefName);

        if ("nokey".equals(key)) {
            SecureRandom random = new SecureRandom();
            key = CommonUtils.sha256Hex(String.valueOf(random.nextLong())).substring(0, 16);
            SecureStorage.putKey(SecureStorage.keyPrefKey, key, SecureStorage.keyPrefName);
        }
    }

    /**
     * setup alone never creates the random key; init does that. Without it, every cipher call in
     * this class gets a null key from loadKey.
     */
    public static void setup(String aid, Context context) {
        SecureStorage.appContext = context;
        SecureStorage.cipher = new CipherHelper(aid);
        SecureStorage.prefName = SecureStorage.appContext.getString(R.string.preference_name);
    }

    public static void remove(String key) {
        removeIn(key, prefName);
    }

    public static void removeIn(String key, String storageName) {
        try {
            SharedPreferences pref = appContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            // Does nothing when the entry is absent. commit writes synchronously.
            if (pref.contains(cipher.encrypt(key, loadKey()))) {
                SharedPreferences.Editor ed = pref.edit();
                ed.remove(cipher.encrypt(key, loadKey()));
                ed.commit();
            }
        } catch (Exception e) {
            return;
        }
    }

    public static void clearAll() {
        clearIn(prefName);
    }

    public static void clearIn(String storageName) {
        try {
            SharedPreferences pref = appContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            // Every entry is removed without decrypting anything. Passing keyPrefName would delete
            // the random key too, and a new one would be created on the next init.
            for (String key : pref.getAll().keySet()) {
                edit.remove(key);
            }
            edit.commit();
        } catch (Exception e) {
            return;
        }
    }

    public static void put(String key, String val) {
        try {
            putIn(key, val, prefName);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Overwrites any entry with the same encrypted name. commit writes synchronously, and its
     * result is ignored.
     */
    public static void putIn(String key, String val, String storageName) {
        try {
            SharedPreferences pref = appContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = pref.edit();
            ed.putString(cipher.encrypt(key, loadKey()), cipher.encrypt(val, loadKey()));
            ed.commit();
        } catch (Exception e) {
            return;
        }
    }

    public static void putJson(String json) {
        putJsonIn(json, prefName);
    }

    /**
     * All pairs share one editor and one commit. If getString throws on any key, commit is never
     * reached and nothing is written.
     */
    public static void putJsonIn(String json, String storageName) {
        try {
            SharedPreferences pref = appContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = pref.edit();
            JSONObject jsonObj = new JSONObject(json);
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                ed.putString(cipher.encrypt(key, loadKey()), cipher.encrypt(jsonObj.getString(key), loadKey()));
            }
            ed.commit();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Uses the derived key like loadStoredKey, so it works before any random key exists. init
     * depends on this.
     */
    public static void putKey(String key, String val, String storageName) {
        try {
            SharedPreferences pref = appContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = pref.edit();
            ed.putString(cipher.encryptWithDerivedKey(key), cipher.encryptWithDerivedKey(val));
            ed.commit();
        } catch (Exception e) {
            return;
        }
    }
}
