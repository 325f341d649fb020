package app.semaphore;

import kotlin.coroutines.Continuation;

/**
* A lock with the two states "locked" and "unlocked".
*/
public interface Lockable {
    /**
     * Acquires this lock for the given owner.
     */
    Object lock(Object owner, Continuation continuation);

    /**
     * Bridge for calls that leave out default arguments. A non-null handler is rejected, not
     * forwarded.
     */
    abstract class LockableDefaults {
        /* Default-argument bridge for unlock: bit 0 of the mask means no owner was given. */
        public static void unlock(Lockable lockable, Object owner, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            // Bit 0 set means the caller omitted owner, so the passed value is replaced by null.
            if ((mask & 1) != 0) {
                owner = null;
            }
            lockable.unlock(owner);
        }
    }

    /**
    * Releases this lock for the given owner.
    */
    void unlock(Object owner);

    /* Checks whether this lock is locked. */
    boolean isLocked();
}
