package kotlin.jvm.internal;

import reflect.DeclarationContainer;

/**
 * Declaration container whose implementers also provide b(), which returns a Class.
 */
public interface d_2 extends DeclarationContainer {
    Class b();
}
