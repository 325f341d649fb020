/*
 * Receives location status callbacks over Binder under the descriptor below and turns transaction
 * code 1 into a call on P.
 */
package location.support;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzz;

public abstract class LocationStatusCallbackStub extends BinderStub implements zzz {
  public LocationStatusCallbackStub() {
    super("com.google.android.gms.location.internal.ILocationStatusCallback");
  }

  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Code 1 carries a Status followed by a Location, read in that order and checked as fully
    // read; other codes return false.
    if (code == 1) {
      Status status = (Status)ByteReader.readParcelable(data, Status.CREATOR);
      Location location = (Location)ByteReader.readParcelable(data, Location.CREATOR);
      ByteReader.checkFullyRead(data);
      P(status, location);
      return true;
    }
    return false;
  }
}
