/*
 * A pop-up list of the route's waypoints and goal, each row showing an icon, name, time and
 * distance from a JSON object, held in one of two per-orientation containers of the activity. An
 * overlay catches touches outside the list and closes it; choosing a row passes its "no" to the
 * navigation UI controller; and a 10-second timer also closes it. The visibility state, the
 * current container (selectedView), the overlay and its touch listener are kept together, and
 * removeSelectView and relayout tear them down and rebuild them. Every close path writes an access
 * log entry with a different number.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.display.NaviViewManager;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviStatusSelectView extends FrameLayout implements View.OnTouchListener
{
	/**
	 * Sends one access-log event whose only parameter, set_number, holds value as a string. The
	 * call sites use 0 and 1 for a choice, 2 for a timeout or orientation close and 5 for a touch
	 * outside.
	 */
	private static void onJapanScreenLog( String api, int value ) {
		Map<String, String> json_text = new HashMap<String, String>();
		json_text.put( "set_number", String.valueOf( value ) );
		AccessLogSender.sendLogWithParams( api, json_text );
	}
	

	//////////////////////////////////////////////////////////
	//
	// フィールド
	//
	//////////////////////////////////////////////////////////

	private NaviActivity activity;
	private FrameLayout container;
	/**
	 * Created once in the constructor and reattached to whichever ListView relayout finds, so the
	 * items survive rotation.
	 */
	private final ArrayAdapter adapter;
	private ListView listView;
	private View invisibleOverlay;
	/**
	 * Starts as GONE. setVisible compares against it, and relayout reapplies it, or in landscape
	 * recomputes it.
	 */
	private int visibilityState = View.GONE;

	private final Configuration originalConfiguration;
	private int orientation;
	private View selectedView = null;

	/**
	 * Starts as UNDEFINED, so the first relayout while this view is visible always rebuilds.
	 */
	private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

	//////////////////////////////////////////////////////////
	//
	// インナークラス
	//
	//////////////////////////////////////////////////////////

	protected class StatusRowAdapter extends ArrayAdapter {
		private final int rowLayoutId;

		StatusRowAdapter(Context context, List objects, int layoutId) {
			super(context, 0, objects);
			this.rowLayoutId = layoutId;
		}

		@Override
		public View getView(int idx, View v, ViewGroup parent) {
			try {
			
			    RowHolder holder;
				// A recycled row already carries its RowHolder as a tag, which avoids looking up
				// its views again.
				if (v == null) {
					LayoutInflater inflater = activity.getLayoutInflater();
					v = inflater.inflate(this.rowLayoutId, null);
					ImageView imageIcon = (ImageView) v.findViewById(AppResources.id.navi_status_select_row_image_icon);
					TextView nameText = (TextView) v.findViewById(AppResources.id.navi_status_select_row_name_text);
					TextView timeText = (TextView) v.findViewById(AppResources.id.navi_status_select_row_time_text);
					TextView distanceText = (TextView) v.findViewById(AppResources.id.navi_status_select_row_distance_text);
					ImageView imageArrow = (ImageView) v.findViewById(AppResources.id.navi_status_select_row_image_arrow);
					holder = new RowHolder();
					holder.iconView = imageIcon;
					holder.nameText = nameText;
					holder.timeText = timeText;
					holder.distanceText = distanceText;
					holder.arrowView = imageArrow;
					v.setTag(holder);
				} else {
					holder = (RowHolder) v.getTag();
				}
				JSONObject info = (JSONObject) getItem(idx);
				if (info != null) {
					// "no" values 1, 2 and 3 get numbered waypoint icons, and any other value,
					// including 0, gets the goal icon.
					if( info.getInt("no") == 1 ){
						holder.iconView.setImageResource(AppResources.drawable.navi_icon_waypoint_no01_list);
					}else if( info.getInt("no") == 2 ){
						holder.iconView.setImageResource(AppResources.drawable.navi_icon_waypoint_no02_list);
					}else if( info.getInt("no") == 3 ){
						holder.iconView.setImageResource(AppResources.drawable.navi_icon_waypoint_no03_list);
					}else{
						holder.iconView.setImageResource(AppResources.drawable.navi_icon_goal_list);
					}
					holder.nameText.setText(info.getString("name"));
					holder.timeText.setText(info.getString("time"));
					holder.distanceText.setText(info.getString("distance"));
					holder.arrowView.setImageResource(AppResources.drawable.icon_disclosure);
				}
			} catch (JSONException je) {
			}
			// A JSONException stops the filling at the missing key and still returns the row, so a
			// bad item shows partly filled or stale content.
			return v;
		}

		private class RowHolder {
			ImageView iconView;
			TextView nameText;
			TextView timeText;
			TextView distanceText;
			ImageView arrowView;
		}
	}

	//////////////////////////////////////////////////////////
	//
	// コンストラクタ
	//
	//////////////////////////////////////////////////////////

	public NaviStatusSelectView( NaviActivity activity, List statusList ) {
			super( activity );

			removeSelectView( (View) this.selectedView );
			this.activity = activity;

			// The configuration is copied, because the live object can change later.
			originalConfiguration = new Configuration(this.activity.getResources().getConfiguration());
			this.orientation = originalConfiguration.orientation;

			// コンテナ切替
			if ( isLandscape() ) {
				this.container = (FrameLayout) activity.findViewById(AppResources.id.navi_status_select_view_land);
				this.listView = (ListView) activity.findViewById(AppResources.id.navi_status_select_view_land_list);
				this.invisibleOverlay = activity.findViewById(AppResources.id.navi_status_select_view_for_invisible_land);
			} else {
				this.container = (FrameLayout) activity.findViewById(AppResources.id.navi_status_select_view_port);
				this.listView = (ListView) activity.findViewById(AppResources.id.navi_status_select_view_port_list);
				this.invisibleOverlay = activity.findViewById(AppResources.id.navi_status_select_view_for_invisible);
			}

			// リストをセット
			adapter = new StatusRowAdapter(activity, statusList, AppResources.layout.navi_status_select_row);
			this.listView.setAdapter( adapter );
			// Clicking a row passes its "no" to the controller and closes the list; see
			// onItemSelected.
			this.listView.setOnItemClickListener( itemClickListener );

			// selectedView points at the current container, and hideAfterTimeout and
			// removeSelectView act only while this holds.
			if (this.container != null) {
				this.selectedView = this.container;
			}

			// ブロッカー設定
			if ( this.invisibleOverlay != null ) {
				// The overlay becomes visible and routes touches to onTouch, so a tap outside the
				// list closes it. The list is scheduled to close itself after 10,000 ms.
				this.invisibleOverlay.setVisibility( View.VISIBLE );
				this.invisibleOverlay.setOnTouchListener( this );
			}

			// 10 秒経ったら隠す
			this.activity.postDelayedSafely(() -> hideAfterTimeout(), 10000L);
	}
	
	/** タイムアウト後にビューを隠す */
	private void hideAfterTimeout() {
		// Does nothing if the list was already dismissed or moved to another container, since each
		// of those clears selectedView or points it elsewhere, or if the container is no longer
		// visible.
		if ( selectedView == container ) {
			if (container.getVisibility() == View.VISIBLE) {
				NaviViewManager naviUiController = activity.getNaviUiController();
				if (naviUiController != null) {
					onJapanScreenLog("2330_firebase_02_03", 2);
					naviUiController.setStatusSelectVisible(false);
					naviUiController.setStatusViewEnable( true );
				}
			}
		}
	}
	
	/** リストアイテムクリック時の処理 */
	private void onItemSelected(final AdapterView<?> parent, final View v, final int idx, final long id) {
		NaviViewManager naviUiController = activity.getNaviUiController();
		if (naviUiController == null) {
			return;
		}
		
		Object item = parent.getItemAtPosition(idx);
		try {
			// "no" is read as a string and parsed. Any parse, cast or missing-key exception is
			// swallowed, and then nothing is selected and the list stays open.
			int destIndex = Integer.parseInt( ((JSONObject)item).getString("no") );
			if ( destIndex == 0 ) {
				onJapanScreenLog("2330_firebase_02_03", 1);
			} else {
				onJapanScreenLog("2330_firebase_02_03", 0);
			}
			naviUiController.setArrayIndexSelect(destIndex);
			// Closing through setVisible also removes the overlay and its touch listener.
			setVisible(false);
		} catch (Exception e) {
		}
	}
	
	/** AdapterView.OnItemClickListener のリスナーオブジェクト */
	AdapterView.OnItemClickListener itemClickListener =
			(AdapterView<?> parent, View v, int idx, long id) -> onItemSelected(parent, v, idx, id);


	//////////////////////////////////////////////////////////
	//
	// 各種操作・取得処理（インタフェースメソッド）
	//
	//////////////////////////////////////////////////////////
	
	private boolean isLandscape() {
		return this.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public void updateItems( List statusList ){
		// Replaces all items and redraws; the same adapter serves both orientations.
		if (this.adapter != null) {
			this.adapter.clear();
			this.adapter.addAll( statusList );
			this.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onConfigurationChanged( Configuration newConfig) {
		this.orientation = newConfig.orientation;
		// The copy is kept in step with the new orientation; relayout then reads the orientation
		// again from the resources.
		if ( this.originalConfiguration != null ) {
			if ( this.originalConfiguration.orientation != this.orientation ) {
				this.originalConfiguration.setTo(newConfig);
			}
		}
		this.relayout();
	}
	
	/** 指定されたビューを選択ビューから削除する（両コンテナから対象のものを削除） */
	private void removeSelectView(View removeView) {
		// Acts only if the view given is the current selectedView; the overlay is always hidden,
		// unhooked and dropped, whatever the view given.
		if ( this.selectedView != null && this.selectedView == removeView) {
			this.container.removeView(removeView);
			this.container.setVisibility(View.GONE);
			this.selectedView = null;
		}
		
		if ( this.invisibleOverlay != null ) {
			this.invisibleOverlay.setVisibility( View.GONE );
			this.invisibleOverlay.setOnTouchListener( null );
			this.invisibleOverlay = null;
		}
	}
	
	/** オリエンテーション変更に応じたレイアウトのやり直し */
	private void relayout() {
		this.orientation = this.activity.getResources().getConfiguration().orientation;
		// Rebuilds only when this view is visible and the orientation differs from the one last
		// laid out.
		if (this.getVisibility() != View.VISIBLE) {
			return;
		} else if (this.lastOrientation == this.orientation) {
			return;
		}

		FrameLayout nextSelectView;
		this.removeSelectView( (View) this.selectedView );
		// コンテナ切替
		if ( isLandscape() ) {
			nextSelectView = (FrameLayout) activity.findViewById(AppResources.id.navi_status_select_view_land);
			this.listView = (ListView) activity.findViewById(AppResources.id.navi_status_select_view_land_list);
			this.listView.setAdapter( adapter );
			this.invisibleOverlay = activity.findViewById(AppResources.id.navi_status_select_view_for_invisible_land);
			// In landscape, visibility follows whether the activity is showing its map extension.
			// In portrait, the previous visibilityState is kept.
			if (activity.isShowNaviViewMapExtension()) {
				this.visibilityState = View.VISIBLE;
			} else {
				this.visibilityState = View.GONE;
			}
		} else {
			nextSelectView = (FrameLayout) activity.findViewById(AppResources.id.navi_status_select_view_port);
			this.listView = (ListView) activity.findViewById(AppResources.id.navi_status_select_view_port_list);
			this.listView.setAdapter( adapter );
			this.invisibleOverlay = activity.findViewById(AppResources.id.navi_status_select_view_for_invisible);
		}
		this.container = nextSelectView;
		// Recorded so that another call in the same orientation returns early.
		this.lastOrientation = this.orientation;
		
		this.selectedView = nextSelectView;
		// The new container takes visibilityState, and if that is not VISIBLE the controller below
		// is told that the status select view is closed.
		nextSelectView.setVisibility(this.visibilityState);

		{
			// 表示状態変更
			NaviViewManager naviUiController = this.activity.getNaviUiController();
			if ( naviUiController != null ) {
				if (this.visibilityState != View.VISIBLE) {
					onJapanScreenLog("2330_firebase_02_03", 2);
					naviUiController.setStatusSelectVisible(false);
					naviUiController.setStatusViewEnable( true );
				}
			}
		}
		
		// removeSelectView above cleared the old overlay, so the overlay for the new orientation
		// is hooked up again here.
		if ( this.invisibleOverlay != null ) {
			this.invisibleOverlay.setVisibility( View.VISIBLE );
			this.invisibleOverlay.setOnTouchListener( this );
		}
	}
	
	//////////////////////////////////////////////////////////
    //
    // イベント通知
    //
    //////////////////////////////////////////////////////////

    /** タッチ後の処理 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NaviViewManager naviUiController = this.activity.getNaviUiController();
        if (naviUiController != null) {
        	// Logs 5 and closes the list through the controller.
        	onJapanScreenLog("2330_firebase_02_03", 5);
            naviUiController.setStatusSelectVisible(false);
            naviUiController.setStatusViewEnable( true );
            // Clearing selectedView makes the pending timeout a no-op, so it logs no second close.
            this.selectedView = null;
        }
        // Returns false, so the touch is not consumed and can still reach the views under the
        // overlay.
        return false;
    }


	//////////////////////////////////////////////////////////
	//
	// アクセサメソッド
	//
	//////////////////////////////////////////////////////////

	/**
	 * ■■ 基本設計メモ ビジビリティ管理
	 *  ここで作っているビューの関係は、以下の通りになっている。
	 *   container
	 *    - listView
	 *   overlay
	 *  selectedView は container を示していると考えてよい。
	 *
	 */
	public void setVisible(boolean visible) {
		if ( visible ) {
	    	if ( this.visibilityState != View.VISIBLE ) {
	    		this.visibilityState = View.VISIBLE;
	    		this.container.setVisibility( View.VISIBLE );
	    	}
	    } else {
	    	if ( this.visibilityState != View.GONE ) {
	    		this.visibilityState = View.GONE;
	    		this.container.setVisibility( View.GONE );
	    		// Hiding also detaches the container and tears down the overlay, so a later
	    		// setVisible(true) shows the container without the overlay until relayout runs
	    		// again.
	    		this.removeSelectView( this.container );
	    	}
	    }
	}
}
