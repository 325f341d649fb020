/*
 * A pending result fixed to one Result2: createFailedResult returns that same object whatever
 * status it is given.
 */
package app.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

final class ImmediateResult extends BasePendingResult {
    private final Result2 result;

    public ImmediateResult(GoogleApiClient googleApiClient, Result2 result) {
        super(googleApiClient);
        this.result = result;
    }

    @Override
    protected final Result2 createFailedResult(Status status) {
        return result;
    }
}
