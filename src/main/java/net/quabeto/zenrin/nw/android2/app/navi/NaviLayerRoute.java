package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;

import jp.braromex.navi02.AppResources;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;

/**
 * Guide layer of a walking route (MapView layer 39): per section a caption at the end of the
 * section line, a numbered doorway label and a ticket-gate label. Each label is placed clear of
 * the route lines, the route icons and the labels committed before it in the same frame.
 */
public class NaviLayerRoute extends OverlayLayer {

    /** What a label's box ran into. */
    enum NaviObjectType {
        NONE, NAVI_ICON, OTHER_POI, ROUTE, BOUNDING_BOX_OUT_SCREEN
    }

    /** Which part of a label hit: its box or its pointer. */
    enum NoteShape {
        NONE, RECT, FOOT, BOUNDING_BOX_OUT_SCREEN
    }

    static final String[] EMPTY_LINES = new String[0];

    private NaviOverlay2 route;
    private NaviController controller;
    /** Labels committed in the current frame; NaviOverlay2 clears it before the layers draw. */
    private final ArrayList noteList = new ArrayList();
    private MapImage[] icons;

    static {
        NaviOverlayBase.initSizes();
    }

    public static void setScale(int level) {
        NaviOverlayBase.initSizes();
    }

    public NaviLayerRoute(NaviOverlay2 route, NaviController controller) {
        this.route = route;
        this.controller = controller;
        enabled = true;
        visible = true;
        touchable = true;
    }

