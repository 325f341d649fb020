/*
 * Binds GeoPoint to SelectableItem; SelectionController creates it for kind 28.
 */
package selection;

import app.map.overlay.GeoPoint;

class CheckItem extends GeoPoint implements SelectableItem {

}
