/*
 * Cast checks for function types. b gives an object's arity: h_2 reports its own, four interfaces
 * map to 0 through 3, and anything else gets -1. c also requires FunctionMarker. a lets null and
 * matching objects through and throws ClassCastException otherwise.
 */
package kotlin.jvm.internal;

import compat.FunctionMarker;
import functions.CoroutineContext;
import functions.NullaryFunction;
import functions.SuspendFunction1;
import functions.SuspendFunction2;

public abstract class y_2 {
    public static Object a(Object obj, int i) {
        if (obj != null && !c(obj, i)) {
            // For example, an arity-1 function checked against 2 fails with "<class> cannot be
            // cast to kotlin.jvm.functions.Function2".
            f(obj, "kotlin.jvm.functions.Function" + i);
        }
        return obj;
    }

    public static int b(Object obj) {
        if (obj instanceof h_2) {
            return ((h_2) obj).getArity();
        }
        if (obj instanceof NullaryFunction) {
            return 0;
        }
        if (obj instanceof SuspendFunction1) {
            return 1;
        }
        if (obj instanceof SuspendFunction2) {
            return 2;
        }
        return obj instanceof CoroutineContext ? 3 : -1;
    }

    public static boolean c(Object obj, int i) {
        return (obj instanceof FunctionMarker) && b(obj) == i;
    }

    /**
     * Declared to return the exception but always throws, so callers can write throw e(...) and
     * satisfy flow analysis.
     */
    public static ClassCastException e(ClassCastException classCastException) {
        throw ((ClassCastException) d(classCastException));
    }

    private static Throwable d(Throwable th) {
        return l_2.j(th, y_2.class.getName());
    }

    public static void g(String str) {
        throw e(new ClassCastException(str));
    }

    public static void f(Object obj, String str) {
        // A null object is named "null" in the message.
        g((obj == null ? "null" : obj.getClass().getName()) + " cannot be cast to " + str);
    }
}
