/*
 * Server-side base for Binder objects. It registers itself under a descriptor so local lookups
 * find it, checks the interface token on each user-range call, and passes the parcel to the
 * subclass's dispatchTransaction.
 */
package app.oblanex.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
    protected BinderStub(String descriptor) {
        super();
        // attachInterface makes queryLocalInterface return this object for the same descriptor,
        // which lets asInterface skip the proxy inside one process.
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result;
        // Codes above the user range are system transactions handled by Binder itself
        if(code > 16777215) {
            if(super.onTransact(code, data, reply, flags)) {
                result = true;
                return result;
            }
        }
        else {
            // enforceInterface throws if the token does not match, and it also reads past the
            // token so dispatch starts at the first argument.
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        result = this.dispatchTransaction(code, data, reply, flags);
        return result;
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
