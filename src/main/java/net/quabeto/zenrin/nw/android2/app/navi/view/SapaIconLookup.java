/*
 * Loads an ordered list of icon entries from the sapa_order XML resource, then, for a set of code
 * ids, takes at most one icon per entry and returns up to six. Each entry maps code ids to a
 * SectionIcon built from a resource file name or an asset name. Entry order acts as priority, so
 * the result follows the XML order and not the order of the requested ids.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.navi.xml.SAPACode;
import net.quabeto.zenrin.nw.android2.app.navi.xml.SAPAIcon;
import net.quabeto.zenrin.nw.android2.app.navi.xml.SAPAOrder;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

class SapaIconLookup {

    private final SapaIconEntry[] entries;

    /**
     * Binds the root element "sapa_order" into a SAPAOrder and wraps each icon element in an entry
     * in document order; an IOException from binding reaches the caller.
     */
    SapaIconLookup(Activity activity) throws IOException {
        super();

        SAPAOrder order;
        SAPAIcon[] icons;
        SAPAIcon icon;
        XmlResourceParser xml;
        int i;

        xml = activity.getResources().getXml(AppResources.xml.sapa_order);
        order = (SAPAOrder) XmlBinder.bindRoot(xml, new SAPAOrder(), "sapa_order");

        icons = order.icon;
        entries = new SapaIconEntry[icons.length];

        i = 0;
        for (SAPAIcon icon2 : icons) {
            icon = icon2;
            entries[i++] = new SapaIconEntry(icon);
        }
    }

    /**
     * Walks the entries in XML order and stops at six icons. For example, if the ids match entries
     * 1, 3 and 4, the result holds those three icons in that order. An empty array comes back when
     * nothing matches.
     */
    SectionIcon[] findIcons(String[] ids) {
        final List icons = new ArrayList();
        SapaIconEntry e;
        SectionIcon icon;

        for (int i = 0; i < this.entries.length; ++i) {
            e = this.entries[i];

            icon = e.findIcon(ids);

            if (icon != null) {

                icons.add(icon);
            }

            if (icons.size() >= 6) {

                break;
            }
        }

        return ((SectionIcon[]) CommonUtils.toTypedArray(icons,
                SectionIcon.class));
    }

    private static class SapaIconEntry {

        private final Map iconsById = new HashMap();

        /**
         * For each code the name is chosen in this order: the code's own file attribute, then the
         * icon element's file, then the code's asset attribute. A file name gives a resource icon,
         * an asset name gives an asset icon, and when there is neither, null is stored for that
         * id. A repeated id within one icon overwrites the earlier mapping.
         */
        SapaIconEntry(SAPAIcon icon) {
            super();

            SAPACode[] codes;
            SectionIcon sicon;
            SAPACode code;
            String name;
            String id, file;

            file = icon.attr_file;

            codes = icon.code;

            for (int ci = 0; ci < codes.length; ++ci) {
                code = codes[ci];

                name = code.attr_file;
                if (name == null) {

                    name = file;
                }
                if (name == null) {

                    name = code.attr_asset;
                    if (name != null) {
                        sicon = new AssetSectionIcon(name);
                    } else {

                        sicon = null;
                    }
                } else {
                    sicon = new ResourceSectionIcon(name);
                }

                id = code.attr_id;

                iconsById.put(id, sicon);
            }
        }

        /**
         * Returns the icon for the first id, in the caller's order, that this entry maps to a
         * non-null icon; ids mapped to null are skipped like unknown ones.
         */
        SectionIcon findIcon(String[] ids) {
            SectionIcon icon;
            String id;

            for (int i = 0; i < ids.length; ++i) {
                id = ids[i];

                icon = (SectionIcon) this.iconsById.get(id);
                if (icon != null) {

                    return icon;
                }
            }

            return null;
        }

    }

}
