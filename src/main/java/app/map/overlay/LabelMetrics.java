package app.map.overlay;

import app.map.overlay2.IconItem;

/**
 * Adds a line count to IconItem; this class never sets it.
 */
public class LabelMetrics extends IconItem {

	public int lineCount;

}
