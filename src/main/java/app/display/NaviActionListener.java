/*
 * Click callbacks for navigation controls, layered on MapEventListener so one implementer handles
 * map events and these actions together. Two of the callbacks carry a String argument; the rest
 * take no arguments.
 */
package app.display;

public interface NaviActionListener extends MapEventListener {
    void onClickStartBtn();
    void onClickGoalButton();
    void onClickAddVia(String yomi);
    void onClickReturnBtn();
    void onClickRerouteBtn();
    void onClickRerouteNormalButton();
    void onClickRerouteHighwayButton();
    void onClickRouteEditAddButton();
    void onClickChangeDestination(String yomi);
    void onClickSearchAlongRouteButton();
    void onClickSearchAlongRouteClearButton();
    void onClickArOnButton();
    void onClickArOffButton();
    void onClickSwitchIndoor();
    void onClickUseIndoorNaviButton();
    void onClickOrbisInformationCloseImg();
    void onClickSpotDetailCloseImg();
    void onClickRailwayTransferInfoViewCloseButton();
    void onClickChangeConditionButton();
}
