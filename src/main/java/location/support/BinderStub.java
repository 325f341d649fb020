/*
 * Base for server-side Binder objects. It registers itself under an interface descriptor, then
 * routes incoming transactions to the subclass's dispatchTransaction, checking the caller's
 * interface token for user transaction codes.
 */
package location.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
  protected BinderStub(String descriptor) {
    // Registers this object so that a local queryLocalInterface with the same descriptor returns
    // it without going through a parcel.
    attachInterface(this, descriptor);
  }

  public final IBinder asBinder() {
    return this;
  }

  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above the user transaction range go to Binder first
    if (code > IBinder.LAST_CALL_TRANSACTION) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // enforceInterface reads the token the caller wrote with writeInterfaceToken and throws
      // SecurityException if it does not match.
      data.enforceInterface(getInterfaceDescriptor());
    }

    // System codes that Binder did not handle also reach the subclass here.
    return dispatchTransaction(code, data, reply, flags);
  }

  protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
