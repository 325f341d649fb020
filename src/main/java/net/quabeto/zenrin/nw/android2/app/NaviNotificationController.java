/*
 * Singleton that shows and refreshes the ongoing navigation notification while the navigation
 * screen is in the background. onActivityPaused records the NaviActivity, creates a main-looper
 * Handler and movement-detection state, and asks the bound NavigationService to start notifying.
 * Each updateNotification call then runs work on that handler that derives a NotificationInfo from
 * the navigation state (goal, no movement, paused, no fix, off route, then vehicle or walking
 * guidance). It skips content equal to the cached copy and otherwise posts it under one
 * notification id. A non-null mHandler marks the background phase: updates before onActivityPaused
 * or after clearNotification (run by onActivityResumed and dispose) return at once.
 */
package net.quabeto.zenrin.nw.android2.app;

import app.notification.NotificationChannels;
import app.notification.NotificationHelper;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import device.DeviceCapabilities;
import app.util.PendingIntentFlags;

import app.display.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.navi.NavigationService;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviBase;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRoute;
import net.quabeto.zenrin.nw.android2.app.navi.NaviSettings;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSectionDisplay;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSectionInfoView;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoMath;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.WakeLockManager;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

public class NaviNotificationController {

    /**
     * Content one notification is built from; a copy is cached in mNotificationInfo for
     * comparison. In every non-default state, slot 0 of actions holds the finish action and slot 1
     * an optional second action; null slots are skipped when building.
     */
    public static class NotificationInfo {
        public String title = "";            // 通知のタイトル
        public String message = "";          // 通知のメッセージ
        String subText = "";                 // サブテキスト
        int bigIconDrawableId = 0;           // 通知の大きいアイコンのドローアブルID
        NotificationCompat.Action[] actions = new NotificationCompat.Action[2]; // アクション
    }

    // 動かずナビ終了判定用の移動検知情報
    private static class MovementDetectionInfo {
        /**
         * noMovement is recomputed on each update from tick; tick starts at construction, so a
         * fresh instance allows the full limit before navigation is finished for lack of movement.
         * baseTkyLoc is the reference fix later fixes are measured from.
         */
        boolean noMovement;
        long tick = Clock.elapsedRealtime();
        MapLocation baseTkyLoc;
    }

    /**
     * Loading the class builds this instance and resolves the string constants below through
     * MapApplication, so the application instance must exist when this class is first used.
     */
    private static final NaviNotificationController sSelf = new NaviNotificationController();

    private static final String NAVI_NOTIFICATION_TITLE =
            MapApplication.getAppName();
    /**
     * setUpNotificationBuilder compares the message with this exact string to choose the compact
     * layout with no actions.
     */
    private static final String NAVI_NOTIFICATION_MAIN_MESSAGE_DEFAULT =
            MapApplication.getInstance().getString(AppResources.string.navi_notification_main_message_default,
                    MapApplication.getAppName());
    private static final String NAVI_NOTIFICATION_MAIN_MESSAGE_GOAL =
            MapApplication.getInstance().getString(AppResources.string.navi_notification_main_message_goal);
    private static final String NAVI_NOTIFICATION_MAIN_MESSAGE_OFF_ROUTE =
            MapApplication.getInstance().getString(AppResources.string.navi_notification_main_message_off_route);
    /**
     * setUpWalkNotificationInfo compares the title with this text to decide whether to add the
     * launch-app action.
     */
    public static final String NAVI_NOTIFICATION_MAIN_MESSAGE_INDOOR_NO_ENTRANCE =
            MapApplication.getInstance().getString(AppResources.string.navi_notification_main_message_indoor_no_entrance);
    private static final String NAVI_NOTIFICATION_MAIN_MESSAGE_NO_LOCATION =
            MapApplication.getInstance().getString(AppResources.string.navi_notification_main_message_no_location);
    private static final String NAVI_NOTIFICATION_ACTION_FINISH_NAVI =
            MapApplication.getInstance().getString(AppResources.string.navi_notification_action_finish_navi);
    private static final String NAVI_NOTIFICATION_ACTION_REROUTE =
            MapApplication.getInstance().getString(AppResources.string.navi_notification_action_reroute);
    private static final String NAVI_NOTIFICATION_ACTION_LAUNCH_MAP =
            MapApplication.getInstance().getString(AppResources.string.navi_notification_action_launch_app);
    private static final String NAVI_NOTIFICATION_ACTION_CHECK_ARROUND_GOAL_MAP =
            MapApplication.getInstance().getString(AppResources.string.navi_notification_action_check_around_goal_map);
    private static final String BACKGROUND_NAVI_TOAST_MESSAGE_NO_MOVEMENT =
            MapApplication.getInstance().getString(AppResources.string.background_navi_toast_message_no_movement);
    private static final String BACKGROUND_NAVI_TOAST_MESSAGE_START =
            MapApplication.getInstance().getString(AppResources.string.background_navi_toast_start);
    static final String BACKGROUND_NAVI_TOAST_MESSAGE_FINISH_NAVI =
            MapApplication.getInstance().getString(AppResources.string.background_navi_toast_finish_navi);

