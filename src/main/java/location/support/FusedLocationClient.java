/*
 * Client for the location services API. A static Api definition pairs LocationClientBuilder with a
 * client key, and each public method builds a request object for the base API class and submits
 * it, returning its IdToken. Requesting updates wraps the caller's listener and looper into a
 * listener key and registers a ListenerHolder with it, while removal submits the same kind of key
 * built from the listener alone.
 */
package location.support;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import common.Preconditions;

import location.api.ClientListener;
import location.api.LocationProviderClient;

import tasks.IdToken;

public final class FusedLocationClient extends com.google.android.gms.common.api.b_2 implements LocationProviderClient {
  static final com.google.android.gms.common.api.a_2.g_2 clientKey = new com.google.android.gms.common.api.a_2.g_2();

  public static final com.google.android.gms.common.api.a_2 api = new com.google.android.gms.common.api.a_2("LocationServices.API", new LocationClientBuilder(), clientKey);

  private static final Object lock = new Object();

  public FusedLocationClient(Context context) {
    super(context, api, com.google.android.gms.common.api.a_2.d_2.d, com.google.android.gms.common.api.b_2.a_2.c);
  }

  /**
   * The ListenerHolder is passed both inside the AreaRecord with the request and on its own, along
   * with the listener key, to the same builder.
   */
  private final IdToken requestLocationUpdatesInternal(LocationRequest locationRequest, com.google.android.gms.common.api.internal.d_2 listenerKey) {
    ListenerHolder listenerHolder = new ListenerHolder(this, listenerKey, com.google.android.gms.internal.location.i_2::p0);
    AreaRecord requestPair = new AreaRecord(listenerHolder, locationRequest);
    return o(com.google.android.gms.common.api.internal.g_2.a().b(requestPair).d(listenerHolder).e(listenerKey).c(2436).a());
  }

  public final IdToken d() {
    return n(com.google.android.gms.common.api.internal.h_2.a().b(DeviceInfo.a).e(2414).a());
  }

  public final IdToken e(LocationRequest locationRequest, ClientListener callback, Looper looper) {
    // With no looper given, the current thread's looper is used; a thread without one fails the
    // null check with "invalid null looper".
    if (looper == null) {
      looper = Looper.myLooper();
      Preconditions.checkNotNull(looper, "invalid null looper");
    }
    return requestLocationUpdatesInternal(locationRequest, com.google.android.gms.common.api.internal.e_2.a(callback, looper, ClientListener.class.getSimpleName()));
  }

  public final IdToken g(ClientListener listener) {
    // The continuation runs directly on the thread that completes the task, through Runnable::run.
    return p(com.google.android.gms.common.api.internal.e_2.b(listener, ClientListener.class.getSimpleName()), 2418).k(Runnable::run, ActivityState.a);
  }

  /**
   * Always returns null for any context.
   */
  protected final String s(Context context) {
    return null;
  }
}
