/*
 * Holds the listener key for one location-updates registration, together with the RemoteCall that
 * performs it. The key and the active flag are guarded by the holder's monitor. c marks the
 * registration inactive and asks the client to unregister with the current key. d passes the key
 * and flag to the RemoteCall, or completes the task with false when there is no key.
 */
package location.support;

import connection.ClientCall;

import tasks.TaskCompletionSource;

final class ListenerHolder implements ClientCall, Dimens {
  final FusedLocationClient client;

  private com.google.android.gms.common.api.internal.d_2 listenerKey;

  private boolean active;

  private final RemoteCall remoteCall;

  ListenerHolder(FusedLocationClient client, com.google.android.gms.common.api.internal.d_2 listenerHolder, RemoteCall remoteCall) {
    this.client = client;
    this.active = true;
    this.listenerKey = listenerHolder;
    this.remoteCall = remoteCall;
  }

  public final synchronized com.google.android.gms.common.api.internal.d_2 a() {
    return this.listenerKey;
  }

  public final synchronized void b(com.google.android.gms.common.api.internal.d_2 newKey) {
    // Replacing the key calls a() on the old one first, unless the same key is passed again.
    if (this.listenerKey != newKey)
      this.listenerKey.a();
    this.listenerKey = newKey;
  }

  public final void c() {
    com.google.android.gms.common.api.internal.d_2.a_2 key;
    synchronized (this) {
      this.active = false;
      key = this.listenerKey.b();
    }
    // The client call is made after the monitor is released, using the key read under it.
    if (key != null)
      this.client.p(key, 2441);
  }

  public final void d(Object internals, Object taskSource) {
    com.google.android.gms.internal.location.i_2 internalsClient = (com.google.android.gms.internal.location.i_2)internals;
    TaskCompletionSource taskCompletionSource = (TaskCompletionSource)taskSource;
    com.google.android.gms.common.api.internal.d_2.a_2 key;
    boolean active;
    synchronized (this) {
      key = this.listenerKey.b();
      active = this.active;
      this.listenerKey.a();
    }
    // With no key there is nothing to register, so the task completes with false and the
    // RemoteCall is skipped.
    if (key == null) {
      taskCompletionSource.c(Boolean.valueOf(false));
      return;
    }
    this.remoteCall.invoke(internalsClient, key, active, taskCompletionSource);
  }
}
