/*
 * Binds Symbol to SelectableItem; SelectionController creates it for kind 18.
 */
package selection;

import app.map.overlay.Symbol;

public class PlainItem extends Symbol implements SelectableItem {

}
