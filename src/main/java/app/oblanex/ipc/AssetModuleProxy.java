/*
 * Client-side proxy that turns each zzu call into a Binder transaction on a remote object
 * registered under the asset module service descriptor. Every method follows the same steps: it
 * gets a parcel already stamped with the interface token, writes its arguments in a fixed order,
 * then sends them under a per-method transaction code and recycles the parcel. No reply is read,
 * so results can come back only through the zzw callback binder, which each request writes last.
 */
package app.oblanex.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.play.core.internal.zzu;
import com.google.android.play.core.internal.zzw;

import java.util.List;

public final class AssetModuleProxy extends BaseProxy implements zzu {
    /**
     * Package-private; AssetModuleStub.asInterface creates one when queryLocalInterface finds no
     * local zzu for the binder.
     */
    AssetModuleProxy(IBinder remote) {
        super(remote, "com.google.android.play.core.oblanex.protocol.IAssetModuleService");
    }

    @Override
    public final void W0(String sessionId, Bundle parameters, Bundle executionContext,
                                   zzw callback) throws RemoteException {
        // A parcel is read in the order it was written, so the service must read code 7 as session
        // id, parameters, execution context, then callback binder.
        Parcel data = this.obtainRequestParcel();
        data.writeString(sessionId);
        ParcelUtils.writeParcelable(data, parameters);
        ParcelUtils.writeParcelable(data, executionContext);
        ParcelUtils.writeStrongInterface(data, callback);
        // The code alone selects the operation on the service side; sending another number would
        // reach a different method.
        this.transactAndRecycle(7, data);
    }
    @Override
    public final void N0(String sessionId, Bundle parameters,
                                         Bundle executionContext, zzw callback) throws RemoteException {
        Parcel data = this.obtainRequestParcel();
        data.writeString(sessionId);
        ParcelUtils.writeParcelable(data, parameters);
        ParcelUtils.writeParcelable(data, executionContext);
        ParcelUtils.writeStrongInterface(data, callback);
        // Same layout as W0, so the service can tell the two requests apart only by code 11.
        this.transactAndRecycle(11, data);
    }
    @Override
    public final void h0(String sessionId, Bundle parameters,
                                            zzw callback) throws RemoteException {
        // Unlike the four-argument methods, no execution context Bundle is written before the
        // callback.
        Parcel data = this.obtainRequestParcel();
        data.writeString(sessionId);
        ParcelUtils.writeParcelable(data, parameters);
        ParcelUtils.writeStrongInterface(data, callback);
        this.transactAndRecycle(5, data);
    }
    @Override
    public final void x0(String sessionId, Bundle parameters,
                                         Bundle executionContext, zzw callback)
            throws RemoteException {
        Parcel data = this.obtainRequestParcel();
        data.writeString(sessionId);
        ParcelUtils.writeParcelable(data, parameters);
        ParcelUtils.writeParcelable(data, executionContext);
        ParcelUtils.writeStrongInterface(data, callback);
        // Same layout as W0 and N0 but sent under code 9.
        this.transactAndRecycle(9, data);
    }

    @Override
    public final void t(String sessionId, List bundles, Bundle parameters, zzw callback)
            throws RemoteException {
        Parcel data = this.obtainRequestParcel();
        data.writeString(sessionId);
        // writeTypedList writes the list size and then each element, or -1 for a null list; the
        // elements must be Parcelable even though the List is raw.
        data.writeTypedList(bundles);
        ParcelUtils.writeParcelable(data, parameters);
        ParcelUtils.writeStrongInterface(data, callback);
        this.transactAndRecycle(14, data);
    }

    @Override
    public final void G(String sessionId, Bundle parameters,
                                         Bundle executionContext, zzw callback)
            throws RemoteException {
        Parcel data = this.obtainRequestParcel();
        data.writeString(sessionId);
        ParcelUtils.writeParcelable(data, parameters);
        ParcelUtils.writeParcelable(data, executionContext);
        ParcelUtils.writeStrongInterface(data, callback);
        // Same layout as W0 but sent under code 6.
        this.transactAndRecycle(6, data);
    }

    @Override
    public final void r0(String sessionId, Bundle parameters, zzw callback) throws RemoteException {
        Parcel data = this.obtainRequestParcel();
        data.writeString(sessionId);
        ParcelUtils.writeParcelable(data, parameters);
        ParcelUtils.writeStrongInterface(data, callback);
        // Same layout as h0 but sent under code 10.
        this.transactAndRecycle(10, data);
    }
}
