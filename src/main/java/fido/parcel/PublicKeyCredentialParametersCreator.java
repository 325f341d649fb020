package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;

/**
 * Rebuilds a PublicKeyCredentialParameters from a SafeParcelReader Parcel, with the type string in
 * field 2 and the algorithm in field 3.
 */
public final class PublicKeyCredentialParametersCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String type = null;
        // The algorithm is kept as an Integer, so a missing field 3 reaches the constructor as
        // null rather than 0.
        Integer algorithm = null;
        // Every other field id is skipped. A repeated field keeps its last value, and ensureAtEnd
        // checks that reading ended at the declared end.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                type = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                algorithm = SafeParcelReader.readIntegerObject(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PublicKeyCredentialParameters(type, algorithm);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicKeyCredentialParameters[size];
    }
}
