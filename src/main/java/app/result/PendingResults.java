/*
 * Builds pending results that are already complete: each factory checks its input, wraps it in a
 * BasePendingResult tied to the given client and sets the result before returning.
 */
package app.result;

import app.result.status.StatusPendingResult;
import app.result.util.Preconditions;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public abstract class PendingResults {

    public static PendingResult immediatePendingResult(Result2 result, GoogleApiClient mClient) {
        Preconditions.checkNotNull(result, "Result must not be null");
        // Only failure results are accepted; a result whose status reports success fails this
        // check.
        Preconditions.checkArgument(!result.getStatus().isSuccess(), "Status code must not be SUCCESS");
        BasePendingResult basePendingResult = new ImmediateResult(mClient, result);
        basePendingResult.setResult(result);
        return basePendingResult;
    }

    /**
     * Unlike immediatePendingResult, any non-null Status is accepted, success included.
     */
    public static PendingResult statusPendingResult(Status result, GoogleApiClient mGoogleApiClient) {
        Preconditions.checkNotNull(result, "Result must not be null");
        BasePendingResult pendingResult = new StatusPendingResult(mGoogleApiClient);
        pendingResult.setResult(result);
        return pendingResult;
    }
}
