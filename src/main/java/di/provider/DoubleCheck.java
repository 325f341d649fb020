package di.provider;

import h2.b_2;

/**
 * Caches the first result of the wrapped provider. Later get() calls return it without taking the
 * lock.
 */
public class DoubleCheck implements b_2 {

    /**
     * A private sentinel, so a null result from the provider is still cached.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile b_2 provider;
    private volatile Object instance = UNINITIALIZED;

    public DoubleCheck(b_2 provider) {
        this.provider = provider;
    }

     @Override public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, because another thread may have stored the instance
                // meanwhile.
                result = instance;
                if (result == UNINITIALIZED) {
                    instance = result = provider.get();
                    /* Null out the reference to the provider. We are never going to need it again, so we
                     * can make it eligible for GC. */
                    provider = null;
                }
            }
        }

        return result;
    }
}
