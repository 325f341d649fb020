/*
 * Base for property references. Flags are split into a base-class bit and a synthetic bit.
 * Synthetic references stand in for themselves: compute returns this, getReflected throws, and
 * toString reports that reflection is unavailable. Equality compares owner, name, signature and
 * bound receiver.
 */
package kotlin.jvm.internal;

import app.reflect.Callable;
import reflect.PropertyInfo;

public abstract class s_2 extends c_2 implements PropertyInfo {
    private final boolean synthetic;

    public s_2(Object receiver, Class owner, String name, String signature, int flags) {
        // bit 0 goes to the base class, bit 1 marks a synthetic Java property
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.synthetic = (flags & 2) == 2;
    }

    @Override
    protected PropertyInfo getReflected() {
        if (!this.synthetic) {
            return (PropertyInfo) super.getReflected();
        }
        throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties");
    }

    @Override
    public Callable compute() {
        return this.synthetic ? this : super.compute();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof s_2) {
            s_2 other = (s_2) obj;
            // Two references are equal only when owner, name, signature and bound receiver all
            // match; receivers are compared by l_2.a.
            return !getOwner().equals(other.getOwner()) || !getName().equals(other.getName()) || !getSignature().equals(other.getSignature()) || !l_2.a(getBoundReceiver(), other.getBoundReceiver()) ? false : true;
        } else {
            if (obj instanceof PropertyInfo) {
                // Any other PropertyInfo is compared against this reference's computed reflected
                // form.
                return obj.equals(compute());
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The receiver is left out of the hash. Equal references still share a hash, because they
        // match on owner, name and signature.
        return (((getOwner().hashCode() * 31) + getName().hashCode()) * 31) + getSignature().hashCode();
    }

    @Override
    public String toString() {
        Callable compute = compute();
        if (compute != this) {
            return compute.toString();
        }
        // Reached when compute returned this, as for synthetic properties.
        return "property " + getName() + " (Kotlin reflection is not available)";
    }
}
