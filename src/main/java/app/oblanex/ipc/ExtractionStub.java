/*
 * Server side of the extraction service. It decodes incoming transactions and calls the zzy
 * methods x or B0, which subclasses implement. Codes 2 and 3 both carry a Bundle followed by an
 * optional callback binder, and that binder is wrapped as an ExtractionCallbackProxy so the
 * implementation can reply through its notify methods. Any other code returns false.
 */
package app.oblanex.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.play.core.internal.zzy;

public abstract class ExtractionStub extends BinderStub implements zzy {
    public ExtractionStub() {
        super("com.google.android.play.core.oblanex.protocol.IAssetPackExtractionService");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result;
        // It stays null when the sender wrote a null binder, so x and B0 can receive a null
        // callback.
        ExtractionCallbackProxy callback = null;
        switch(code) {
            case 2: {
                Bundle bundle = (Bundle)ParcelUtils.readParcelable(data, Bundle.CREATOR);
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface iInterface = binder.queryLocalInterface("com.google.android.play.core.oblanex.protocol.IAssetPackExtractionServiceCallback");
                    // Otherwise a new proxy wraps the binder, so callbacks go through transact
                    // even when the callback object lives in this process.
                    if (iInterface instanceof ExtractionCallbackProxy) {
                        callback = (ExtractionCallbackProxy) iInterface;
                    } else {
                        callback = new ExtractionCallbackProxy(binder);
                    }
                }
                x(bundle, callback);
                break;
            }
            case 3: {
                Bundle bundle = (Bundle)ParcelUtils.readParcelable(data, Bundle.CREATOR);
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface iInterface = binder.queryLocalInterface("com.google.android.play.core.oblanex.protocol.IAssetPackExtractionServiceCallback");
                    if (iInterface instanceof ExtractionCallbackProxy) {
                        callback = (ExtractionCallbackProxy) iInterface;
                    } else {
                        callback = new ExtractionCallbackProxy(binder);
                    }
                }
                // Code 3 decodes exactly like code 2 and differs only in the method it reaches.
                B0(bundle, callback);
                break;
            }
            default: {
                result = false;
                return result;
            }
        }

        result = true;
        return result;
    }
}
