/*
 * Holds one balloon style as plain int fields filled from XML, and converts it into an ItemInfo
 * for the map overlay. Each of the four colors is rebuilt as ARGB by placing an alpha field in the
 * top byte over the matching color field. The font size, frame width, focus-type maximum width and
 * touch padding are copied across, and the frame width is kept at 1 or more.
 */
package net.quabeto.zenrin.nw.android2.maps.shape;

import app.map.overlay2.ItemInfo;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * 吹き出し表示パラメータ（XMLからバインドされるテーブル）.
 */
public class BalloonDispParameter implements Marker {

	public int attr_disp_type;				//! 表示タイプ

	public int attr_bg_alpha;				//! 吹き出し内部のアルファ
	public int attr_frame_alpha;			//! 吹き出し枠のアルファ
	public int attr_focus_alpha;			//! フォーカス状態の吹き出しのアルファ
	public int attr_font_alpha;				//! フォントのアルファ
	public int attrcolor_bg_color;			//! 吹き出し内部の色
	public int attrcolor_frame_color;		//! 吹き出し枠の色
	public int attrcolor_font_color;		//! フォントの色
	public int attrcolor_focus_color;		//! フォーカス状態の吹き出しの色
	public int attr_font_size;				//! フォントサイズ
	public int attr_frame_width;			//! 吹き出し枠の幅
	public int attr_focus_balloon_str_max_w;	//! フォーカス＋指定 タイプのボールーンで、ＰＯＩ名を表示するときの最大幅
	public int attr_focus_balloon_str_max_w_no_navi_button;	//! フォーカス＋指定 タイプのボールーンで、ＰＯＩ名を表示するときの最大幅。経由地設定ボタンが表示されていないとき。
	public int attr_focus_balloon_navi_button_bg_w; //! フォーカス＋指定 タイプのボールーンで、経由地設定ボタンが表示されるときのボタン背景の幅。
	public int attr_focus_balloon_text_bg_w;		//! フォーカス＋指定 タイプのボールーンで、POI名表示部分の幅。
	public int attr_hit_add;				//! タッチ判定の吹き出し判定を広げる

	/**
	 * テーブルから表示パラメータへ変換.
	 * 
	 * @param table
	 *            コンバート元
	 * @return コンバートアイテム
	 */
	public static ItemInfo getShapeBalloonDispParameter(
			BalloonDispParameter table) {
		ItemInfo item = new ItemInfo();

		item.id = table.attr_disp_type;
		// 上位8ビットにアルファを合成
		item.fillColor = ((table.attr_bg_alpha & 0xff) << 24) | table.attrcolor_bg_color;
		// Same packing as the fill color: with attr_frame_alpha 0x80 and attrcolor_frame_color
		// 0x0000FF the stroke becomes 0x800000FF, and an alpha above 255 keeps only its low byte
		// because of the 0xff mask.
		item.strokeColor = ((table.attr_frame_alpha & 0xff) << 24) |
				table.attrcolor_frame_color;
		item.selectedColor = ((table.attr_focus_alpha & 0xff) << 24) |
				table.attrcolor_focus_color;
		item.textColor = ((table.attr_font_alpha & 0xff) << 24) |
				table.attrcolor_font_color;
		item.textSizeDp = item.heightDp = table.attr_font_size;
		item.frameWidthDp = table.attr_frame_width;
		// A width of 0 or less from the table becomes 1.
		if(item.frameWidthDp < 1) {
			item.frameWidthDp = 1;
		}
		item.widthDp = table.attr_focus_balloon_str_max_w;		// フォーカス＋指定タイプ
		item.borderPaddingDp = table.attr_hit_add;						// タッチ判定強化

		return item;
	}
}
