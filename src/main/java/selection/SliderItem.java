/*
 * Binds GuideStyleB to SelectableItem; SelectionController creates it for kind 29.
 */
package selection;

import app.map.overlay.GuideStyleB;

class SliderItem extends GuideStyleB implements SelectableItem {

}
