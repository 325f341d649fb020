/*
 * Button that switches to the normal map: it passes its selector drawable and three view ids to
 * its superclass and sends its own clicks to the inherited listener.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.view.View;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

/**
 * 通常地図へ切り替えボタンビュー.
 */
public class MapChangeNormalMapButtonView extends MapCommonChangeMapButtonView implements View.OnClickListener {

	
	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            コンテキスト.
	 */
	public MapChangeNormalMapButtonView(MapActivity context) {
		super(context, AppResources.drawable.map_ui_selector_btn_change_normal_map, AppResources.id.change_normal_map_button_view_port, AppResources.id.change_normal_map_button_view_port_car, AppResources.id.change_normal_map_button_view_land);

		// リスナ登録
		this.setClickable(true);
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while no listener is set, and clicks from other views are ignored.
		if (this.listener == null) {
			return;
		}

		if (this == v) {
			// 地図切替ボタン
			this.listener.onClickChangeNormalMapButton();
		} else {
			return;
		}
	}
}
