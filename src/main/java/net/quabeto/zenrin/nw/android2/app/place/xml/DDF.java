/*
 * Holds a place lookup result made of a count, a result code, an optional message and an optional
 * Geometry point, and renders all four on one line of text.
 */
package net.quabeto.zenrin.nw.android2.app.place.xml;

import java.util.Locale;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class DDF implements Marker {
    public int TotalCount;
    public int ResultCode;
    public String Message_opt;
    public Geometry Geometry_opt;

    /**
     * 文字列
     * @return 文字列
     */
    @Override
    public String toString() {
        // Geometry_opt may be null, so it is formatted only when present; otherwise %s prints
        // "null", as in "DDF: 0 1 null null".
        String g = (Geometry_opt!=null)? Geometry_opt.toString(): null;
        return String.format(Locale.JAPAN, "DDF: %d %d %s %s",
                TotalCount, ResultCode, Message_opt, g);
    }
}
