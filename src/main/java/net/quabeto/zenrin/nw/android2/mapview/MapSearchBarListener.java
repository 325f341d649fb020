package net.quabeto.zenrin.nw.android2.mapview;

/** マップの検索バーのリスナ */
public interface MapSearchBarListener {
    /** 検索バークリック */
    public void onClickSearchBox();

    /** リストボタンのクリック */
    public void onClickList();

    /** ナビボタンのクリック */
    public void onClickSearchBarNavi();

    /** マイホームボタンのクリック */
    public void onClickMyHome();

    /** 再検索ボタンのクリック */
    public void onClickReSearch();

    /** 検索バーのサイズが変更した */
    public void onChangeSearchBarLayout(int width, int height);
}
