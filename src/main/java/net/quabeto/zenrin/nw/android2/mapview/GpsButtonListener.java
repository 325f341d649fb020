package net.quabeto.zenrin.nw.android2.mapview;

/** GPSボタン処理リスナー */
public interface GpsButtonListener {
	
	/** GPSボタンクリックに関するインターフェイス */
	public void onClickGpsBtn();
}
