/*
 * Base for coroutines whose context must be EmptyCoroutineContext: the constructor rejects any
 * other completion context, and getContext always reports the empty context.
 */
package app.coroutine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.continuation.CancelContext;
import app.continuation.Continuation;
import app.continuation.EmptyCoroutineContext;

public abstract class RestrictedCoroutine extends MapOverlay {

    public RestrictedCoroutine(@Nullable Continuation completion) {
        super(completion);
        // The super call runs first, as Java requires; a null completion is accepted. The check
        // compares by identity, so any context object other than EmptyCoroutineContext.INSTANCE
        // throws IllegalArgumentException.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE)
            throw new IllegalArgumentException("Coroutines with restricted suspension " +
                    "must have EmptyCoroutineContext".toString());
    }

    @NonNull
    @Override
    public CancelContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
