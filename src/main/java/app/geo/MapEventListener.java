/*
 * Declares the callbacks a map component raises toward its host. Almost all of them are void
 * notifications. Only onBeforeUpdateMap and isMapSyncGPS return a boolean, so they are the two
 * places where the host's answer flows back. Arguments are ints, booleans, an ItemData array and a
 * String array.
 */
package app.geo;

import app.map.overlay.ItemData;

public interface MapEventListener {

  public abstract void onMoveMapOutsideJapan();

  public abstract void onClickPOIs(ItemData items[]);

  public abstract void onTouchMapPosMoved();

  public abstract void onSingleTapMap();

  public abstract void onRequestUpdate();

  public abstract void onMoveMapChanged(boolean flag);

  public abstract void onMapDataLoadError(int i, int j);

  public abstract void onMapFloorChanged(boolean flag, int i);

  public abstract void onSetAddressPinPOI();

  public abstract void onClickCompass();

  /**
   * The boolean result goes back to the component that calls it.
   */
  public abstract boolean onBeforeUpdateMap();

  public abstract void onAfterUpdateMap();

  public abstract void onOutHousingMapDispScale();

  public abstract void onInHousingMapUnlimitedDispScale();

  public abstract void onOutHousingMapUnlimitedDispScale();

  public abstract void onInHousingMapDispArea();

  public abstract void onOutHousingMapDispArea();

  public abstract void onOutHousingMapDispAreaNotSync();

  public abstract void onMoveAddressPinPOI();

  public abstract void onInHousingMapStartArea();

  public abstract void onSetDispAddressStr(String[] strings);

  public abstract boolean isMapSyncGPS();

  public abstract void onHousingMapLoadEndMapData();

  public abstract void onApprochAlarm();

  public abstract void onScaleVICSInvisible();

  public abstract void onScaleVICSPublicInvisible();
}
