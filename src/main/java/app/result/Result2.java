/*
 * Any result that can report the Status it finished with.
 */
package app.result;

import com.google.android.gms.common.api.Status;

public interface Result2 {
    Status getStatus();
}
