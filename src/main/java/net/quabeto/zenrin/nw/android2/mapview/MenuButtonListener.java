package net.quabeto.zenrin.nw.android2.mapview;

/** メニューボタン処理リスナー */
public interface MenuButtonListener {

	/** メニューボタンクリック処理 */
	public void onClickMenuBtn();
}
