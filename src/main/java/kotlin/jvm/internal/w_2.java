/*
 * Fallback reflection factory. Property and declaration references come back unchanged, classes
 * are wrapped in e_2 or n_2, and a function's name is rendered from its first generic interface.
 */
package kotlin.jvm.internal;

import app.reflect.Declaration;
import reflect.DeclarationContainer;
import app.reflect.Named;
import app.reflect.Property;
import app.reflect.ValueHolder;

public class w_2 {
    public ValueHolder d(o_2 property) {
        return property;
    }

    public Declaration a(i_2 reference) {
        return reference;
    }

    public Named b(Class cls) {
        return new e_2(cls);
    }

    public DeclarationContainer c(Class cls, String str) {
        return new n_2(cls, str);
    }

    public Property e(q_2 property) {
        return property;
    }

    public String f(h_2 function) {
        String obj = function.getClass().getGenericInterfaces()[0].toString();
        // The prefix "kotlin.jvm.functions." has 21 characters. For example,
        // "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" becomes
        // "Function1<java.lang.String, kotlin.Unit>".
        return obj.startsWith("kotlin.jvm.functions.") ? obj.substring(21) : obj;
    }

    public String g(m_2 function) {
        return f(function);
    }
}
