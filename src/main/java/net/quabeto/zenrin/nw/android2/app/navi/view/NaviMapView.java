/*
 * Map view that cuts its loop interval to 32 ms while the shared navigation session reports GPS
 * sync as active. Otherwise it falls back to MapView's own interval from super.getLoopMsec.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;

import app.geo.MapController;
import jp.braromex.navi.MapApplication;
import net.quabeto.zenrin.nw.android2.mapview.MapView;

public class NaviMapView extends MapView {

    private final int fastLoopMsec = 32;

    public NaviMapView(final Context context) {
        super(context);
    }

    @Override
    protected int getLoopMsec() {
        // アクティブ時はループ間隔を短くする
        // MapView's controller is the shared navigation session (MapView.setMap).
        final MapController mapController = MapApplication.hasNaviSession() ? MapApplication.getNaviSession() : null;
        // With no navigation session, mapController is null and the default interval from the
        // superclass is used.
        if (mapController != null && mapController.isGpsSyncActive()) {
            // アクティブ
            return fastLoopMsec;
        } else {
            // 非アクティブ
            return super.getLoopMsec();
        }
    }
}
