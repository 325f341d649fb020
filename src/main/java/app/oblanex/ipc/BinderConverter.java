/*
 * Turns a raw IBinder into the object a client will call; ServiceConnectedTask uses it when a
 * connection arrives.
 */
package app.oblanex.ipc;

import android.os.IBinder;

public interface BinderConverter {
    Object fromBinder(IBinder binder);
}
