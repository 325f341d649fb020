/*
 * Parses a lane element. The on attribute becomes a flag that is true only for "1", and the
 * element's trimmed text becomes the integer id. The attribute is read before the parser advances,
 * so the parser must be positioned on the lane start tag.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import java.io.IOException;

import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Lane {
	public final boolean attr_on;
	public final int id;
	
	public Lane(XmlPullParser parser) throws IOException, XmlPullParserException {
		this.attr_on = "1".equals(XmlBinder.getAttribute(parser, "on"));
		
		String idStr = null;
		
		while (true) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				if ("lane".equals(parser.getName())) {
					// The last text event wins. If the lane had no text, idStr is still null and
					// parseInt throws NumberFormatException.
					this.id = Integer.parseInt(idStr);
					return;
				}
				break;
			case XmlPullParser.TEXT:
				idStr = parser.getText().trim();
				break;
			case XmlPullParser.END_DOCUMENT:
				XmlBinder.throwParseError();
				break;
			}
		}
	}
	@Override
	public String toString() {
		return "Lane: " + this.attr_on + "/" + this.id;
	}
}
