/*
 * Describes an invokable member: positional or map-keyed calls, its parameters, return and type
 * parameters, visibility and modifier flags.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface Callable extends MapOverlay {
   Object call(Object... args);

   Object callBy(Map args);

   List getParameters();

   Type getReturnType();

   List getTypeParameters();

   Visibility getVisibility();

   boolean isAbstract();

   boolean isFinal();

   boolean isOpen();
}
