/*
 * Result type that immediatePendingResult accepts, requiring a non-success status.
 */
package app.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public interface Result2 extends Result {
    Status getStatus();
}
