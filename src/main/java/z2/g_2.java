/*
 * Static entry point that passes its argument to h_2.a and returns the result unchanged.
 */
package z2;

public abstract class g_2 extends i_2 {
    public static f_2 a(K2.a_2 source) {
        return h_2.a(source);
    }
}
