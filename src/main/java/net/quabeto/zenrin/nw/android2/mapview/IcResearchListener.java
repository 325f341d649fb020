package net.quabeto.zenrin.nw.android2.mapview;

/**
 * IC再選択用ボタン処理リスナー
 */
public interface IcResearchListener {
	
	/** IC再選択ボタンクリック処理 */
	public void onClickIcResearch();
}
