/*
 * Single-method callback, onClickShowNormalMap, taking no arguments and returning nothing.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface ShowNormalMapListener {
	/**
	 * 通常地図表示ボタン押下通知.
	 */
	public void onClickShowNormalMap();
}
