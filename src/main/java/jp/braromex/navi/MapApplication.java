/*
 * Holds process-wide state for the app as static fields: the singleton instance, permission
 * levels, mode flags, a string cache, a lazily built map controller, an orientation provider and
 * the suggest database. The system calls onCreate, which runs initialize. That sets the instance
 * first, then configures the screen and the WebView directory, re-encrypts stored preferences,
 * starts sign-in and notification services and installs a crash handler. Most static helpers read
 * the instance, so they need onCreate to have run. clearAllState and resetAll later tear services
 * down and return the flags to their defaults.
 */
package jp.braromex.navi;

import app.billing.BillingUtil;

import app.billing.MemberStatusHandler;

import app.billing2.BillingWebBridge;

import app.device.DefaultLoginService;

import app.device.LoginAuthenticator;

import app.geo.MapController;

import app.selroren.SecureStorage;

import app.input.AppSettings;

import app.input.VersionInfo;

import app.net.DeviceInfo;

import app.notification.NotificationHelper;

import app.permissions.PermissionChecker;

import app.signin.GoogleSignInManager;

import app.suggest2.SuggestDatabase;

import information.InformationManager;

import positioning.service.PositioningSettings;

import firstcontact.FirstContactManager;

import navi.probe.ProbeStream;

import device.DeviceCapabilities;

import alarm.AlarmScheduler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.ActivityStack;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviNotificationController;
import net.quabeto.zenrin.nw.android2.app.NaviSetting;
import net.quabeto.zenrin.nw.android2.app.PageHistory;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.VoiceGuidancePlayer;
import net.quabeto.zenrin.nw.android2.app.OrientationProvider;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.DefaultKeyValueStore;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;
import net.quabeto.zenrin.nw.android2.util.IconCache;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;
import net.quabeto.zenrin.nw.android2.util.UserAgent;
import net.quabeto.zenrin.nw.android2.util.ZdcLogger;

import org.json.JSONObject;

public class MapApplication extends Application {
	/**
	 * Set through setRestartRequested, read by isRestartRequested and cleared again by resetAll.
	 */
	private static volatile boolean restartRequested = false;
	public static volatile boolean forceFlag = false;
	/**
	 * The operator lists are matched exactly, with contains, against names that have already had
	 * whitespace removed and been uppercased. Arrays.asList gives fixed-size views backed by these
	 * arrays.
	 */
	private static final String[] docomoNames = {"IXVANO","DOCOMO"};
	private static final List docomoNameList = Arrays.asList(docomoNames);
	private static final String[] auNames = {"KDDI","AU"};
	private static final List auNameList = Arrays.asList(auNames);
	private static final String[] softbankNames = {"SOFTBANK"};
	private static final List softbankNameList = Arrays.asList(softbankNames);

	/**
	 * Assigned in initialize during onCreate; getInstance returns null before that, and helpers
	 * that dereference it would throw.
	 */
	private volatile static MapApplication instance = null;
	private static volatile boolean initialized = false;
	private static volatile boolean loadingFlag = false;
	/**
	 * String cache with an initial capacity of 450, shared by the static put, get, remove and
	 * clear helpers and emptied by resetAll.
	 */
	private static final HashMap cacheMap = new HashMap(450);
	static private String sessionValue = "";

	private static volatile boolean navigationActive = false;

	/**
	 * Built on first use by the synchronized getNaviSession and set back to null by releaseNavi;
	 * releaseNaviSession releases it but keeps the reference.
	 */
	private static volatile MapController naviSession = null;
	/**
	 * Created on demand by getMapViewProvider or getMapViewValue and dropped by
	 * releaseMapViewHolder, which calls display on it first.
	 */
	private static volatile OrientationProvider mapViewHolder = null;
	private static final NaviConfig naviConfig = new NaviConfig();
	/**
	 * Starts with a count of 4, so an await on it returns only after four countDown calls.
	 */
	public static volatile CountDownLatch initLatch = new CountDownLatch(4);
	public static volatile boolean multipleStartBlocked = false; // 多重起動の禁止
	public static volatile boolean navigationRestartPending = false;
	public static volatile boolean locationUpdating = false;
	public static volatile boolean mapReady = false;
	public static volatile boolean guideShown = false;
	/**
	 * Location grant level written by updateLocationPermission: 0 means none, 1 means coarse only
	 * and 2 means fine.
	 */
	private static volatile int locationPermissionLevel = 0;
	public static volatile boolean cameraPermitted = false;
	public static volatile boolean micPermitted = false;
	public static volatile boolean notificationPermitted = false;
	public static volatile boolean mapActivityFlag = false;
	public static volatile boolean isTerminating = false;
	/** Off-route toasts are shown while this stays false. */
	public static volatile boolean sSuppressOffRouteToast = false;
	private static volatile boolean mapAddressEnabled = true;
	private static volatile boolean finishedCheckBillingInfoOnBoot = false;
	private static volatile int mapAnimation = 0;
	private static volatile int launchMode = 0;
	private static volatile boolean showMapWithPinFromMenu = false;
	volatile static SuggestDatabase suggestDatabase = null;

	/**
	 * Set through setAppContext; getActiveContext returns it instead of the application when
	 * per-activity density is supported, so it may be null until set.
	 */
	private volatile Context appContext;
	Configuration configuration = new Configuration();
	Point screenSize = new Point();
	/**
	 * Zero means no override; applyScreenConfig replaces the configuration's densityDpi only when
	 * this is nonzero.
	 */
	private int overrideDpi = 0;
	/**
	 * Sentinel meaning no genre filter is chosen; resetGenreFilter restores this same value.
	 */
	private volatile String genreFilterType = "genre_search_filter_type_not_setting";
	/**
	 * Starts as an empty JSON array.
	 */
	private String searchHistoryJson = "[]";

