package net.quabeto.zenrin.nw.android2.mapview;

/**
 * 住宅地図表示リスナー
 */
public interface ShowHousingMapListener {

	/** 住宅地図表示クリック処理 */
	public void onClickShowHousingMap();

}
