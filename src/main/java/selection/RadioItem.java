/*
 * Binds Box to SelectableItem; SelectionController creates it for kind 27.
 */
package selection;

import app.map.overlay.Box;

class RadioItem extends Box implements SelectableItem {
}
