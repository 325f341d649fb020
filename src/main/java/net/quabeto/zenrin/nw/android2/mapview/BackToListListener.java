/*
 * A one-method callback that an owner implements to react to the map's back-to-list button.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface BackToListListener {
    /***************************************************************************
     * 地図→リスト表示
     **************************************************************************/
    public void onClickBackToListBtn();


}
