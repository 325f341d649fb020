package app.map.overlay;

import app.map.overlay2.IconItem;

/**
 * Adds to IconItem the index of the row it is built from (ItemLayer sets it).
 */
public class LabelMetrics extends IconItem {

	public int rowIndex;

}
