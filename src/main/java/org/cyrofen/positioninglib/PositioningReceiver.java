package org.cyrofen.positioninglib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * 受信後に位置情報測定サービスを起動/停止、
 * もしくは通知を出すかを専用スレッドで行うBroadcastReceiver。
 */
public class PositioningReceiver extends BroadcastReceiver {
	
	/**
	 * One static lock shared by every receiver instance guards pendingResult and task, which the
	 * worker thread clears when it finishes.
	 */
	private static final Object LOCK = new Object();
	private static HandlerThread sharedThread;
	private final Handler handler;
	private PendingResult pendingResult;
	private Runnable task;
	
	/**
	 * All instances share one HandlerThread so the task runs off the main thread while the
	 * broadcast is held open by goAsync.
	 */
	public PositioningReceiver() {
		synchronized (LOCK) {
			if (sharedThread == null) {
				sharedThread = new HandlerThread("PositioningReceiver");
				sharedThread.start();
			}
			this.handler = new Handler(sharedThread.getLooper());
		}
	}
	
    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
    	if (!PositioningManager.isEnabled()) {
        	// ライブラリが無効な場合は何もしない。
        	return;
        }
    	
    	// Every result from goAsync must be finished exactly once: either here when a newer
    	// broadcast replaces it, or in the task's finally block.
    	PendingResult result = goAsync();
    	synchronized (LOCK) {
    		if (pendingResult != null) {
    			// 前回のレシーバーの結果が残っている場合は閉じる。
    			pendingResult.finish();
    		}
    		pendingResult= result;
    		// While a task is queued or running, later broadcasts only swap in their result, and
    		// that task finishes the newest one.
    		if (task == null) {
    			// 末尾で値はnullクリアされるため、
    			// 前回のタスクが完了するまで新しくタスクをキューに追加しない。
    		    task = new PositioningTask(context);
    			handler.post((PositioningTask) task);
    			// The start-service broadcast does not reschedule the default alarm; every other
    			// action does.
    			if (!"jp.braromex.navi02.intent.action.START_POSITIONING_SERVICE".equals(intent.getAction())) {
    				PositioningManager.scheduleDefaultAlarm(context);
    			}
    		}
    	}
    }
    
    private class PositioningTask implements Runnable {
    	private final Context context;
    	
    	PositioningTask(Context context) {
    		this.context = context;
    	}

		@Override
		public void run() {
			Context context = this.context;
			try {
		        if (PositioningManager.hasControlInfoRecord(context, false)) {
		        	// 収集設定あり
		        	if (PositioningManager.isPositioningAvailable(context)) {
		        		// パーミッション、位置情報サービス有効
		        		if (PositioningManager.canScheduleAlarm(context)) {
		        			// アラームを設定可能
		        			try {
		        			    PositioningManager.triggerStartService(context);
		        			} catch (Exception e) {
		        				// The return value is ignored, so a failed start falls through to
		        				// the battery-optimisation check.
		        				PositioningManager.isForegroundServiceNotAllowed(e);
		                    }
		        			if (!PositioningManager.isBatteryOptimizationIgnored(context)) {
		        				// バッテリー最適化からは除外されていないため
		        				// 警告の通知を出す。
		        				PositioningManager.showNotification(context);
		        			} else {
		        				// パーミッション、位置情報サービス有効、
		        				// アラーム設定有効、バッテリー除外済み
		        				PositioningManager.cancelNotification(context);
		        			}
		        		} else {
		        			// パーミッション、位置情報サービス有効、
		        			// アラーム設定不可能
		        			PositioningManager.showNotification(context);
		        		}
		        	} else {
		        		// パーミッションもしくは位置情報サービス無効
		        		// アラームで起動するサービスを停止する。
		        		try {
		        		    PositioningManager.triggerStopService(context);
		        		} catch (Exception ignore) {
		        		}
		        		if (!PositioningManager.isBatteryOptimizationIgnored(context)) {
		        			// バッテリー最適化からは除外されていないため
    		        		// 警告の通知を出す。
    		        		PositioningManager.showNotification(context);
		        		} else {
		        			// パーミッションもしくは位置情報サービス無効、
		        			// バッテリー除外済み。
		        			PositioningManager.cancelNotification(context);
		        		}
		        	}
		        } else {
		        	// 収集設定なし
		        	// アラームで起動するサービスを停止する。
		        	try {
		        	    PositioningManager.triggerStopService(context);
		        	} catch (Exception ignore) {
		        	}
		        }
			} catch (Throwable ignore) {
				// 例外は無視し、後処理のみ行う。
			} finally {
				// This runs even after a Throwable, so the held broadcast always completes and the
				// next broadcast can queue a fresh task.
				synchronized (LOCK) {
					pendingResult.finish();
					pendingResult = null;
					task = null;
				}
			}
		}
    }
}
