/*
 * Watches for changes to the device location settings and uses them to start or stop positioning.
 * init creates a single instance with the application context; register subscribes it to the
 * provider-change broadcast and, where supported, the mode-change broadcast; and setService lets a
 * running service be stopped later. When location becomes available and no service is known,
 * onReceive schedules one start alarm, or, when alarms can't be scheduled, shows or cancels a
 * notification depending on battery optimization.
 */
package org.cyrofen.positioninglib;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

/**
 * <位置情報設定状態変化の受信クラス>
 */
class LocationStateReceiver extends BroadcastReceiver {

  // シングルトン：唯一のインスタンス
  private static volatile LocationStateReceiver instance;
  // コンテキスト
  private final Context context;
  // 測位サービスの参照
  private volatile Service service;
  // 開始予約済みかどうか（二重予約防止）
  private volatile boolean pendingStart;

  LocationStateReceiver(Context context) {
    // 引数の設定
    this.context = context;

    IntentFilter filter = new IntentFilter();
    filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
    if (device.DeviceCapabilities.supportsLocationModeChange()) {
      filter.addAction(LocationManager.MODE_CHANGED_ACTION);
    }
  }
  // インスタンス取得
  static LocationStateReceiver getInstance() {
    return instance;
  }

  // 初期化
  static void init(Context applicationContext) {
    // getInstance returns null until init has run, and later init calls keep the first instance
    // and ignore their context.
    if (instance == null) {
      instance = new LocationStateReceiver(applicationContext);
    }
  }

  void register() {
    // 端末の測位設定変更を受け取る
    IntentFilter filter = new IntentFilter();
    filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
    if (device.DeviceCapabilities.supportsLocationModeChange()) {
      filter.addAction(LocationManager.MODE_CHANGED_ACTION);
    }
    context.registerReceiver(this, filter);
  }

  // ***************************
  // ＜測位サービスの参照＞
  // ***************************
  void setService(Service svc) {
    this.service = svc;
  }

  // ***************************
  // ＜BroadcastReceiver＞
  // ***************************
  @Override
  public void onReceive(Context context, Intent intent) {
    // The service is read once into a local, so the checks and the stop call act on the same
    // reference.
    Service target = this.service;

    if (PositioningManager.isPositioningAvailable(context)) {

      if (PositioningManager.canScheduleAlarm(context)) {
        // service が存在せず、まだ予約していない場合のみアラームを設定する
        if (target == null && !pendingStart) {
          PositioningManager.scheduleStartAlarm(context);
          // pendingStart stays true until a broadcast reports positioning off, so repeated change
          // broadcasts in between schedule at most one alarm.
          pendingStart = true;
        }

      } else {
        // control_info レコードの有無確認
        if (PositioningManager.hasControlInfoRecord(context, false)) {
          if ( !PositioningManager.isBatteryOptimizationIgnored(context) ) {
            // 電池最適化対象の場合は通知を表示する
            PositioningManager.showNotification(context);

          } else {
            // 電池最適化対象外の場合は通知を残さない
            PositioningManager.cancelNotification(context);
          }
        }
      }

    } else {
      // 測位オフの場合は、測位サービスの停止を試みる
      if (target != null) {
        PositioningManager.stopServiceSelf(target);
      }

      // 予約状態をリセットする
      pendingStart = false;
    }
  }
}
