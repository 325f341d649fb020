/*
 * Reads a bounding_box element from a pull parser into four immutable integer coordinates. The
 * constructor consumes events up to the closing bounding_box tag. It takes the lat and lon
 * attributes from the min and max child start tags. It then checks that each value is non-negative
 * before assigning the final fields.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import java.io.IOException;

import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BoundingBox {
	public final int min_lon;
	public final int min_lat;
	public final int max_lon;
	public final int max_lat;
	
	/**
	 * Passes any negative value to the parse-error helper. A coordinate that no min or max tag set
	 * keeps its -1 initial value, so it ends up here.
	 */
	private static int check(int i) throws IOException {
		if (i < 0) {
			XmlBinder.throwParseError();
		}
		return i;
	}
	
	public BoundingBox(XmlPullParser parser) throws IOException, XmlPullParserException {
		int min_lon = -1;
		int min_lat = -1;
		int max_lon = -1;
		int max_lat = -1;

		// The labelled loop lets the end-tag case leave the while directly, not just the switch.
		BoundingBoxLoop: while (true) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				if ("bounding_box".equals(parser.getName())) {
					this.min_lat = check(min_lat);
					this.min_lon = check(min_lon);
					this.max_lat = check(max_lat);
					this.max_lon = check(max_lon);
					break BoundingBoxLoop;
				}
				break;
			case XmlPullParser.START_TAG:
				if ("min".equals(parser.getName())) {
					min_lat = XmlBinder.getIntAttribute(parser, "lat");
					min_lon = XmlBinder.getIntAttribute(parser, "lon");
				}
				if ("max".equals(parser.getName())) {
					max_lat = XmlBinder.getIntAttribute(parser, "lat");
					max_lon = XmlBinder.getIntAttribute(parser, "lon");
				}
				break;
			// Reaching the end of the document before the closing bounding_box tag counts as a
			// parse error.
			case XmlPullParser.END_DOCUMENT:
				XmlBinder.throwParseError();
				break;
			}
		}
	}
	
	@Override
	public String toString() {
		return String.format("BoundingBox: %d %d %d %d", min_lon, min_lat, max_lon, max_lat);
	}
}
