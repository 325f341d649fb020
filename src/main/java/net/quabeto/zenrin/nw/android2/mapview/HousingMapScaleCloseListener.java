/*
 * Callback for the close button of the housing-map out-of-range scale panel.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface HousingMapScaleCloseListener {
	/**
	 * 住宅地図表示範囲外スケール表示の閉じるボタン押下通知.
	 */
	public void onClickOutHousingMapUnlimitedDispScaleViewCloseButton();
}
