/*
 * Lists the four visibility levels that Callable.getVisibility returns.
 */
package app.reflect;

public enum Visibility {
   PUBLIC,
   PROTECTED,
   INTERNAL,
   PRIVATE;
}