    /**
     * True for a walking route with at least one caption, doorway or ticket gate.
     */
    public boolean isEnabled() {
        if (controller.isCar() || controller.isBicycle()) {
            return false;
        }
        NaviRoute naviRoute = controller.getRouteOrNull();
        Section[] sections = controller.getSectionSummaryAll();
        if (naviRoute == null || sections == null) {
            return false;
        }
        for (int i = 0; i < sections.length; i++) {
            NaviSection section = naviRoute.getNaviSection(i);
            if (section != null && (section.caption != null && section.caption.length() > 0
                    || section.doorway != null && section.doorway.length > 0
                    || section.ticketgate != null && section.ticketgate.length > 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the labels of every section. A label that does not snap onto the route is dropped.
     */
    public void initialize() {
        NaviRoute naviRoute = controller.getRouteOrNull();
        Section[] sections = controller.getSectionSummaryAll();
        SectionLayer[] layers = route.getSectionLayers();
        if (naviRoute == null || sections == null || layers == null) {
            items = null;
            return;
        }
        // 添字 0：左、1：中央、2：入口、3：出口、4：改札
        icons = new MapImage[5];
        icons[0] = MapImage.loadResource(AppResources.drawable.icon_onfoot_route_bal);
        icons[1] = MapImage.loadResource(AppResources.drawable.icon_onfoot_route_bal2_blue);
        icons[2] = MapImage.loadResource(AppResources.drawable.icon_onfoot_route_entrance_blue);
        icons[3] = MapImage.loadResource(AppResources.drawable.icon_onfoot_route_exit_blue);
        icons[4] = MapImage.loadResource(AppResources.drawable.icon_onfoot_route_barrier);
        ArrayList list = new ArrayList();
        int count = Math.min(sections.length, layers.length);
        for (int i = 0; i < count; i++) {
            NaviSection section = naviRoute.getNaviSection(i);
            Section summary = sections[i];
            if (section == null || summary == null) {
                continue;
            }
            if (section.caption != null && section.caption.length() > 0 && layers[i] != null) {
                add(list, new CaptionMarker(this, i), naviRoute, section, layers[i]);
            }
            if (section.doorway != null && section.doorway.length > 0) {
                String num = summary.doorway_name_opt != null ? summary.doorway_name_opt : "";
                add(list, new NaviDoorwayIcon(this, num, toInt(summary.doorway_type_opt),
                        summary.doorway_dir_opt, i, icons[0], icons[1], icons[2], icons[3]),
                        naviRoute, section, layers[i]);
            }
            if (section.ticketgate != null && section.ticketgate.length > 0) {
                String name = summary.ticketgate_name_opt != null ? summary.ticketgate_name_opt : "";
                add(list, new TicketGateGuide(this, name, toInt(summary.ticketgate_type_opt),
                        summary.ticketgate_dirnm_opt, summary.ticketgate_line_opt,
                        summary.ticketgate_dirnm_opt, null, i, icons[0], icons[1], icons[4]),
                        naviRoute, section, layers[i]);
            }
        }
        items = list.isEmpty() ? null : (OverlayItem[]) list.toArray(new OverlayItem[list.size()]);
    }

    private static void add(ArrayList list, NaviOverlayBase item, NaviRoute naviRoute,
            NaviSection section, SectionLayer layer) {
        if (item.handleTouch(naviRoute, section, layer)) {
            list.add(item);
        } else {
            item.release();
        }
    }

    private static int toInt(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Finds what the label's box runs into: a route icon, a label committed earlier in this frame,
     * then the route lines. The first hit decides; NONE leaves the place free.
     */
    void prepare(NoteRectTester shape) {
        NaviOverlay2 host = this.route;
        if (host == null) {
            return;
        }
        ArrayList shapes = host.getPendingLines();
        for (int i = 0, n = shapes.size(); i < n; i++) {
            ScreenPoint point = (ScreenPoint) shapes.get(i);
            if (shape.overlaps(point)) {
                shape.updateFromShape(point);
                if (shape.getShapeType() != NoteShape.NONE) {
                    return;
                }
            }
        }
        for (int i = 0, n = noteList.size(); i < n; i++) {
            NoteRectTester note = (NoteRectTester) noteList.get(i);
            if (shape.overlaps(note)) {
                shape.updateFromRectPair(note);
                if (shape.getShapeType() != NoteShape.NONE) {
                    return;
                }
            }
        }
        ArrayList lines = host.getRouteLines();
        NaviIconMetrics prevLine = null;
        for (int i = 0, n = lines.size(); i < n; i++) {
            NaviIconMetrics line = (NaviIconMetrics) lines.get(i);
            if (shape.overlaps(line)) {
                shape.updateFromRoute(line, prevLine);
                if (shape.getShapeType() != NoteShape.NONE) {
                    return;
                }
            }
            prevLine = line;
        }
    }

    /** Registers a placed label so later labels and the entrance POIs avoid it. */
    void commit(NoteRectTester shape) {
        noteList.add(shape);
    }

    ArrayList getNoteList() {
        return noteList;
    }

    void resetLabels() {
        noteList.clear();
    }

    /**
     * The route position went back or guidance restarted: every doorway and gate label shows its
     * full text again.
     */
    public void refresh() {
        OverlayItem[] list = items;
        if (list == null) {
            return;
        }
        for (OverlayItem item : list) {
            ((NaviOverlayBase) item).clearState();
        }
    }

    /**
     * Labels that the current position has passed switch to their icon.
     */
    public void updateRoute() {
        OverlayItem[] list = items;
        NaviRoute naviRoute = controller != null ? controller.getRouteOrNull() : null;
        RoutePosition position = controller != null ? controller.getRoutePos() : null;
        if (list == null || naviRoute == null || position == null) {
            return;
        }
        float distance = naviRoute.getDistance(position);
        for (OverlayItem item : list) {
            ((NaviOverlayBase) item).onScroll(position.section, distance);
        }
    }

    /**
     * The texts of the first doorway or gate ahead in the current section, for the section panel.
     */
    String[] buildRouteLines(NaviController navi, NaviRoute naviRoute, Section[] sections, RoutePosition position) {
        OverlayItem[] list = items;
        if (list == null || position.section >= sections.length) {
            return EMPTY_LINES;
        }
        float distance = naviRoute.getDistance(position);
        for (OverlayItem item : list) {
            NaviOverlayBase label = (NaviOverlayBase) item;
            if (label.onHit(position.section, distance)) {
                String[] keys = label.getKeys();
                if (keys != null) {
                    return keys;
                }
            }
        }
        return EMPTY_LINES;
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext context) {
        OverlayItem[] list = items;
        if (!enabled || !visible || list == null) {
            return false;
        }
        boolean drawn = false;
        for (OverlayItem item : list) {
            drawn |= item.draw(canvas, context, 0);
        }
        return drawn;
    }

    /**
     * A tap on a doorway or gate label switches it between text and icon.
     */
    @Override
    public boolean onTap(int x, int y, ViewContext context) {
        OverlayItem[] list = items;
        if (list == null) {
            return false;
        }
        for (OverlayItem item : list) {
            if (item.hitTest(x, y, context)) {
                ((NaviOverlayBase) item).release2();
                return true;
            }
        }
        return false;
    }

    @Override
    public void reset() {
        enabled = false;
        visible = false;
        super.reset();
        noteList.clear();
        route = null;
        controller = null;
        MapImage[] list = icons;
        icons = null;
        if (list != null) {
            for (MapImage icon : list) {
                if (icon != null) {
                    icon.recycle();
                }
            }
        }
    }
}
