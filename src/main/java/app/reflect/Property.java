/*
 * Exposes a getter accessor and a two-argument invoke; Accessor combines Declaration with
 * SuspendFunction2.
 */
package app.reflect;

import app.function.SuspendFunction2;

public interface Property extends DefaultChannel, SuspendFunction2 {
   Property.Accessor getGetter();

   Object invoke2(Object first, Object second);

   public interface Accessor extends Declaration, SuspendFunction2 {
   }
}
