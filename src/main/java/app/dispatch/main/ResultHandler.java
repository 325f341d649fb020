/*
 * Base for a one-method value transform whose toString prints name@hash from ObjectIdentity
 * instead of any field contents.
 */
package app.dispatch.main;

import coroutines.ObjectIdentity;

public abstract class ResultHandler {

   public abstract Object apply(Object value);

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      return builder.append(ObjectIdentity.identityName(this)).append('@').append(ObjectIdentity.identityHash(this)).toString();
   }
}
