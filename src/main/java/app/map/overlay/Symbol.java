/*
 * Map symbol that draws one image with its bottom-center on the projected position, picking the
 * selected or normal image, and hit-tests an enlarged box around that image. isTouchable decides
 * visibility for both draw and hitTest, including a floor filter in indoor views. create maps
 * numeric type codes to the concrete symbol classes. Several subclasses only supply their two
 * images through the two-argument constructor.
 */
package app.map.overlay;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;

public class Symbol extends MapIconLabel {
    public String str;
    /**
     * Package-visible so subclasses such as MarkerLabel read them directly; a null image means
     * nothing is drawn or hit in that state.
     */
    MapImage normalImage, selectedImage;

    /**
     * These defaults are the images that type codes 8 and 18 get from create.
     */
    public Symbol() {
        normalImage = RenderCache.slotLowerE0;
        selectedImage = RenderCache.slotLowerF0;
    }

    /**
     * Returns a new instance on every call; unlisted codes such as 0 or 15 return null, so callers
     * must check. Some classes serve two codes, such as 9 and 26.
     */
    static Symbol create(int type) {
        switch (type) {
            case 7:
                return new FlagItem();
            case 8:
            case 18:
                return new Symbol();
            case 9:
            case 26:
                return new GuideStyleA();
            case 10:
                return new FireSymbol();
            case 11:
                return new PoliceSymbol();
            case 12:
                return new ParkingSymbol();
            case 13:
                return new GuideFactoryLayer();
            case 14:
                return new MarkerLabel();
            case 19:
                return new GuideStyleB();
            case 20:
                return new PinLabelStyle();
            case 21:
                return new BaseLabelStyle();
            case 22:
                return new GuideStyleF();
            case 23:
                return new BankSymbol();
            case 24:
                return new RouteLabelStyle();
            case 25:
                return new GuideStyleC();
            case 30:
                return new PostOfficeSymbol();
            case 32:
                return new HospitalSymbol();
            case 33:
                return new ConvenienceSymbol();
            case 35:
                return new SmallLabelStyle();
            case 36:
                return new CaptionLabelStyle();
            case 37:
                return new StationSymbol();
            case 40:
                return new FooterLabelStyle();
            default:
                return null;
        }
    }

    @Override
    public void release() {
        normalImage = null;
        selectedImage = null;
        super.release();
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext view, int pass) {
        drawn = false;
        if (!isTouchable(view)) {
            return false;
        }

        if (selected) {
            if (selectedImage != null) {
                int[] p = view.toPixel(left, top);
                int x = p[0];
                int y = p[1];
                canvas.setColor(0xFFFFFFFF);
                selectedImage.drawAt(canvas, x - selectedImage.getWidth() / 2, y - selectedImage.getHeight());
                drawn = true;
            }
        } else if (normalImage != null) {
            int[] p = view.toPixel(left, top);
            int x = p[0];
            int y = p[1];
            canvas.setColor(0xFFFFFFFF);
            normalImage.drawAt(canvas, x - normalImage.getWidth() / 2, y - normalImage.getHeight());
            drawn = true;
        }
        return drawn;
    }

    @Override
    public boolean isTouchable(ViewContext view) {
        // In every branch the point must also lie inside the view. Type filtering applies only
        // when view.indoor is set and view.floor is nonzero.
        boolean visible = false;
        // The field visible, not the local of the same name, is the master switch.
        if (!this.visible) {
            return false;
        }

        // If type filtering is needed
        if (view.indoor && view.floor != 0) {
            if (!filtered) {
                if (view.containsPoint(left, top)) {
                    visible = true;
                }
            } else {
                if (typeFilter == null) {
                    if (view.containsPoint(left, top)) {
                        visible = true;
                    }
                } else {
                    // A selected symbol ignores the floor list and shows on any floor while in
                    // view.
                    if (selected) {
                        if (view.containsPoint(left, top)) {
                            visible = true;
                        }
                    } else {
                        // Example: typeFilter {1, 3} with floor 3 is visible if in view; with
                        // floor 2 it is hidden. An empty array always hides it.
                        int[] types = typeFilter;

                        for (int type : types) {
                            if (type == view.floor && view.containsPoint(left, top)) {
                                visible = true;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            if (view.containsPoint(left, top)) {
                visible = true;
            }
        }

        return visible;
    }

    @Override
    public boolean hitTest(int x, int y, ViewContext view) {
        if (!isTouchable(view)) {
            return false;
        }

        if (selected) {
            if (selectedImage != null) {
                int[] p = view.toPixel(left, top);
                int px = p[0];
                int py = p[1];
                int imageWidth = selectedImage.getWidth();
                int halfWidth = imageWidth / 2;
                int quarterWidth = imageWidth / 4;
                int imageHeight = selectedImage.getHeight();
                int quarterHeight = imageHeight / 4;

                // Example: a 40 by 48 image at px 100, py 200 accepts x 70 to 130 and y 140 to
                // 212, bounds inclusive.
                if (x >= px - halfWidth - quarterWidth && x <= px + halfWidth + quarterWidth &&
                    y >= py - imageHeight - quarterHeight && y <= py + quarterHeight) {
                    return true;
                }
            }
        } else if (normalImage != null) {
            int[] p = view.toPixel(left, top);
            int px = p[0];
            int py = p[1];
            int imageWidth = normalImage.getWidth();
            int halfWidth = imageWidth / 2;
            int quarterWidth = imageWidth / 4;
            int imageHeight = normalImage.getHeight();
            int quarterHeight = imageHeight / 4;

            if (x >= px - halfWidth - quarterWidth && x <= px + halfWidth + quarterWidth &&
                y >= py - imageHeight - quarterHeight && y <= py + quarterHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses pass their own images here; a null image disables drawing and hit-testing in that
     * state.
     */
    public Symbol(MapImage normalImage, MapImage selectedImage) {
        this.normalImage = normalImage;
        this.selectedImage = selectedImage;
    }
}
