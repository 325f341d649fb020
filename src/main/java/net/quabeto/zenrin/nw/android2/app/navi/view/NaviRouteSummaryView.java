/*
 * Shows the summary of one selected route (times, duration, fare, transfer count and distance)
 * with buttons that start guidance or open the route detail, and then moves the app into route
 * edit mode. The summary layout is inflated once per orientation and cached. rebuildLayout places
 * it in the landscape or portrait container and re-hooks the map bounds tracker on the map view
 * inside it. setVisibleNaviResultSummaryView, handleConfigurationChange and setNaviResultIndex
 * drive rebuildLayout, showCompassView and setNaviResultSummary. The summary is filled only while
 * this view is VISIBLE and after rebuildLayout has chosen currentView, and its data comes from the
 * activity's result JSON at resultIndex.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selroren.SecureStorage;
import app.selroren.NaviRouteUi;
import app.selroren.ActionScreenFactory;

import java.util.ArrayList;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

import org.json.JSONObject;

public class NaviRouteSummaryView extends RelativeLayout
{
	private FrameLayout landContainer = null;   // 横向きの親コンテナ
	private FrameLayout portContainer = null;   // 縦向きの親コンテナ
	
	private static final int portContainerId = AppResources.id.navi_route_summary_view_port;
	private static final int landContainerId = AppResources.id.navi_route_summary_view_land;
	private static final int summaryLayoutId = AppResources.layout.navi_ui_route_summary;
	private NaviActivity activity = null;
	private int orientation;
	/**
	 * 0 is Configuration.ORIENTATION_UNDEFINED, so the first rebuildLayout with a real orientation
	 * always builds the layout; hiding the view does not reset this value.
	 */
	private int appliedOrientation = 0;
	/**
	 * Inflated summary layouts are cached per orientation, so rotating back reuses the same view
	 * tree instead of inflating it again.
	 */
	private View landView = null;
	private View portView = null;
	/**
	 * Layout currently placed in this view; it is null until the first rebuildLayout, and
	 * setNaviResultSummary needs it to be set.
	 */
	private View currentView = null;
    /**
     * Route index used for the summary and passed to the JavaScript detail call; it is kept while
     * hidden so the next show uses it.
     */
    private int resultIndex = 0;
	private NaviRouteUi formatter;
    /**
     * -999 matches neither VISIBLE nor GONE, so the first setVisibleNaviResultSummaryView call
     * always takes effect.
     */
    private int visibilityState = -999;       // 表示状態（非表示：View.GONE, 表示：View.VISIBLE）
	private View mapView = null;              // マップView
	/**
	 * Kept so rebuildLayout can remove it from the old map view before adding it again, which
	 * avoids registering it twice on a reused layout.
	 */
	private OnLayoutChangeListener layoutChangeListener = null; // ナビゲーション画面のマップサイズの変更を検知するリスナ

	public NaviRouteSummaryView(Context context)
	{
		super(context);

		activity = (NaviActivity) context;
        // Formatter for the route list, duration, fare and distance, obtained from the factory by
        // name and cast.
        formatter = (NaviRouteUi) ActionScreenFactory.create("NaviCommonAction",activity);
		orientation = activity.getResources().getConfiguration().orientation;
		landContainer = (FrameLayout) activity.findViewById(landContainerId);
		portContainer = (FrameLayout) activity.findViewById(portContainerId);
	}

	// 編集モードを開始する
	private void openRouteEdit(boolean isSuggestedRoute){
		// Only the detail and summary paths pass true; for them, if edit mode is already on, the
		// activity's setNoNaviPassingPointAdditionalModeChange runs before the switch.
		if(isSuggestedRoute){
			if(activity.isNaviRouteEditModeOn()) {
                activity.setNoNaviPassingPointAdditionalModeChange();
            }
		}
		activity.changeToRouteEditMode();
	}

	// 横向きか判定する
	private boolean isLandscape()
	{
		if (this.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// 「案内開始」ボタンが押下されたイベント
	@SuppressWarnings("UnusedParameters")
	private void onStartNaviClick(View v)
	{
		// 案内開始メニューを実行する
		activity.getAction().js_function("(function(){ if(window.menu_execute) menu_execute('" + "mn_start_navi" + "'); })()");

		// 編集画面へ
		this.openRouteEdit(false);
	}

	// 詳細ボタンが押下されたイベント
	@SuppressWarnings("UnusedParameters")
	private void onDetailClick(View v)
	{
		// 詳細画面 を表示する
		activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClickSummary) Android_onClickSummary('" + resultIndex + "'); })()");

		// 編集画面へ
		this.openRouteEdit(true);
	}

	// 詳細ボタン以外が押下されたイベント
	@SuppressWarnings("UnusedParameters")
	private void onSummaryClick(View v)
	{
		// 詳細画面 を表示する
		activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClickSummary) Android_onClickSummary('" + resultIndex + "'); })()");

		// 編集画面へ
		this.openRouteEdit(true);
	}

	// 選択されたルートの概要情報を表示する
    private void setNaviResultSummary(int index)
    {
        // 文字列情報を描画する
		String mStrHour, mStrMinute;
		String mStrFare;

		// Nothing is filled while hidden, so callers must set VISIBLE before filling;
		// setVisibleNaviResultSummaryView does this in that order.
		if (getVisibility() != View.VISIBLE) return;

		try
		{
            JSONObject routeData = activity.mNaviResultDataJson.getJSONObject("result");
            // Picks the route at index from the formatter's route list; an index outside the list
            // throws, and the catch block stops the fill.
            routeData = formatter.getRouteList(routeData).getJSONObject(index);
            int iTicketType = 1;
            String sTicketType = SecureStorage.getValueIn("navi_tickettype", "navi_tickettype");
            // The ticket type stays 1 when the stored value is null, empty or "nokey"; a value
            // that is not a number throws in parseInt and ends the fill early.
            if (sTicketType != null && !"".equals(sTicketType) && !"nokey".equals(sTicketType)) {
                iTicketType = Integer.parseInt(sTicketType);
            }


			// 出発時刻
			TextView mTimeView = currentView.findViewById(AppResources.id.start_time);
			mTimeView.setText(routeData.getJSONObject("attributes").getString("start"));

			// 到着時刻
			mTimeView = currentView.findViewById(AppResources.id.goal_time);
			mTimeView.setText(routeData.getJSONObject("attributes").getString("end"));

			// 所要時間
			View mTotalTimeImage = currentView.findViewById(AppResources.id.total_time_about);
			TextView mTotalTimeHour = currentView.findViewById(AppResources.id.total_time_hour);
			TextView mTotalTimeHourString = currentView.findViewById(AppResources.id.total_time_hour_string);
			TextView mTotalTimeMinute = currentView.findViewById(AppResources.id.total_time_minute);
			TextView mTotalTimeMinuteString = currentView.findViewById(AppResources.id.total_time_minute_string);

			// The four parts of toDurationParts are read as hour number, hour label, minute number
			// and minute label; an empty hour part hides the matching hour view.
			if (routeData.has("total_time")) {
                ArrayList<String> totalTimeList = formatter.toDurationParts(routeData.getInt("total_time"));
				mTotalTimeImage.setVisibility(View.VISIBLE);

                mStrHour = totalTimeList.get(0);      // 時間
                if (!"".equals(mStrHour))
                {
                    // 1時間以上のため時間情報を表示する
                    mTotalTimeHour.setText(mStrHour);
                    mTotalTimeHour.setVisibility(View.VISIBLE);
                }
                else
                {
                    // 1時間未満のため時間情報を非表示にする
                    mTotalTimeHour.setVisibility(View.GONE);
                }
                mStrHour = totalTimeList.get(1);      // "時間"表示
                if (!"".equals(mStrHour))
                {
                    // 1時間以上のため時間情報を表示する
                    mTotalTimeHourString.setText(mStrHour);
                    mTotalTimeHourString.setVisibility(View.VISIBLE);
                }
                else
                {
                    // 1時間未満のため時間情報を非表示にする
                    mTotalTimeHourString.setVisibility(View.GONE);
                }


                mStrMinute = totalTimeList.get(2);
                mTotalTimeMinute.setText(mStrMinute);  // 分
                mTotalTimeMinute.setVisibility(View.VISIBLE);
                mStrMinute = totalTimeList.get(3);
                mTotalTimeMinuteString.setText(mStrMinute);  // "分"表示
                mTotalTimeMinuteString.setVisibility(View.VISIBLE);
            }

			// 表示した項目数
			int displayedItemCount = 0;

			// 高速料金:fare
			LinearLayout mFareLayout = currentView.findViewById(AppResources.id.layout_fare);
			TextView mNaviFareText = currentView.findViewById(AppResources.id.fare);
			if (routeData.has("fare")) {
                int fare = routeData.getInt("fare");
                // A fare of 0 or less hides the fare row entirely and leaves displayedItemCount at
                // 0.
                if(0 < fare){
					int ic_exist = 0;
					if( routeData.has("ic_exist") )
					{
						ic_exist = routeData.getInt("ic_exist");
					}
					// The IC fare replaces the normal fare only when the ticket type is 1 and
					// ic_exist is 1. For example, fare 1000, ic_exist 1, ic_fare 900 and type 1
					// formats 900, while type 2 formats 1000.
					if(	iTicketType == 1 &&
						ic_exist == 1		){

						if( routeData.has("ic_fare") )
						{
							fare = routeData.getInt("ic_fare");
						}
					}
                	mStrFare = formatter.formatFare(fare, 0);
                	mNaviFareText.setText(mStrFare);
                    mFareLayout.setVisibility(View.VISIBLE);
                    // Assigned rather than incremented because the fare is the first item counted.
                    displayedItemCount = 1;
                } else {
                    mNaviFareText.setText("");
                    mFareLayout.setVisibility(View.GONE);
                }
            } else {
                mNaviFareText.setText("");
                mFareLayout.setVisibility(View.GONE);
            }

			// 乗換回数：transcnt
			LinearLayout mTranscntLayout = currentView.findViewById(AppResources.id.layout_transcnt);
			TextView mTranscntText = currentView.findViewById(AppResources.id.transcnt);
			if (routeData.has("transcnt"))
			{
				mStrMinute = "";
				mStrMinute += "乗換：" + routeData.getString("transcnt") + "回";
				mTranscntText.setText(mStrMinute);
				mTranscntLayout.setVisibility(View.VISIBLE);
				displayedItemCount++;
			}
			else
			{
				mStrMinute = "";
				mTranscntText.setText(mStrMinute);
				mTranscntLayout.setVisibility(View.GONE);
			}

			// 走行距離：distance（表示項目が3つ未満の場合に表示する）
			LinearLayout mNaviLengthLayout = currentView.findViewById(AppResources.id.layout_distance);
			TextView mNaviLengthText = currentView.findViewById(AppResources.id.distance);
			// Only the fare (1) and the transfer count (+1) are counted, so the count is at most 2
			// here and the distance row shows whenever the route has a distance.
			if (displayedItemCount < 3 && routeData.has("distance")) {
                mStrFare = formatter.formatDistance(routeData.getInt("distance"));
                mNaviLengthText.setText(mStrFare);
                mNaviLengthLayout.setVisibility(View.VISIBLE);
            } else {
                mStrFare = "";
                mNaviLengthText.setText(mStrFare);
                mNaviLengthLayout.setVisibility(View.GONE);
            }

			// 車ボタンの設定
            LinearLayout mCarLayout = currentView.findViewById(AppResources.id.navi_button);
            ImageButton mCarButton = currentView.findViewById(AppResources.id.btn_navi_start);
            mCarLayout.setVisibility(View.VISIBLE);
			mCarButton.setVisibility(View.VISIBLE);
            // Listeners are set on every fill; on a reused layout each new listener replaces the
            // earlier one.
            mCarButton.setOnClickListener(this::onStartNaviClick);

            // 詳細ボタン設定
            ViewGroup mDetailLayout = currentView.findViewById(AppResources.id.navi_detail_button);
            ImageButton mDetailButton = currentView.findViewById(AppResources.id.btn_navi_detail);
            mDetailLayout.setVisibility(View.VISIBLE);
			mDetailButton.setVisibility(View.VISIBLE);
            mDetailButton.setOnClickListener(this::onDetailClick);

            // 概要エリア
            LinearLayout mNaviRouteSummary = currentView.findViewById(AppResources.id.navi_route_summary);

            // Taps on the summary area behave like the detail button: both open the detail for
            // resultIndex and then enter route edit mode.
            mNaviRouteSummary.setOnClickListener(this::onSummaryClick);
		}
		catch (Exception e)
		{
			// Any failure stops the fill at that point; fields already set keep their new values
			// and the rest keep their old ones.
			;
		}
    }

    // 画面の向きが変更された
    public void handleConfigurationChange(Configuration configuration)
	{
		// 画面向きの確定
		if (this.orientation != configuration.orientation)
		{
			// The new orientation is stored even while hidden, but the rebuild happens only when
			// visible; a later show rebuilds because appliedOrientation then differs.
			this.orientation = configuration.orientation;

			if (this.getVisibility() != View.VISIBLE) return;

            // The order is rebuild, compass, then fill, because filling needs the currentView that
            // rebuildLayout chooses.
            rebuildLayout();
            showCompassView();
            setNaviResultSummary(resultIndex);
        }
    }

	// コンパスを表示する
	protected void showCompassView()
	{
		NaviCompassView naviCompassView = activity.getNaviCompassView();
		if (naviCompassView == null)
		{
			return;
		}

		// コンパスを再表示させる
		naviCompassView.setVisible(true);
		naviCompassView.setShowingMode(1);
        naviCompassView.attachToActivity();
	}

	// レイアウトを再構築する
	public void rebuildLayout()
	{
    	// 画面向きの確定
    	orientation = activity.getResources().getConfiguration().orientation;
    	
    	// Returns when the layout for this orientation is already placed; this also skips
    	// re-attaching the map listener, which stays on the current map view.
    	if(appliedOrientation == orientation){
    		return;
    	}

		// マップサイズの変更を検知するリスナを解除する
		if(mapView != null && layoutChangeListener != null){
			mapView.removeOnLayoutChangeListener(layoutChangeListener);
		}

		// A view can have only one parent, so this view is detached before it is added to the
		// chosen container.
		if(getParent() != null){
			((ViewGroup)getParent()).removeView(this);
        }

        // Removes the previous orientation's layout, which stays cached in landView or portView.
        this.removeAllViews();

        // 画面向きによって配置を変更する
        final ViewGroup container;
        if (isLandscape()) {
            if(landView==null){
                landView = activity.getLayoutInflater().inflate(summaryLayoutId, null);
            }
            currentView = landView;

            landContainer.setVisibility(View.VISIBLE);
			portContainer.setVisibility(View.GONE);
            container = landContainer;
            // The hidden container is emptied so that only the active one holds this view.
            portContainer.removeAllViews();
        } else {
            if(portView==null){
                portView = activity.getLayoutInflater().inflate(summaryLayoutId, null);
            }
            currentView = portView;

            landContainer.setVisibility(View.GONE);
			portContainer.setVisibility(View.VISIBLE);
            landContainer.removeAllViews();
            container = portContainer;
        }
		appliedOrientation = orientation;    	
    	
        // The layout was inflated with no parent, so its root layout params are dropped; the
        // container's width and height are passed explicitly instead.
        this.addView(currentView, container.getLayoutParams().width, container.getLayoutParams().height);
        // Clears whatever the container held, so this view becomes its only child.
        container.removeAllViews();
        container.addView(this);

        // Looked up again because the map view belongs to the layout just placed, and that layout
        // differs between orientations.
        mapView = this.findViewById(AppResources.id.navi_summary_map); // 書き換えられたレイアウト上のMapViewを取得する
        if(mapView != null){

            // マップサイズが変わる可能性へ対応するためにChangeListenerを使う
            this.layoutChangeListener = activity.getNaviMapBoundsTracker();
            mapView.addOnLayoutChangeListener(layoutChangeListener);
		}

		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

    // 検索結果IDを設定する
    public void setNaviResultIndex(int index)
    {
        // The index is stored first, so a fill skipped while hidden still uses it on the next
        // show.
        resultIndex = index;
        setNaviResultSummary(index);
    }

    // ルート概要表示を設定する
    public void setVisibleNaviResultSummaryView(boolean visible)
    {
        if(visible == true) {
            // 表示である
            if(visibilityState != View.VISIBLE) {
                // 現在の表示状態が非表示なので表示する
                visibilityState = View.VISIBLE;
                // Visibility is set before rebuildLayout and setNaviResultSummary because the fill
                // returns early unless this view is VISIBLE.
                setVisibility(View.VISIBLE);
                rebuildLayout();
                showCompassView();
                setNaviResultSummary(resultIndex);
            }
        } else {
            // 非表示である
            if(visibilityState != View.GONE) {
                // 現在の表示が非表示でないので非表示にする
                visibilityState = View.GONE;
                // Hiding keeps appliedOrientation, so showing again in the same orientation skips
                // the rebuild and only refreshes the compass and the summary.
                setVisibility(View.GONE);
            }
        }
    }

}
