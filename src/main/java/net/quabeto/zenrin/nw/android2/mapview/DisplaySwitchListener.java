/*
 * Two no-argument callbacks for the map display switch button and the registered-POI display
 * switch button.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface DisplaySwitchListener {
    /**
     * 地図表示切替ボタン押下通知.
     */
    public void onClickDisplaySwitch();

    /**
     * 登録済みPOI表示切替ボタン押下通知.
     */
    public void onClickRegisterPoiDisplaySwitchMapTop();
}
