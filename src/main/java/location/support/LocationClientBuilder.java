/*
 * Builder registered with the location Api in FusedLocationClient. Each call creates a new i_2
 * client from the context, looper, settings and connection callbacks, and does not use apiOptions.
 */
package location.support;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;

import connection.ConnectionCallbacks;
import connection.ConnectionFailedListener;

final class LocationClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
  public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
    return new com.google.android.gms.internal.location.i_2(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
  }
}
