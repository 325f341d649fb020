/*
 * Holds the navigation screen's overlay views and lets the navi activity create, show, hide,
 * update and re-lay them out. Many views are built lazily by the first setter that needs them and
 * then reused. The listener and some constructor arguments are captured only at that moment. Most
 * query and update methods do nothing, or return a default, while their view is absent.
 * updateNaviInfo, onConfigurationChanged, updateHudOffset, setArViewShown and setIndoorStatus use
 * views directly, so those views must be created first. A SectionInfoAnimator and a
 * NaviSimulationController are kept as replaceable sessions: some methods release them and others
 * recreate them on demand.
 */
package app.display;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviArIconView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviArMessageView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviArOffButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviArOnButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviArView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviCurrentAddressView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviFindNewRouteView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviFirstStepView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviFunctionButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviICInfoView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviMessageView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviOrbisInformationView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviOutdoorButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviRegulationAvoidanceView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviRerouteButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviRerouteChangeButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviReturnButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviRouteEditView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviRouteSummaryView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviRouteTabView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSearchAlongRouteButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSearchAlongRouteClearButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSectionInfoView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSelectFloorButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSimulationController;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSpeedLimit30KmPerHourIconView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviStartButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviStatusSelectView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviStatusView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSwitchIndoorButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviUseIndoorNaviButtonView;
import net.quabeto.zenrin.nw.android2.app.navi.view.PassingPointSnackbar;
import net.quabeto.zenrin.nw.android2.app.navi.view.RailwayTransferInfoPresenter;
import net.quabeto.zenrin.nw.android2.app.navi.view.SectionInfoAnimator;
import net.quabeto.zenrin.nw.android2.app.navi.view.SpotDetailView;
import net.quabeto.zenrin.nw.android2.mapview.LocationInfoWarningView;
import net.quabeto.zenrin.nw.android2.mapview.MapOutdoorButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapSelectFloorButtonView;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import org.json.JSONObject;

/**
 * Manages navigation UI views.
 */
public class NaviViewManager extends MapUiController {

	/**
	 * オービス情報レイヤ
	 */
	private NaviOrbisInformationView orbisInformationView;

	/**
	 * Guidance spot view, replaced by each createGuidanceView call; the guidance methods do
	 * nothing while it is null.
	 */
	private SpotDetailView guidanceView;

	/**
	 * 現在地に戻りボタンViewレイヤ
	 */
	private NaviReturnButtonView returnButtonView;

	/**
	 * 案内開始ボタン
	 */
	private NaviStartButtonView startButtonView;

	/**
	 * 屋内ナビ利用ボタン
	 */
	private NaviUseIndoorNaviButtonView useIndoorNaviButton;

	/**
	 * First-step screen, created by setFirstStepVisible or setSkewerDisplayMode;
	 * onConfigurationChanged uses it without a null check.
	 */
	private NaviFirstStepView firstStepView;

	/**
	 * Reroute button, created by setRerouteButtonState or setRerouteBtnVisible with the flag
	 * passed on that first call.
	 */
	private NaviRerouteButtonView rerouteButton;

	/**
	 * Section info panel; updateNaviInfo, onConfigurationChanged and landscape updateHudOffset use
	 * it without a null check, while the getters fall back to null or 0.
	 */
	private NaviSectionInfoView sectionInfoView;

	/**
	 * HUDレイヤ
	 */
	private NaviStatusView statusView;

	/**
	 * 画面下部パネルのアニメーター
	 */
	private SectionInfoAnimator sectionInfoAnimator;

	/**
	 * シミュレーションレイヤ
	 */
	private NaviSimulationController simulationController;

	/**
	 * ルート編集レイヤ
	 */
	private NaviRouteEditView routeEditView;

	/**
	 * Function buttons, created by setFunctionButtonVisible; refresh calls are skipped until then.
	 */
	private NaviFunctionButtonView functionButtonView;

	/**
	 * Route tab view; its tab index is the route number handed to routeSummaryView.
	 */
	private NaviRouteTabView routeTabView;

	/**
	 * Route summary, created by setResultSummaryVisible and kept in step with the route tab index.
	 */
	private NaviRouteSummaryView routeSummaryView;

	private NaviMessageView messageView;

	/**
	 * Find-new-route view, created on demand by several setters; isFindNewRouteShowing reports
	 * false while it is null.
	 */
	private NaviFindNewRouteView findNewRouteView;

	/**
	 * Current address view, created by setCurrentAddressVisible; updateNaviInfo, setArViewShown,
	 * setIndoorStatus and onConfigurationChanged use it unguarded.
	 */
	private NaviCurrentAddressView currentAddressView;

	/**
	 * ルート規制回避ビューレイヤ
	 */
	private NaviRegulationAvoidanceView regulationAvoidanceView;

	/**
	 * 屋内マップ切替ボタン
	 */
	private NaviSwitchIndoorButtonView switchIndoorButtonView;

	/**
	 * AR開始ボタン
	 */
	private NaviArOnButtonView arOnButtonView;

	/**
	 * AR停止ボタン
	 */
	private NaviArOffButtonView arOffButtonView;

	/**
	 * ARビューレイヤー
	 */
	private NaviArView arView;

	/**
	 * ARメッセージレイヤー
	 */
	private NaviArMessageView arMessageView;

	/**
	 * ARアイコン
	 */
	private NaviArIconView arIconView;

	/**
	 * Reroute option button layer
	 */
	private NaviRerouteChangeButtonView rerouteChangeButtonView;

	/**
	 * Alongroute Search button
	 */
	private NaviSearchAlongRouteButtonView searchAlongRouteButton;

	/**
	 * Speed limit 30km/h icon.
	 */
	private NaviSpeedLimit30KmPerHourIconView speedLimitIconView;

	/**
	 * Alongroute Search clear button
	 */
	private NaviSearchAlongRouteClearButtonView searchAlongRouteClearButton;

	/**
	 * Transfer info presenter, created by showNaviInfo on its first call with a non-null transit.
	 */
	private RailwayTransferInfoPresenter transferInfoPresenter;

	/**
	 * Location warning view, created by setLocationInfoWarningVisible with the listener current at
	 * that call.
	 */
	private LocationInfoWarningView locationInfoWarningView;

	/**
	 * IC名表示
	 */
	private NaviICInfoView icInfoView;

	/**
	 * Selection view; it is set to null on every hide and rebuilt by showStatusSelect with a new
	 * option list.
	 */
	private NaviStatusSelectView statusSelectView;

	/**
	 * Tracked passing-point snackbar made by createProgressDialog; dismissProgress dismisses it
	 * and clears the field.
	 */
	private PassingPointSnackbar passingPointSnackbar;

