/*
 * Adds external, infix, inline, operator and suspend flags to Callable.
 */
package app.reflect;

import app.compat.Annotated;

public interface Declaration extends Callable, Annotated {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   boolean isSuspend();
}
