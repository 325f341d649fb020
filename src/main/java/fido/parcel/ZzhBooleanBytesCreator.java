package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.zzh;

/**
 * Rebuilds a zzh from a SafeParcelReader Parcel, with field 1 as a boolean flag and field 2 as a
 * byte array.
 */
public final class ZzhBooleanBytesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        byte[] data = null;
        boolean flag = false;
        // A missing flag stays false and missing data stays null, and other ids are skipped. The
        // constructor takes the flag first even though the byte array is declared first.
        // ensureAtEnd confirms that reading stopped at the header's end.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                flag = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                data = SafeParcelReader.createByteArray(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzh(flag, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzh[size];
    }
}
