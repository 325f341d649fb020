/*
 * Parses one via XML element into its section, coordinates, optional d2d attributes and trimmed
 * text. The constructor reads attributes while the current event is named via, then advances until
 * the via end tag, where all fields are assigned together.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import java.io.IOException;

import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Via {

	public String via_opt;
	public int attr_sect;
	public int attr_lat;
	public int attr_lon;
	public int attr_d2d_lat;
	public int attr_d2d_lon;
	public int attr_d2d_enable;
 
	public Via(XmlPullParser parser) 
	throws IOException, XmlPullParserException {
		int sect = 0;
		int lat = 0;
		int lon = 0;
		int d2d_lat = 0;
		int d2d_lon = 0;
		int d2d_enable = 0;
		String via_opt = null;
		for(;;) {
		    // Attributes are read before advancing, so the parser is expected to start on the via
		    // start tag.
		    if ("via".equals(parser.getName())) {
		    	sect = XmlBinder.getIntAttribute(parser, "sect");                   
		        lat = XmlBinder.getIntAttribute(parser, "lat");
		        lon = XmlBinder.getIntAttribute(parser, "lon");
		        // Missing d2d coordinates read as 0, and a missing d2d_enable reads as 1.
		        d2d_lat = XmlBinder.getIntAttributeOrDefault(parser, "d2d_lat", 0);
		        d2d_lon = XmlBinder.getIntAttributeOrDefault(parser, "d2d_lon", 0);
		        d2d_enable= XmlBinder.getIntAttributeOrDefault(parser, "d2d_enable", 1);
		    }  
		    int type = parser.next();
		    switch(type) {
		    case XmlPullParser.START_TAG:
		    	break;
		    case XmlPullParser.TEXT:
		    	// Each text event replaces via_opt, so the last text seen before the end tag is
		    	// kept, trimmed.
		    	if (parser.getText() != null) {
		    		via_opt = parser.getText().trim();
		    	}
		    	break;
		    case XmlPullParser.END_TAG:
		    	if ("via".equals(parser.getName())) {
		    		this.via_opt = via_opt;
		    		this.attr_sect = sect;
		    		this.attr_lat = lat;                   
		    		this.attr_lon = lon;
		    		this.attr_d2d_lat = d2d_lat;                   
		    		this.attr_d2d_lon = d2d_lon;
		    		this.attr_d2d_enable = d2d_enable;
					return;
		    	}
		    	break;
		    case XmlPullParser.END_DOCUMENT:
		    	XmlBinder.throwParseError();
		    }
		}
	}
}
