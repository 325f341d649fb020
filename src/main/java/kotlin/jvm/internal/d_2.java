/*
 * Adds to KDeclarationContainer one method, b, that returns a Class.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KDeclarationContainer;

public interface d_2 extends KDeclarationContainer {
    Class b();
}
