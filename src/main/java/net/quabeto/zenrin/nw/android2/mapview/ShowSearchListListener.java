package net.quabeto.zenrin.nw.android2.mapview;

/** マップのリスト表示のリスナ */
public interface ShowSearchListListener {
  /** リスト表示ボタンのクリック */
    public void onClickShowSearchList();
}
