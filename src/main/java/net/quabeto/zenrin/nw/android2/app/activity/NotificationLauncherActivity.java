/*
 * Starts the Intent passed in the launch_intent extra and then closes. launch_type 0, which is
 * also the default, polls every 100 ms on the main looper until the screen is interactive and the
 * keyguard allows it, giving up at the limits in isWithinLaunchWindow. Type 2 forces the component
 * to jp.braromex.navi.Main, and any other value starts the Intent unchanged. focusTime, startTime
 * and handler are shared between the lifecycle callbacks and the polling Runnable.
 */
package net.quabeto.zenrin.nw.android2.app.activity;

import app.notification.NotificationHelper;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.compat2.IntentExtras;

import device.DeviceCapabilities;

import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.LogStub;

/**
 * 通知などから呼び出され、インテントで渡された起動用インテントを発行するアクティビティ。<br>
 * 起動種別によっては、画面点灯かつロック解除されるまで待ってから起動する。<br>
 */
public class NotificationLauncherActivity extends AppCompatActivity 
{
	/**
	 * 画面がインタラクティブで、キーガードでロックされていなければ起動可能と判定<br>
	 * 
	 * @param ctx
	 *            コンテキスト
	 * @return true 判定結果
	 */
	private boolean canLaunchNow(Context ctx)
	{
		KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
		boolean screenState = isScreenInteractive(ctx);
		boolean userState = isDeviceProvisioned(ctx);
		// Without the keyguard-locked API, the older restricted-input check is used instead.
		boolean gateState = (!DeviceCapabilities.hasKeyguardLockedApi()) ? km.inKeyguardRestrictedInputMode() : km.isKeyguardLocked();
		// With the screen on but locked, a provisioned device gives false and polling continues;
		// on a device that is not yet provisioned, the lock is ignored and only the screen state
		// counts.
		return (screenState && !(userState && gateState));
	}
	
	/** @return true 画面がインタラクティブな状態ならtrue */
	public static boolean isScreenInteractive(Context ctx)
	{
		PowerManager pm=(PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		return pm.isInteractive();
	}

	/** @return true 起動許可ウィンドウ時間以内ならtrue */
	private boolean isWithinLaunchWindow()
	{
		long systemUpTime = Clock.elapsedRealtime();
		// -1 means not yet recorded, and that limit is then skipped. Polling stops 500 ms after
		// the first focus change or 1500 ms after it began, whichever comes first: with focus 200
		// ms after the start, a check at 750 ms is 550 ms past focus and returns false.
		if (0 < focusTime)
		{
			if (500 < systemUpTime - focusTime)
			{
				return false;
			}
		}
		if (0 < startTime)
		{
			if (1500 < systemUpTime - startTime)
			{
				return false;
			}
		}
		return true;
	}
	
	/** @param indicateActivityExplicitly true インテントにクラスを明示的に指定するか */
	private void launchWithMainClass(boolean indicateActivityExplicitly)
	{
		Intent departureIntent = (Intent) IntentExtras.getParcelableExtra(getIntent(), "launch_intent", Intent.class);
		if (departureIntent != null) 
		{
			if (indicateActivityExplicitly)
			{
				// Only the component is replaced; the extra's action, data and flags are kept.
				departureIntent.setClassName(getPackageName(), "jp.braromex.navi.Main");
			}
			startActivity(departureIntent);
			// The activity finishes only when a launch intent was supplied.
			finish();
		}
	}
	
	/** NEW_TASKフラグを付けて起動する */
	private void launchIntentNewTask()
	{
		// アプリ本体を呼ぶ
    	Intent departureIntent = (Intent) IntentExtras.getParcelableExtra(getIntent(), "launch_intent", Intent.class);
		if (departureIntent != null) 
		{
			departureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(departureIntent);
			}
			catch(Exception e)
			{
				//	起動失敗時は無視
			}
			finally
			{
				// finish runs in finally, so the activity closes whether or not the start
				// succeeded.
				finish();
			}
		}
	}

