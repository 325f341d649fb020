/*
 * Bridges Android's ServiceConnection callbacks to the client. Each callback logs the component
 * name and posts a task to the client's handler, so the client's state changes run on that
 * handler's thread rather than inside the callback.
 */
package app.oblanex.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionImpl implements ServiceConnection {
    final PackServiceClient owner;

    /**
     * The accessTag argument is not kept.
     */
    ServiceConnectionImpl(PackServiceClient owner, BalloonObject accessTag) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        PackServiceClient.getLogger(this.owner).d("ServiceConnectionImpl.onServiceConnected(%s)", new Object[]{name});
        this.owner.getHandler().post(new ServiceConnectedTask(this, binder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        PackServiceClient.getLogger(this.owner).d("ServiceConnectionImpl.onServiceDisconnected(%s)", new Object[]{name});
        this.owner.getHandler().post(new DisconnectedTask(this));
    }
}
