/*
 * Reads one url element from a pull parser into a final type and address pair, and formats both as
 * text.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import java.io.IOException;
import java.util.Locale;

import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class URL {
    /* 種類 */
    public final int attr_type;
    /* 接続先URL */
    public final String url_opt;

    public URL(XmlPullParser xml) throws IOException, XmlPullParserException {
        attr_type = XmlBinder.getIntAttributeOrDefault(xml, "type", -1);

        String url = null;
        // Advances until the closing url tag and passes over end tags with other names. Each text
        // event overwrites the last, so only the final trimmed text is kept, or null if there is
        // none.
        for (;;) {
            int type = xml.next();
            if (type == XmlPullParser.END_TAG) {
                if ("url".equals(xml.getName())) {
                    break;
                }
            }

            if (type == XmlPullParser.TEXT) {
                url = xml.getText().trim();
            } else if (type == XmlPullParser.END_DOCUMENT) {
                // Hitting the document end before the closing tag goes to
                // XmlBinder.throwParseError.
                XmlBinder.throwParseError();
            }
        }
        url_opt = url;
    }

    @Override
    public String toString() {
        // Text " abc " with type 2 prints "URL: abc/2"; with no text it prints "URL: null/2".
        return String.format(Locale.JAPAN, "URL: %s/%d", url_opt, attr_type);
    }
}
