package di.provider;

import h2.a_2;
import h2.b_2;

/**
 * Stands in for a provider whose delegate is set later. Listeners registered before then are
 * chained and all called by setDelegate().
 */
class DelegateFactory implements b_2, a_2 {
     private static final a_2.a_3 NO_OP_LISTENER =
           provider -> {
             // no-op
           };

    // Marks a factory whose delegate has not been set yet
    private static final b_2 NULL_PROVIDER =
            () -> null;

    private DelegateFactory(a_2.a_3 listener, b_2 delegate) {
        this.listener = listener;
        this.delegate = delegate;
    }

    static DelegateFactory empty() {
        return new DelegateFactory(NO_OP_LISTENER, NULL_PROVIDER);
    }

    static DelegateFactory withDelegate(b_2 delegate) {
        // The delegate is already set, so a() calls each listener at once and no listener is
        // stored.
        return new DelegateFactory(null, delegate);
    }

    private volatile b_2 delegate;
    private a_2.a_3 listener;

    @Override
     public Object get() {
        // Until setDelegate() runs, NULL_PROVIDER makes this return null.
        return this.delegate.get();
    }

    @Override
     public void a(a_2.a_3 listener) {
        // Fast path without the lock once the delegate is set.
        b_2 value = this.delegate;
        if (value != NULL_PROVIDER) {
            listener.a(value);
        } else {
            b_2 newValue;
            synchronized (this) {
                value = this.delegate;
                if (value != NULL_PROVIDER) {
                    newValue = value;
                } else {
                     final a_2.a_3 listener0 = this.listener;
                     // The new listener is chained after those already waiting, so setDelegate()
                     // notifies them in registration order.
                     this.listener =
                            provider -> {
                                DelegateFactory.forwardBoth(listener0, listener, provider);
                            };
                    newValue = null;
                }
            }
            /*
             * We need to do this out of the lock, and since the value can't change once set we know
             * we aren't missing anything.
             */
            if (newValue != null) {
                listener.a(value);
            }
        }
    }


    private static void forwardBoth(a_2.a_3 listener0, a_2.a_3 listener, b_2 value) {
        listener0.a(value);
        listener.a(value);
    }

    /** Sets the delegate once and notifies the listeners waiting for it. */
    void setDelegate(b_2 c) {
        // A second call throws, because the delegate is no longer NULL_PROVIDER.
        if (this.delegate != NULL_PROVIDER) throw new IllegalStateException("provide() can be called only once.");;
        final a_2.a_3 listener0;
        synchronized (this) {
            // Take the pending listeners under the lock and notify them outside of it
             listener0 = this.listener;
            this.listener = null;
            this.delegate = c;
        }
        // Called after the lock is released, so the listeners run without holding it.
        listener0.a(c);
    }
}