	/** Activity for navi screen. ナビ画面のActivity */
	private NaviActivity activity2;
	/**
	 * Views capture this listener only when they are first created. A later setListener call does
	 * not reach views that already exist, so the listener should be set before they are built.
	 */
	private NaviActionListener eventListener         = null;

	/**
	* コンストラクタ<br>
	* @param activity 各Viewを呼び出しているActivity.
	*/
	public NaviViewManager(NaviActivity activity) {
		// The base controller receives the activity too; the field keeps it typed as NaviActivity
		// because this class calls NaviActivity methods such as getMapBoundsOrNull and
		// setHUDLeftOffsetX on it.
		super(activity);
		try {
			activity2 = activity;
		} catch (ClassCastException ex) {
			CommonUtils.logDebug("Activityが正しくありません :" + activity.getClass().toString());
		}
	}

	/**
	 * レイアウト再調整（処理なし）
	 */
	private void resetLayout() {
	}

	/**
	 * 現在地住所Viewを停止する<br>
	 */
	private void hideCurrentAddressView() {
		// Only stops an existing view; when it was never created, nothing is built and nothing
		// happens.
		if (currentAddressView != null) {
			currentAddressView.stop();
		}
	}

	private boolean isLandscape() {
		// Reads the orientation from the activity's current resources; only ORIENTATION_LANDSCAPE
		// yields true, so portrait and undefined both give false.
		final Configuration config =
				activity2.getResources().getConfiguration();
		final boolean landscape =
				config.orientation == Configuration.ORIENTATION_LANDSCAPE;
		return landscape;
	}

	/**
	 * 地図表示領域に合わせてポイント方向表示のオフセット値を更新する.
	 */
	@Override
	public void updatePointDirectionOffsets() {
		// The map bounds may be null, and each offset then falls back to 0. Example: bounds with
		// left 120 and top 48 give a display-range offset of (120, 48). The centre Y offset is
		// reset to 0 on every call.
		final Rect mapRect = activity2.getMapBoundsOrNull();
		activity2.setPointDirectionCenterOffsetY0(0);
		final int x0 = mapRect != null ? mapRect.left : 0;
		activity2.setPointDirectionDispRangeOffsetX0(x0);
		final int y0 = mapRect != null ? mapRect.top : 0;
		activity2.setPointDirectionDispRangeOffsetY0(y0);
	}

	/**
	 * ARメッセージの表示、非表示<br>
	 *
	 * @param visible true：表示 false：非表示<br>
	 */
	public void setArMessageVisible(final boolean visible) {
		// Created on first use without any listener, unlike the button views; later calls reuse
		// the same instance.
		if (this.arMessageView == null) {
			this.arMessageView = new NaviArMessageView(this.activity2);
		}
		this.arMessageView.setVisibility(visible);
	}

	/**
	 * ステイタスビュー（HUD)のフロア情報を更新する.<br>
	 *
	 * @param floorSymbol
	 * @param groundSymbol
	 * @param attr
	 */
	public void updateStatus(final int floorSymbol, final int groundSymbol, final String attr) {
		// While setStatusVisible has not created the HUD this is a silent no-op, and floor info
		// sent then is not replayed later.
		if (this.statusView != null) {
			this.statusView.setFloorInfo(floorSymbol, groundSymbol, attr);
		}
	}

	/**
	 * 機能ボタンを更新する<br>
	 */
	public void refreshFunctionButtons() {
		if (this.functionButtonView != null) {
			// Nothing happens before setFunctionButtonVisible has created the button view.
			this.functionButtonView.postRouteEditUpdate();
		}
	}

	/**
	 * AR停止ボタン表示非表示<br>
	 *
	 * <br>
	 */
	public void setArOffButtonVisible(final boolean visible) {
		if (this.arOffButtonView == null) {
			// The listener current at this moment is the one the button keeps.
			this.arOffButtonView = new NaviArOffButtonView(this.activity2);
			this.arOffButtonView.setEventListener(this.eventListener);
		}
		this.arOffButtonView.setVisibility(visible);
	}

	/**
	 * ルート案内更新<br>
	 *
	 * <br>
	 */
	public void updateNaviInfo(final NaviController controller) {
		// Requires setSectionInfoVisible, setStatusVisible and setCurrentAddressVisible to have
		// run first, because all three fields are used without a null check. The order is: section
		// panel refresh, then HUD update from the controller, then address visibility.
		this.sectionInfoView.refreshSectionInfo(false);
		this.statusView.updateFromNavi(controller);
		this.currentAddressView.updateVisibility();
	}

	/**
	 * 選択画面項目再設定<br>
	 */
	public void setStatusSelectList(final List optionString) {
		if (this.statusSelectView != null) {
			// Replaces the items of an existing selection view; if there is none, the list is
			// dropped, and showStatusSelect is the call that builds one.
			this.statusSelectView.updateItems(optionString);
		}
	}

	/**
	 * AR開始ボタン表示非表示<br>
	 */
	public void setArOnButtonVisible(final boolean visible) {
		if (this.arOnButtonView == null) {
			this.arOnButtonView = new NaviArOnButtonView(this.activity2);
			this.arOnButtonView.setEventListener(this.eventListener);
		}
		this.arOnButtonView.setVisibility(visible);
	}

	/**
	 * 経路再探索ボタン再設定<br>
	 *
	 * @param isRouteExisted
	 */
	public void setRerouteButtonState(final boolean isRouteExisted) {
		if (this.rerouteButton == null) {
			// The initial route flag goes to the constructor and is applied again just below, so a
			// new button and a reused one end in the same state.
			this.rerouteButton = new NaviRerouteButtonView(this.activity2,
					isRouteExisted);
			this.rerouteButton.setEventListener(this.eventListener);
		}
		this.rerouteButton.applyRouteState(isRouteExisted);
	}

	/**
	 * ARのビューを設定する
	 *
	 * @param isVisible arビュー表示フラグ
	 *                  <ul>
	 *                      <li>true:arビューを表示する
	 *                      <li>false:非表示にする
	 *                  </ul>
	 **/
	public void setArViewVisible(final boolean isVisible) {

		// ビューが未設定の場合は、arビューを作成
		if (this.arView == null && isVisible) {
			// Built only when showing. A hide request before any show leaves arView null and does
			// nothing, so getArView can still return null.
			this.arView = new NaviArView(this.activity2);

		}

		if (this.arView != null) {
			// Both the AR view's own flag and its View visibility are set; false maps to GONE, so
			// a hidden AR view takes no layout space.
			this.arView.setVisibilityArView(isVisible);

			// 引数がfalseの場合はarビューを表示させない
			if (!isVisible) {
				this.arView.setVisibility(View.GONE);

			} else {
				this.arView.setVisibility(View.VISIBLE);


			}
		}
	}

