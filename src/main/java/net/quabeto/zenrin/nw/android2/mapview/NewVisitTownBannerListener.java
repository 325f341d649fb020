/*
 * Callback that NewVisitTownBannerView invokes when its banner button is clicked.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface NewVisitTownBannerListener
{
    public abstract void onClickNewVisitTownBanner();
}
