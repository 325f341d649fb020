package net.quabeto.zenrin.nw.android2.mapview;

/** 住宅地図入口ボタンのリスナ */
public interface HousingMapButtonListener {
    /** 住宅地図入口ボタン (有効) のクリック */
    public void onClickMapTopHousingMapButton();
    /** 住宅地図入口ボタン (無効) のクリック */
    public void onClickMapTopHousingMapButtonInactive();
}
