/*
 * Rebuilds a zzl object from a SafeParcel by reading the Status stored under field id 1.
 */
package location.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzl;

public final class StatusCreator implements Parcelable.Creator {
  public final Object[] newArray(int size) {
    return new zzl[size];
  }

  public final Object createFromParcel(Parcel parcel) {
    int n = SafeParcelReader.A(parcel);
    Status status = null;
    while (parcel.dataPosition() < n) {
      int k = SafeParcelReader.r(parcel);
      // Any field other than id 1 is skipped by its header length.
      if (SafeParcelReader.l(k) != 1) {
        SafeParcelReader.z(parcel, k);
        continue;
      }
      status = (Status)SafeParcelReader.e(parcel, k, Status.CREATOR);
    }
    SafeParcelReader.k(parcel, n);
    // If field 1 is absent, the zzl is built with a null status.
    return new zzl(status);
  }
}
