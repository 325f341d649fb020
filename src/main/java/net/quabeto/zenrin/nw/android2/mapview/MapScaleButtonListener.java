package net.quabeto.zenrin.nw.android2.mapview;

/**
 * スケール拡大縮小ボタン押下イベント.
 */
public interface MapScaleButtonListener {

	/**
	 * 拡大ボタンが押された場合に呼ばれる.
	 */
	void onPressedMapScaleLarge();

	/**
	 * 縮小ボタンが押された場合に呼ばれる.
	 */
	void onPressedMapScaleSmall();
	
	/**
	 * 拡大ボタンから離れた場合に呼ばれる.
	 */
	void onReleasedMapScaleLarge();

	/**
	 * 縮小ボタンから離れた場合に呼ばれる.
	 */
	void onReleasedMapScaleSmall();
}
