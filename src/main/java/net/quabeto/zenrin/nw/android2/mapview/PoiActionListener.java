/*
 * Callbacks for the actions on a point-of-interest panel: car, bicycle or train navigation,
 * registering or deleting a registration, address, share, decide, close and affiliated parking
 * info.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface  PoiActionListener {

    public void onClickNaviCar();

    public void onClickNaviBycycle();

    public void onClickNaviTrain();

    public void onClickReg();

    public void onClickDelReg();

    public void onClickAddr();

    public void onClickShare();

    public void onClickDecide();

    public void onClickClose();

    public void onClickAffiliatedParkingInfo();
}