	/**
	 * Like the other simulation calls, this creates the controller on demand, so it works even
	 * after setSimulationControllerVisible(false) released it.
	 */
	public void startSimulation() {
		if (this.simulationController == null) {
			this.simulationController = new NaviSimulationController(this.activity2);
		}
		this.simulationController.updateProgress();
	}

	/**
	 * メッセージ表示/非表示<br>
	 *
	 * <br>
	 */
	public void setMessageVisible(final boolean visible, final String message) {
		if (this.messageView == null) {
			this.messageView = new NaviMessageView(this.activity2);
		}
		// The text is stored even when hiding; visibility is applied after it.
		this.messageView.setMessage(message);
		this.messageView.setVisible(visible);
	}

	public void setReturnButtonState(final int km) {
		if (this.returnButtonView != null) {
			// The int goes straight to updateBottomMargin; nothing happens until
			// createReturnButton has made the view.
			this.returnButtonView.updateBottomMargin(km);
		}
	}

	/**
	 * 現在地住所表示選択<br>
	 *
	 * <br>
	 */
	public void setCurrentAddressVisible(final boolean visible) {
		if (this.currentAddressView == null) {
			this.currentAddressView = new NaviCurrentAddressView(this.activity2);
		}
		this.currentAddressView.setVisibleCurrentAddressView(visible);
	}

	/**
	 * オービス情報表示<br>
	 */
	public void setOrbisInformationState(final int orbisState) {
		if (this.orbisInformationView != null) {
			// No-op until createOrbisInformationView has built the view.
			this.orbisInformationView.showNearbyInfo(orbisState);
		}
	}

	/**
	 * 別ルート選択ビュー表示/非表示選択<br>
	 *
	 * <br>
	 */
	public void setFindNewRouteVisible(final boolean visible) {
		if (this.findNewRouteView == null) {
			this.findNewRouteView = new NaviFindNewRouteView(this.activity2);
		}
		this.findNewRouteView.setVisibility(visible);
	}

	/**
	 * パネルのアニメーターを破棄する.
	 */
	public void clearRouteSession() {
		// Only drops the reference; the animator is not told to hide. The next startRouteSession,
		// startRouteSessionAt, startRouteGuidance or isRouteSessionActive call builds a new
		// animator with its own bottomMargin.
		this.sectionInfoAnimator = null;
	}

	/**
	 * 初回案内表示選択.
	 *
	 * @param visible
	 * @param firstTarget
	 *            表示時に設定するジャンル名
	 */
	public void setFirstStepVisible(final boolean visible, final String firstTarget) {
		if (this.firstStepView == null) {
			this.firstStepView = new NaviFirstStepView(this.activity2);
		}
		this.firstStepView.setVisible(visible);
		// The genre name is applied only when showing; hiding leaves the last name in place.
		if (visible) {
			this.firstStepView.setGenreName(firstTarget);
		}
	}

	/**
	 * 乗換情報を非アクティブにする.
	 */
	public void hideNaviInfo() {
		if (this.transferInfoPresenter != null) {
			this.transferInfoPresenter.setActive(false);
		}
	}

	/**
	 * 機能ボタン表示選択
	 */
	public void setFunctionButtonVisible(final boolean visible) {
		if (this.functionButtonView == null) {
			this.functionButtonView = new NaviFunctionButtonView(this.activity2);
		}
		this.functionButtonView.setVisibleFunctionButtonView(visible);
	}

	/**
	 * IC名表示
	 *
	 * @param visible
	 *            ・表示 true ・非表示 false
	 * @param icName
	 *            IC名
	 * @param procedure
	 */
	public void setIcInfoVisible(final boolean visible, final String icName, final String procedure) {
		if (this.icInfoView == null) {
			this.icInfoView = new NaviICInfoView(this.activity2);
		}
		this.icInfoView.setVisibility(visible);
		// The IC name and procedure are set on every call, including when hiding.
		this.icInfoView.setICName(icName, procedure);
	}

	/**
	 * 住所表示を停止<br>
	 *
	 * <br>
	 */
	public void hideAddress() {
		this.hideCurrentAddressView();
	}

	/**
	 * @param visible
	 */
	public void setLocationInfoWarningVisible(final boolean visible) {
		if (this.locationInfoWarningView == null) {
			// The first visible flag goes to the constructor together with the listener. Every
			// call, the first included, then passes the activity and the flag to
			// setWarningVisible.
			this.locationInfoWarningView = new LocationInfoWarningView(this.activity2,
					visible);
			this.locationInfoWarningView.setListener(
					this.eventListener);
		}
		this.locationInfoWarningView.setWarningVisible(this.activity2,
				visible);
	}

	/**
	 * オービス情報Viewを作成<br>
	 */
	public void createOrbisInformationView() {
		// Not guarded: each call builds a new instance and replaces the field, and the new view
		// gets the listener in effect at that call.
		this.orbisInformationView = new NaviOrbisInformationView(this.activity2,
				this.eventListener);
	}

	/**
	 * 通過スポット案内を閉じる<br>
	 */
	public void dismissProgress() {
		if (this.passingPointSnackbar != null) {
			// Clearing the field after dismissing lets the next createProgressDialog build a fresh
			// snackbar; a second dismissProgress does nothing.
			this.passingPointSnackbar.dismiss();
			this.passingPointSnackbar = null;
		}
	}

	/**
	 * 規制回避表示有無表示選択.
	 *
	 * @param visible
	 *            ・表示 true ・非表示 false
	 */
	public void setRegulationAvoidanceVisible(final boolean visible) {
		if (this.regulationAvoidanceView == null) {
			this.regulationAvoidanceView = new NaviRegulationAvoidanceView(
					this.activity2);
		}
		this.regulationAvoidanceView.setVisibility(visible);
	}

