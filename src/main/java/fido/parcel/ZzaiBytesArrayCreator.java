/*
 * Rebuilds a zzai from a SafeParcelReader Parcel, reading field 1 as an array of byte arrays and
 * skipping other ids.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.zzai;

public final class ZzaiBytesArrayCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        byte[][] values = null;
        // When field 1 is absent the constructor receives null, and when it repeats the last array
        // read wins. ensureAtEnd checks the final position against the header's end.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                values = SafeParcelReader.createByteArrayArray(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzai(values);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzai[size];
    }
}