    public static final String MIDDLE_DOT_STR = "・";
    private static final String HALF_SPACE_STR = " ";
    private static final String ARRIVAL_STR = "着";
    /**
     * isNaviStarting reads this cache key and is true only when the stored value equals the string
     * below.
     */
    private static final String GLOBAL_KEY_IS_NAVI_STARTING = "isNaviStarting";
    private static final String GLOBAL_VALUE_IS_NAVI_STARTING_ON = "1";

    // NotificationID
    public static final int NOTIFICATION_ID_NAVI_STARTING = 1;

    /**
     * The codes must differ because PendingIntent identity ignores extras; with equal codes,
     * FLAG_UPDATE_CURRENT would make the finish and reroute intents one shared PendingIntent.
     */
    public static final int REQUEST_CODES_NOTIFICATION_CONTENT_INTENT = 1;
    public static final int REQUEST_CODES_NOTIFICATION_ACTION_NAVI_FINISH_INTENT = 10000;
    public static final int REQUEST_CODES_NOTIFICATION_ACTION_REROUTE_INTENT = 10001;
    public static final int REQUEST_CODES_NOTIFICATION_ACTION_APP_LAUNCH_INTENT = 10002;

    // 動かずナビ終了までの時間（ミリ秒）
    private long mNoMovementDetectionLimit = NaviSettings.getNoMovementDetectionLimit() * 1000L;
    // 動かずナビ終了通知用動作検知距離（m*m）
    private static final long NO_MOVEMENT_DISTANCE_METER_SQUARE = 300L * 300L;
    // 動かずナビ終了通知用動作検知距離（m）
    private static final int NO_MOVEMENT_DISTANCE_METER = 300;

    /**
     * Set together with mActivity in onActivityPaused and cleared with it in clearNotification;
     * updateNotification returns early while it is null.
     */
    private Handler mHandler;

    private NavigationService mService;
    /**
     * Latches true once the goal is reached, so the goal log is sent only once; only reset() or a
     * clear with finishedInBackground false makes it false again.
     */
    private boolean mPrevGoal;
    /**
     * Set from outside through setOffRoute and read as a snapshot in updateNotificationInfo.
     */
    private boolean mOffRoute;

    /**
     * Section index and section shown in the notification; updateNotification captures both when
     * called, not when its work runs.
     */
    private int mDisplaySectionNumber;
    private NaviSection mDisplayNaviSection;
    /**
     * Last posted content. Setting it to null forces the next update to post even if the content
     * is unchanged.
     */
    private NotificationInfo mNotificationInfo;
    private NaviActivity mActivity;
    private MovementDetectionInfo mMovementDetectionInfo;
    /**
     * Tracks the binding; service calls check both this flag and mService because mService is not
     * cleared on disconnect.
     */
    private boolean mBoundService;
    /**
     * Keeps finishNaviNoMovement from acting more than once per background phase; cleared in
     * clearNotification.
     */
    private boolean mNoMovementNaviFinishCalled;
    /**
     * Set only after the start log has been sent, so clearNotification sends the matching end log
     * only for a phase that logged its start.
     */
    private boolean mBackgroundNaviStarted;