	/** 起動可能になるまで100ms間隔で判定を繰り返し、起動可能になったらIntentを発行する */
	private void startPolling()
	{
		runOnUiThread(new Runnable()
		{
			// リトライ回数（未使用）
			private int retries = 0;
			/** {@inheritDoc} */
			@Override
			public void run()
			{
				// handler is nulled in onDestroy, so a run that fires after destruction returns
				// without launching or rescheduling.
				Handler handler_ = handler;
				if (handler_ == null) 
				{
					return;
				}
				boolean launchableNow = canLaunchNow(NotificationLauncherActivity.this);
				// Pending copies of this Runnable are removed first, so at most one is ever
				// queued.
				handler_.removeCallbacks(this);
				if (launchableNow)
				{
					launchIntentNewTask();
				}
				else if (isWithinLaunchWindow())
				{
					handler_.postDelayed(this, 100);
				}
				else 
				{
					LogStub.log(CommonUtils.describeObject(this) + " 起動判定リトライ秒数超過");
					finish();
				}
			}
		});
	}

    /**
	 * 端末の初期設定が完了しているか否か。<br>
	 * 
	 * @param ctx
	 *            コンテキスト
	 * @return true 完了しているか判定できない場合はtrue
	 */
	private static boolean isDeviceProvisioned(Context ctx) 
	{
		if (ctx == null)
		{
			return true;
		}
		ContentResolver cr = ctx.getContentResolver();
		// An absent setting reads as 0 and counts as not provisioned, while a null resolver counts
		// as provisioned.
		if ((cr != null) && (0 == Settings.Global.getInt(cr, Settings.Global.DEVICE_PROVISIONED, 0)))
		{
			return false;
		}
		return true;
	}

    /** この画面ではキーイベントを処理しない */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
    	return false;
    }

    /** intentパラメータ */
	private static final String LAUNCH_TYPE_KEY = "launch_type";

    /** 種別：画面点灯・ロック解除を待ってから起動 */
    private static final int LAUNCH_TYPE_WAIT_UNLOCK = 0;
    /** 種別：Mainクラスを明示して起動 */
    private static final int LAUNCH_TYPE_SHOW_MAIN = 2;

	/** ウィンドウに初めてフォーカスが当たった時刻 */
	private long focusTime = -1;
	/** ポーリングを開始した時刻 */
	private long startTime = -1;

	/** このActivityのポーリング中に使用するハンドラ */
	private Handler handler;

	/** true このActivityがポーリングを行う */
	private boolean isPolling = false;
	
	/** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (DeviceCapabilities.hasNotificationChannelApi()) {
			NotificationHelper.cancelOrphanedSummaries();
		}
        int launchType = getIntent().getIntExtra(LAUNCH_TYPE_KEY, LAUNCH_TYPE_WAIT_UNLOCK);
        switch (launchType)
        {
        	case LAUNCH_TYPE_WAIT_UNLOCK: 
        		// Only this path uses the handler, focusTime and the polling.
        		isPolling = true;
        		handler = new Handler(Looper.getMainLooper());
        		startPolling();
        		// onCreate runs on the UI thread, so runOnUiThread performs the first check at
        		// once, before startTime is set, and that check skips the 1500 ms limit.
        		startTime = Clock.elapsedRealtime();
    			// return rather than break leaves the activity open until a poll launches or gives
    			// up.
    			return;
        	case LAUNCH_TYPE_SHOW_MAIN: 
        		launchWithMainClass(true);
        		break;
        	default: 
        		launchWithMainClass(false);
        		break;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onDestroy() 
    {
		if (isPolling) 
    	{
			handler = null;
		}
    	super.onDestroy();
    }

    /** {@inheritDoc} */
	@Override
	public void onWindowFocusChanged(boolean focused)
	{
		if (isPolling)
		{
			// Records the first focus change, whether focus was gained or lost, and never updates
			// it afterwards.
			if (focusTime == -1)
			{
				focusTime = Clock.elapsedRealtime();
			}
		}
		super.onWindowFocusChanged(focused);
	}
}