	/**
	 * 画面のコンフィグ変更.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// Each child view gets the new configuration before the base controller, and resetLayout
		// runs last. The views used here without a null check must all exist before any
		// configuration change, or this throws NullPointerException. They are the function
		// buttons, route tab, summary, section info, HUD, address, start and indoor buttons, first
		// step, message, guidance, AR buttons, AR message and icon, along-route clear button,
		// reroute change, find-new-route and regulation avoidance views.
		if (this.icInfoView != null) {
			this.icInfoView.onOrientationChanged(newConfig);
		}
		this.functionButtonView.onConfigurationChanged(newConfig);
		this.routeTabView.onConfigurationChanged(newConfig);
		this.routeSummaryView.handleConfigurationChange(newConfig);
		this.sectionInfoView.onConfigChanged(newConfig);
		this.statusView.onOrientationChange(newConfig);
		this.currentAddressView.onConfigChanged(newConfig);
		this.startButtonView.onConfigurationChanged(newConfig);
		this.useIndoorNaviButton.onConfigurationChanged(newConfig);
		this.firstStepView.onConfigurationChanged(newConfig);
		this.messageView.onConfigurationChanged(newConfig);
		this.guidanceView.onConfigurationChanged(newConfig);
		this.arOnButtonView.onConfigurationChanged(newConfig);
		this.arOffButtonView.onConfigurationChanged(newConfig);

		// The AR view exists only after a visible setArViewVisible, hence the guard.
		if (this.arView != null) {
			this.arView.onConfigurationChanged(newConfig);
		}
		this.arMessageView.onConfigurationChanged(newConfig);
		this.arIconView.onConfigurationChanged(newConfig);
		this.searchAlongRouteClearButton.onConfigurationChanged(newConfig);
		this.rerouteChangeButtonView.onConfigurationChanged(newConfig);
		this.findNewRouteView.applyConfiguration(newConfig);
		this.regulationAvoidanceView.onOrientationChanged(newConfig);
		// Views that may not have been created yet are checked one by one.
		if (this.transferInfoPresenter != null) {
			this.transferInfoPresenter.applyConfiguration(newConfig);
		}
		if (this.locationInfoWarningView != null) {
			this.locationInfoWarningView.onConfigurationChanged(newConfig);
		}
		if (this.simulationController != null) {
			this.simulationController.onConfigurationChanged(newConfig);
		}
		if (this.sectionInfoAnimator != null) {
			this.sectionInfoAnimator.onConfigChanged(newConfig);
		}
		if(this.routeEditView != null){
			this.routeEditView.onConfigurationChanged(newConfig);
		}
		if (this.statusSelectView != null) {
			this.statusSelectView.onConfigurationChanged(newConfig);
		}
		// The base controller handles its own views after the navi-specific ones.
		super.onConfigurationChanged(newConfig);

		this.resetLayout();
	}

	public void resumeSimulation(){

		// シミュレーションクラスなければクラス作成
		if (this.simulationController == null) {
			this.simulationController = new NaviSimulationController(this.activity2);
		}
		this.simulationController.stepForward();
	}


	/**
	 * 現在地に戻りボタン表示設定<br>
	 *
	 * <br>
	 */
	public void setReturnState(final boolean visible) {
		if (this.returnButtonView != null) {
			// Does nothing until createReturnButton has built the view.
			this.returnButtonView.setVisibleNaviReturnButtonView(visible);
		}
	}

	public void stopSimulation() {
		// シミュレーションクラスなければクラス作成
		if (this.simulationController == null) {
			this.simulationController = new NaviSimulationController(this.activity2);
		}
		this.simulationController.stepBackward();
	}

	/**
	 * ルート編集ボタン表示非表示<br>
	 *
	 * <br>
	 */
	public void setRouteEditVisible(final boolean visible) {
		// Only toggles an existing route edit view; showRouteEdit is what creates it.
		if (this.routeEditView != null) {
			this.routeEditView.setVisible(visible);
		}
	}

	/**
	 * ARビューを返す
	 */
	public NaviArView getArView() {
		return this.arView;
	}

	/**
	 * ルートサマリービュー表示非表示設定<br>
	 *
	 * <br>
	 */
	public void setResultSummaryVisible(final boolean visible) {
		if (this.routeSummaryView == null) {
			this.routeSummaryView = new NaviRouteSummaryView(this.activity2);
		}
		// Defaults to result 0 but is used only when a route tab exists. Example: with the tab
		// view on index 2 and visible true, the summary is pointed at result 2 before it is shown;
		// when hiding, the summary index is left as it was.
		int routeNo = 0;
		if (this.routeTabView != null) {
			routeNo = this.routeTabView.getTabIndex();
			if (visible) {
				this.routeSummaryView.setNaviResultIndex(routeNo);
			}
		}
		this.routeSummaryView.setVisibleNaviResultSummaryView(visible);
	}

	public NaviFirstStepView getFirstStepView() {
		return this.firstStepView;
	}

	/**
	 * ルート選択ボタン表示非表示<br>
	 *
	 * <br>
	 */
	public void setRouteTabVisible(final boolean visible) {
		if (this.routeTabView == null) {
			this.routeTabView = new NaviRouteTabView(this.activity2);
		}
		this.routeTabView.setVisibleRouteTabView(visible);
	}

	/**
	 * ルートサマリービューを返す<br>
	 *
	 */
	public NaviRouteSummaryView getRouteSummaryView() {
		return this.routeSummaryView;
	}

	/**
	 * 区間情報表示非表示設定<br>
	 *
	 */
	public void setSectionInfoVisible(final boolean visible) {
		if (this.sectionInfoView == null) {
			this.sectionInfoView = new NaviSectionInfoView(this.activity2);
		}
		this.sectionInfoView.setVisibleNaviSectionInfoView(visible);

		// Hiding also releases the panel's inner views, while the NaviSectionInfoView object is
		// kept for the next show.
		if (!visible) {
			this.sectionInfoView.releaseViews();
		}
	}

	/**
	 * ルート選択ボタンを返す<br>
	 *
	 */
	public NaviRouteTabView getRouteTabView() {
		return this.routeTabView;
	}

	/**
	 * シミュレーション表示非表示設定<br>
	 *
	 */
	public void setSimulationControllerVisible(final boolean visible) {
		if (this.simulationController == null) {
			this.simulationController = new NaviSimulationController(this.activity2);
		}
		this.simulationController.setVisibility(visible);
		// A hide ends the controller's life: it is released and the field cleared, so any later
		// simulation call builds a new controller. When none existed, one is built only to be
		// hidden and released.
		if (!visible) {
			this.simulationController.release();
			this.simulationController = null;
		}
	}

	/**
	 * 区間情報Viewを返す<br>
	 *
	 */
	public NaviSectionInfoView getSectionInfoView() {
		return this.sectionInfoView;
	}

	public void setGuidanceText(final String tag, final boolean isAddressVisible) {
		if (this.guidanceView != null) {
			// No-op until createGuidanceView has run.
			this.guidanceView.showPoiList(tag, isAddressVisible);
		}
	}

	/**
	 * 屋内マップ切替ボタンを取得する<br>
	 *
	 */
	public NaviSwitchIndoorButtonView getSwitchIndoorButtonView() {
		return this.switchIndoorButtonView;
	}

