/*
 * Shared plumbing for client proxies: holds the remote binder and its descriptor, builds request
 * parcels that start with the interface token, and sends them without waiting for a reply.
 */
package app.oblanex.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseProxy implements IInterface {
    private final String descriptor;
    private final IBinder remote;

    protected BaseProxy(IBinder remote, String descriptor) {
        super();
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        IBinder result;
        result = this.remote;
        return result;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel data;
        data = Parcel.obtain();
        // The token lets the receiving BinderStub's enforceInterface reject parcels meant for
        // another interface.
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    // Sends a one-way transaction and always recycles the request parcel.
    protected final void transactAndRecycle(int code, Parcel data) throws RemoteException {
        try {
            // Flag value 1 is IBinder.FLAG_ONEWAY, which is why the reply parcel can be null.
            this.remote.transact(code, data, null, 1);
        } finally {
            data.recycle();
        }
    }
}
