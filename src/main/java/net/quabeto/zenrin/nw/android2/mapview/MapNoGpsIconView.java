/*
 * Shows a GPS warning icon that becomes visible when updateGpsState reports a true state and
 * hidden when it reports false. It picks one of two drawables from the location permission level,
 * or later from setImage. View changes are posted to the UI thread through two reusable tasks that
 * recheck gpsFixed when they run, so an outdated post does nothing. updateGpsState also keeps the
 * SHOW_GPS_TOAST cache value so its caller can learn when the state turned true after a false one.
 * A click sends an access log id chosen from the activity type, permission level and location
 * freshness, then notifies a MapWarningListener.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.selroren.SecureStorage;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import androidx.core.content.ContextCompat;

/**
 * GPS警告ボタン表示用クラス
 */
public class MapNoGpsIconView extends ImageView implements View.OnClickListener {
	private volatile boolean gpsFixed;
	/**
	 * Starts true and is cleared the first time a false state is seen.
	 */
	private volatile boolean toastPending = true;
	private final Configuration configuration;
	private volatile AbstractActivity activity;
	private volatile RelativeLayout.LayoutParams layoutParams;
	private volatile FrameLayout container;
	/**
	 * Last value applied by setVisibility(boolean); -999 matches no View constant, so the first
	 * call always applies.
	 */
	private volatile int visibilityState = -999;		// VISIBLE GONE INVISIBLE
	private volatile boolean gpsActive = true;			// 測位状態
	private MapWarningListener eventListener = null;
	private final ShowGpsIconTask showTask;
	private final HideGpsIconTask hideTask;
	private final Drawable gpsDrawable;
	private final Drawable noGpsDrawable;
	
	static final class ShowGpsIconTask implements Runnable {
		private final MapNoGpsIconView view;
		
		public ShowGpsIconTask(MapNoGpsIconView view) {
			this.view = view;
		}

		@Override
		public void run() {
			if (!view.gpsFixed) {
				return;
			}
			if (view.container != null) {
				view.setVisibility(true);
			}
		}
	}
	
	static final class HideGpsIconTask implements Runnable {
		private final MapNoGpsIconView view;
		
		public HideGpsIconTask(MapNoGpsIconView view) {
			this.view = view;
		}

		@Override
		public void run() {
			if (view.gpsFixed) {
				return;
			}
			if (view.container != null) {
				view.setVisibility(false);
			}
		}
	}
	
	public MapNoGpsIconView(AbstractActivity activity) {
		super(activity);
		
		this.activity = activity;
		gpsFixed = false;
		
		// Copied so that onConfigurationChanged compares the new orientation against the one this
		// view last handled.
		configuration = new Configuration(this.activity.getResources().getConfiguration());
		showTask = new ShowGpsIconTask(this);
		hideTask = new HideGpsIconTask(this);
		gpsDrawable = ContextCompat.getDrawable(this.activity, AppResources.drawable.map_ui_btn_no_gps2a);
		noGpsDrawable = ContextCompat.getDrawable(this.activity, AppResources.drawable.map_ui_btn_no_gps2b);

		// Permission levels 0 and 2 start with gpsDrawable and gpsActive true; any other level
		// starts with noGpsDrawable.
		if (MapApplication.getLocationPermissionLevel() == 0 || MapApplication.getLocationPermissionLevel() == 2) {
			gpsActive = true;
			setImageDrawable(gpsDrawable);
		} else {
			gpsActive = false;
			setImageDrawable(noGpsDrawable);
		}
		setOnClickListener(this);
		setScaleType(ImageView.ScaleType.CENTER);
		setAdjustViewBounds(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		// The icon starts hidden even though its container is made visible below; only
		// updateGpsState shows it.
		setVisibility(false);
		
		container = (FrameLayout)this.activity.findViewById(AppResources.id.no_gps_icon_view);
		
		container.addView(this);
		
		layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// ALIGN_TOP and the left margin stay fixed, while the RIGHT_OF anchor is added by
		// setNoGpsIconPosition.
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, AppResources.id.compass_view);
		int leftPadding = getResources().getDimensionPixelSize(AppResources.dimen.no_gps_margin_left);
		layoutParams.setMargins(leftPadding, 0, 0, 0);
		container.setLayoutParams(layoutParams);
		container.setVisibility(View.VISIBLE);
		setNoGpsIconPosition();
	}
	
	private void removeFromContainer() {
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
	}