	public void createGuidanceView() {
		// Each call builds a new guidance view with the current listener and replaces the old one;
		// createView is called right after construction.
		this.guidanceView = new SpotDetailView(this.activity2,
				this.eventListener);
		this.guidanceView.createView();
	}

	public SectionInfoAnimator getRouteSession() {
		// Returns null before any session method has created the animator, and after
		// clearRouteSession.
		return this.sectionInfoAnimator;
	}

	/**
	 * 案内開始ボタン表示選択<br>
	 */
	public void setStartButtonVisible(final boolean isStartGuide) {
		if (this.startButtonView == null) {
			this.startButtonView = new NaviStartButtonView(this.activity2);
			this.startButtonView.setEventListener(this.eventListener);
		}
		// Enabled state and visibility follow the same flag, so a hidden start button is also
		// disabled.
		this.startButtonView.setEnable(isStartGuide);
		this.startButtonView.setVisible(isStartGuide);
	}

	/**
	 * 区間情報のログを返す<br>
	 */
	public String getSectionInfoLog() {
		if (this.sectionInfoView == null) {
			// Returns null, not an empty string, when the section panel has not been created.
			return null;
		} else {
			return this.sectionInfoView.getSectionInfoForLog();
		}
	}

	/**
	 * 現在フロア情報表示非表示選択<br>
	 */
	public void setStatusFloorInfoCurrentVisible(final boolean visible) {
		if (this.statusView != null) {
			this.statusView.setVisibleNaviStatusFloorInfoCurrent(visible);
		}
	}

	/**
	 * スキマー開閉ボタンの位置<br>
	 */
	public int getSkewerLeftOffset() {
		if (this.sectionInfoView == null) {
			// 0 is returned when no section panel exists, the same value as a button at the left
			// edge.
			return 0;
		} else {
			return this.sectionInfoView.getSkewerButtonLeft();
		}
	}

	/**
	 * 選択画面表示非表示<br>
	 * 非表示時は破棄する
	 */
	public void setStatusSelectVisible(final boolean visible) {
		if (this.statusSelectView != null) {
			this.statusSelectView.setVisible(visible);
		}
		// The reference is dropped on every hide, even when it was already null, so the next
		// showStatusSelect builds a new view with fresh options. A show request with no view does
		// nothing.
		if(!visible) {
			this.statusSelectView = null;
		}

	}

	/**
	 * スキマー開閉ボタンの位置<br>
	 */
	public int getSkewerTopOffset() {
		if (this.sectionInfoView == null) {
			return 0;
		} else {
			return this.sectionInfoView.getSkewerButtonTop();
		}
	}

	/**
	 * ステータスビュー表示非表示設定<br>
	 *
	 * <br>
	 */
	public void setStatusVisible(final boolean visible) {
		NaviStatusView view = this.statusView;
		if (view == null) {
			// The new view is stored in the field and the local at once; the listener is attached
			// only on creation.
			view = this.statusView = new NaviStatusView(this.activity2);
			view.setEventListener(this.eventListener);
		}
		view.setVisibleStatusView(visible);
	}

	/**
	 * HUD残り距離を取得<br>
	 */
	public int getTotalRestValue() {
		if (this.statusView != null) {
			return this.statusView.getTotalRest();
		} else {
			// -1 is returned when the HUD has not been created.
			return -1;
		}
	}

	/**
	 * 屋内マップ切替ボタン表示非表示設定<br>
	 *
	 */
	public void setSwitchIndoorVisible(final boolean visible) {
		if (this.switchIndoorButtonView == null) {
			this.switchIndoorButtonView = new NaviSwitchIndoorButtonView(this.activity2);
			this.switchIndoorButtonView.setEventListener(this.eventListener);
		}
		this.switchIndoorButtonView.setVisible(visible);
	}

	/**
	 * 選択画面を表示しているかどうか<br>
	 *
	 * @return
	 *         ・true：表示
	 *         ・false:非表示<br>
	 */
	public boolean isStatusSelectVisible() {
		// True only for View.VISIBLE; INVISIBLE, GONE or a dropped view all count as not shown.
		return this.statusSelectView != null &&
								this.statusSelectView.getVisibility() == View.VISIBLE;
	}

	/**
	 * reroutechang button を設定.
	 *
	 */
	public void setRerouteChangeVisible(final boolean visible) {
		if (this.rerouteChangeButtonView == null) {
			this.rerouteChangeButtonView = new NaviRerouteChangeButtonView(this.activity2);
			this.rerouteChangeButtonView.setEventListener(this.eventListener);
		}
		this.rerouteChangeButtonView.setVisibility(visible);
	}

	/**
	 *
	 * @param bottomMargin
	 */
	public void startRouteSession(final int bottomMargin) {
		// bottomMargin is used only when the animator is created. While one exists, a different
		// margin here has no effect until clearRouteSession drops it.
		if(sectionInfoAnimator == null) {
			sectionInfoAnimator = new SectionInfoAnimator(activity2, bottomMargin);
		}
		// The panel is put into its hidden state, then the point-direction offsets are recomputed
		// from the current map bounds.
		sectionInfoAnimator.hidePanel(false);
		this.updatePointDirectionOffsets();
	}

	/**
	 * ルート沿い検索ボタン表示
	 *
	 */
	public void setSearchAlongRouteVisible(final boolean visible) {

		if (this.searchAlongRouteButton == null) {
			// Created with the listener on first use; later calls only change visibility.
			this.searchAlongRouteButton = new  NaviSearchAlongRouteButtonView(this.activity2);
			this.searchAlongRouteButton.setListener(this.eventListener);
		}

		this.searchAlongRouteButton.setVisibility(visible);

	}

	/**
	 * ルート沿い検索クリアボタン表示
	 *
	 */
	public void setSearchAlongRouteClearVisible(final boolean visible) {

		if (this.searchAlongRouteClearButton == null) {
			this.searchAlongRouteClearButton =
				new NaviSearchAlongRouteClearButtonView(this.activity2);
			this.searchAlongRouteClearButton.setListener(this.eventListener);
		}
		this.searchAlongRouteClearButton.setVisibility(visible);
	}

	/**
	 * リスナーを設定する<br>
	 */
	@Override
	public void setListener(final MapEventListener eventListener) {
		super.setListener(eventListener);
		// The base controller gets the listener first. The cast then requires a
		// NaviActionListener: any other MapEventListener throws ClassCastException after the base
		// has already stored it.
		this.eventListener = (NaviActionListener) eventListener;
	}

