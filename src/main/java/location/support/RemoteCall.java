/*
 * Callback that ListenerHolder.d invokes with the client, listener key, active flag and task
 * source.
 */
package location.support;

import tasks.TaskCompletionSource;

interface RemoteCall {
  void invoke(com.google.android.gms.internal.location.i_2 paramClient, com.google.android.gms.common.api.internal.d_2.a_2 paramListenerKey, boolean paramBoolean, TaskCompletionSource paramTaskCompletionSource);
}
