/*
 * Binds GuideStyleA to SelectableItem; SelectionController creates it for kind 26.
 */
package selection;

import app.map.overlay.GuideStyleA;

class GridItem extends GuideStyleA implements SelectableItem {
}
