/*
 * Builds and caches the request user-agent string on a dedicated background HandlerThread.
 * requestUpdate marks a build pending and posts one UpdateTask; buildUserAgent resolves the
 * instance id, assembles the fields and publishes the result under lock, then decrements the
 * pending count. getUserAgent polls until no build is pending, and getUserAgentFor chooses between
 * this string and the separately cached app info by URL. state is -1 before any request, 1 while
 * pending, 2 once every pending build has succeeded and 3 after a failure.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;

import appinfo.AppInfoProvider;

import compat.PackageChecker;

import device.DeviceCapabilities;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import jp.braromex.navi.MapApplication;

import org.json.JSONObject;

import app.selroren.SecureStorage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;

import app.input.VersionInfo;

// 各リクエストのUserAgentを組み立てるクラス
public abstract class UserAgent {

  private static final Pattern nonAsciiPattern = Pattern.compile("^.*[^\\p{ASCII}].*");
  private static final Object lock = new Object();
  private static volatile int state = -1;
  /**
   * Number of posted builds not yet finished; getUserAgent waits for it to reach zero.
   */
  private static volatile int pendingCount = 0;
  /**
   * A single background thread, so posted builds run one after another.
   */
  private static volatile HandlerThread uat = new HandlerThread("UpdateCustomUserAgent");
  private static volatile Handler uh = null;
  private static volatile UpdateTask ut = new UpdateTask();
  private static class UpdateTask implements Runnable {
    @Override
    public void run() {
      runUpdate();
    }
  }
  static void runUpdate() {
    buildUserAgent();
  }
  private static volatile String userAgent = "";
  private static String appInfo = "";
  /**
   * Index 0 caches the plain model name and index 1 the name built with replaceInvalidChars; null
   * means not yet computed.
   */
  private static final String[] deviceNames = { null, null };
  static {
    deviceNames[0] = getDeviceName(false);
    deviceNames[1] = getDeviceName(true);
    // Must run after deviceNames is filled, since getDeviceKey reads the cached plain name; both
    // keys are then fixed for the process.
    deviceKey = getDeviceKey() + "_" + Build.SERIAL;
    unknownDeviceKey = getDeviceKey() + "_UNKNOWN";
    uat.start();
    // The handler is bound to the thread's looper, which exists only after start.
    uh = new Handler(uat.getLooper());
  }
  // user-agentを取得する（組み立て中の場合は完了まで待つ）
  public static String getUserAgent() {
    int s = 0;
    String ret = "";
    synchronized (lock) {
      s = state;
      ret = userAgent;
    }
    // Any state other than 2 waits, and in state 3 a new build is requested first. Before any
    // request pendingCount is 0, so the still-empty string is returned immediately.
    if (s != 2) {
      if (state == 3) {
        requestUpdate();
      }
      // Polls in 500 ms steps with no timeout, so the caller blocks for as long as a build runs,
      // including the Firebase wait of up to 30 s.
      while (pendingCount != 0) {
        CommonUtils.sleepQuietly(500);
      }
      ret = userAgent;
    }
    return ret;
  }

  // app情報を取得する
  public static synchronized String getAppInfo() {
    // アプリ情報取得
    if (!appInfoLoaded) {
      loadAppInfo();
    }
    return appInfo;
  }

  // ユニークなキーを取得する
  public static synchronized String getInstanceKey() {
    return (instanceKey == null ? "" : instanceKey);
  }

  // デバイスキー
  private static final String deviceKey;
  // Unknownデバイスキー
  private static final String unknownDeviceKey;

  // デバイス名称とデバイスからなるキー
  private static String getDeviceKey() {
    return getDeviceName(false) + "_" + Build.DEVICE;
  }

  // デバイス名称
  private static String getDeviceName(boolean replaceInvalidChars) {
    String ret = deviceNames[replaceInvalidChars ? 1 : 0];
    if (ret == null) {
      String mdl = ScreenInfo.getDeviceModelFor(replaceInvalidChars);
      // Non-ASCII models become UNKNOWN and slashes become hyphens, e.g. "AB/12" gives "AB-12", so
      // the name cannot split a slash-separated user-agent field.
      ret = sanitizeName(isNonAscii(mdl) ? "UNKNOWN" : mdl);
      deviceNames[replaceInvalidChars ? 1 : 0] = ret;
    }
    return ret;
  }

  // 変換先サーバTypeによってUserAgent生成
  public static String getUserAgentFor(String sUrl) {
    String userAgent = "";
    try {
      // Local URLs get the full user-agent and all others only the app info; any exception leaves
      // the empty string.
      if (UrlUtil.isLocalUrl(sUrl)) {
        // UserAgent生成
        userAgent = UserAgent.getUserAgent();
      } else {
        // アプリ情報
        userAgent = UserAgent.getAppInfo();
      }
    } catch (Exception e) {
    }
    return userAgent;
  }

  // インスタンスキー
  private static volatile String instanceKey;
  // インスタンスID
  private static volatile String instanceId;
  // アプリ情報取得済みか否か
  private static volatile boolean appInfoLoaded = false;

  // ASCII以外の文字を含む場合true
  private static boolean isNonAscii(String m) {
    return nonAsciiPattern.matcher(m).matches();
  }

  // スラッシュをハイフンに置換する
  private static String sanitizeName(String name) {
    return name.replace("/", "-");
  }

  // ***** ここからインスタンスIDの取得 *****

  private static void updateInstanceKey() {
    // Fallback key when no instance id is available; only the branch where Build.SERIAL is not
    // restricted includes it.
    if (DeviceCapabilities.isSerialRestricted()) {
      instanceKey = unknownDeviceKey;
    } else {
      instanceKey = deviceKey;
    }
  }

  private static void sendPushId(String instanceId) {
    // push_idとして送信
    try {
      JSONObject jsonObject = new JSONObject();
      // Keeps only the first 36 characters of a longer id.
      if (instanceId.length() > 36) {
        instanceId = instanceId.substring(0, 36);
      }
      jsonObject.put("push_id", instanceId);
      FirebaseEventLogger.setUserProperties(jsonObject.toString());
    } catch (Exception e) {
      // 失敗しても特に何もしない
    }
  }

  // アプリ情報を取得
  public static synchronized void loadAppInfo() {
    Context appContext = MapApplication.getInstance();
    appInfo = AppInfoProvider.getAppInfo(appContext);
    appInfoLoaded = true;
  }
  public static void requestUpdate() {
    synchronized (lock) {
      state = 1;
      // Counted before posting, so a getUserAgent call that starts now waits for this build.
      pendingCount ++;
      uh.post(ut);
    }
  }
  // UserAgent組み立て
  private static void buildUserAgent() {
    // インスタンスID取得
    loadInstanceId();
    // loadInstanceId has already run at this point, so the instanceKey appended below is current.
    try {
      Context a = MapApplication.getInstance();
      // Fields are joined by "/", e.g. "Its-mo_NAVI/<versionName>.<major>/IXVANO
      // <device>/<os>/<instanceKey>/<type>/<dpi>,<sw>/<tablet>/<carrier>/<simOp>/<sig>/<stableDpi>,<stableSw>/<stableTablet>".
      StringBuilder ua = new StringBuilder();
      String brand = "IXVANO";
      TelephonyManager t = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
      PackageManager pm = a.getPackageManager();
      String name = a.getPackageName();
      PackageInfo pInfo = PackageChecker.getPackageInfo(pm, name, 0L);
      // ナビのバージョン・ブランド・端末
      ua.append("Its-mo_NAVI/").append(pInfo.versionName + "." + VersionInfo.getVersionCodeMajor() + "/");
      ua.append(CommonUtils.removeWhitespace(brand) + " " + getDeviceName(true) + "/");
      // Androidバージョン
      ua.append(ScreenInfo.getOsVersion() + "/");
      // インスタンスキー
      ua.append(instanceKey);
      // ソフトの種類
      String softwareType = "1";
      // Package names map to a type code: the default is "1", "kddi" gives "2" and "sbm" gives
      // "3", and "tablets" appends "1", e.g. a kddi tablets package yields "21". A name ending in
      // "navi02" sends "13" instead of any of these.
      if (pInfo.packageName.contains("kddi")) {
        softwareType = "2";
      } else if (pInfo.packageName.contains("sbm")) {
        softwareType = "3";
      }
      if (pInfo.packageName.contains("tablets")) {
        softwareType += "1";
      }
      ua.append("/" + (pInfo.packageName.endsWith("navi02") ? "13" : softwareType));
      // 画面
      ua.append("/" + ScreenInfo.getDensityDpi()).append(",").append(ScreenInfo.getSmallestWidthDp());
      ua.append("/" + (ScreenInfo.isTablet() ? 1 : 0));
      // キャリア名
      String name_ = MapApplication.getSimOperatorName(t);
      // The carrier falls back from the SIM operator name to the network operator name, then
      // Build.BRAND, then UNKNOWN.
      if (name_ == null || name_.length() == 0) {
        name_ = t.getNetworkOperatorName();
      }
      if (name_ == null || name_.length() == 0) {
        name_ = Build.BRAND;
      }
      if (name_ == null || name_.length() == 0) {
        name_ = "UNKNOWN";
      }
      ua.append("/" + sanitizeName(isNonAscii(name_) ? "UNKNOWN" : name_));
      // SIMオペレータ
      String tmp = t.getSimOperator();
      if (tmp == null || tmp.length() == 0) {
        tmp = "UNKNOWN";
      }
      ua.append("/" + sanitizeName(isNonAscii(tmp) ? "UNKNOWN" : tmp));
      // 接続方法
      ua.append("/" + SignatureTypes.getSignatureType());
      // 端末サイズ
      ua.append("/" + ScreenInfo.getStableDpi()).append(",").append(ScreenInfo.getStableSmallestWidthDp());
      ua.append("/" + (ScreenInfo.isStableTablet() ? 1 : 0));
      synchronized (lock) {
        userAgent = ua.toString();
        pendingCount --;
        // State becomes 2 only when the last of several overlapping builds finishes.
        if (pendingCount == 0) {
          state = 2;
        }
      }
    } catch (Exception e) {
      synchronized (lock) {
        pendingCount --;
        // Failure keeps the previous userAgent and sets state 3, so the next getUserAgent requests
        // a rebuild.
        state = 3;
      }
    }
  }

  // instance_id を取得しておく
  private static void loadInstanceId() {
    // With the id already resolved, only the key is rebuilt from the device key and the id.
    if (instanceId != null) {
      // 取得済みの場合は上書きするだけ
      instanceKey = getDeviceKey() + "_" + instanceId;
      return;
    }
    try {
      // キャッシュがあれば再利用する
      String iid = SecureStorage.getDecryptedValueIn("instance_id", "user_agent");
      if (iid != null) {
        instanceId = iid;
        instanceKey = getDeviceKey() + "_" + instanceId;
        return;
      }
      // Without Google Play the device-based fallback key is used and nothing is stored, so this
      // path repeats on every build.
      if (!MapApplication.isGooglePlayAvailable()) {
        updateInstanceKey();
        return;
      }
      // 無い場合はFirebaseから取得して送信
      Context appContext = MapApplication.getInstance();
      FirebaseApp.initializeApp(appContext);
      Task<String> task = FirebaseInstallations.getInstance().getId();
      final CountDownLatch latch = new CountDownLatch(1);
      // The completion callback runs on this single-thread executor and only releases the latch,
      // which lets the current thread block on it.
      ThreadPoolExecutor e = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1), new NamedThreadFactory("instanceIdCallbackThread"));
      task.addOnCompleteListener(e, new OnCompleteListener<String>() {
        @Override
        public void onComplete(Task<String> t) {
          latch.countDown();
        }
      });
      // Waits at most 30 s; if the task has not succeeded by then, the else branch applies the
      // fallback key.
      latch.await(30000, TimeUnit.MILLISECONDS);
      if (task.isSuccessful()) {
        if (instanceId != null) {
          return;
        }
        instanceId = (String) task.getResult();
        // 次回のためにキャッシュ
        SecureStorage.putIn("instance_id", instanceId, "user_agent");
        instanceKey = getDeviceKey() + "_" + instanceId;
        sendPushId(instanceId);
      } else {
        task.getException();
        updateInstanceKey();
      }
    } catch (Exception e) {
      updateInstanceKey();
    }
  }
}