	// meshデータフィルタリング
	private static final FilenameFilter meshFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
        	boolean result = false;
        	
        	if(filename.startsWith("mesh") && filename.endsWith(".data")) {
        		result = true;
        	}
            return result;
        }
    };

	/**
	 * Filled by the first getBaseUrl call that finds no override, so the resource string is read
	 * only once per process.
	 */
	private static volatile String baseUrlCache = null;
	/**
	 * Becomes true once getDefaultPreferences has compared and stored the version code, which
	 * limits that check to once per process.
	 */
	private static volatile boolean simInfoLoaded = false;

	// DCM or DCM_TAB
	public enum DcmMode {
		DCM,
		DCM_TAB;

		public String toString() {
			return super.toString().toLowerCase(Locale.JAPAN);
		}
	}

	// 国内通信事業者
	public enum NetworkCarrier {
		DCM,
		AU,
		SBM,
		OTHER;
		
		private String simOperator = "";
		private String operatorName = "";
		
		public String getSimOperator() { return this.simOperator; }
		public String getOperatorName() { return this.operatorName; }

		public void setSimOperator(String value) { this.simOperator = value; }
		public void setOperatorName(String value) { this.operatorName = value; }

		public String toString() {
			return super.toString().toLowerCase(Locale.JAPAN);
		}
	}

	/**
	 * Value 1 is what isDefaultMode tests for, and resetAll puts it back to 1.
	 */
	private static int modeType = 1;
	/**
	 * Only the value 1 makes isCampaignMode return true.
	 */
	private static int campaignMode = 0;

	private static boolean ignoreSimFlag = false;
	private static boolean lowPowerFlag = false;
	private static boolean disabledFlag = false;

	/**
	 * Asserts that onCreate has set the instance, then picks DCM_TAB on tablets and DCM otherwise.
	 */
	public static DcmMode getDcmMode() {
		CommonUtils.assertTrue(instance != null);
		return ScreenInfo.isTablet() ? DcmMode.DCM_TAB : DcmMode.DCM;
	}

	public static String getCarrierTag() {
		// Both DCM and DCM_TAB lowercase to text containing dcm, so the first test matches for
		// either mode and the result is dcm.
		String dcm = getDcmMode().toString();
		return dcm.contains("dcm") ? "dcm" :
			   dcm.contains("au") ? "au" : dcm.contains("sbm") ? "sbm" : "none";
	}

	public static void setCampaignMode(int value) {
		campaignMode = value;
	}
	public static void setModeType(int value) {
		modeType = value;
	}

	public static void setIgnoreSimFlag(boolean value) {
		ignoreSimFlag = value;
	}
	public static void setDisabledFlag(boolean value) {
		disabledFlag = value;
	}
	public static void setRestartRequested(boolean value) {
		restartRequested = value;
	}
	public static void setSessionValue(String value) {
		sessionValue = value;
	}
	public static boolean isMapAddressEnabled() {
		return mapAddressEnabled;
	}
	public static void setMapAddressEnabled(boolean value) {
		mapAddressEnabled = value;
	}
	public static boolean isFinishedCheckBillingInfoOnBoot() {
		return finishedCheckBillingInfoOnBoot;
	}
	public static void setFinishedCheckBillingInfoOnBoot(boolean value) {
		finishedCheckBillingInfoOnBoot = value;
	}
	public static void setMapAnimation(int value) {
		mapAnimation = value;
	}
	public static void setLaunchMode(int value) {
		launchMode = value;
	}
	public static void setShowMapWithPinFromMenu(boolean value) {
		showMapWithPinFromMenu = value;
	}

	/** The process starts here: initialize sets the instance and the app-wide services. */
	@Override
	public void onCreate() {
		// The framework's onCreate runs before initialize, so the base application is set up
		// before any of its services are used.
		super.onCreate();
		initialize(this);
	}

	/**  
	 * VMのメジャーバージョンが2未満か確認する
	 * @return true:2未満または取得失敗 false:2以上
	 */
    public static boolean isOldVm(){
        try {
            String check=System.getProperty("java.vm.version");
            if (check != null) {
                // Only the text before the first dot is parsed: 2.1.0 gives 2 and returns false,
                // and 1.6.0 gives 1 and falls through to true. A missing property or a non-numeric
                // part also ends in true, through the null check or the caught exception.
                String[] split = check.split("\\.");
                if(Integer.parseInt(split[0])>=2)
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * ネットワーク情報取得
     * @return
     */
    public static NetworkCarrier detectCarrier() {
    	// Returns null when the SIM operator name is null or any call throws. Matching is exact
    	// after removing whitespace and uppercasing: " ntt docomo " becomes "IXVANO" and
    	// matches, while "AU KDDI" does not and becomes OTHER with its raw name.
    	NetworkCarrier carrier = null;
    	try {
    		// If the instance is not set yet, this dereference throws, the exception is caught and
    		// the method returns null.
    		TelephonyManager tm = (TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);
    		String operatorName = getSimOperatorName(tm);
    		String simOperator = tm.getSimOperator();
    		if (operatorName != null) {
    			String normalized = CommonUtils.removeWhitespace(operatorName).toUpperCase(Locale.JAPAN);
    			// Passes false because the name was already stripped and uppercased one line
    			// above.
    			if (isDocomoOperator(normalized, false)) {
    				carrier = NetworkCarrier.DCM;
    				carrier.setOperatorName("IXVANO");
    			} else if (auNameList.contains(normalized)) {
    				carrier = NetworkCarrier.AU;
    				carrier.setOperatorName("KDDI");
    			} else if (softbankNameList.contains(normalized)) {
    				carrier = NetworkCarrier.SBM;
    				carrier.setOperatorName("SoftBank");
    			} else {
    				carrier = NetworkCarrier.OTHER;
    				carrier.setOperatorName(operatorName);
    			}
    			// The numeric SIM operator code is stored on every branch, including OTHER, next
    			// to the operator name chosen above.
    			carrier.setSimOperator(simOperator);
    		}
    	} catch (Exception e) {
    	}
    	return carrier;
    }

	public static String getSimInfoJson() {
		JSONObject simJson = new JSONObject();
		// This lookup sits outside the try, so it throws to the caller if the instance is unset.
		TelephonyManager tm = (TelephonyManager)getInstance().getSystemService(Context.TELEPHONY_SERVICE);			
		try
		{
			// All values are read before anything is put. A null carrier therefore throws at the
			// next line, and the method returns an empty JSON object rather than a partial one.
			NetworkCarrier network = detectCarrier();
			String simOperatorName = network.getOperatorName();
			String simOperator = network.getSimOperator();
			String simCountryIso = tm.getSimCountryIso();
			int simState = tm.getSimState();
			boolean hasIccCard = tm.hasIccCard();

			simJson.put("SimCountryIso", simCountryIso);
			simJson.put("SimOperator", simOperator);
			simJson.put("SimOperatorName", simOperatorName);
			simJson.put("SimState", simState);
			simJson.put("hasIccCard", hasIccCard);
		}
		catch(Exception e)
		{
		}
		
		return simJson.toString();
	}

	public static String getSimOperatorName(TelephonyManager manager) {
		// Thin wrapper around the TelephonyManager call; a null manager throws.
		return manager.getSimOperatorName();
	}

    /**
     * 初期化完了済みとする。
     */
    public static void markInitialized() {
    	// Idempotent: calling it again leaves the flag true.
    	if(!initialized) {
    		initialized = true;
    	}
    }

    /**
     * 共通の多重起動ロックを解除する。
     * disable が false の場合は10秒後に解除する。
     */
    public static void resetStartingProhibition(boolean disable) {
		// With false, a background thread sleeps 10000 ms, that is 10 seconds, before clearing the
		// flag. If that thread is interrupted, the flag stays set. Each call starts its own
		// thread.
		if(!disable) {
			(new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10000);
						multipleStartBlocked = false;
					}
					catch(InterruptedException e) {
						// nop
					}
				}
			}, "clearMultipleStartingProhibition")).start();
		}
		else {
			multipleStartBlocked = false;
		}
    }

	public static String getAppName() {
		// Needs the instance, so it cannot be used before onCreate.
		return instance.getString(R.string.app_name);
	}

	public static MapApplication getInstance() {
		return instance;
	}
	
	public NaviConfig getNaviConfig() {
		return naviConfig;
	}
	
	public static boolean isNavigationActive() {
		return navigationActive;
	}

	public static void setNavigationActive(boolean value) {
		navigationActive = value;
	}

	public void setOverrideDpi(int dpi) {
		overrideDpi = dpi;
	}

	public void setGenreFilterType(String type) {
		genreFilterType = type;
	}

	public void setSearchHistoryJson(String json) {
		searchHistoryJson = json;
	}

	public void setAppContext(Context context) {
		appContext = context;
	}

	public String getGenreFilterType() {
		return genreFilterType;
	}

	public String getSearchHistoryJson() {
		return searchHistoryJson;
	}

	private void updateScreenState(Configuration config) {
		// Keeps the applied configuration and the largest window size as the baseline for later
		// isScreenSizeChanged checks.
		configuration.setTo(config);
		screenSize = new Point(CommonUtils.getMaxWindowSize(this));
	}

	private boolean isScreenSizeChanged(Activity activity) {
		Point curSize = CommonUtils.getMaxWindowSize(this);
		// Compares density and the shorter window side only, so rotating 1080x2400 to 2400x1080
		// keeps the shorter side at 1080 and counts as unchanged.
		if(getInstance().configuration.densityDpi == activity.getResources().getConfiguration().densityDpi &&
				Math.min(screenSize.x, screenSize.y) == Math.min(curSize.x, curSize.y)) {
			return false;
		}

		return true;
	}

    public String getBaseString(int id) {
    	// Appends the resource string for the given id to whichever base URL getBaseUrl chooses.
    	return getBaseUrl() + getResources().getString(id);
    }

    public static String getBaseUrl() {
		// A non-empty override wins on every call and is never cached, so clearing it brings back
		// the cached resource URL.
		String override = DeviceInfo.getBaseUrlOverride();
		if (override != null && !override.equals("")) {
			return override;
		}
		if (baseUrlCache != null) {
			return baseUrlCache;
		}

		String url = getInstance().getString(R.string.baseurl);
		baseUrlCache = url;
		return url;
    }

	public static SharedPreferences getDefaultPreferences() {
		MapApplication app = getInstance();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		boolean defValueUpdate = prefs.getBoolean("def_value_update", true);
		boolean versionChanged = false;
		// バージョンコードが変わっていれば既定値を再設定する
		if (!simInfoLoaded) {
			String savedVersion = prefs.getString("version_code", "");
			String currentVersion = String.valueOf(VersionInfo.getVersionCode());
			versionChanged = !savedVersion.equals(currentVersion);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("version_code", currentVersion);
			editor.commit();
			simInfoLoaded = true;
		}
		// The flag reads as true when it has never been written, so a first launch applies the XML
		// defaults. Later launches apply them again only after a version change. setDefaultValues
		// fills only keys that have no value, so user choices stay.
		if (defValueUpdate || versionChanged) {
			SharedPreferences.Editor editor = prefs.edit();
			PreferenceManager.setDefaultValues(app, R.xml.pref, true);
			editor.putBoolean("def_value_update", false);
			editor.commit();
		}
		return prefs;
	}

	public static void updatePermissions(boolean resume) {
		// The argument is passed on as wasActive, which becomes the tracking state if location
		// access changes to granted.
		MapApplication.updateLocationPermission(resume);
		cameraPermitted = MapApplication.checkCameraPermission();
		micPermitted = MapApplication.checkMicPermission();
		notificationPermitted = MapApplication.checkNotificationPermission();
	}

	public static int getLocationPermissionLevel() {
		return locationPermissionLevel;
	}

	public static void updateLocationPermission(boolean wasActive) {
		int before = locationPermissionLevel;
		boolean fine = PermissionChecker.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		boolean coarse = PermissionChecker.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		// Fine access gives 2 whether or not coarse is granted, coarse alone gives 1, and neither
		// gives 0.
		locationPermissionLevel = !fine ? (coarse ? 1 : 0) : 2;
		boolean changed = before != locationPermissionLevel;
		// The analytics user property is sent only when the level changes, for example 0 to 1 or 2
		// to 0; a repeated check with no change logs nothing.
		if (changed) {
			try {
				JSONObject userProps = new JSONObject();
				userProps.put("location_permission", getLocationPermissionLevel());
				FirebaseEventLogger.setUserProperties(userProps.toString());
			}
			catch (Exception e) {
			}
		}

		// Tracking is set only when location access is now granted and the level just changed, so
		// going from 2 to 0 leaves the position manager untouched.
		if (hasLocationPermission() && changed) {
			PositionManager pos = PositionManager.getInstance();
			if (pos != null) {
				pos.setTracking(wasActive);
			}
		}
	}

	private static boolean isLocationRevoked(int prevLevel, int newLevel) {
		// True only when moving from a nonzero level to 0, so a drop from 2 to 1 is not treated as
		// revoked.
		return (prevLevel != 0 ? true : false) && (newLevel != 0 ? false : true);
	}

	public static boolean checkCameraPermission() {
		// Stores the result in the shared field as well as returning it.
		cameraPermitted = PermissionChecker.checkPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		return cameraPermitted;
	}

	public static boolean checkMicPermission() {
		micPermitted = PermissionChecker.checkPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		return micPermitted;
	}

	public static boolean checkNotificationPermission() {
		// When notifications are not supported, this returns true without touching
		// notificationPermitted, and getPushPermissionCode reports 2 in that case.
		if (!DeviceCapabilities.isNotificationSupported()) {
			return true;
		}
		boolean before = notificationPermitted;
		notificationPermitted = PermissionChecker.checkPermission(android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
		// The push_permission property is logged only when the stored grant changes between two
		// checks.
		if (before != notificationPermitted) {
			try {
				String permissionCode = getPushPermissionCode();
				JSONObject userProps = new JSONObject();
				userProps.put("push_permission", permissionCode);
				FirebaseEventLogger.setUserProperties(userProps.toString());
			}
			catch (Exception e) {
			}
		}
		return notificationPermitted;
	}

	public static String getPushPermissionCode() {
		// Returns 2 when notifications are unsupported, 0 when they are denied and 1 when they are
		// granted.
		return !DeviceCapabilities.isNotificationSupported() ? "2" : !notificationPermitted ? "0" : "1";
	}

	private static boolean isPermissionRevoked(boolean before, boolean current) {
		return before && !current;
	}

	private static void killIfPermissionRevoked(int prevLevel, boolean prevCamera, boolean prevMic) {
		boolean revoked = false;
		// Each check assigns revoked and stops at the first hit, testing location first, then
		// camera, then microphone. Any single revocation is enough to end the process.
		if (revoked = isLocationRevoked(prevLevel, locationPermissionLevel)) {
		}
		else {
			if (revoked = isPermissionRevoked(prevCamera, cameraPermitted)) {
			}
			else {
				if (revoked = isPermissionRevoked(prevMic, micPermitted)) {
				}
			}
		}

		if (revoked) {
			// Ends this app's own process; nothing after this call runs.
			Process.killProcess(Process.myPid());
		}
	}

	private static void restartIfPermissionsChanged() {
		// The old values are captured before refreshing, because refreshPermissions overwrites
		// these same fields and the comparison needs both states.
		int prevLevel = locationPermissionLevel;
		boolean prevCamera = cameraPermitted;
		boolean prevMic = micPermitted;
		MapApplication.refreshPermissions();
		// On devices without this capability, the permissions are still refreshed but the process
		// is never killed.
		if (DeviceCapabilities.isPermissionRestartSupported()) {
			killIfPermissionRevoked(prevLevel, prevCamera, prevMic);
		}
	}

	public static void refreshPermissions() {
		updatePermissions(false);
	}

	public static void checkPermissionChange() {
		restartIfPermissionsChanged();
	}

	public static void clearRestartPendingAndCheckPermissions() {
		// The pending flag is cleared first, so it is already false if the check below kills the
		// process.
		navigationRestartPending = false;
		restartIfPermissionsChanged();
	}

	public static void recheckPermissionChange() {
		restartIfPermissionsChanged();
	}

	public static boolean isCampaignMode() {
		return campaignMode == 1 ? true : false;
	}
	
	public static boolean isDefaultMode() {
		boolean result = false;
		if(modeType == 1) {
			result = true;
		}
		return result; 
	}

	public static boolean isIgnoreSim() {
		return ignoreSimFlag;
	}

	public static boolean isLowPower() {
		return lowPowerFlag;
	}

	public static boolean isDisabled() {
		return disabledFlag;
	}

    public static void setLowPower(boolean value) {
    	lowPowerFlag = value;
    }

    public static boolean isRestartRequested() {
    	return restartRequested;
    }

	public static String getSessionValue() {
		return sessionValue;
	}

	public static void resetSessionValue() {
		sessionValue = "";
	}


	/**
	 * Empty body; calling it has no effect.
	 */
	public static void initHook() {
	}

	public void initialize(MapApplication instance) {
		// Assigns the static field even though it is written through this. Later steps such as
		// migrateEncryptedPreferences call getInstance, so this must come first.
		this.instance = instance;

		applyConfiguration(getResources().getConfiguration(), true, false);
		setWebViewDataDirectory();
		FirebaseEventLogger.initialize(this);
		// Runs before the login services start, so they read preferences that have already been
		// moved to the current encryption.
		migrateEncryptedPreferences();

		LoginAuthenticator.initialize(DefaultLoginService.getInstance(), DefaultKeyValueStore.getInstance());
		GoogleSignInManager.initialize(getString(R.string.google_sign_in_server_client_id));

		applyScreenConfig(getResources().getConfiguration());
		// Fills the permission fields once at startup; the later check methods compare against
		// these values.
		refreshPermissions();

		AlarmScheduler.init(this);

		NotificationHelper.init(this);
		initSuggestDatabase(this);

		markInitialized();
		// Installed last, after initialization has finished, so the handler wraps whatever default
		// handler exists at this point.
		installCrashHandler();
	}
	
	private void setWebViewDataDirectory() {
		if(DeviceCapabilities.isMultiProcessSupported()) {
			// Strips the package-name prefix from the process name: a process named pkg:remote
			// gets the suffix :remote. The platform requires this to happen before any WebView is
			// created in the process.
			String suffix = Application.getProcessName().substring(getPackageName().length());
			WebView.setDataDirectorySuffix(suffix);
		}
	}
	
	private void migrateEncryptedPreferences() {
		SecureStorage.init(getString(R.string.ck));

		logDebug("------------------------------------------------------------------------------------Encryption START_TIME!!!");
		String[] target = {getInstance().getString(R.string.preference_name),
				"appli_basic",
				"atf",
				"first",
				"home",
				"install",
				"license",
				"navi_setting",
				"nearst",
				"osirase",
				"rireki",
				"sp_poi",
				"top_osirase",
				"train_member_flg",
				"versionup",
				"sp_search_history",
				"multi",
				"ContractInfo"
		};
		// These three files count as old-format data even when they have no old encryption flag.
		String[] oldFormatList = {"sp_search_history","multi","ContractInfo"};
		
		for(int index=0; index < target.length; index++) {
			String tmpNewKey = "encrypt2014_" + target[index];
			// A file whose encrypt2014_ marker reads true is skipped, so each file is migrated
			// once and later launches do no work.
			if(!"true".equals(SecureStorage.getValueIn(tmpNewKey, "encryption"))) {
				logDebug("[" + tmpNewKey + "] is not new encryption");
				// 暗号化フラグキー
				String tmpOldKey = "encrypt_" + target[index];
				String encVal = SecureStorage.loadStoredKey(tmpOldKey, "encryption");
				// sp_search_history、multi、ContractInfoはフラグ無しの旧暗号化として扱う
				boolean isOldFormat = false;
				if(Arrays.asList(oldFormatList).contains(target[index])) {
					logDebug("[" + tmpOldKey + "] is the old encryption(no flg)");
					isOldFormat = true;
				}
				// 暗号キーが真かどうかか、もしくは例外的に暗号化されていたキーかどうかを判断
				if("true".equals(encVal) || isOldFormat) {
					logDebug("[" + tmpOldKey + "] is the old encryption");
					SharedPreferences.Editor encrypter = getInstance().getSharedPreferences("encryption", Context.MODE_PRIVATE).edit();
					// まず復号化する
					SharedPreferences sp = getInstance().getSharedPreferences(target[index], Context.MODE_PRIVATE);
					SharedPreferences.Editor reEditor = sp.edit();
					Map<String, ?> datas = sp.getAll();
					for(String key : datas.keySet()) {
						// Each stored value must be a String, because the cast throws for any
						// other type.
						String val = (String)datas.get(key);
						// ここで現在から以前の復号を行う
						String oldDecKey = SecureStorage.decryptWithDerivedKey(key);
						String oldDecVal = SecureStorage.decryptWithDerivedKey(val);
						logDebug("------------------------------------------");
						logDebug("To old decrypt. key:[" + key + "]>>>[" + oldDecKey + "]");
						logDebug("To old decrypt. val:[" + val + "]>>>[" + oldDecVal + "]");
						String newEncKey = SecureStorage.encryptWithKey(oldDecKey);
						String newEncVal = SecureStorage.encryptWithKey(oldDecVal);
						logDebug("To new encrypt. key:[" + oldDecKey + "]>>>[" + newEncKey + "]");
						logDebug("To new encrypt. val:[" + oldDecVal + "]>>>[" + newEncVal + "]");
	
						// The re-encrypted pair is added, and the original entry is removed in the
						// same editor, so one commit changes the whole file.
						reEditor.putString(newEncKey, newEncVal);

						reEditor.remove(key);
						logDebug("remove from sp. key:[" + oldDecKey + "(" + key + ")]");
					}
					// 現在の暗号化を行う
					encrypter.putString(SecureStorage.encryptWithKey(tmpNewKey), SecureStorage.encryptWithKey("true"));
					// 古いフラグは消す
					encrypter.remove(SecureStorage.encryptKey(tmpOldKey));
					// 両方のChangeのコミット
					reEditor.commit();
					// The data file is committed before the marker, so the marker is never saved
					// ahead of the data it describes.
					encrypter.commit();
				}
				else {
					logDebug("[" + tmpOldKey + "] is not the old encryption");
					SharedPreferences.Editor encrypter = getInstance().getSharedPreferences("encryption", Context.MODE_PRIVATE).edit();
					SharedPreferences sp = getInstance().getSharedPreferences(target[index], Context.MODE_PRIVATE);
					SharedPreferences.Editor reEditor = sp.edit();
					Map<String, ?> datas = sp.getAll();
					for(String key : datas.keySet()) {
						String val = (String)datas.get(key);
						// ここで暗号化する
						String enKey = SecureStorage.encryptWithKey(key);
						String enVal = SecureStorage.encryptWithKey(val);
						logDebug("------------------------------------------");
						logDebug("To new encrypt. key:[" + key + "]");
						logDebug("To new encrypt. val:[" + val + "]");
	
						reEditor.putString(enKey, enVal);
	
						reEditor.remove(key);
						logDebug("remove from sp. key:[" + key + "]");
					}

					// 現在の暗号化を行う
					encrypter.putString(SecureStorage.encryptWithKey(tmpNewKey), SecureStorage.encryptWithKey("true"));
					// 両方のChangeのコミット
					reEditor.commit();
					encrypter.commit();
				}
			}
			else {
				logDebug("[" + tmpNewKey + "] is the new encryption");
			}
		}
		logDebug("------------------------------------------------------------------------------------Encryption END!!!");
	}
	
	/**
	 * Empty body, so every migration trace message is thrown away.
	 */
	private static void logDebug(String msg) {
	}

	public static void installCrashHandler() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

		// Replaces the process default handler with one that clears page files and the cache
		// directory, then hands the crash to the handler that was installed before.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				PageHistory.clearPageFiles();
				clearCacheOnCrash();
				previous.uncaughtException(thread, ex);
			}
		});
	}
	
	static void clearCacheOnCrash() {
		clearCacheDir();
	}

	public static boolean isDocomoOperator(String operatorName, boolean normalize) {
		if (normalize) {
			// Only with normalize true is the input cleaned here: null becomes an empty string,
			// and whitespace is removed before uppercasing. With false, the caller must pass an
			// already normalized name.
			operatorName = operatorName == null ? "" : CommonUtils.removeWhitespace(operatorName).toUpperCase(Locale.JAPAN);
		}
		return docomoNameList.contains(operatorName);
	}		

	private void applyConfiguration(Configuration newConfig, boolean font, boolean orientationChange) {
		// Passes the font and orientation flags through to ScreenInfo; initialize sends font true,
		// and onConfigurationChanged sends orientation true.
		ScreenInfo.onConfigurationChanged(newConfig, font, orientationChange);
	}

	public static boolean isNaviEnabled() {
		ActivityStack stack = ActivityStack.getInstance();
		// True while any activity on the stack is in the foreground.
		return stack.isAnyForeGround();
	}

	static void releaseNaviSession() {
		if(naviSession != null) {
			// Releases the controller but keeps the reference, unlike releaseNavi, which clears it
			// and sets it to null.
			naviSession.release();
		}
	}

	public static boolean isGooglePlayAvailable() {
		int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getInstance());
		// Zero is the Play services SUCCESS result code; any other status counts as unavailable.
		return (result == 0);
	}

	public static boolean isMapActivityFlag() {
		return mapActivityFlag;
	}

	public static void refreshMapActivities() {
		// Updates the new-arrivals flag before asking map activities to refresh, so their icons
		// read the current value.
		MapApplication.mapActivityFlag = InformationManager.hasNewArrivals();
		MapActivity.refreshMapActivitiesInformationListNewArrivalsIcons();
	}

	public void updateDensityForActivity(Activity activity) {
		// Acts only when per-activity density is supported and the density or the shorter side
		// differs from the stored baseline. It then re-applies the screen configuration with the
		// activity's density as the override.
		if(DeviceCapabilities.isPerActivityDensity() && isScreenSizeChanged(activity)) {
			getInstance().setOverrideDpi(activity.getResources().getConfiguration().densityDpi);
			Configuration config = new Configuration(getInstance().getResources().getConfiguration());
			getInstance().applyScreenConfig(config);
		}
	}

	public static boolean hasLocationPermission() {
		return locationPermissionLevel > 0;
	}

	public static boolean isCoarseLocationOnly() {
		return locationPermissionLevel == 1;
	}

	public static boolean hasPushEnabled() {
		boolean positioningEnabled = PositioningSettings.isRegistered();
		String updateInfo = SecureStorage.getDecryptedValueIn("dmap_update_flg", "push_info");
		String campaignInfo = SecureStorage.getDecryptedValueIn("dmap_campaign_flg", "push_info");
		String eventInfo = SecureStorage.getDecryptedValueIn("dmap_event_flg", "push_info");
		String roadOpeningInfo = SecureStorage.getDecryptedValueIn("dmap_road_opening_flg", "push_info");
		String useGuideInfo = SecureStorage.getDecryptedValueIn("dmap_use_guide_flg", "push_info");
		String dinosaurInfo = SecureStorage.getDecryptedValueIn("dinosaur_flg", "push_info");
		boolean pushConfigEnabled = false;
		// The push flags count only if all six values are present and at least one is 1. If any
		// one is null, this part is false even when another flag is 1.
		if ((updateInfo != null && campaignInfo != null && eventInfo != null && roadOpeningInfo != null && useGuideInfo != null && dinosaurInfo != null) &&
			(updateInfo.equals("1") || campaignInfo.equals("1") || eventInfo.equals("1") || roadOpeningInfo.equals("1") || useGuideInfo.equals("1") || dinosaurInfo.equals("1"))) {
			pushConfigEnabled = true;
		}

		boolean backgroundNaviEnabled = NaviSetting.isSpBackgroundNaviOn();
		// Any one of positioning registration, an enabled push topic or background navigation is
		// enough.
		return positioningEnabled || pushConfigEnabled || backgroundNaviEnabled;
	}

	public static boolean isMapSetupReady() {
		// Requires both an existing provider and its own availability check to pass.
		if(mapViewHolder != null && mapViewHolder.isAvailable()) {
			return true;
		}
		return false;
	}

	public static boolean hasNaviSession() {
		if(naviSession != null) {
			return true;
		}
		return false;
	}
	
	public static synchronized MapController getNaviSession() {
		// Built once, sized to the largest window, with a cache size of 0. Auto-rotation is set
		// according to device capability, and address mode is turned off.
		if(naviSession == null) {
			Point size = CommonUtils.getMaxWindowSize(getInstance());
			int width = size.x;
			int height = size.y;
			String maplib = MapConfig.getMapCommandUrl();
			// The command URL is set as the static app parameter before the constructor runs, and
			// is then set again as the key text on the new instance.
			MapController.setAppParam(maplib);
			int csize = 0;
			naviSession = new MapController(0, 0, width, height, csize);

			naviSession.setKeyText(maplib);
			String baseUrl = MapConfig.getMapTextLineUrl();
			naviSession.setServerKey(baseUrl);
			MapController session = naviSession;
			if(DeviceCapabilities.isAutoRotateSupported()) {
				session.setAutoRotate(true);
			} else {
				session.setAutoRotate(false);
			}
			session.setAddressMode(false);
			// The style sheets, balloon styles and canvas load once the session exists.
			MapEngineUtil.initMap(session);
		}
		return naviSession;
	}

	public static void releaseNavi() {
		try {
			if(naviSession != null) {
				// If clear throws, the exception is swallowed and the field keeps the old
				// controller.
				naviSession.clear();
				naviSession = null;
			}
		}
		catch(Exception e){
			// ignore
		}
	}

	public static void putCacheValue(String key, String value) {
		// Null values are dropped, so a null from getCacheValue always means the key is absent.
		if(value != null) {
			cacheMap.put(key, value);
		}
	}
	
	public static String getCacheValue(String key) {
		String result = null;
		
		if(cacheMap.containsKey(key)) {
			result = (String)cacheMap.get(key);
		}
		
		return result;
	}

	public static void removeCacheValue(String key) {
		if(cacheMap != null && cacheMap.containsKey(key)) {
			cacheMap.remove(key);
		}
	}
	
	public static boolean hasCacheValue(String key) {
		return (cacheMap != null && cacheMap.containsKey(key));
	}
	
	public static void clearCache() {
		if(cacheMap != null) {			
			cacheMap.clear();
		}
	}

	public static SuggestDatabase getSuggestDatabase() {
		return suggestDatabase;
	}
	
	public static SuggestDatabase initSuggestDatabase(Context context) {
		// Created once; later calls return the same database whatever context they pass.
		if(suggestDatabase == null) {
			suggestDatabase = SuggestDatabase.create(context);
		}
		
		return suggestDatabase;
	}

	public byte[] loadMapData() {
		byte[] result = null;
		
		FileInputStream fis = null;
		BufferedInputStream input = null;
		try{
			fis = instance.openFileInput("map.data");
			// The buffer is sized from available() and filled by one read. An empty file gives a
			// length of 0, the BufferedInputStream constructor rejects that size, and the method
			// returns null, just as it does for a missing file.
			int length = fis.available();
			input = new BufferedInputStream(fis, length);
			byte[] buffer = new byte[length];
			input.read(buffer);
			result = buffer;
		} catch (Exception e) {
		} finally {
			try{
				if(input != null) {
					input.close();
				}
				if(fis != null) {
					fis.close();
				}
			} catch (Exception e) {}
		}
		
		return result;
	}

	public boolean saveMapData(byte[] data) {
		boolean result = false;

		FileOutputStream fos = null;
		BufferedOutputStream output = null;
		try{
			// A null array throws here, and an empty one makes the buffer size 0, which the
			// constructor rejects; both cases return false.
			int length = data.length;
			fos = instance.openFileOutput("map.data", Context.MODE_PRIVATE);
			output = new BufferedOutputStream(fos, length);
			output.write(data, 0, length);
			output.flush();
			result = true;
		} catch(Exception e) {
		} finally {
			try{
				if(output != null) {
					output.close();
				}
				if(fos != null) {
					fos.close();
				}
			} catch (Exception e) {}
		}

		return result;
	}

	public Context getActiveContext() {
		// Returns the stored activity context only on devices with per-activity density, and the
		// application otherwise.
		return DeviceCapabilities.isPerActivityDensity() ? appContext : instance;
	}

	public static void resetAll() {
		// Returns the cache, mode flags, genre filter, navigation flag, billing callback state and
		// session value to their startup defaults.
		clearCache();
		setModeType(1);
		setIgnoreSimFlag(false);
		setDisabledFlag(false);
		AppSettings.clearSettingsCache();
		getInstance().resetGenreFilter();
		setRestartRequested(false);
		setNavigationActive(false);

		MemberStatusHandler.consumeCallbackFlag();
		BillingWebBridge.resetCallbackState();
		resetSessionValue();
	}

	public static void clearAllState() {
		// Notifications, voice and logging stop first. Then the orientation provider, page files
		// and cache directory go, the start lock is lifted and the suggest database is dropped so
		// initSuggestDatabase builds a new one.
		NaviNotificationController nnc = NaviNotificationController.self();
		nnc.dispose();
		VoiceGuidancePlayer.shutdown();
		ZdcLogger.reset();

		getInstance().releaseMapViewHolder();
		PageHistory.clearPageFiles();
		clearCacheDir();

		resetStartingProhibition(true);
		suggestDatabase = null;

		// --- 全体リセット ---
		try {
			// Catches Throwable, so a failure here, even an Error, skips the remaining steps of
			// this block but still lets the probe reset below run.
			MapApplication.resetAll();
			PositionManager.shutdown();
			BillingUtil.shutdown();
			FirstContactManager.clearListeners();
		}
		catch (Throwable e) {
		}

		try {
			ProbeStream.reset();
		}
		catch (Exception e) {
		}
	}

	private static void clearCacheDir() {
		File cDir = getInstance().getCacheDir();

		if (cDir != null && cDir.isDirectory()) {
			try {
				ArrayList<File> dirList = new ArrayList<File>();
				// Uses a list as a stack for an iterative depth-first walk. A directory that will
				// not delete is assumed to be non-empty: its children are pushed once, and the
				// delete is tried again after they are gone.
				Collections.addAll(dirList, cDir.listFiles());
				HashSet<File> expanded = new HashSet<File>();

				while (dirList.size() > 0) {
					File f = dirList.get(dirList.size() - 1);
					if (f.isDirectory()) {
						boolean isDeleted = f.delete();
						if (!isDeleted) {
							File[] list = f.listFiles();
							// For cache/a/b.txt: deleting a fails, so b.txt is pushed and deleted,
							// and then a deletes. If a child cannot be deleted, a is already in
							// expanded, so it is popped without being deleted and the loop still
							// ends.
							if (list.length != 0 && expanded.add(f)) {
								Collections.addAll(dirList, list);
							} else {
								dirList.remove(dirList.size() - 1);
							}
						} else {
							dirList.remove(dirList.size() - 1);
						}
					} else {
						f.delete();
						dirList.remove(dirList.size() - 1);
					}
				}
			} catch (Exception e) {
				// nop
			}
		}
	}

	public String getPackageName() {
		return super.getPackageName();
	}

	public OrientationProvider.SensorType getMapViewProvider() {
		OrientationProvider result = mapViewHolder;
		if(mapViewHolder == null) {
			result = OrientationProvider.create(getInstanceContext());
			// The first call creates the provider and stores it, and getMapViewValue then reuses
			// the same instance.
			mapViewHolder = result;
		}

		return result.getType();
	}

	public Context getInstanceContext() {
		return instance;
	}

	public int getMapViewValue(int type) {
		OrientationProvider result = mapViewHolder;
		if(mapViewHolder == null) {
			result = OrientationProvider.create(getInstanceContext());
			mapViewHolder = result;
		}

		return result.getAzimuth(type);
	}

	public void releaseMapViewHolder() {
		// Calls display on the old provider before dropping it, so the next getter builds a new
		// one.
		if(mapViewHolder != null) {
			mapViewHolder.display();
		}
		mapViewHolder = null;
	}

	void applyScreenConfig(Configuration newConfig) {
		// Works on a copy, so the caller's configuration object is never changed.
		Configuration copy = new Configuration(newConfig);
		boolean font = false;
		if(DeviceCapabilities.isPerActivityDensity()) {
			if(overrideDpi != 0) {
				copy.densityDpi = overrideDpi;
				// The font flag turns on only when an activity context is set and the override
				// differs from the current density; for example, override 480 against current 420
				// gives true.
				font = appContext != null && ScreenInfo.getDensityDpi() != overrideDpi;
			}
		}

		applyConfiguration(copy, font, false);
		MapController.onConfigurationChanged(copy);
		IconCache.onConfigurationChanged(copy);

		// The baseline is stored last, so isScreenSizeChanged compares later activities against
		// the configuration that was actually applied.
		updateScreenState(copy);
		UserAgent.requestUpdate();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        // Before initialize has run, the change is ignored entirely, including the call to the
        // framework's method.
        if(instance != null) {
        	applyConfiguration(newConfig, false, true);

	    	super.onConfigurationChanged(newConfig);
        }
    }

	public boolean isArFunctionEnabled() {
		// Enabled only when the cache holds exactly the string 1; a missing key reads as disabled.
		String tmpValue = MapApplication.getCacheValue("use_ar_function_flag");
		return "1".equals(tmpValue);
	}

	public void resetGenreFilter() {
		genreFilterType = "genre_search_filter_type_not_setting";
	}

	/**
	 * The private constructor means the static naviConfig field holds the only instance, which
	 * getNaviConfig shares with every caller.
	 */
	public static class NaviConfig extends Navi.Config {
		public volatile boolean tabEnabled = false;
		public volatile boolean debugEnabled = false;
		public volatile boolean mapEnabled = true;

		private NaviConfig() {
			super();
		}
	}

	public static Intent createIntent(Context context, Class cls) {
		return new Intent(context, cls);
	}

	public static Intent createActionIntent(String action, Uri uri) {
		return new Intent(action, uri);
	}
}
