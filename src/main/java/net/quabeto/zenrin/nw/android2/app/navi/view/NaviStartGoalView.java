/*
 * Shows the start and goal names read from the activity's navigation result JSON, along with two
 * buttons whose clicks run JavaScript functions in the NaviActivity. One inflated layout is kept
 * per orientation, and on a show or a rotation this view moves itself into the landscape or
 * portrait FrameLayout container and hides the other one. orientation follows the current
 * configuration, while lastOrientation records the orientation last built, so rebuildView skips
 * work when nothing has changed. visibilityState suppresses repeated show or hide calls, and every
 * touch is consumed by this view.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出発地、目的地情報を表示するView
 */
public class NaviStartGoalView extends RelativeLayout implements View.OnClickListener {
	/** 横画面用のコンテナ */
	private FrameLayout landContainer = null;

	/** 縦画面用のコンテナ */
	private FrameLayout portContainer = null;

	/** 横画面用のView */
	private View landView = null;

	/** 縦画面用のView */
	private View portView = null;

	/** アクティビティへの参照 */
	private NaviActivity activity = null;

	/**
	 * Holds the last names read from the JSON; updateNames overwrites them on each call.
	 */
	private String startName;

	private String goalName;

	/** 現在の画面方向 */
	private int orientation;

	/** 最後にレイアウトした画面方向 */
	private int lastOrientation = 0;

	/** 表示状態の値 */
	private int visibilityState = -999;

	public NaviStartGoalView(Context context) {
		super(context);

		// The context must be a NaviActivity, or this cast throws.
		this.activity = (NaviActivity) context;

		Configuration config = this.activity.getResources().getConfiguration();
		this.orientation = config.orientation;

		// 追加先のcontainerを取得する
		this.landContainer = (FrameLayout) activity.findViewById(R.id.navi_start_goal_view_land);
		// Both containers must exist in the activity's layout, because rebuildView changes the
		// visibility of both.
		this.portContainer = (FrameLayout) activity.findViewById(R.id.navi_start_goal_view_port);
	}

	/**
	 * 横画面か。
	 */
	private boolean isLandscape() {
		return (this.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * レイアウト設定します。
	 */
	public void rebuildView() {
		// The orientation is read again here, so showing after a rotation that happened while
		// hidden still picks the right container.
		this.orientation = this.activity.getResources().getConfiguration().orientation;
		if (this.getVisibility() != View.VISIBLE) {
			return;
		}

		// lastOrientation starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the first
		// visible call always builds.
		if (this.lastOrientation == this.orientation) {
			return;
		}

		// Detaches from the previous container before re-adding, because a view can have only one
		// parent.
		if (this.getParent() != null) {
			((ViewGroup) this.getParent()).removeView(this);
		}
		// Removes the child from the previous orientation, so only the current layout is held.
		this.removeAllViews();

		ViewGroup container = null;
		if (this.isLandscape()) {
			this.landContainer.setVisibility(View.VISIBLE);
			this.portContainer.setVisibility(View.GONE);
			container = this.landContainer;
			// Empties the other container so this view isn't left attached in both.
			this.portContainer.removeAllViews();
			if (this.landView == null) {
				// Each orientation's layout is inflated once and then reused on later rotations.
				this.landView = this.activity.getLayoutInflater().inflate(R.layout.navi_ui_start_goal, null);
			}
			this.addView(this.landView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			this.landContainer.setVisibility(View.GONE);
			this.portContainer.setVisibility(View.VISIBLE);
			container = this.portContainer;
			this.landContainer.removeAllViews();
			if (this.portView == null) {
				this.portView = this.activity.getLayoutInflater().inflate(R.layout.navi_ui_start_goal, null);
			}
			this.addView(this.portView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		this.lastOrientation = this.orientation;

		container.addView(this);

		// リスナ登録
		container.findViewById(R.id.btn_change_condition).setOnClickListener(this);
		container.findViewById(R.id.btn_regist).setOnClickListener(this);
	}

	/**
	 * 画面回転時に呼び出される。
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The new orientation is stored even while hidden; in that case the rebuild waits until
		// the next show.
		if (this.orientation != newConfig.orientation) {
			this.orientation = newConfig.orientation;
			if (this.getVisibility() != View.VISIBLE) {
				return;
			}
			this.rebuildView();
			this.updateNames();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * 出発地名、目的地名を表示する。
	 */
	private void updateNames() {
		if (this.getVisibility() != View.VISIBLE) {
			return;
		}

		try {
			ViewGroup container = this.isLandscape() ? this.landContainer
					: this.portContainer;
			// mNaviResultDataJson must contain a "params" object with "start" and "goal"; if a key
			// is missing, a JSONException is thrown and the displayed names stay as they were.
			JSONObject jsonParam = this.activity.mNaviResultDataJson
					.getJSONObject("params");
			this.startName = jsonParam.getString("start");
			this.goalName = jsonParam.getString("goal");

			if ((this.startName == null) || (this.goalName == null)) {
				return;
			}

			TextView textView = (TextView) container.findViewById(R.id.start_name);
			textView.setText(this.startName);

			textView = (TextView) container.findViewById(R.id.goal_name);
			textView.setText(this.goalName);
		} catch (JSONException j) {
			// do nothing.
		}
	}

	/**
	 * 表示、非表示を切り替えます。
	 */
	public void setVisibleStartGoalView(boolean show) {
		if (show) {
			// Showing rebuilds the layout before filling in the names, because updateNames reads
			// text views from the current container.
			if (this.visibilityState != View.VISIBLE) {
				this.visibilityState = View.VISIBLE;
				this.setVisibility(this.visibilityState);
				this.rebuildView();
				this.updateNames();
			}
		} else {
			if (this.visibilityState != View.GONE) {
				this.visibilityState = View.GONE;
				this.setVisibility(this.visibilityState);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_change_condition:
				// 探索条件変更
				this.activity.evaluateJavaScriptFunction("onclickChangeCondition()");
				break;
			case R.id.btn_regist:
				// 登録ボタン押下
				this.activity.evaluateJavaScriptFunction("onclickRegist()");
				break;
		}
	}

	/**
	 * Returning true consumes every touch on this view, so touches don't pass through to views
	 * underneath it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// タッチイベントを消費する
		return true;
	}
}
