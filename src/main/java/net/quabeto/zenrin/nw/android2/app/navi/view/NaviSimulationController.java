/*
 * A media-style control bar for route simulation, inflated once and moved between a portrait
 * container and a landscape container as the orientation changes. Play, pause, speed, rewind,
 * forward and finish clicks are not handled in Java; each calls a page-side JavaScript function of
 * the same name, when that function exists, through the activity. The seek bar goes both ways:
 * dragging it moves the simulated position, and updateProgress writes the real progress back. Goal
 * handling runs when the route has ended and progress reaches 100. relayout is the single place
 * where the container is chosen, button heights are set and the cached visibility is reapplied, so
 * construction, rotation and showing the bar all pass through it.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

public class NaviSimulationController extends LinearLayout {
	/**
	 * Indexed by speed index 0–4, so setSpeedButtonText(2) shows "×4"; the constructor starts at
	 * index 0.
	 */
	private static final String[] SPEED_LABELS = { "×1", "×2", "×4", "×8", "×16" };

	// 定義値 ---------------------------------------------------------------------------

	// コンディション定義
	protected int visibilityState = View.GONE;
	/**
	 * visibilityState caches the visibility last applied to the container, so the menu-button side
	 * effects run only on a real change. controllerVisible is the visibility callers asked for,
	 * which relayout reapplies after each container swap.
	 */
	protected boolean controllerVisible = false;

	// フィールド（Android管理範囲） ---------------------------------------------------------------

	protected NaviActivity activity;
	protected Navi navi;
	protected int orientation;
	/**
	 * A copy of the configuration at construction, used only to tell whether a later configuration
	 * change altered the orientation.
	 */
	protected Configuration configuration;

	protected Drawable arrowUpDrawable;
	protected Drawable arrowDownDrawable;

	protected FrameLayout portContainer;
	protected FrameLayout landContainer;
	/**
	 * Whichever of portContainer or landContainer currently holds rootView; detachContainer sets
	 * it to null, and relayout must not run after that.
	 */
	protected FrameLayout container;

	protected ImageView upDownImage;
	protected SeekBar seekBar;
	protected LinearLayout buttonArea;
	protected ImageButton playButton;
	protected ImageButton pauseButton;
	protected Button speedButton;
	protected ImageButton rewindButton;
	protected ImageButton forwardButton;
	protected Button finishButton;

	// コンストラクター
	public NaviSimulationController( NaviActivity activity ) {
		super( activity );

		this.activity = activity;
		this.navi = activity.getNavi();

		// Read before the container is chosen, because isLandscape depends on it.
		this.orientation = this.activity.getResources().getConfiguration().orientation;
		this.configuration = new Configuration( this.activity.getResources().getConfiguration() );

		this.arrowUpDrawable = ContextCompat.getDrawable(
				this.activity, AppResources.drawable.navi_ui_simulation_arrow_up );
		this.arrowDownDrawable = ContextCompat.getDrawable(
				this.activity, AppResources.drawable.navi_ui_simulation_arrow_down );

		this.landButtonHeight = (int) this.activity.getResources().getDimension(
				AppResources.dimen.navi_simulation_controller_button_height_land );
		this.portButtonHeight = (int) this.activity.getResources().getDimension(
				AppResources.dimen.navi_simulation_controller_button_height_port );

		// 初期表示のコンテナをセット
		this.portContainer = (FrameLayout) this.activity.findViewById(
				AppResources.id.navi_simulation_controller_view_port );
		// The landscape container lives inside the section-info parent, so it is looked up through
		// that view rather than from the activity root.
		FrameLayout naviSectionInfoContainer = (FrameLayout) this.activity.findViewById(
				AppResources.id.navi_section_info_view_parent );
		this.landContainer = (FrameLayout) naviSectionInfoContainer.findViewById(
				AppResources.id.navi_simulation_controller_view_land );
		if ( this.isLandscape() ) {
			this.container = this.landContainer;
		} else {
			this.container = this.portContainer;
		}

		// コントローラービューの構築 ----------

		View root = this.activity.getLayoutInflater().inflate(
				AppResources.layout.navi_ui_simulation_controller, null );

		this.rootView = root;
		NaviSectionDisplay.setTouchBlocker(this.rootView);

		this.upDownImage = (ImageView) root.findViewById( AppResources.id.navi_simulation_control_up_down );
		this.bindUpDownClick();

		// シークバー
		this.seekBar = (SeekBar) root.findViewById( AppResources.id.navi_simulation_seek_bar );
		this.setupSeekBar();

		// その他ボタン構築
		this.buttonArea = (LinearLayout) root.findViewById( AppResources.id.navi_simulation_control_button_area );

		this.playButton = (ImageButton) root.findViewById( AppResources.id.navi_simulation_control_button_play );
		// Each button only forwards to a JavaScript function of the given name; the play and pause
		// state shown here changes only through showPlayButton and showPauseButton.
		this.bindClick( this.playButton, "Android_onClickPlay" );
		this.pauseButton = (ImageButton) root.findViewById( AppResources.id.navi_simulation_control_button_pause );
		this.bindClick( this.pauseButton, "Android_onClickPause" );
		this.speedButton = (Button) root.findViewById( AppResources.id.navi_simulation_control_button_speed );
		this.bindClick( this.speedButton, "Android_onClickSpeed" );
		this.rewindButton = (ImageButton) root.findViewById( AppResources.id.navi_simulation_control_button_rewind );
		this.bindClick( this.rewindButton, "Android_onClickRewind" );
		this.forwardButton = (ImageButton) root.findViewById( AppResources.id.navi_simulation_control_button_forward );
		this.bindClick( this.forwardButton, "Android_onClickForward" );
		this.finishButton = (Button) root.findViewById( AppResources.id.navi_simulation_control_button_finish );
		this.bindClick( this.finishButton, "Android_onClickFinish" );

		// Added here, but the relayout call at the end removes it and adds it again to the
		// container that matches the orientation.
		this.container.addView( root );

		this.upDownImage.setImageDrawable( this.arrowDownDrawable );
		// The button area starts expanded, with the down arrow, which matches what
		// toggleControlArea sets when it expands the area.
		this.setVisibleControlButtonArea( true );

		// showPlayButton hides the play button and shows the pause button, so the bar starts in
		// its running look.
		this.showPlayButton();
		this.speedButton.setText( SPEED_LABELS[0] );
		// controllerVisible is still false here, so relayout ends with applyVisibility(false),
		// which leaves the container GONE and does not touch the menu button, because
		// visibilityState already starts as GONE.
		this.relayout();
	}

	/** コンテナの表示／非表示を、キャッシュを利用し最適マナーで切り替える */
	private void applyVisibility(boolean visible) {
		// visibilityState is set before relayout is called, so the nested applyVisibility inside
		// relayout sees VISIBLE and does not recurse. Showing the bar hides the activity's menu
		// button, and hiding it shows the button again.
		if (visible) {
			if (this.visibilityState != View.VISIBLE) {
				this.visibilityState = View.VISIBLE;
				this.activity.setVisibleMenuBtn(false);
				this.relayout();
			}
		} else {
			if (this.visibilityState != View.GONE) {
				this.visibilityState = View.GONE;
				this.activity.setVisibleMenuBtn(true);
			}
		}

		// Runs on every call, even when the cached state did not change, so a container that
		// relayout has just swapped in also gets the current visibility.
		this.container.setVisibility(this.visibilityState);
	}

	/** 横向き判定（キャッシュ済み orientation フィールドを利用） */
	private boolean isLandscape() {
		return this.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** コールバック JS を安全に実行する */
	private void callJsHandler(final String jsFuncName, final View v) {
		// The window guard makes a missing JavaScript function a silent no-op instead of a script
		// error.
		this.activity.evaluateJavaScriptFunction(
				"(function(){ if(window." + jsFuncName + ") " + jsFuncName + "(); })()");
	}

	/** コントロールエリアの表示/非表示をトグルする */
	private void toggleControlArea(final View v) {
		// True when the button area is hidden. A click on a collapsed area therefore expands it
		// and shows the down arrow, and a click on an expanded area collapses it and shows the up
		// arrow.
		final boolean currentlyVisible = this.buttonArea.getVisibility() == View.GONE;
		if (currentlyVisible) {
			this.upDownImage.setImageDrawable(this.arrowDownDrawable);
			this.setVisibleControlButtonArea(true);
		} else {
			this.upDownImage.setImageDrawable(this.arrowUpDrawable);
			this.setVisibleControlButtonArea(false);
		}
	}

	/** シークバーのリスナーを設定する */
	private void setupSeekBar() {
	    this.seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
	        @Override
	        public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
	            // While the route is still running, only user drags move the simulated position.
	            // After the route has ended, any progress below 100 moves the position and resets
	            // it, so the user can scrub back from the goal.
	            if ( ! ( (NaviController) navi ).isRouteEnded() ) {
	                if ( fromUser ) {
	                    navi.emuMoveDistancePercentage( progress );
	                    updateNaviStatus();
	                }
	                // Reaching 100 before the route has ended resumes a paused simulation, so it
	                // can run on to the goal.
	                if ( progress >= 100 && navi.isPause() ) {
	                    navi.continue_();
	                }
	            } else {
	                if ( progress < 100 ) {
	                    navi.emuMoveDistancePercentage( progress );
	                    ( (NaviController) navi ).resetPosition();
	                } else {
	                    activity.setHighwayMode( false );
	                    // Only programmatic changes, such as updateProgress reaching 100, fire
	                    // Android_onGoal, so dragging to the end does not report arrival.
	                    if ( ! fromUser ) {	// シミュレーションの終了時処理
	                        String script = "(function(){ if(window.Android_onGoal) Android_onGoal('', false, true); })()";
	                        activity.evaluateJavaScriptFunction( script );
	                    }
	                    // Pauses only if still running; showPauseButton then brings back the play
	                    // button, so the user can restart.
	                    if ( ! navi.isPause() ) {
	                        navi.pause();
	                        showPauseButton();
	                    }
	                }
	            }
	        }
	        @Override
	        public void onStartTrackingTouch( SeekBar seekBar ) {
	            // Do nothing
	        }
	        @Override
	        public void onStopTrackingTouch( SeekBar seekBar ) {
	            // The final progress, 0–100, is passed as a number literal into the script.
	            String script = "(function(p){ if(window.Android_onStopTrackingTouch) Android_onStopTrackingTouch(p); })(" + seekBar.getProgress() + ")";
	            activity.evaluateJavaScriptFunction( script );
	        }
	    } );
	}

	/** ボタンにクリックリスナーを一箇所で設定する */
	private void bindClick(final View button, final String jsFuncName) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callJsHandler(jsFuncName, v);
			}
		});
	}

	/** up/down ボタンのクリックリスナーを設定する */
	private void bindUpDownClick() {
		this.upDownImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleControlArea(v);
			}
		});
	}

	// インスタンス変数 ---------------------------------------------------------------------------

	private final View rootView;
	// fields for height
	int landButtonHeight;
	int portButtonHeight;

	// インスタンスメソッド ---------------------------------------------------------------------------


	/** ナビ状態を更新する（フロア情報 + 道路名） */
	private void updateNaviStatus() {
		// Floor and road information is pushed only while paused, because during stepping and
		// scrubbing the simulation is not moving on its own.
		if ( this.navi.isPause() ) {
			int sectionNo = this.navi.getRoutePos().section;
			int[] simulationInfo = this.navi.getSimulationNowPlace();
			if ( simulationInfo != null ) {
				GeoPoint guidegpos = this.navi.getSectionPos( sectionNo );
				int x = simulationInfo[0];
				int y = simulationInfo[1];
				// The section's own position, when there is one, replaces the raw simulated
				// coordinates. Floor and building always come from elements 2 and 3 of the
				// simulation array.
				if ( guidegpos != null ) {
					x = guidegpos.xMilliSec;
					y = guidegpos.yMilliSec;
				}
				// The activity call below takes y before x.
				int floorNo = simulationInfo[2];
				int buildingId = simulationInfo[3];
				// 通常のレシーバ呼び出し
				this.activity.updateNaviStatusFloorInfoAndRoadName( sectionNo, buildingId, y, x, floorNo );

			}
		}
	}

	/** ボタンの LayoutParams を isLandscape() に基づいて設定する */
	private void setButtonLayoutParams(final View button) {
		ViewGroup.LayoutParams params = button.getLayoutParams();
		if (this.isLandscape()) {
			// Returns early when the height already matches, because setLayoutParams requests a
			// new layout even when nothing changed.
			if (params.height == this.landButtonHeight) {
				return;
			}
			params.height = this.landButtonHeight;
		} else {
			if (params.height == this.portButtonHeight) {
				return;
			}
			params.height = this.portButtonHeight;
		}
		button.setLayoutParams(params);
	}

	// アクセサメソッド ---------------------------------------------------------------------------

	public void updateProgress() {
		// A fractional percentage is truncated, so 42.9 becomes 42. If the value changes, the seek
		// bar listener runs with fromUser false, and that path can trigger the goal handling.
		this.seekBar.setProgress( (int) this.activity.getDistancePercentage() );
	}
	protected void detachContainer() {
		// After this, container is null, so relayout and applyVisibility must not be called again
		// on this instance.
		if ( this.container != null ) {
			this.container.removeAllViews( );
			this.container = null;
		}
	}

	// public メソッド ------------------------------------------------------------------------------


	public void release() {
		this.detachContainer( );
	}

	/**
	 * Moves one guide point, then refreshes the status and the seek bar; the same order is used
	 * for stepping backward with -1.
	 */
	public void stepForward() {
		this.navi.emuMoveGuidePointOffset(1);
		this.updateNaviStatus();
		this.updateProgress();
	}

	public void stepBackward() {
		this.navi.emuMoveGuidePointOffset(-1);
		this.updateNaviStatus();
		this.updateProgress();
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		// orientation is updated on every change, but the relayout runs only when the orientation
		// differs from the stored copy, which is then brought up to date.
		this.orientation = newConfig.orientation;
		if ( this.configuration.orientation != this.orientation ) {
			this.configuration.setTo( newConfig );
			// The activity is told whether the controller is meant to be visible, so it can move
			// its own buttons for the new orientation.
			this.activity.changeButtonPotisionForSimulation( this.controllerVisible );
			this.relayout();
		}
		super.onConfigurationChanged( newConfig );
	}

	public void showPlayButton() {
		// The names are inverted relative to the effect: this method leaves the pause button
		// showing.
		this.playButton.setVisibility( View.GONE );
		this.pauseButton.setVisibility( View.VISIBLE );
	}

	public void showPauseButton() {
		this.pauseButton.setVisibility( View.GONE );
		this.playButton.setVisibility( View.VISIBLE );
	}

	/**
	 * Removes everything from the old container, picks the container for the current orientation,
	 * sizes all six buttons and adds rootView. It then reapplies controllerVisible, because the
	 * newly picked container may hold a different visibility.
	 */
	public void relayout() {
		// コンテナの全外す
		this.container.removeAllViews( );
		// コントローラービューのレイアウトをセット
		if ( this.isLandscape() ) {
			// The landscape container is looked up again if it was never found, for example when
			// the section-info parent was missing at construction time.
			if ( this.landContainer == null ) {
				FrameLayout naviSectionInfoContainer = (FrameLayout) this.activity.findViewById(
						AppResources.id.navi_section_info_view_parent );
				this.landContainer = (FrameLayout) naviSectionInfoContainer.findViewById(
						AppResources.id.navi_simulation_controller_view_land );
			}
			this.container = this.landContainer;
		} else {
			this.container = this.portContainer;
		}
		
		// 向きに合わせてボタンの高さを調整
		this.setButtonLayoutParams(this.playButton);
		this.setButtonLayoutParams(this.pauseButton);
		this.setButtonLayoutParams(this.speedButton);
		this.setButtonLayoutParams(this.rewindButton);
		this.setButtonLayoutParams(this.forwardButton);
		this.setButtonLayoutParams(this.finishButton);

		this.container.addView( this.rootView );

		// 保持している表示状態を反映する
		this.applyVisibility(this.controllerVisible);
	}

	public void setSpeedButtonText(int speed_idx) {
		// Indices outside 0–4 are ignored, and the label keeps its last value.
		if ( speed_idx >= 0 && speed_idx <= 4 ) {
			this.speedButton.setText( SPEED_LABELS[speed_idx] );
		}
	}

	/**
	 * Stores the request first, so later relayouts keep reapplying it.
	 */
	public void setVisibility( boolean visible ) {
		this.controllerVisible = visible;
		this.applyVisibility(visible);
	}
	/**
	 * Changes only the button row; the up/down arrow image is set by the caller or by
	 * toggleControlArea.
	 */
	public void setVisibleControlButtonArea( boolean visible ) {
		if ( visible ) {
			this.buttonArea.setVisibility( View.VISIBLE );
		} else {
			this.buttonArea.setVisibility( View.GONE );
		}
	}

}
