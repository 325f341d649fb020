/*
 * Turns one downloaded group zip into drawable icons. It parses list_icon3d.xml from the archive
 * into a ListIcon3D and requires its version to equal the expected one. It then decodes each
 * listed image into an Icon3DItem anchored at the entry's x and y, with the group's zoom range.
 * Any failure yields an empty array rather than null or an exception, and Icon3DLayer's load task
 * disables the layer on an empty result.
 */
package net.quabeto.zenrin.nw.android2.maps.map3dicon;

import app.display.MapImage;
import archive.ZipReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import net.quabeto.zenrin.nw.android2.util.Marker;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

/**
 * 3D画像情報一覧
 */
public class ListIcon3D implements Marker {

    /**
     * バージョン情報
     */
    public String attr_version;

    /**
     * ICONファイルの格納配列
     */
    public Icon3D[] icon3d;

    /**
     * Builds the icons of one group from a downloaded zip file.
     * Returns an empty array when the zip cannot be read or its version does not match.
     */
    static Icon3DItem[] getShape3DIcons(final byte[] bytes, final int indexGroup,
                                        final int attr_s_min, final int attr_s_max, final String version) {
        Icon3DItem[] ret_val = null;
        ZipReader reader = null;
        InputStream is = null;
        try {
            try {
                is = new ByteArrayInputStream(bytes);
                reader = new ZipReader(bytes);
                final String xml = new String(reader.readEntry(LIST_ICON3D_XML), "UTF-8");
                if (xml != null) {
                    final ListIcon3D list_icon3d = (ListIcon3D) XmlBinder.bindRoot(XmlBinder.newParser(xml), new ListIcon3D(),
                            LIST_ICON3D_XML_ROOT_TAG);
                    // A list whose version differs from the expected one yields no icons; a null
                    // expected version throws here and ends in the outer catch with an empty
                    // result.
                    if (list_icon3d != null && version.equals(list_icon3d.attr_version)) {
                        final int total_tmp = list_icon3d.icon3d.length;
                        final ArrayList<Icon3DItem> tmp_list = new ArrayList<Icon3DItem>(total_tmp);
                        for (int i = 0; i < total_tmp; i++) {
                            // Each icon has its own try, so one unreadable or undecodable image
                            // drops only that icon.
                            try {
                                Icon3DItem item = null;
                                final byte[] byteIcon = reader.readEntry(list_icon3d.icon3d[i].attr_iconfile);
                                // Null or zero-length entries are skipped without creating an
                                // item.
                                if (byteIcon != null && byteIcon.length > 0) {
                                    final MapImage icon = MapImage.decodeBytes(byteIcon, 0, byteIcon.length, MapImage.ScaleMode.NO_SCALE);
                                    item = new Icon3DItem(indexGroup, icon);
                                    item.left = list_icon3d.icon3d[i].attr_x;
                                    item.top = list_icon3d.icon3d[i].attr_y;
                                    item.minZoom = attr_s_min;
                                    item.maxZoom = attr_s_max;
                                    tmp_list.add(item);
                                }
                            } catch (final Exception e) {
                                // Skip an icon that cannot be read or decoded
                            }
                        }
                        final int total = tmp_list.size();
                        // When no icon survives, ret_val stays null and becomes an empty array
                        // below.
                        if (total > 0) {
                            ret_val = new Icon3DItem[total];
                            for (int i = 0; i < total; i++) {
                                ret_val[i] = tmp_list.get(i);
                            }
                        }
                    }
                }
            } finally {
                // Closing in finally runs on both success and failure; an exception from close is
                // swallowed by the outer catch.
                if (reader != null) reader.close();
                if (is != null) is.close();
            }
        } catch (final Exception e) {
            // Keep whatever was built before the failure
        }
        if (ret_val == null) {
            ret_val = new Icon3DItem[0];
        }
        return ret_val;
    }

    /**
     * Name of the index entry read from every group zip, and the root element XmlBinder expects in
     * it.
     */
    private static final String LIST_ICON3D_XML = "list_icon3d.xml";
    private static final String LIST_ICON3D_XML_ROOT_TAG = "list_icon3d";

}