	private boolean isLandscape() {
		return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	// UIスレッドで実行される
	private void updateImage (boolean gpsActive) {
		setImageThread(gpsActive);
	}
	
	// UIスレッドで実行される
	private void setImageThread (boolean gpsActive) {
		if (gpsActive) {
			setImageDrawable(gpsDrawable);
		} else {
			setImageDrawable(noGpsDrawable);
		}
		
	}
	
	/**
	 * After release the container is null, so updateGpsState returns false for every changed
	 * state.
	 */
	public void release() {
		removeFromContainer();
		activity = null;
		container = null;
	}
	
	/**
	 * Returns true only on a change to true while the cache value is "1", and then resets it to
	 * "0". This method sets "1" on a change to false and on the first repeat of the initial false.
	 * A change is dropped, with gpsFixed left as it was, when the container is gone or not
	 * VISIBLE, so the same change is accepted on a later call. Example: from the initial false,
	 * updateGpsState(false) sets "1", updateGpsState(true) posts showTask and returns true, and a
	 * second updateGpsState(true) returns false.
	 */
	public boolean updateGpsState(boolean gpsState) {
		if (gpsFixed == gpsState) {
			if (toastPending) {
				if (!gpsFixed) {
					toastPending = false;
					MapApplication.putCacheValue("SHOW_GPS_TOAST", "1");
				}
			}
			return false;
		}
		
		if (container == null) {
			return false;
		}
		if (container.getVisibility() != View.VISIBLE) {
			return false;
		}
		
		gpsFixed = gpsState;
		
		if (gpsFixed) {
			activity.runOnUiThread(showTask);
			String str = MapApplication.getCacheValue("SHOW_GPS_TOAST");
			if ("1".equals(str)) {
				MapApplication.putCacheValue("SHOW_GPS_TOAST", "0");
				return true;
			}
			return false;
		} else {
			activity.runOnUiThread(hideTask);
			toastPending = false;
			MapApplication.putCacheValue("SHOW_GPS_TOAST", "1");
		}
		return false;
	}
	
	@Override
	public void onClick(View view) {
		if (getVisibility() != View.VISIBLE) {
			return;
		}
		if (this == view) {
			if (activity.isMapActivity()) {
				if (MapApplication.getLocationPermissionLevel() != 1) {
					AccessLogSender.sendLogId("2230_s302_01_04");
				}
				else {
					if (PositionManager.getInstance().hasRecentLocation() || PositionManager.getInstance().hasFreshNetworkLocation()) {
						AccessLogSender.sendLogId("2230_s302_01_03");
					}
					else {
						AccessLogSender.sendLogId("2230_s302_01_04");
					}
				}
			}
			else {
				// Outside the map activity, level 0 always logs 2230_s302_02_04. Any level other
				// than 0 or 1 logs by the stored navimode: "navi" gives 2230_s302_02_05, any other
				// value 2230_s302_02_04, and null sends nothing.
				switch (MapApplication.getLocationPermissionLevel()) {
					case 1:
					{
						if (PositionManager.getInstance().hasRecentLocation() || PositionManager.getInstance().hasFreshNetworkLocation()) {
							AccessLogSender.sendLogId("2230_s302_02_03");
						}
						else {
							AccessLogSender.sendLogId("2230_s302_02_04");
							
						}
						break;
					}
					case 0:
						AccessLogSender.sendLogId("2230_s302_02_04");
						break;
					default:
					{
						String navimode = SecureStorage.getDecryptedValue("navimode");
						if (navimode != null) {
							if (navimode.equals("navi")) {
								AccessLogSender.sendLogId("2230_s302_02_05");
							}
							else {
								AccessLogSender.sendLogId("2230_s302_02_04");
							}
						}
						break;
					}
				}
			}
			eventListener.onClickMapGpsWarning();
		}
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		if (configuration.orientation != newConfig.orientation) {
			configuration.setTo(newConfig);
			setNoGpsIconPosition();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	public void setEventListener(MapWarningListener eventListener) {
		this.eventListener = eventListener;
	}
	
	/**
	 * The field is updated on the caller's thread, so a repeat call with the same value is skipped
	 * before the drawable swap runs on the UI thread.
	 */
	public void setImage(boolean gpsActive) {
		if (this.gpsActive != gpsActive) {
			this.gpsActive = gpsActive;
			activity.runOnUiThread(() -> updateImage(gpsActive));
		}
	}
	
	public void setNoGpsIconPosition() {
		if (container != null && layoutParams != null) {
			if (activity.isNaviActivity() || !isLandscape()) {
				// addRule(RIGHT_OF) replaces the previous RIGHT_OF anchor. The container sits
				// right of compass_view unless the activity is not a navi activity and the saved
				// orientation is landscape; in that case it sits right of vics_icon_view.
				layoutParams.addRule(RelativeLayout.RIGHT_OF, AppResources.id.compass_view);
			} else {
				layoutParams.addRule(RelativeLayout.RIGHT_OF, AppResources.id.vics_icon_view);
			}
			container.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * An INVISIBLE container also makes updateGpsState ignore state changes until it is shown
	 * again.
	 */
	public void setParentVisible(boolean visible) {
		if (visible) {
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setVisibility(boolean visible) {
		if (visible) {
			if (visibilityState != View.VISIBLE) {
				visibilityState = View.VISIBLE;
				setVisibility(View.VISIBLE);
			}
		} else {
			if (visibilityState != View.INVISIBLE) {
				visibilityState = View.INVISIBLE;
				setVisibility(View.INVISIBLE);
			}
		}
	}
}
