/*
 * Bound, argument-free property reference: invoke reads the value through get, and the reflected
 * form comes from the v_2.d factory.
 */
package kotlin.jvm.internal;

import app.reflect.Callable;
import app.reflect.ValueHolder;

public abstract class o_2 extends s_2 implements ValueHolder {
    public o_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    protected Callable computeReflected() {
        return v_2.d(this);
    }

    @Override
    public Object invoke() {
        return get();
    }
}
