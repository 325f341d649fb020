/*
 * Map overlay showing a single icon at a via point of the current route. fromRoute scans the
 * route's sections for the first one whose viapass_opt is "2" and anchors the icon at the last
 * vertex of that section's drawn line. draw shows the icon only while the route is not in NAVI or
 * SIMULATE mode and not rerouting, and the overlay ignores taps and hit queries. reset disables it
 * and drops its references.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.RenderCache;
import app.map.overlay.ItemData;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;

public class ViaPointOverlay extends OverlayLayer {

    private NaviController route;
    private MapImage icon;

    /**
     * tlx and tly are the icon's anchor coordinates taken from the section line.
     */
    ViaPointOverlay(int tlx, int tly, NaviController naviRoute) {
        super.enabled = true;
        this.route = naviRoute;

        this.icon = RenderCache.slotLowerX0;
        this.items = new PointIcon[] {
            new PointIcon(tlx, tly, this.icon)
        };
    }

    static {
        initStatics();
    }

    /**
     * The argument is ignored; it reruns the same label offset setup as the static initializer.
     */
    public static void reinitStatics(int value) {
        initStatics();
    }

    private static void initStatics() {
        PointIcon.initLabelOffset();
    }

    public boolean isPassPointVisible() {
        return super.enabled;
    }

    @Override
    public void reset() {
        // Disabled before references are cleared, so draw and isPassPointVisible report false
        // afterwards.
        super.enabled = false;
        super.reset();
        this.route = null;
        this.icon = null;
    }

    /**
     * Returns null when the route has no info, summaries or section layers, or when no section
     * matches; only the first match is used.
     */
    public static ViaPointOverlay fromRoute(NaviController naviRoute,
            NaviRouteLayer naviOverlay) {
        NaviInfo naviInfo = naviRoute.getNaviInfo();
        if (naviInfo == null) {
            return null;
        }
        Section[] sections = naviRoute.getSectionSummaryAll();
        if (sections == null) {
            return null;
        }
        SectionLayer[] sectionLayers = naviOverlay.getSectionLayers();
        if (sectionLayers == null) {
            return null;
        }

        for (int i = 0, n = sections.length; i < n; i++) {
            NaviSection naviSection = naviRoute.getNaviSection(i);
            if (naviSection != null) {
                String viaOpt = naviSection.viapass_opt;
                if ("2".equals(viaOpt)) {
                    SectionLayer viaPointLayer = sectionLayers[i];
                    if (viaPointLayer != null) {
                        Vertex.Lines lines = viaPointLayer.getLines();
                        if (lines != null) {
                            // The via point is taken as the final vertex of the section's line.
                            int len = lines.xs.length - 1;
                            int x = lines.xs[len];
                            int y = lines.ys[len];
                            return new ViaPointOverlay(x, y, naviRoute);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchDown(RenderCanvas c, ViewContext vc) {
        return false;
    }

    @Override
    public boolean draw(RenderCanvas c, ViewContext vc) {
        if (!enabled) {
            return false;
        }
        NaviController naviRoute = this.route;
        if (naviRoute == null) {
            return false;
        }
        OverlayItem[] items = this.items;
        if (items == null) {
            return false;
        }

        Navi.Type type = naviRoute.getType();
        // The icon is hidden during guidance, simulation and rerouting, so it appears only while a
        // route is being viewed.
        if (type == Navi.Type.NAVI || type == Navi.Type.SIMULATE || naviRoute.isReroute()) {
            return false;
        }

        boolean drawn = false;
        for (OverlayItem item: items) {
            if (item != null) {
                // The bitwise or keeps drawing every item after one reports true.
                drawn |= item.draw(c, vc, 0);
            }
        }
        return drawn;
    }

    /**
     * All query methods return null or false, so the overlay never yields items or consumes
     * touches.
     */
    @Override
    public ItemData[] hitItems(int x, int y, ViewContext vc) {
        return null;
    }

    @Override
    public boolean onTap(int x, int y, ViewContext vc) {
        return false;
    }

    @Override
    public ItemData[] pickItems(int x, int y, ViewContext vc) {
        return null;
    }

    @Override
    public ItemData[] listItems(ViewContext vc) {
        return null;
    }
}
