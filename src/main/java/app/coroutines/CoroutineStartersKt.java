/*
 * Starts a computation and, if the start throws, reports the throwable to the completion object
 * and rethrows it. Both start methods pass their input through D2.b_2 and hand the result to a j_2
 * call.
 */
package app.coroutines;

import C2.d_2;

import Y2.j_2;

import kotlin.compat.k_2;
import kotlin.compat.l_2;
import kotlin.compat.p_2;

public abstract class CoroutineStartersKt {
    // Resumes the completion with the failure, then rethrows it.
    private static final void resumeWithFailure(d_2 completion, Throwable error) {
        try {
            k_2.a_2 companion = k_2.m;
            completion.j(k_2.a(l_2.a(error)));
            throw error;
        } catch (Throwable thrown) {
            // sneakyThrow never returns: its unchecked cast to a type variable rethrows even a
            // checked Throwable without a throws clause, so the error thrown just above leaves
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public static final void startCoroutineSafely(d_2 continuation, d_2 completion) {
        try {
            d_2 intercepted = D2.b_2.b(continuation);
            k_2.a_2 companion = k_2.m;
            j_2.c(intercepted, k_2.a(p_2.a), null, 2, null);
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    public static final void startCoroutineWithReceiver(K2.p_2 block, Object receiver, d_2 completion, K2.l_2 onCancellation) {
        try {
            d_2 intercepted = D2.b_2.b(D2.b_2.a(block, receiver, completion));
            k_2.a_2 companion = k_2.m;
            j_2.b(intercepted, k_2.a(p_2.a), onCancellation);
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    // Variant that drops the cancellation handler when bit 4 of the mask is set.
    public static void startCoroutineWithReceiver$default(K2.p_2 block, Object receiver, d_2 completion, K2.l_2 onCancellation, int mask, Object unused) {
        // Example: mask 4 starts with a null onCancellation, mask 0 passes the given handler, and
        // the last argument is ignored.
        startCoroutineWithReceiver(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
