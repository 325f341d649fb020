/*
 * Holds one point as longitude and latitude strings and renders it as text, such as "Geometry:
 * 139.7 35.6".
 */
package net.quabeto.zenrin.nw.android2.app.place.xml;

import java.util.Locale;

public class Geometry {
    public String Lon;
    public String Lat;

    /**
     * 文字列
     * @return 文字列
     */
    @Override
    public String toString() {
        return String.format(Locale.JAPAN, "Geometry: %s %s", Lon, Lat);
    }
}
