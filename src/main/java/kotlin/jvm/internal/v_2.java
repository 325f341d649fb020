/*
 * Static entry point to one reflection factory, chosen once when the class initialises. It tries
 * to load kotlin.reflect.jvm.internal.ReflectionFactoryImpl by name and falls back to a plain w_2
 * when that class is absent, of the wrong type or cannot be instantiated. Each static method
 * forwards straight to that factory.
 */
package kotlin.jvm.internal;

import app.reflect.Declaration;
import reflect.DeclarationContainer;
import app.reflect.Named;
import app.reflect.Property;
import app.reflect.ValueHolder;

public abstract class v_2 {
    private static final Named[] emptyArray = new Named[0];
    private static final w_2 factory;

    static {
        w_2 reflectionFactory;
        try {
            reflectionFactory = (w_2) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            reflectionFactory = null;
        }
        if (reflectionFactory == null) {
            reflectionFactory = new w_2();
        }
        factory = reflectionFactory;
    }

    public static ValueHolder d(o_2 property) {
        return factory.d(property);
    }

    public static Declaration a(i_2 reference) {
        return factory.a(reference);
    }

    public static Named b(Class cls) {
        return factory.b(cls);
    }

    public static DeclarationContainer c(Class cls) {
        // c always passes an empty string as the factory's second argument.
        return factory.c(cls, "");
    }

    public static Property e(q_2 property) {
        return factory.e(property);
    }

    public static String f(h_2 function) {
        return factory.f(function);
    }

    public static String g(m_2 function) {
        return factory.g(function);
    }
}
