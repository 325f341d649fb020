package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;

/**
 * Rebuilds a PublicKeyCredentialUserEntity from a SafeParcelReader Parcel. Field 2 holds the id
 * bytes, 3 the name, 4 the icon and 5 the display name.
 */
public final class PublicKeyCredentialUserEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String displayName = null;
        byte[] id = null;
        String name = null;
        String icon = null;
        // Each field can come in any order, and ids other than 2 to 5 are skipped. Missing fields
        // stay null and a repeated id keeps the last value. The constructor takes id, name, icon
        // and display name in field order, and ensureAtEnd checks that the reads stopped at the
        // declared end.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                id = SafeParcelReader.createByteArray(parcel, header);
            } else if (fieldId == 3) {
                name = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 4) {
                icon = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                displayName = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PublicKeyCredentialUserEntity(id, name, icon, displayName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicKeyCredentialUserEntity[size];
    }
}