    private final PendingIntent mLaunchAppActionPendingIntent;
    private final PendingIntent mNaviFinishActionPendingIntent;
    private final PendingIntent mRerouteActionPendingIntent;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast only works for a binder returned in-process by NavigationService.
            mService = ((NavigationService.NavigationBinder) service).getService();
            mBoundService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag drops here; the stale mService reference stays but is ignored while
            // the flag is false.
            mBoundService = false;
        }
    };

    /**
     * Private: the only instance is sSelf, so the three PendingIntents are built once with the
     * application context. Finish and reroute both target NavigationService and differ by their
     * notificationAction extra and request code; the launch intent comes from NotificationHelper.
     */
    private NaviNotificationController() {

        Context context = MapApplication.getInstance().getApplicationContext();
        Intent intentNaviFinish = MapApplication.createIntent(context, NavigationService.class);
        intentNaviFinish.putExtra("notificationAction", 1);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent instead of
        // reusing the old ones.
        int flags = PendingIntentFlags.getFlags(false) | PendingIntent.FLAG_UPDATE_CURRENT;
        mNaviFinishActionPendingIntent =
                PendingIntent.getService(context,
                        REQUEST_CODES_NOTIFICATION_ACTION_NAVI_FINISH_INTENT, intentNaviFinish,
                        flags);

        Intent intentReroute = MapApplication.createIntent(context, NavigationService.class);
        intentReroute.putExtra("notificationAction", 2);
        mRerouteActionPendingIntent =
                PendingIntent.getService(context,
                        REQUEST_CODES_NOTIFICATION_ACTION_REROUTE_INTENT, intentReroute,
                        flags);

        mLaunchAppActionPendingIntent = NotificationHelper.
                createLaunchIntentWithRequestCode(REQUEST_CODES_NOTIFICATION_ACTION_APP_LAUNCH_INTENT, null);
    }

    /**
     * Returns false only while simulating (speed guide in use) with simulation notifications
     * turned off. In every other case notifications are allowed.
     */
    private boolean checkNotify() {
        if (isSimulate()) {
            // シミュレーション中で通知設定がOFFの場合は通知しない
            if (!NaviSettings.isSimulateNotification()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True means the plain app-name notification. This holds when there is no activity or navi
     * object, when the map is disabled, when navigation is paused before the goal, or for car or
     * bicycle routes when the vehicle setting is on. For example, a paused walking route not yet
     * at its goal gives true; the same route at its goal gives false and the goal notification.
     */
    private boolean checkShowingDefaultNotification(NaviActivity na) {
        NaviController navi = null;
        if (na != null) {
            navi = (NaviController) na.getNavi();
        }
        if (navi == null) {
            return true;
        }
        boolean bRet = false;
        if (!MapApplication.getInstance().getNaviConfig().mapEnabled) {
            bRet = true;
        } else {
            // navi.isPause() differs from the position-state isPaused used later, which picks the
            // alternate icon.
            bRet = !isGoal(navi) && navi.isPause();
        }

        // Applied last, so for car and bicycle it overrides the earlier result.
        if (NaviSettings.isVehicleInvalidNotification() && (navi.isCar() || navi.isBicycle())) {
            // 車・自転車で設定が有効ならデフォルト
            bRet = true;
        }

        return bRet;
    }

    /**
     * Null title or message means the info is never posted. Otherwise it is posted when no cache
     * exists or when title, message, subText or icon id differ. Actions are not compared, so a
     * change in actions alone does not repost.
     */
    private boolean checkUpdatingNotification(NotificationInfo newInfo) {

        if (newInfo.title == null || newInfo.message == null) {
            return false;
        }

        // キャッシュがない場合は更新
        NaviNotificationController.NotificationInfo notificationInfo =
                mNotificationInfo;
        if (notificationInfo == null) {
            return true;
        }
        // タイトルに違いがあったら更新
        if (!newInfo.title.equals(notificationInfo.title)) {
            return true;
        }
        // メッセージに違いがあったら更新
        if (!newInfo.message.equals(notificationInfo.message)) {
            return true;
        }
        // サブテキストに違いがあったら更新
        if (!newInfo.subText.equals(notificationInfo.subText)) {
            return true;
        }

        // 付加アイコンに違いがあったら更新
        if (newInfo.bigIconDrawableId != notificationInfo.bigIconDrawableId) {
            return true;
        }

        return false;
    }

    /**
     * With finishedInBackground true (returning to the foreground), goal, off-route and section
     * state are kept, so the next background phase continues from them. With false (dispose), they
     * are cleared as well. The per-activity reset runs only if an activity was recorded, and
     * mBackgroundNaviStarted is always cleared.
     */
    private synchronized void clearNotification(boolean finishedInBackground) {
        if (mBoundService && null != mService) {
            mService.stopNotification();
        }

        if (mActivity != null) {
            mHandler = null;
            mActivity = null;
            if (!finishedInBackground) {
                mPrevGoal = false;
                mOffRoute = false;
                mDisplaySectionNumber = 0;
                mDisplayNaviSection = null;
            }
            mMovementDetectionInfo = null;
            mNotificationInfo = null;
            mNoMovementNaviFinishCalled = false;
        }
        if (finishedInBackground && mBackgroundNaviStarted) {
            AccessLogSender.sendLogId("1800_s104_01_02");
        }
        mBackgroundNaviStarted = false;
    }

    private static Intent createNavigationServiceIntent() {
        Intent intent = new Intent(MapApplication.getInstance(), NavigationService.class);
        return intent;
    }

    /**
     * Shows a toast, finishes navigation through the activity and logs once; the flag blocks
     * repeats until clearNotification resets it.
     */
    private void finishNaviNoMovement(NaviActivity na) {
        if (!mNoMovementNaviFinishCalled) {
            ToastUtil.showActivityToastWithDuration(na, BACKGROUND_NAVI_TOAST_MESSAGE_NO_MOVEMENT, 0);

            na.onNotificationActionNaviFinish(false);

            AccessLogSender.sendLogId("1800_s104_01_04");

            mNoMovementNaviFinishCalled = true;
        }
    }

    /**
     * Reads params.goal from the result JSON. On a JSONException at either step, goalName stays
     * empty because it is assigned only after getString succeeds.
     */
    private String getGoalName(NaviActivity navi) {
        String goalName = "";
        if (navi != null) {
            JSONObject params = null;
            try {
                params = navi.mNaviResultDataJson.getJSONObject("params");
                goalName = params.getString("goal");
            } catch (JSONException je) {
            }
        }

        return goalName;
    }

    /**
     * Car and bicycle count as arrived when the route has ended; other modes when the position is
     * fixed.
     */
    private boolean isGoal(NaviController navi) {
        // 車/自転車ナビとそれ以外で判定を分ける
        return (navi.isCar() || navi.isBicycle()) ? navi.isRouteEnded() : navi.isPositionFixed();
    }

    /**
     * Speed-guide use counts as simulation; with no activity or navi object it is false.
     */
    private boolean isSimulate() {
        NaviActivity activity = mActivity;
        if (activity != null) {
            NaviController navi = (NaviController) activity.getNavi();
            if (navi != null) {
                return navi.isUseSpeedGuide();
            }
        }
        return false;
    }

    public static NaviNotificationController self() {
        return sSelf;
    }

    /**
     * CATEGORY_NAVIGATION is set only on devices that report support.
     */
    private void setNavigationCategory(NotificationCompat.Builder builder) {
        // 対応している場合にナビゲーションカテゴリを設定する
        if (DeviceCapabilities.supportsNotificationCategory()) {
            builder.setCategory(NotificationCompat.CATEGORY_NAVIGATION);
        }
    }

    /**
     * Runs for every non-default state, so the message is always the arrival line and the title
     * carries the state. With goal name G, distance string D and arrival text A, subText becomes
     * "D・A着" and message "G D・A着". A null arrival text becomes empty, giving "D・着".
     */
    private void setUpArrivalNotificationInfo(NotificationInfo info, NaviActivity navi,
            NaviController controller, NaviBase position, NaviRoute routes) {

        String placeName = controller.getUI().getArrivalText();
        if (null == placeName) {
            placeName = "";
        }

        String goalName = getGoalName(navi);

        // The measured distance is truncated before formatting, e.g. 152.9 becomes 152.
        double elapsedDistance = routes.measure(position.getCurrentPoint());
        String distanceStr = CommonUtils.formatDistance((int) elapsedDistance);

        info.subText = distanceStr + MIDDLE_DOT_STR + placeName + ARRIVAL_STR;
        info.message = goalName + HALF_SPACE_STR + distanceStr + MIDDLE_DOT_STR + placeName + ARRIVAL_STR;
    }

    /**
     * Fails only when navi is null. altIcon selects drawable variant 4 instead of 3 and is passed
     * as true only while paused.
     */
    private boolean setUpBaseVehicleNotification(NotificationInfo info, NaviController navi,
            int sectionIndex, NaviSection section,
            int remainingDistance, boolean altIcon) {
        if (navi == null) {
            return false;
        }
        info.bigIconDrawableId = NaviSectionDisplay.getNavigationArrowDrawable(navi, sectionIndex,
                altIcon ? 4 : 3);
        info.title = NaviSectionDisplay.buildSectionTitle(navi, sectionIndex, section, remainingDistance);

        return true;
    }

    /**
     * The section index is checked against the route's section array before it is used. Railway
     * sections get a summary title; indoor sections get the indoor guide text with no icon, so
     * bigIconDrawableId stays 0 and no large icon is shown. Other sections get a description with
     * the remaining distance.
     */
    private boolean setUpBaseWalkNotificationInfo(NotificationInfo info, NaviController navi,
            int sectionIndex, NaviSection section, NaviRoute routes,
            int remainingDistance, boolean altIcon) {

        Section[] sections = routes.getNaviInfo().section;
        if (sectionIndex >= sections.length) {
            return false;
        }
        if (navi == null) {
            return false;
        }
        if (NaviSectionDisplay.isRailwaySection(sections[sectionIndex])) {
            // タイトルは案内の説明文
            info.title = NaviSectionDisplay.buildSectionSummary(navi, sectionIndex, section);
            info.bigIconDrawableId = NaviSectionDisplay.getTurnArrowDrawable(navi, sectionIndex,
                    altIcon ? 4 : 3);
        } else {
            if (NaviSectionDisplay.isIndoorSection(sections[sectionIndex])) {
                // 屋内ナビのガイド文をタイトルに使用
                info.title = NaviSectionDisplay.getNotificationText(navi);
            } else {
                // 屋内ナビ以外はその他と同様の通知内容
                info.title = NaviSectionDisplay.buildSectionDescription(navi, sectionIndex, section, remainingDistance);
                info.bigIconDrawableId = NaviSectionDisplay.getTurnArrowDrawable(navi, sectionIndex,
                        altIcon ? 4 : 3);
            }
        }

        return true;
    }

    /**
     * No icon id is set, so the goal notification has no large icon; the second action opens the
     * app for the map around the goal.
     */
    private void setUpGoalNotificationInfo(NotificationInfo info) {
        info.title = NAVI_NOTIFICATION_MAIN_MESSAGE_GOAL;
        info.actions[0] =
                new NotificationCompat.Action(0, NAVI_NOTIFICATION_ACTION_FINISH_NAVI,
                        mNaviFinishActionPendingIntent);
        info.actions[1] =
                new NotificationCompat.Action(0, NAVI_NOTIFICATION_ACTION_CHECK_ARROUND_GOAL_MAP,
                        mLaunchAppActionPendingIntent);
    }

    /**
     * Uses the caution icon and offers finish and launch-app actions.
     */
    private void setUpNoLocationNotificationInfo(NotificationInfo info) {
        info.title = NAVI_NOTIFICATION_MAIN_MESSAGE_NO_LOCATION;
        info.bigIconDrawableId = AppResources.drawable.navi_notification_caution;
        info.actions[0] =
                new NotificationCompat.Action(0, NAVI_NOTIFICATION_ACTION_FINISH_NAVI,
                        mNaviFinishActionPendingIntent);
        info.actions[1] =
                new NotificationCompat.Action(0, NAVI_NOTIFICATION_ACTION_LAUNCH_MAP,
                        mLaunchAppActionPendingIntent);
    }

    /**
     * Uses the caution icon and pairs finish with reroute, whose PendingIntent carries
     * notificationAction 2.
     */
    private void setUpOffRouteNotificationInfo(NotificationInfo info) {
        info.title = NAVI_NOTIFICATION_MAIN_MESSAGE_OFF_ROUTE;
        info.bigIconDrawableId = AppResources.drawable.navi_notification_caution;
        info.actions[0] =
                new NotificationCompat.Action(0, NAVI_NOTIFICATION_ACTION_FINISH_NAVI,
                        mNaviFinishActionPendingIntent);
        info.actions[1] =
                new NotificationCompat.Action(0, NAVI_NOTIFICATION_ACTION_REROUTE,
                        mRerouteActionPendingIntent);
    }

    /**
     * Vehicle notifications get only the finish action; slot 1 stays null.
     */
    private boolean setUpVehicleNotificationInfo(NotificationInfo info, NaviController navi,
            int sectionIndex, NaviSection section,
            int remainingDistance, boolean altIcon) {

        if (!setUpBaseVehicleNotification(info, navi, sectionIndex, section, remainingDistance,
                altIcon)) {
            return false;
        }

        info.actions[0] =
                new NotificationCompat.Action(0, NAVI_NOTIFICATION_ACTION_FINISH_NAVI,
                        mNaviFinishActionPendingIntent);

        return true;
    }

    /**
     * Slot 1 is filled only when the title equals the indoor no-entrance text, so that case can
     * open the app.
     */
    private boolean setUpWalkNotificationInfo(NotificationInfo info, NaviController navi,
            int sectionIndex, NaviSection section,
            int remainingDistance, NaviRoute routes, boolean altIcon) {

        if (!setUpBaseWalkNotificationInfo(info, navi, sectionIndex, section, routes,
                remainingDistance, altIcon)) {
            return false;
        }

        info.actions[0] =
                new NotificationCompat.Action(0, NAVI_NOTIFICATION_ACTION_FINISH_NAVI,
                        mNaviFinishActionPendingIntent);
        // 屋内ナビの出入口なし案内の場合はアプリ起動アクションを追加
        if (NAVI_NOTIFICATION_MAIN_MESSAGE_INDOOR_NO_ENTRANCE.equals(info.title)) {
            info.actions[1] =
                    new NotificationCompat.Action(0, NAVI_NOTIFICATION_ACTION_LAUNCH_MAP,
                            mLaunchAppActionPendingIntent);
        }

        return true;
    }

    /**
     * Moves the reference point only for a fix newer than tick whose squared distance from the
     * reference reaches the threshold. The very first fix becomes the reference directly.
     * noMovement is then set when the time since tick reaches the limit. For example, with a 600 s
     * setting the limit is 600000 ms, and ten minutes with no qualifying fix sets the flag. When
     * no fix is available the timer still runs.
     */
    private void updateMovementDetectionInfo(Navi navi, MovementDetectionInfo info) {

        // 一定距離以上移動した時点の位置・時刻を記録しておく
        MapLocation loc = navi.getNaviPos();
        if (loc != null && info != null) {
            if (info.tick < loc.elapsedRealtime) {
                if (info.baseTkyLoc != null) {
                    long c = GeoMath.squaredDistance(info.baseTkyLoc.point.xMilliSec, info.baseTkyLoc.point.yMilliSec, loc.point.xMilliSec, loc.point.yMilliSec);
                    // Comparing squared values avoids a square root; the threshold is 300 × 300 =
                    // 90000.
                    if (c >= NO_MOVEMENT_DISTANCE_METER_SQUARE) {
                        info.tick = loc.elapsedRealtime;
                        info.baseTkyLoc = loc;
                    }
                } else {
                    info.tick = loc.elapsedRealtime;
                    info.baseTkyLoc = loc;
                }
            }
        }

        // 移動していない時間が一定以上経過したらフラグを立てる
        if (info != null) {
            // Recomputed on each call, so the flag turns false again once a new reference fix
            // resets tick.
            info.noMovement = (Clock.elapsedRealtime() - info.tick) >= mNoMovementDetectionLimit;
        }
    }

    /**
     * Returns null to tell the caller to skip this update. Non-default states are tested in
     * priority order: goal, no movement, paused, no fix, off route, then vehicle or walking
     * guidance. The no-movement branch finishes navigation instead of producing content.
     */
    private NotificationInfo updateNotificationInfo(NaviActivity navi, int sectionIndex,
            NaviSection section) {
        NotificationInfo info = new NotificationInfo();
        // A default notification uses only title, message and icon id, so no arrival text or
        // actions are added.
        if (checkShowingDefaultNotification(navi)) {
            setUpDefaultNotificationInfo(info);
        } else {

            //-- 変数初期化 --//
            Navi n = navi != null ? navi.getNavi() : null;

            if (n == null) {
                return info;
            }
            NaviController naviController = (NaviController) n;
            NaviRoute routes = naviController.getRouteOrEmpty();
            if (routes == null) {
                return null;
            }
            NaviBase position = naviController.getPositionState();
            boolean hasLocation = position.hasLocation();
            boolean isPaused = position.isPaused();
            setUpArrivalNotificationInfo(info, navi, naviController, position, routes);

            // 残距離
            int restDistance = 0;
            // Walking uses the controller's per-section rest distance; car and bicycle use the
            // value the section info view shows.
            if (!naviController.isCar() && !naviController.isBicycle()) {
                restDistance = (int) naviController.getRestDistance(sectionIndex);
            } else {
                restDistance = (int) NaviSectionInfoView.getRemainingDistance(naviController, sectionIndex);
            }

            MovementDetectionInfo movementDetectionInfo = mMovementDetectionInfo;
            boolean offRoute = mOffRoute;

            // Movement tracking is skipped in simulation, and the no-movement branch below also
            // requires no speed guide.
            if (!naviController.isUseSpeedGuide()) {
                updateMovementDetectionInfo(naviController, movementDetectionInfo);
            }

            boolean isGoal = isGoal(naviController);

            // prevGoal holds the value from before this call, so the goal log fires on the first
            // call that reaches the goal; after that, mPrevGoal stays true.
            boolean prevGoal = mPrevGoal;
            if (prevGoal == false) {
                mPrevGoal = isGoal;
            }

            // The goal check runs before the paused and no-fix checks, so arrival wins even if the
            // fix is lost.
            if (isGoal) {
                // ゴール
                setUpGoalNotificationInfo(info);
                if (prevGoal == false) {
                    AccessLogSender.sendLogId("1800_s104_01_03");
                }
            } else if (!naviController.isUseSpeedGuide()
                    && movementDetectionInfo != null && movementDetectionInfo.noMovement) {
                // 移動がないためナビ終了
                NaviActivity activity = mActivity;
                if (activity != null) {
                    finishNaviNoMovement(activity);
                    return null;
                }
            } else if (isPaused) {
                if (naviController.isBicycle() || naviController.isCar()) {
                    if (!setUpVehicleNotificationInfo(info, naviController, sectionIndex, section,
                            restDistance, true)) {
                        return null;
                    }
                } else {
                    if (!setUpWalkNotificationInfo(info, naviController, sectionIndex, section,
                            restDistance, routes, true)) {
                        return null;
                    }
                }
            } else if (!hasLocation) {
                // 測位なし
                setUpNoLocationNotificationInfo(info);
            } else if (offRoute) {
                // ルートガイド外れ
                setUpOffRouteNotificationInfo(info);
            } else if (naviController.isBicycle() || naviController.isCar()) {
                if (!setUpVehicleNotificationInfo(info, naviController, sectionIndex, section,
                        restDistance, false)) {
                    return null;
                }
            } else {
                if (!setUpWalkNotificationInfo(info, naviController, sectionIndex, section,
                        restDistance, routes, false)) {
                    return null;
                }
            }
        }
        return info;
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. mBoundService becomes true only later, in
     * onServiceConnected, and exceptions are swallowed.
     */
    void bindNavigationService() {
        try {
            Intent intent = createNavigationServiceIntent();
            MapApplication.getInstance().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    public void dispose() {
        clearNotification(false);
    }

    /**
     * A missing cache entry counts as not started.
     */
    public boolean isNaviStarting() {
        String isNaviStarting = MapApplication.getCacheValue(GLOBAL_KEY_IS_NAVI_STARTING);
        return (isNaviStarting != null)
                ? isNaviStarting.equals(GLOBAL_VALUE_IS_NAVI_STARTING_ON)
                : false;
    }

    /**
     * Returns without action when the activity stack is empty, a restart is pending or location
     * updating is active. For a NaviActivity it records the activity and creates the handler,
     * which enables updateNotification. It then starts the service notification if navigation is
     * running, or resets GPS otherwise.
     */
    synchronized void onActivityPaused(AbstractActivity activity) {
        if (ActivityStack.getInstance().isEmpty()) {
            return;
        }

        if (MapApplication.isRestartRequested()) {
            return;
        }

        if (MapApplication.locationUpdating) {
            // 位置更新中の場合はバックグラウンド動作しない
            return;
        }

        // Released before the activity checks, so leaving any activity that gets past the early
        // returns drops the wake lock.
        WakeLockManager.getInstance().release();

        if (activity instanceof NaviActivity) {
            mHandler = new Handler(Looper.getMainLooper());
            mActivity = (NaviActivity) activity;

            mNotificationInfo = null; // 明示的に null にしておく
            // The limit is re-read on each pause, so a changed setting applies from the next
            // background phase.
            mNoMovementDetectionLimit = NaviSettings.getNoMovementDetectionLimit() * 1000L;
            // An instance created earlier by reset() while in the background is kept, preserving
            // its timer.
            if (mMovementDetectionInfo == null) {
                mMovementDetectionInfo = new MovementDetectionInfo();
            }
        }

        // The service gets the activity before startNotification. The start toast appears only if
        // startNotification returns true, the map is enabled and the paused activity is a
        // NaviActivity.
        if (isNaviStarting()) {
            if (checkNotify()) {
                if (mBoundService && null != mService) {
                    mService.setActivity(mActivity);
                    if (mService.startNotification()
                            && MapApplication.getInstance().getNaviConfig().mapEnabled
                            && activity instanceof NaviActivity) {
                        // バックグラウンドナビの開始を通知
                        ToastUtil.showActivityToastWithDuration(activity, BACKGROUND_NAVI_TOAST_MESSAGE_START, 0);
                    }
                }
            }
        } else {
            PositionManager.getInstance().resetGps();
        }
    }

    /**
     * Passing true keeps route progress state for the next background phase and allows the end
     * log.
     */
    void onActivityResumed() {
        clearNotification(true);
        PositionManager.getInstance().pauseGps();
    }

    /**
     * Clears goal, off-route, section and cache state. In the background, a new movement info
     * restarts the no-movement timer from now. In the foreground it is nulled, and
     * onActivityPaused creates one later.
     */
    public synchronized void reset() {
        mPrevGoal = false;
        mOffRoute = false;
        mDisplaySectionNumber = 0;
        mDisplayNaviSection = null;
        mNotificationInfo = null; // 明示的に null にしておく

        if (mActivity != null && !mActivity.isForeGround()) {
            // バックグラウンドの場合はmMovementDetectionInfoをnullにしない
            mMovementDetectionInfo = new MovementDetectionInfo();
        } else {
            mMovementDetectionInfo = null;
        }
    }

    public void setDisplaySectionInfo(int sectionNumber, NaviSection naviSection) {
        this.mDisplaySectionNumber = sectionNumber;
        this.mDisplayNaviSection = naviSection;
    }

    public void setNotificationInfo(NotificationInfo info) {
        mNotificationInfo = info;
    }

    public void setOffRoute(boolean offRoute) {
        mOffRoute = offRoute;
    }

    public void setUpDefaultNotificationInfo(NotificationInfo info) {
        info.title = NAVI_NOTIFICATION_TITLE;
        info.message = NAVI_NOTIFICATION_MAIN_MESSAGE_DEFAULT;
        info.bigIconDrawableId = 0;
    }

    /**
     * Every notification uses max priority, the navigation channel and the app-launch content
     * intent. Content that is not the default also gets a big-text style, a subText when supported
     * and non-empty, no timestamp, an optional large icon and the non-null actions.
     */
    public NotificationCompat.Builder setUpNotificationBuilder(NotificationInfo info) {

        PendingIntent contentIntent =
                NotificationHelper.createLaunchIntentWithRequestCode(REQUEST_CODES_NOTIFICATION_CONTENT_INTENT, null);

        MapApplication app = MapApplication.getInstance();
        NotificationCompat.Builder builder = NotificationHelper.buildNotificationBuilder(
                info.title, info.title, info.message, false, true,
                contentIntent, NotificationChannels.naviChannelInfo);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        setNavigationCategory(builder);

        // Default content keeps the compact layout with no actions.
        if (!info.message.equals(NAVI_NOTIFICATION_MAIN_MESSAGE_DEFAULT)) {
            builder.setStyle(new NotificationCompat.BigTextStyle(builder)
                    .setBigContentTitle(info.title).bigText(info.message));

            if (DeviceCapabilities.supportsSubText() && !info.subText.isEmpty()) {
                builder.setSubText(info.subText);
            }
            builder.setShowWhen(false);

            if (info.bigIconDrawableId != 0) {
                // The cast requires the id to name a bitmap drawable.
                BitmapDrawable largeIcon = (BitmapDrawable) ContextCompat.getDrawable(app,
                        info.bigIconDrawableId);
                builder.setLargeIcon(largeIcon.getBitmap());
            }
            for (NotificationCompat.Action action : info.actions) {
                if (action != null) {
                    builder.addAction(action);
                }
            }
        }
        return builder;
    }

    void unBindNavigationService() {
        try {
            MapApplication.getInstance().unbindService(connection);
            mBoundService = false;
        } catch (Exception e) {
        }
    }

    /**
     * Work runs on the handler's thread. Section fields are captured now, so a later
     * setDisplaySectionInfo does not affect this update. Content is posted only while
     * NavigationService is navigating, navigation is marked started, the info is built and it
     * differs from the cache. Exceptions inside the work are swallowed.
     */
    public void updateNotification(NaviActivity na, boolean startLogNeeded) {

        Handler handler = this.mHandler;
        if (handler == null) {
            return; // ナビ開始前は処理しない
        }

        final NaviActivity activity = na;
        final int displaySectionNumber = this.mDisplaySectionNumber;
        final NaviSection displaySection = this.mDisplayNaviSection;
        final boolean isStartLog = startLogNeeded;

        Runnable work = () -> {
            if (!checkNotify()) {
                return;
            }
            try {
                // ナビ停止中、または開始前は通知を消す
                if (!NavigationService.isNavigating || !isNaviStarting()) {
                    // The notification is removed but the cache is left, so after a restart the
                    // next update compares against the old content.
                    NotificationHelper.cancelNotification(NOTIFICATION_ID_NAVI_STARTING);
                    return;
                }
                NotificationInfo newInfo = updateNotificationInfo(activity, displaySectionNumber,
                        displaySection);
                if (newInfo == null) {
                    // infoの生成に失敗したらスキップ
                    return;
                }

                // Identical content is not reposted, so the start log below runs only when a post
                // happens.
                if (!checkUpdatingNotification(newInfo)) {
                    return;
                }

                // イベント通知更新
                NotificationHelper.notify(NOTIFICATION_ID_NAVI_STARTING,
                        setUpNotificationBuilder(newInfo).build());

                // The cache is updated only after a successful notify, so a failed post is retried
                // on the next update.
                setNotificationInfo(newInfo);

                // The "use" value is 0 for car, 2 for bicycle and 1 otherwise.
                // mBackgroundNaviStarted is set even when no navi object exists and nothing was
                // logged.
                if (isStartLog) {
                    Navi n = activity != null ? activity.getNavi() : null;
                    NaviController naviController = (NaviController) n;
                    if (n != null) {
                        Map<String, String> params = new HashMap<String, String>();
                        if (naviController.isCar()) {
                            // 自動車
                            params.put("use", "0");
                        } else if (naviController.isBicycle()) {
                            // 自転車
                            params.put("use", "2");
                        } else {
                            // 徒歩/屋内
                            params.put("use", "1");
                        }
                        AccessLogSender.sendLogWithParams("1800_s104_01_01", params);
                    }
                    mBackgroundNaviStarted = true;
                }
            } catch (Exception e) {
            }
        };

        // ハンドラのスレッドで通知をアップデート
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            handler.post(work);
        } else {
            // On the handler's own thread the update runs immediately instead of being queued.
            work.run();
        }
    }
}
