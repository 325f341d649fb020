/*
 * Rebuilds a PublicKeyCredentialDescriptor from a SafeParcelReader Parcel. Field 2 gives the type
 * string, field 3 the id bytes and field 4 a list of Transport values built through
 * Transport.CREATOR.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;

import java.util.ArrayList;

public final class PublicKeyCredentialDescriptorCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String type = null;
        byte[] id = null;
        ArrayList transports = null;
        // Fields may come in any order, and unknown ids are skipped. Any of the three fields that
        // is absent reaches the constructor as null. A repeated id keeps the last value read, and
        // ensureAtEnd checks that the loop stopped exactly at the header's end.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                type = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 3) {
                id = SafeParcelReader.createByteArray(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                transports = SafeParcelReader.createTypedList(parcel, header, Transport.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PublicKeyCredentialDescriptor(type, id, transports);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicKeyCredentialDescriptor[size];
    }
}
