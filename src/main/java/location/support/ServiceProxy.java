/*
 * Client-side counterpart of BinderStub. It writes the interface descriptor at the start of each
 * request parcel and sends transactions to the remote binder.
 */
package location.support;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceProxy implements IInterface {
  private final IBinder binder;

  private final String descriptor;

  protected ServiceProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  public final IBinder asBinder() {
    return this.binder;
  }

  protected final Parcel obtainRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(this.descriptor);
    return parcel;
  }

  /**
   * The caller owns the returned reply and must recycle it; the data parcel is recycled in every
   * case.
   */
  protected final Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      this.binder.transact(code, data, reply, 0);
      // readException rethrows any exception the remote side wrote into the reply.
      reply.readException();
      return reply;
    } catch (RuntimeException ex) {
      // On a RuntimeException the reply is recycled before rethrowing, since the caller never
      // receives it.
      reply.recycle();
      throw ex;
    } finally {
      data.recycle();
    }
  }

  /**
   * For calls without a result: the reply is only checked for an exception, and both parcels are
   * recycled.
   */
  protected final void transactVoid(int code, Parcel data) throws RemoteException {
    Parcel parcel = Parcel.obtain();
    try {
      this.binder.transact(code, data, parcel, 0);
      parcel.readException();
    } finally {
      data.recycle();
      parcel.recycle();
    }
  }
}
