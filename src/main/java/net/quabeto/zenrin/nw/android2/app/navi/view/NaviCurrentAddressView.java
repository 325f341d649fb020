/*
 * Shows a one-line current address during navigation, using separate text for portrait and
 * landscape. updateAddress picks a position: the simulation point during speed guidance, the
 * route-match point while the akakun circle is drawn, and otherwise the PositionManager location.
 * At most once every 20000 ms it sends that position as message 1 to AddressHandler on a private
 * HandlerThread. loadAddress builds a request URL and restarts loader 110 on the UI thread; the
 * loader's background result returns as message 3, which is parsed into both address strings under
 * the view's lock, and refreshText is then posted to the UI thread. attachToLayout moves this view
 * into the portrait or landscape container, and setVisibleCurrentAddressView starts or stops the
 * thread as the view is shown or hidden.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.net.HttpRequester;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import loader.async.AsyncDataLoader;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.navi.NaviBase;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviCurrentAddressView extends FrameLayout {

	private static final int portParentId = R.id.navi_ui_current_address_parent_port;
	private static final int landParentId = R.id.navi_ui_current_address_parent_land;
	private static final int addressLayoutId = R.layout.navi_ui_current_address;
	private static final int addressTextId = R.id.navi_ui_current_address_text;

	private FrameLayout portContainer = null;
	private FrameLayout landContainer = null;
	private View portView = null;
	private View landView = null;
	private TextView portText = null;
	private TextView landText = null;
	private TextView currentText = null;
	/**
	 * Starts at -999, which matches neither VISIBLE nor GONE, so the first visibility request
	 * always takes effect.
	 */
	private int visibleState = -999;
	private NaviActivity activity;
	private NaviController navi;
	private int orientation;
	private MapLocation lastPosition = null;
	private LayoutInflater inflater;
	// 縦と横の住所表示テキスト。変更は同期をとって行う。
	private AddressText addresses = new AddressText();
	/**
	 * -20000 makes the first interval check pass: now - (-20000) >= 20000 holds for any now >= 0.
	 */
	private long lastUpdateTime = (long) -20000;

	private Handler handler;
	private HandlerThread handlerThread;
	/**
	 * Guards stopLoader against running twice, and tells setVisibleCurrentAddressView to rebuild
	 * the views and start a new thread when the view is shown again.
	 */
	private boolean handlerStopped = false;
	private boolean arShowing = false;
	private boolean indoorStatus = false;

	/**
	 * The context must be a NaviActivity. The view starts hidden and empty, with its handler
	 * thread already running.
	 */
	public NaviCurrentAddressView(Context context) {
		super(context);
		activity = (NaviActivity) context;
		inflater = activity.getLayoutInflater();
		navi = (NaviController) activity.getNavi();
		orientation = activity.getResources().getConfiguration().orientation;
		this.setVisibility(View.GONE);
		NaviSectionDisplay.setTouchBlocker(this);
		clearViews();
		startHandler();
	}

	/**
	 * Positionの状態を見て表示するかどうかを判断する
	 * 
	 * @return 表示状態
	 */
	private boolean shouldShow() {
		// Accurate location is the base condition, and speed guidance forces it true. While the
		// akakun circle is drawn, checkConditions must also pass; for example, speed guidance on,
		// circle drawn and navigation paused gives false.
		NaviBase n = navi.getPositionState();
		boolean temp = navi.isDrawAkakunCircle();
		boolean show = PositionManager.getInstance().hasAccurateLocation();
		if (navi.isUseSpeedGuide()) {
			show = true;
		}
		if (!temp) {
			// 赤色表示していない場合
		} else {
			// 赤色表示している場合
			show = show && checkConditions(n);
		}
		return show;
	}

	/**
	 * 表示に使う座標を取得する
	 * 
	 * @return
	 */
	private MapLocation getAkakunPos() {
		MapLocation pos = null;
		if (navi.isDrawAkakunCircle()) {
			// 赤色表示時は赤色の位置座標を取得
			pos = navi.getRouteMatchPos();
		} else {
			// それ以外は現在地制御の位置座標を取得
			pos = PositionManager.getInstance().getCurrentLocation();
		}
		return pos;
	}

	/**
	 * 現在のナビ状態モードを返す
	 * 
	 * @return
	 */
	private int getNaviStatusMode() {
		// Returns 1 for car or bicycle and 2 otherwise; updateVisibility hides the view in mode 1.
		return NaviSectionInfoView.isCarOrBicycle(navi) ? 1 : 2;
	}

	/**
	 * 通信担当のスレッドを停止する
	 */
	private synchronized void stopLoader() {
		// The handler is nulled inside the view's lock, so updateAddress and handleError, which
		// check it under the same lock, stop posting. Then loader 110 is destroyed and the
		// thread's looper quits.
		if (!handlerStopped) {
			AbstractActivity act = activity;
			handler = null;
			LoaderManager manager = act.getSupportLoaderManager();
			if (manager != null) {
				manager.destroyLoader(110);
			}
			handlerThread.quit();
			handlerStopped = true;
		}
	}

	private void resetUpdateTime() {
		lastUpdateTime = -20000;
	}

	/**
	 * ViewGroupと, その配下のViewの参照を消す.
	 */
	private void clearViews() {
		portContainer = null;
		landContainer = null;
		portView = null;
		landView = null;
		this.removeAllViews();
	}

	/**
	 * 表示状態を伺う
	 * 
	 * @return boolean 横画面:true 縦画面:false
	 */
	private boolean isLandscape() {
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 住所表示情報からデフォルトの住所を表示する。
	 */
	private void showDefaultAddress() {
		setAddresses("-", "-");
	}

	/**
	 * 通信スレッドを開始する。
	 */
	private synchronized void startHandler() {
		handlerStopped = false;
		// The identity hash in the thread name tells threads of different instances apart.
		handlerThread = new HandlerThread("NaviCurrentAddress@" + Integer.toHexString(hashCode()));
		handlerThread.start();
		handler = new AddressHandler(this, handlerThread.getLooper());
	}

	/**
	 * 住所を探す. Looper.loop()上から呼ぶこと.
	 */
	private void updateAddress() {
		MapLocation pos = null;
		boolean useSpeedGuide = navi.isUseSpeedGuide();
		// 速度案内中はシミュレーション位置を取得する。
		if (useSpeedGuide) {
			// シミュレーション位置座標を取得
			int[] simulationpos = navi.getSimulationPos();
			if (simulationpos != null) {
				GeoPoint geo = new GeoPoint(simulationpos[0], simulationpos[1]);
				pos = new MapLocation(geo, "RouteMatch");
			}
		} else {
			// 現在地制御からの位置座標を取得
			pos = getAkakunPos();
		}
		long now = Clock.elapsedRealtime();
		boolean shouldShow = shouldShow();
		boolean lastPosExists = pos != null;
		// Example: lastUpdateTime 100000 and now 115000 gives 15000, so no update; at now 120000
		// the difference is 20000 and the update runs.
		boolean updateIntervalSatisfied = now - lastUpdateTime >= 20000;
		boolean shouldUpdate = shouldShow && lastPosExists && updateIntervalSatisfied;
		if (shouldUpdate) {
			// 座標取得が成功していて、前回の更新から20秒以上経過している場合は更新
			lastPosition = pos;
			lastUpdateTime = now;
		} else if (!shouldShow || !lastPosExists) {
			lastPosition = null;
			resetUpdateTime();
		}
		// 存在する場合のみ通信担当スレッドに住所を問い合わせる。
		if (shouldUpdate && lastPosition != null) {
			// 位置のコピーを渡す
			MapLocation copy = new MapLocation(pos);
			// handlerの参照は同期をとって扱う。
			synchronized (NaviCurrentAddressView.this) {
				if (handler != null) {
					handler.obtainMessage(1, copy).sendToTarget();
				}
			}
		}
		// With no position, any load in flight is cancelled and both orientations show "-".
		if (lastPosition == null) {
			// 座標がない場合は住所表示をデフォルト表記とする
			restartLoader();
			showDefaultAddress();
			refreshText();
		}
	}

	/**
	 * Both fields are read and written only inside the view's synchronized methods, so a reader
	 * never sees one orientation updated and not the other.
	 */
	static class AddressText {
		String portAddress;
		String landAddress;
	}

	/**
	 * 表示に使う住所文字列を設定する.
	 * 
	 * @param port
	 *            縦画面用の住所
	 * @param land
	 *            横画面用の住所
	 */
	private synchronized void setAddresses(String port, String land) {
		addresses.portAddress = port;
		addresses.landAddress = land;
	}

	/**
	 * 表示に用いるTextViewを切り替え、新しい住所をセットする.
	 */
	private synchronized void refreshText() {
		String text;
		if (isLandscape()) {
			text = addresses.landAddress;
		} else {
			text = addresses.portAddress;
		}
		// currentText is set by attachToLayout; until then nothing is set. Equal text is not set again.
		if (currentText != null && !currentText.getText().equals(text)) {
			currentText.setText(text);
		}
	}

	/**
	 * A null state, or an exception from any query, gives false, which hides the address while the
	 * akakun circle is drawn.
	 */
	private boolean checkConditions(NaviBase n) {
		boolean retval = false;
		try {
			if (n != null) {
				boolean arrived = n.isArrivedAtPoint();
				boolean paused = n.isNaviPaused();
				boolean passed = n.isPassedPoint();
				retval = !arrived && !paused && !passed;
			}
		} catch (Exception e) {}
		return retval;
	}

	/**
	 * Runs on the private thread's looper and holds the view only weakly, so messages that arrive
	 * after the view is collected do nothing.
	 */
	private static class AddressHandler extends Handler {

		private WeakReference viewRef;

		AddressHandler(NaviCurrentAddressView view, Looper looper) {
			super(looper);
			viewRef = new WeakReference(view);
		}

		@Override
		public void handleMessage(Message msg) {
			NaviCurrentAddressView view = (NaviCurrentAddressView) viewRef.get();
			switch (msg.what) {
			// Message 1 carries a position to look up, and message 3 carries the raw response
			// body.
			case 1:
				if (view != null) {
					MapLocation pos = (MapLocation) msg.obj;
					view.loadAddress(pos);
				}
				break;
			case 3:
				if (view != null) {
					String text = (String) msg.obj;
					// 通信結果が何らかの理由でnullになっている場合はデフォルトの値を表示する。
					if (text != null) {
						try {
							// A success response needs status "0" plus addressPort and
							// addressLand; a missing field raises JSONException, and the default
							// text is shown.
							JSONObject jsonObj = new JSONObject(text);
							String status = jsonObj.getString("status");
							if (status.equals("0")) {
								String portAddr = jsonObj.getString("addressPort");
								String landAddr = jsonObj.getString("addressLand");
								// 表示するアドレス文字列をセットする。
								view.setAddresses(portAddr, landAddr);
							} else {
								// 正常に取得できてない場合はデフォルトの値を表示する。
								view.showDefaultAddress();
							}
						} catch (JSONException e) {
							// JSONから情報が取れない場合は、デフォルトの値を表示する。
							view.showDefaultAddress();
						}
					} else {
						// 何らかの理由でテキストがnullの場合、デフォルト文字列をセットする。
						view.showDefaultAddress();
					}
					final NaviCurrentAddressView v = view;
					// View.getHandler is the UI-thread handler and is null while the view is
					// detached; in that case the text is refreshed only on the next
					// attachToLayout.
					final Handler h = v.getHandler();
					// テキスト切り替え.(縦横の選択をする)
					if (h != null) {
						h.post(new Runnable() {
							@Override
							public void run() {
								v.refreshText();
							}
						});
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only cancels loader 110, on the UI thread, and does nothing while this view is detached,
	 * since getHandler is then null.
	 */
	void restartLoader() {
		// クロージャで持っておく
		final AbstractActivity act = activity;
		final Handler h = getHandler();
		if (act != null && h != null) {
			// UIスレッドでの操作として投げる, nullの再チェックもする。
			final Runnable run = new Runnable() {

				@Override
				public void run() {
					AsyncDataLoader loader = (AsyncDataLoader) (act.getSupportLoaderManager().getLoader(110));
					if (loader != null) {
						loader.cancelLoad();
					}
				}
			};
			act.postSafely(run);
		}
	}

	public void stop() {
		stopLoader();
	}

	void loadAddress(MapLocation pos) {
		// Example URL: the resource string followed by
		// ?lat=35.6&lng=139.7&maxCountPort=15&maxCountLand=13.
		String tag = getContext().getResources().getString(R.string.get_addr_not_lose_map_cgi);
		tag = tag.concat("?lat=");
		tag = tag.concat("" + pos.point.getLatitude());
		tag = tag.concat("&lng=");
		tag = tag.concat("" + pos.point.getLongitude());
		tag = tag.concat("&maxCountPort=");
		tag = tag.concat("" + 15);
		tag = tag.concat("&maxCountLand=");
		tag = tag.concat("" + 13);
		final String link = tag;
		try {
			if (activity == null) {
				return;
			}
			// 相対URLの場合は絶対URLにする
			String retlink = link;
			Uri uri = Uri.parse(link);
			// A relative URL gets the session and parameters appended and the base URL prefixed.
			if (uri.isRelative()) {
				final HashMap args = null;
				final String session = HttpRequester.appendSessionAndParams(link, args);
				final String decorated = MapApplication.getBaseUrl().concat(session);
				retlink = decorated;
			}
			final String url = retlink;
			final HashMap params = new HashMap();
			params.put("url", url);
			final Handler h = getHandler();
			if (h != null) {
				final AbstractActivity ac = activity;
				// LoaderManager calls are posted to the UI thread. The callback receives the
				// handler field as read when the runnable runs, so a stop in between gives it null
				// and its result is dropped.
				ac.postSafely(new Runnable() {

					@Override
					public void run() {
						AddressLoaderCallback callback = new AddressLoaderCallback(ac, params, handler);
						ac.getSupportLoaderManager().restartLoader(110, null, callback);
					}
				});
			}
		} catch (Exception e) {}
	}

	/**
	 * Acts only on an orientation change while visible; a hidden view takes the new orientation on
	 * its next attach.
	 */
	public void onConfigChanged(Configuration newConfig) {
		// ＊画面の回転
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			boolean active = this.getVisibility() == View.VISIBLE;
			if (!active) {
				return;
			}
			// 配置を修正
			attachToLayout();
			// 表示状況を修正
			updateVisibility();
		}
	}

	/**
	 * 住所表示の表示状態を調整する
	 */
	public void updateVisibility() {
		boolean visible;
		// Visible only when the mode is not car or bicycle, the navi type is NAVI or speed
		// guidance is on, and AR and indoor display are both off.
		if (this.getNaviStatusMode() != 1 && (navi.getType() == Navi.Type.NAVI || navi.isUseSpeedGuide()) && !arShowing && !indoorStatus) {
			visible = true;
		} else {
			visible = false;
		}
		// When this call shows the view, it calls updateVisibility once more; that nested call
		// sees visibleState already VISIBLE and does not recurse.
		setVisibleCurrentAddressView(visible);
		if (visible) {
			if (this.getVisibility() != View.VISIBLE) {
				resetUpdateTime();
			} else {
				updateAddress();
			}
		}
	}

	public void setArShowingStatus(boolean status) {
		arShowing = status;
	}

	public void setIndoorStatus(boolean status) {
		indoorStatus = status;
	}

	/**
	 * @param visible
	 *            表示/非表示
	 */
	public void setVisibleCurrentAddressView(boolean visible) {
		// A view that was stopped gets its views cleared and a new thread before it is shown. It
		// is set VISIBLE before attachToLayout, because attachToLayout returns early otherwise.
		if (visible) {
			if (visibleState != View.VISIBLE) {
				if (handlerStopped) {
					clearViews();
					startHandler();
				}
				visibleState = View.VISIBLE;
				this.setVisibility(View.VISIBLE);
				attachToLayout();
				updateVisibility();
			}
		} else {
			if (visibleState != View.GONE) {
				visibleState = View.GONE;
				this.setVisibility(View.GONE);
				if (!handlerStopped) {
					stopLoader();
				}
			}
		}
	}

	/**
	 * Containers are looked up again until found. If the current orientation's container is
	 * missing, nothing changes. Otherwise that container is shown, the other is hidden, and each
	 * orientation's view is inflated once and reused.
	 */
	public void attachToLayout() {
		if (this.getVisibility() != VISIBLE) {
			return;
		}
		if (landContainer == null) {
			landContainer = (FrameLayout) activity.findViewById(landParentId);
		}
		if (portContainer == null) {
			portContainer = (FrameLayout) activity.findViewById(portParentId);
		}
		if (isLandscape() && landContainer == null || !isLandscape() && portContainer == null) {
			return;
		}
		// This view must leave its old parent before it is added to the new container.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		this.removeAllViews();
		FrameLayout container;
		if (isLandscape()) {
			if (landContainer != null) {
				landContainer.setVisibility(View.VISIBLE);
			}
			if (portContainer != null) {
				portContainer.setVisibility(View.GONE);
			}
			container = landContainer;
			if (landView == null) {
				landView = inflater.inflate(addressLayoutId, null);
				landText = (TextView) landView.findViewById(addressTextId);
			}
			currentText = landText;
			this.addView(landView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			if (portContainer != null) {
				portContainer.setVisibility(View.VISIBLE);
			}
			if (landContainer != null) {
				landContainer.setVisibility(View.GONE);
			}
			container = portContainer;
			if (portView == null) {
				portView = inflater.inflate(addressLayoutId, null);
				portText = (TextView) portView.findViewById(addressTextId);
			}
			currentText = portText;
			this.addView(portView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (container != null) {
			container.addView(this);
		}
		this.refreshText();
	}

	/**
	 * The background finish passes the response body to the address thread as message 3, and the
	 * UI-thread finish destroys the loader.
	 */
	class AddressLoaderCallback implements LoaderManager.LoaderCallbacks, AsyncDataLoader.OnLoadFinishedListener {

		private HashMap params;
		private AbstractActivity activity;
		private Handler handler;

		AddressLoaderCallback(AbstractActivity a, HashMap p, Handler h) {
			activity = a;
			params = p;
			handler = h;
		}

		private void notifyLoaderUpdate(final Loader loader) {
			if (activity == null) {
				return;
			}
			LoaderManager lm = activity.getSupportLoaderManager();
			if (lm == null) {
				return;
			}
			final LoaderManager manager = lm;
			Runnable action = new Runnable() {

				@Override
				public void run() {
					manager.destroyLoader(loader.getId());
				}
			};
			activity.runOnUiThread(action);
		}

		public void handleResult(Loader loader, String body) {
			notifyLoaderUpdate(loader);
		}

		public void handleError(Loader loader, String t, Exception e) {
			// Handlerのライフサイクルは通信スレッドに依存、監視のために同期をとる。
			synchronized (NaviCurrentAddressView.this) {
				if (handler != null) {
					Message msg = handler.obtainMessage(3, t);
					handler.sendMessage(msg);
				}
			}
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			AsyncDataLoader loader = null;
			// The loader is built from the "url" entry in params, and forceLoad starts the request
			// at once.
			loader = new AsyncDataLoader.StringDataLoader((String) (params.get("url")), params);
			loader.setListener(this);
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoaderReset(Loader loader) {}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (String) data);
		}

		@Override
		public void onLoadFinishedInBackGround(Loader loader, Object data, Exception e) {
			handleError(loader, (String) data, e);
		}
	}
}