	public boolean isGuidanceShowing() {
		// Reports false until createGuidanceView has run.
		if (this.guidanceView != null) {
			return this.guidanceView.isShowing();
		}
		return false;
	}

	/**
	 * speed limit icon.
	 * @param visible
	 */
	public void setSpeedLimitIconVisible(final boolean visible) {
		if (this.speedLimitIconView == null) {
			this.speedLimitIconView =  new NaviSpeedLimit30KmPerHourIconView(this.activity2);
		}
		this.speedLimitIconView.setVisibility(visible);
	}

	/**
	 * Route session running
	 * @param bottomMargin
	 */
	public boolean isRouteSessionActive(final int bottomMargin) {
		// Asking creates the animator as a side effect, so the bottomMargin given here is kept if
		// this is the first session call.
		if(sectionInfoAnimator == null) {
			sectionInfoAnimator = new SectionInfoAnimator(activity2, bottomMargin);
		}
		return sectionInfoAnimator.isShown();
	}

	/**
	 * 屋内ナビ利用ボタン表示非表示<br>
	 *
	 * <br>
	 */
	public void setUseIndoorNaviVisible(final boolean visible) {
		if (this.useIndoorNaviButton == null) {
			this.useIndoorNaviButton = new NaviUseIndoorNaviButtonView(this.activity2);
			this.useIndoorNaviButton.setEventListener(this.eventListener);
		}
		// Enabled state and visibility follow the same flag, as in setStartButtonVisible.
		this.useIndoorNaviButton.setEnable(visible);
		this.useIndoorNaviButton.setVisible(visible);
	}

	/**
	 * 別ルート選択ビューを表示しているかどうか.
	 *
	 */
	public boolean isFindNewRouteShowing() {
		// No view means no route choice is showing, so false is returned without creating one.
		if (this.findNewRouteView == null) {
			return false;
		}
		return this.findNewRouteView.isRouteViewVisible();
	}

	/**
	 * reroutechang button refresh.
	 *
	 */
	public void refreshRerouteChangeButton() {
		if (this.rerouteChangeButtonView == null) {
			this.rerouteChangeButtonView = new NaviRerouteChangeButtonView(this.activity2);
			this.rerouteChangeButtonView.setEventListener(this.eventListener);
		}

		// Lazily created like the other reroute-change entry points, then switched to its highway
		// button.
		this.rerouteChangeButtonView.showHighwayButton();
	}

	/**
	 * ルート選択状態を復元する<br>
	 * <br>
	 */
	public void selectRouteTab(final String redoStr) {
		int routeNo = 0;
		// The tab view restores its selection from the string first, and its resulting index is
		// then pushed to the summary. Example: if restoring selects tab 1, the summary moves to
		// result 1; with no tab view the summary is reset to result 0.
		if (this.routeTabView != null) {
			this.routeTabView.restoreState(redoStr);
			routeNo = this.routeTabView.getTabIndex();
		}
		if (this.routeSummaryView != null) {
			this.routeSummaryView.setNaviResultIndex(routeNo);
		}
	}

	/**
	 * 現在地に戻りViewを作成する<br>
	 */
	public void createReturnButton() {
		// Built once with the listener current at this call; repeated calls keep the first
		// instance.
		if (this.returnButtonView == null) {
			this.returnButtonView =
				new NaviReturnButtonView(this.activity2, this.eventListener);
		}
	}

	/**
	 * 機能ボタン・ルート選択ボタンを更新<br>
	 *
	 * <br>
	 */
	public void refreshRouteViews() {
		// 選択ボタン
		if (this.functionButtonView != null) {
			this.functionButtonView.refreshAll();
		}
		// Same index hand-off as selectRouteTab: the refreshed tab view's index, or 0 without a
		// tab view, goes to the summary.
		int routeNo = 0;
		if (this.routeTabView != null) {
			this.routeTabView.refresh();
			routeNo = this.routeTabView.getTabIndex();
		}
		if (this.routeSummaryView != null) {
			this.routeSummaryView.setNaviResultIndex(routeNo);
		}
	}

	/**
	 * ルート編集ビュー表示
	 * @param visible
	 *        false：非表示
	 *        true：表示<br>
	 * @param name
	 */
	public void showRouteEdit(final boolean visible, final String name) {
		if (this.routeEditView == null) {
			// The name is used only when the view is first created. Later calls with another name
			// keep the original and only change visibility.
			this.routeEditView = new NaviRouteEditView(this.activity2, name);
			this.routeEditView.setEventListener(this.eventListener);
		}
		this.routeEditView.setVisible(visible);
	}

	/**
	 * 屋外ボタン作成.
	 */
	@Override
	protected MapOutdoorButtonView createOutdoorButton() {
		// Overrides the base controller's factory so it receives the navi-specific outdoor button.
		return new NaviOutdoorButtonView(this.activity2);
	}

	public void startSimulationPlayback() {
		// シミュレーションクラスなければクラス作成
		if (this.simulationController == null) {
			this.simulationController = new NaviSimulationController(this.activity2);
		}
		this.simulationController.showPlayButton();
	}

	/**
	 * フロア選択ボタン作成.
	 */
	@Override
	protected MapSelectFloorButtonView createSelectFloorButton() {
		// Overrides the base controller's factory so it receives the navi-specific floor selection
		// button.
		return new NaviSelectFloorButtonView(this.activity2);
	}

	/**
	 * 既定のARアイコンを表示する
	 * @param type
	 */
	public void showDefaultArIcon(final int type) {
		// Passes NaviArIconView.wrongDirectionIconRes to showArIcon, which creates the icon view
		// if needed.
		this.showArIcon(NaviArIconView.wrongDirectionIconRes);
	}

	public void stopSimulationPlayback() {
		// シミュレーションクラスなければクラス作成
		if (this.simulationController == null) {
			this.simulationController = new NaviSimulationController(this.activity2);
		}
		this.simulationController.showPauseButton();
	}

	/**
	 * set arcontent
	 * @param message arcontent
	 */
	public void setArMessage(final String message) {

		// Created on demand without the listener, as in setArMessageVisible.
		if(this.arMessageView == null){
			this.arMessageView = new NaviArMessageView(this.activity2);
		}
		// 呼び側から渡された文字をメッセージに表示する
		this.arMessageView.setArMessage(message);
	}

	/**
	 *  通過スポット案内を表示<br>
	 */
	public void showSnackBar(final String message, final int kind) {
		// The snackbar is built and not kept; it is not stored in passingPointSnackbar, so
		// dismissProgress does not reach it.
		new PassingPointSnackbar(this.activity2, message, kind);
	}

