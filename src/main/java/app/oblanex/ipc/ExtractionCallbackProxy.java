/*
 * Client proxy for the extraction service callback. Each method writes its Bundles into a
 * token-stamped parcel and sends them one-way under a fixed code: 3 for notifyExtractionDone, 4
 * for notifyExtractionFailed and 2 for notifyExtractionProgress.
 */
package app.oblanex.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ExtractionCallbackProxy extends BaseProxy implements IInterface {
    /**
     * Package-private; ExtractionStub builds one from each callback binder it receives.
     */
    ExtractionCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.oblanex.protocol.IAssetPackExtractionServiceCallback");
    }


    public final void notifyExtractionDone(Bundle packInfoBundle) throws RemoteException {
        Parcel data = this.obtainRequestParcel();
        ParcelUtils.writeParcelable(data, packInfoBundle);
        this.transactAndRecycle(3, data);
    }

    public final void notifyExtractionFailed(Bundle packInfoBundle) throws RemoteException {
        Parcel data = this.obtainRequestParcel();
        ParcelUtils.writeParcelable(data, packInfoBundle);
        this.transactAndRecycle(4, data);
    }

    public final void notifyExtractionProgress(Bundle executionContext, Bundle chunkBundle) throws RemoteException {
        Parcel data = this.obtainRequestParcel();
        // The execution context must go first and the chunk Bundle second, matching the order the
        // receiver reads.
        ParcelUtils.writeParcelable(data, executionContext);
        ParcelUtils.writeParcelable(data, chunkBundle);
        this.transactAndRecycle(2, data);
    }
}
