/*
 * Receives calls on the asset module service callback interface and unpacks each transaction into
 * a call on one of the zzw methods, which concrete subclasses implement. The transaction code
 * picks both the method and the argument shape: an int plus a Bundle, a typed list of Bundles, one
 * Bundle, or two Bundles read in order. Unhandled codes, including 9, return false so Binder
 * reports them as unknown. Handled codes return true and write nothing to reply.
 */
package app.oblanex.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.play.core.internal.zzw;

public abstract class CallbackStub extends BinderStub implements zzw {
    public CallbackStub() {
        super("com.google.android.play.core.oblanex.protocol.IAssetModuleServiceCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 2:
                // The int must be read before the Bundle because parcels are read in write order;
                // codes 3 and 4 repeat this shape.
                G0(data.readInt(), (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 3:
                h(data.readInt(), (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 4:
                O0(data.readInt(), (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 5:
                // createTypedArrayList returns null when the sender wrote a null list, so A can
                // receive null.
                A(data.createTypedArrayList(Bundle.CREATOR));
                break;
            case 6: {
                // Java evaluates arguments left to right, so the first Bundle in the parcel
                // becomes the first parameter of c1; swapping the reads would swap them. The other
                // two-Bundle codes rely on this too.
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                c1((Bundle) ParcelUtils.readParcelable(data, creator), (Bundle) ParcelUtils.readParcelable(data, creator));
                break;
            }
            case 7:
                E0((Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 8: {
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                I((Bundle) ParcelUtils.readParcelable(data, creator), (Bundle) ParcelUtils.readParcelable(data, creator));
                break;
            }
            // Code 9 has no case and falls through to default.
            case 10: {
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                e0((Bundle) ParcelUtils.readParcelable(data, creator), (Bundle) ParcelUtils.readParcelable(data, creator));
                break;
            }
            case 11: {
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                y0((Bundle) ParcelUtils.readParcelable(data, creator), (Bundle) ParcelUtils.readParcelable(data, creator));
                break;
            }
            case 12: {
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                r((Bundle) ParcelUtils.readParcelable(data, creator), (Bundle) ParcelUtils.readParcelable(data, creator));
                break;
            }
            case 13: {
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                S0((Bundle) ParcelUtils.readParcelable(data, creator), (Bundle) ParcelUtils.readParcelable(data, creator));
                break;
            }
            case 14: {
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                q0((Bundle) ParcelUtils.readParcelable(data, creator), (Bundle) ParcelUtils.readParcelable(data, creator));
                break;
            }
            case 15:
                p((Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            // Returning false lets Binder treat the code as unknown.
            default:
                return false;
        }
        return true;
    }

}
