/*
 * Receives fused location provider callbacks over Binder under the descriptor below and turns each
 * transaction into a call on the zzr methods.
 */
package location.support;

import android.os.Parcel;

import com.google.android.gms.internal.location.zzl;
import com.google.android.gms.internal.location.zzr;

public abstract class FusedLocationCallbackStub extends BinderStub implements zzr {
  public FusedLocationCallbackStub() {
    super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
  }

  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    switch (code) {
      // Code 1 carries one zzl parcelable, which is checked as fully read and passed to T0; code 2
      // has no payload and calls e(); any other code returns false.
      case 1:
        zzl status = (zzl)ByteReader.readParcelable(data, zzl.CREATOR);
        ByteReader.checkFullyRead(data);
        T0(status);
        return true;
      case 2:
        e();
        return true;
    }
    return false;
  }
}
