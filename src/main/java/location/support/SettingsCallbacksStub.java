/*
 * Receives location settings results over Binder under the descriptor below and turns transaction
 * code 1 into a call on g0.
 */
package location.support;

import android.os.Parcel;

import com.google.android.gms.internal.location.zzab;
import com.google.android.gms.location.LocationSettingsResult;

public abstract class SettingsCallbacksStub extends BinderStub implements zzab {
  public SettingsCallbacksStub() {
    super("com.google.android.gms.location.internal.ISettingsCallbacks");
  }

  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Code 1 carries one LocationSettingsResult, checked as fully read; other codes return false.
    if (code == 1) {
      LocationSettingsResult result = (LocationSettingsResult)ByteReader.readParcelable(data, LocationSettingsResult.CREATOR);
      ByteReader.checkFullyRead(data);
      g0(result);
      return true;
    }
    return false;
  }
}
