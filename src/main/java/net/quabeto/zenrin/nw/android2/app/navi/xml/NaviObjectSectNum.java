/*
 * Collects the integer text of each num child of a sect_num element into an int array. Events are
 * consumed until the closing sect_num tag, and other child tags are skipped. For example, children
 * holding 3 and 7 give num = {3, 7}.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import java.io.IOException;
import java.util.ArrayList;

import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NaviObjectSectNum {
	public int[] num;

	public NaviObjectSectNum(XmlPullParser parser) throws IOException, XmlPullParserException {
		ArrayList<Integer> list = new ArrayList<Integer>();

		while (true) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				if ("sect_num".equals(parser.getName())) {
					int n = list.size();
					// An element with no num children leaves num null rather than an empty array,
					// so callers must check for null.
					if (n <= 0) {
						this.num = null;
					} else {
						this.num = new int[n];
						for (int i = 0; i < n; i++) {
							this.num[i] = list.get(i);
						}
					}
					return;
				}
				break;
			case XmlPullParser.START_TAG:
				if ("num".equals(parser.getName())) {
					// nextText returns the element's text and leaves the parser on its end tag.
					// Text that is not numeric throws NumberFormatException.
					list.add(Integer.parseInt(parser.nextText().trim()));
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				// A document that ends before the closing sect_num tag counts as a parse error.
				XmlBinder.throwParseError();
				break;
			}
		}
	}
}