	/**
	 * ARメッセージカラーを設定するメソッド
	 * @param COLOR メッセージの背景色
	 */
	public void setArMessageColor(final int COLOR){

		if(this.arMessageView == null){
			this.arMessageView = new NaviArMessageView(this.activity2);
		}

		// メッセージの背景色を設定する
		this.arMessageView.setArMessageBackgroundColor(COLOR);
	}

	/**
	 * @param genre
	 * @param guidanceType
	 */
	public void showGuidance(final String genre, final int guidanceType) {
		if (this.guidanceView != null) {
			// Does nothing while the guidance view has not been created.
			this.guidanceView.showPoiAt(genre, guidanceType);
		}
	}

	private void showArIcon(final int iconType) {

		// アイコンクラスが生成されていない場合
		if(this.arIconView == null){
			// Creates the icon view on first use, so this method and setArIconVisible act on the
			// same instance.
			this.arIconView = new NaviArIconView(this.activity2);
		}

		this.arIconView.setArIcon(iconType);

	}


	/**
	 * AR表示ステータスを住所Viewに設定
	 *
	 * @param isShow
	 *            <ul>
	 *            <li>true：表示
	 *            <li>false:非表示
	 *            </ul>
	 */
	public void setArViewShown(final boolean isShow) {
		// Requires setCurrentAddressVisible to have created the address view, since it is used
		// without a null check.
		this.currentAddressView.setArShowingStatus(isShow);
	}

	/**
	 * 選択画面表示
	 * @param optionString 選択項目
	 */
	public void showStatusSelect(final List optionString) {
		if (this.statusSelectView == null) {
			// The option list is used only when a new view is built. An existing view keeps its
			// items, which setStatusSelectList can replace.
			this.statusSelectView = new NaviStatusSelectView(this.activity2, optionString);

		}
		// Showing goes through setStatusSelectVisible(true), which keeps the reference in place.
		this.setStatusSelectVisible(true);
	}

	/**
	 * 探索前ルート数を設定<br>
	 *
	 */
	public void setBeforeRouteCount(final NaviController controller) {
		if (this.findNewRouteView != null) {
			this.findNewRouteView.setBeforeRouteCount(controller);
		}
	}

	/**
	 *
	 * @param bottomMargin
	 */
	public void startRouteSessionAt(final int bottomMargin) {
		// Same creation rule as startRouteSession, but the panel is shown instead of hidden before
		// the offsets are refreshed.
		if(sectionInfoAnimator == null) {
			sectionInfoAnimator = new SectionInfoAnimator(activity2, bottomMargin);
		}
		sectionInfoAnimator.showPanel(false);
		this.updatePointDirectionOffsets();
	}

	/**
	 * 案内開始ボタン有効無効
	 *
	 * <br>
	 */
	public void setStartButtonEnable(final boolean isStartGuide) {
		if (this.startButtonView != null) {
			this.startButtonView.setEnable(isStartGuide);
		}
	}
	/**
	 * パネルが表示されていなければ表示する.
	 */
	public void stopRouteSession() {
		// Only shows an existing, currently hidden panel; without an animator nothing is created.
		if(sectionInfoAnimator != null &&
				!sectionInfoAnimator.isShown()) {
			sectionInfoAnimator.showPanel(false);
		}
	}

	/**
	 * 屋内ナビ利用ボタン有効無効<br>
	 */
	public void setUseIndoorEnable(final boolean isEnable) {
		if (this.useIndoorNaviButton != null) {
			this.useIndoorNaviButton.setEnable(isEnable);
		}
	}

	/**
	 * reroutechang button を通常表示に戻す.
	 */
	public void finishRerouteChange() {
		if (this.rerouteChangeButtonView == null) {
			this.rerouteChangeButtonView = new NaviRerouteChangeButtonView(this.activity2);
			this.rerouteChangeButtonView.setEventListener(this.eventListener);
		}
		this.rerouteChangeButtonView.showNormalButton();
	}

	/**
	 * 再探索ルート情報設定<br>
	 *
	 */
	public void setFindNewRouteInfo(final NaviController controller, final JSONObject jsonObj) {
		if (this.findNewRouteView == null) {
			this.findNewRouteView = new NaviFindNewRouteView(this.activity2);
		}
		this.findNewRouteView.setFindNewRouteInfoAll(controller, jsonObj);
	}

	/**
	 * 規制回避表示/非表示選択.
	 *
	 * @param visible
	 *            ・表示 true ・非表示 false
	 * @param CauseText
	 *            案内種別<br>
	 */
	public void showRegulationAvoidance(final boolean visible,
			final int CauseText) {
		// No-op until setRegulationAvoidanceVisible has created the view. Text, visibility and
		// countdown are applied in that order, and the countdown is started even when visible is
		// false.
		if (this.regulationAvoidanceView != null) {
			this.regulationAvoidanceView.setRegulationAvoidanceCauseText(CauseText);
			this.regulationAvoidanceView.setVisibility(visible);
			this.regulationAvoidanceView.startCountdown();
		}
	}

	/**
	 * set status of indoor map
	 */
	public void setIndoorStatus(final boolean status) {
		// Requires the current-address view to exist; it is not null-checked.
		this.currentAddressView.setIndoorStatus(status);
	}

	/**
	 * 再探索ボタンを表示する.
	 *
	 * @param bottomMargin
	 */
	public void startRouteGuidance(final int bottomMargin) {
		if(sectionInfoAnimator == null) {
			// Creates the animator on demand with this bottomMargin, then asks it to show the
			// reroute button.
			sectionInfoAnimator = new SectionInfoAnimator(activity2, bottomMargin);
		}
		sectionInfoAnimator.showRerouteButton();
	}

	/**
	 * 初回スタート画面のモード変更
	 * @param mode
	 */
	public void setSkewerDisplayMode(final int mode) {
		if (this.firstStepView == null) {
			this.firstStepView = new NaviFirstStepView(this.activity2);
		}
		// The display mode is stored before updateAndAttach, so the refresh uses the new mode.
		this.firstStepView.setDisplayMode(mode);
		this.firstStepView.updateAndAttach();
	}

	/**
	 * 通過スポット案内を作成<br>
	 */
	public void createProgressDialog() {
		if (this.passingPointSnackbar == null) {
			// Only one tracked snackbar exists at a time; a repeat call keeps the existing one
			// until dismissProgress clears it.
			this.passingPointSnackbar = new PassingPointSnackbar(this.activity2);
		}
	}
	/**
	 * reroute button を設定.
	 *
	 */
	public void setRerouteBtnVisible(final boolean visible) {
		if (this.rerouteButton == null) {
			// The first visible flag is also passed to the constructor as the route state;
			// visibility is then set from the flag on every call.
			this.rerouteButton = new NaviRerouteButtonView(this.activity2, visible);
			this.rerouteButton.setEventListener(this.eventListener);
		}
		this.rerouteButton.setVisibility(visible);
	}

