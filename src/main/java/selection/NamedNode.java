/*
 * Overlay node whose name matches selection commands and marks focus in records.
 */
package selection;

import app.map.overlay2.BubbleItem;

public class NamedNode extends BubbleItem {
    public String name;
}
