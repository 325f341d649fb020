/*
 * Rebuilds a zze object from a SafeParcel. It reads field headers until the end position from the
 * parcel header, fills each known field by its id and skips every unknown id.
 */
package location.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zze;

import java.util.ArrayList;

public final class LocationAvailabilityCreator implements Parcelable.Creator {
  public final Object[] newArray(int size) {
    return new zze[size];
  }

  public final Object createFromParcel(Parcel parcel) {
    int m = SafeParcelReader.A(parcel);
    int n = 0;
    zze nested = null;
    ArrayList<Feature> arrayList = null;
    String str1 = null;
    String str2 = null;
    String str3 = null;
    while (parcel.dataPosition() < m) {
      int k = SafeParcelReader.r(parcel);
      // Field ids 1, 3, 4, 6, 7 and 8 are read; ids 2 and 5, like any other, are skipped by their
      // header length.
      switch (SafeParcelReader.l(k)) {
        case 1:
          n = SafeParcelReader.t(parcel, k);
          break;
        case 3:
          str1 = SafeParcelReader.f(parcel, k);
          break;
        case 4:
          str2 = SafeParcelReader.f(parcel, k);
          break;
        case 6:
          str3 = SafeParcelReader.f(parcel, k);
          break;
        case 7:
          nested = (zze) SafeParcelReader.e(parcel, k, zze.CREATOR);
          break;
        case 8:
          arrayList = SafeParcelReader.j(parcel, k, Feature.CREATOR);
          break;
        default:
          SafeParcelReader.z(parcel, k);
          break;
      }
    }
    SafeParcelReader.k(parcel, m);
    // Fields missing from the parcel keep their defaults, 0 or null; the constructor takes the
    // nested zze last, not in id order.
    return new zze(n, str1, str2, str3, arrayList, nested);
  }
}
