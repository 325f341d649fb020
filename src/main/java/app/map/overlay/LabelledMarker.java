/*
 * Symbol subtype that also accepts an icon and a badge tile; each subclass decides how to draw
 * them.
 */
package app.map.overlay;

import app.display.ImageTiles;
import app.display.MapImage;

public abstract class LabelledMarker extends Symbol {
    public abstract void setIcon(MapImage image);

    public abstract void setBadge(ImageTiles image, int index);

    public LabelledMarker(MapImage normalImage, MapImage selectedImage) {
        super(normalImage, selectedImage);
    }
}