	/**
	 * 別ルート選択ビューを再配置します.
	 *
	 */
	public void refreshFindNewRoute() {
		if (this.findNewRouteView != null) {
			this.findNewRouteView.relayout();
		}
	}
	/**
	 * スピード変更ボタンの文字変更<br>
	 */
	public void setSpeedButtonText(final int value) {
		// シミュレーションクラスなければクラス作成
		if (this.simulationController == null) {
			this.simulationController = new NaviSimulationController(this.activity2);
		}
		this.simulationController.setSpeedButtonText(value);
	}

	/**
	 * フロア選択ボタン・屋外ボタンを更新
	 */
	public void clearMapOverlays() {
		// The floor button is used without a null check, so the base controller must already hold
		// one. The outdoor button may be absent and is then skipped.
		this.getSelectFloorButton().onFloorsChanged();
		final MapOutdoorButtonView button = this.getOutdoorButton();
		if (button != null) {
			button.onShown();
		}
	}

	/**
	 * arrayIndexを設定しておく
	 */
	public void setArrayIndexSelect(final int arrayIndex) {
		if (this.statusView != null) {
			this.statusView.setArrayIndexSelect(arrayIndex);
		}
	}

	/**
	 * HUD表示位置<br>
	 *
	 * 横向きで地図表示領域がある場合は左端からのオフセットを設定する
	 *
	 * @see #updatePointDirectionOffsets()
	 */
	public void updateHudOffset() {
		final Rect mapRect = this.activity2.getMapBoundsOrNull();
		// In landscape with known map bounds, the HUD starts at the map's left edge. It moves
		// further right by the next-section area only when that area is visible, the skewer is
		// closed and the map extension is shown; this path needs sectionInfoView to exist.
		// Example: left 200 with the area active gives 200 plus the
		// navi_next_section_info_area_land_width dimension, otherwise 200. Portrait or missing
		// bounds set the offset to 1.
		if (mapRect != null && this.isLandscape()) {
			// 横向き表示時
			final int w;
			if (this.sectionInfoView.isNextSectionVisible() &&
					!this.sectionInfoView.isSkewerOpen() &&
					this.activity2.isShowNaviViewMapExtension()) {
				// getDimension returns pixels as a float; the int cast drops the fraction.
				w = (int) this.activity2.getResources().getDimension(
						AppResources.dimen.navi_next_section_info_area_land_width);
			} else {
				w = 0;
			}
			this.activity2.setHUDLeftOffsetX(mapRect.left + w);
		} else {
			this.activity2.setHUDLeftOffsetX(1);
		}
	}

	/**
	 *
	 * @param drawable
	 */
	public void setReturnButtonDrawable(final boolean drawable) {
		if (this.returnButtonView != null) {
			this.returnButtonView.setButtonDrawable(drawable);
		}
	}

	/**
	 * 乗換情報表示
	 *
	 * @param transit
	 * @param company
	 * @param opePrev
	 * @param arrow
	 */
	public void showNaviInfo(final String transit, final String company,
									final String opePrev, final int arrow) {
		// Once the presenter exists, a null transit is no longer filtered and is passed on to
		// showTransferInfo.
		if (this.transferInfoPresenter == null) {
			// 未作成でtransitがnullの場合は何もしない
			if (transit == null ) {
				return;
			}
			this.transferInfoPresenter =
				new RailwayTransferInfoPresenter(this.activity2);
			this.transferInfoPresenter.setEventListener(this.eventListener);
		}
		this.transferInfoPresenter.showTransferInfo(transit, company, opePrev, arrow);
	}

	@Override
	public void refreshRouteInfo() {
		// Only refreshes the warning text, and does nothing before setLocationInfoWarningVisible
		// has created the view.
		if (this.locationInfoWarningView != null) {
			this.locationInfoWarningView.updateText();
		}
	}

	/**
	 * onvoice
	 */
	public void setVoiceInputVisible(final boolean visible) {
		if (this.findNewRouteView == null) {
			this.findNewRouteView = new NaviFindNewRouteView(this.activity2);
		}
		this.findNewRouteView.setVisibilityAbleToVoiceInput(visible);
	}

	/**
	 * 区間情報アイコン設定
	 *
	 * @param index
	 */
	public void setSectionInfoIndex(final int index) {
		if (this.sectionInfoView != null) {
			this.sectionInfoView.setArrivalIcon(index);
		}
	}

	/**
	 * 矢印画像表示切替(横画面用）
	 *
	 */
	public void setArrowImageLand(final boolean isVisible) {
		if (this.sectionInfoView != null) {
			this.sectionInfoView.setVisibilityNaviStatusArrowImageLand(isVisible);
		}
	}
	
	/**
	 * 進行方向指示矢印表示/非表示.
	 *
	 * @param enable
	 *            表示する場合はtrue/しない場合はfalse.
	 *
	 */
	public void setStatusViewEnable(final boolean enable) {
		if (this.statusView != null) {
			// Forwards the flag to the HUD's arrow; with no HUD nothing happens.
			this.statusView.postArrowDirection(enable);
		}
	}

	/**
	 * ARアイコンを設定する
	 *
	 * @param isVisible 表示フラグ
	 *                  <ul>
	 *                      <li>true:表示する
	 *                      <li>false:非表示にする
	 *                  </ul>
	 **/
	public void setArIconVisible(final boolean isVisible) {

		if (this.arIconView == null) {
			this.arIconView = new NaviArIconView(this.activity2);

		}

		this.arIconView.setVisibility(isVisible);

	}

	/**
	 * 進行方向指示矢印表示/非表示.
	 *
	 * @param enable
	 *            表示する場合はtrue/しない場合はfalse.
	 *
	 */
	public void setSectionInfoEnable(final boolean enable) {
		if (this.sectionInfoView != null) {
			// Forwards the flag to the section panel's arrow; with no panel nothing happens.
			this.sectionInfoView.setArrowDirection(enable);
		}
	}

	/**
	 * 地図表示領域の下地（AR表示中は10、通常は0）. The value is the level of the map area's
	 * background drawable, so a level-list background shows the matching image.
	 */
	public void setBaseImageBackground(final int level) {
		final View base = this.activity2.findViewById(AppResources.id.map_view);
		// The map view or its background may be missing, and then no level is applied.
		if (base != null && base.getBackground() != null) {
			base.getBackground().setLevel(level);
		}
	}

}
