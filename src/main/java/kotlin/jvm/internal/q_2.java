/*
 * Unbound property reference read with two arguments. invoke forwards to invoke2, and getGetter
 * comes from the reflected Property that v_2.e returns.
 */
package kotlin.jvm.internal;

import app.reflect.Callable;
import app.reflect.Property;

public abstract class q_2 extends s_2 implements Property {
    public q_2(Class owner, String name, String signature, int flags) {
        super(c_2.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    protected Callable computeReflected() {
        return v_2.e(this);
    }

    @Override
    public Property.Accessor getGetter() {
        // Casts the reflected form; for synthetic properties getReflected throws
        // UnsupportedOperationException instead.
        return ((Property) getReflected()).getGetter();
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return invoke2(obj, obj2);
    }
}
