/*
 * Keeps an ordered list of overlay layers over the map and passes every draw, hit-test, lifecycle
 * and command call on to them. addItem replaces any layer that has the same index and then
 * re-sorts the list. Queries scan from the last entry backward, so the topmost layer answers
 * first. There are two view contexts: drawAll hands hitState to the layers, while drawState is
 * refreshed from the map before each tap, pick and frame update. Most loops swallow exceptions, so
 * a failing layer ends that pass early instead of propagating.
 */
package app.map.overlay2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;

import app.fetch.TrafficInfoLayer;
import app.geo.CoordUtil;
import app.geo.MapController;
import app.geo.RenderContext;
import app.geo.ViewState;
import app.map.overlay.GuideOverlay;
import app.map.overlay.ItemData;
import app.map.overlay.ItemLayer;
import app.map.overlay.MapIconLabel;
import app.map.overlay.NaviItemLayer;
import app.navi.ui.NaviLayer;
import navi.probe.TabIconRouteLayer;
import net.quabeto.zenrin.nw.android2.app.CurrentLocationOverlay;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.SensorHandlerGroup;
import net.quabeto.zenrin.nw.android2.app.SpeedIndicator;
import net.quabeto.zenrin.nw.android2.app.navi.LandmarkLayer;
import net.quabeto.zenrin.nw.android2.app.navi.LaneGuideLayer;
import net.quabeto.zenrin.nw.android2.app.navi.MapAlertLayer;
import net.quabeto.zenrin.nw.android2.app.navi.NaviLayerRoute;
import net.quabeto.zenrin.nw.android2.app.navi.NaviObjectLayer;
import net.quabeto.zenrin.nw.android2.app.navi.NaviOverlay;
import net.quabeto.zenrin.nw.android2.app.navi.NaviPolygonLayer;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRouteLayer;
import net.quabeto.zenrin.nw.android2.app.navi.RouteArrowLayer;
import net.quabeto.zenrin.nw.android2.app.navi.RouteArrowOverlay;
import net.quabeto.zenrin.nw.android2.app.navi.RouteBalloonLayer;
import net.quabeto.zenrin.nw.android2.app.navi.SharpCornerLayer;
import net.quabeto.zenrin.nw.android2.app.navi.PointDirectionLayer;
import net.quabeto.zenrin.nw.android2.app.navi.TrafficRestrictionLayer;
import net.quabeto.zenrin.nw.android2.app.navi.ViaPointOverlay;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public class OverlayManager {
    /**
     * Passed as the radius argument of NaviItemLayer.isWithinRadius in the approach check at the
     * end of updateFrame.
     */
    private static final long UPDATE_INTERVAL_MS = CoordUtil.convertUnits(500L);
    /**
     * Holds OverlayLayer instances and is re-sorted after each addition. Forward index order is
     * the draw order, and the backward scans give hit-test order.
     */
    private final ArrayList items = new ArrayList();
    /**
     * Passed to each layer's init. release sets it to null, so a later addItem initialises layers
     * with null.
     */
    private MapController mapView;
    /**
     * Handed to layers by drawAll and refreshed only through setHitState.
     */
    private final ViewContext hitState = new ViewContext();
    /**
     * Refreshed from the map at the start of findItemsAt, queryTopItems, tapAt, hitItemById and
     * updateFrame, and also by setDrawState.
     */
    private final ViewContext drawState = new ViewContext();
    /**
     * Sums the elapsed time of stopped frames in updateFrame and hands the whole sum to onTick on
     * the next moving frame.
     */
    private int scrollAccum = 0;
    /**
     * Starts at 60000, so the very first updateFrame call already reaches the approach check.
     */
    private int elapsedMs = 60000;
    /**
     * Guards the single retry in addItem and removeItem, so a repeated failure is reported once
     * and does not recurse further.
     */
    private boolean recordingError;

    public OverlayManager(MapController map) {
        this.mapView = map;
    }

    /**
     * Uses AnalyticsLogger as the comparator and is called after every insertion in addItem.
     * Removals keep the existing order, so the list is never otherwise reordered.
     */
    private void sortItems() {
        Collections.sort(this.items, new AnalyticsLogger());
    }

    /**
     * Static, so it touches no manager state. It only forwards the level to the static scale
     * refresh of each listed layer class.
     */
    public static void notifyZoom(int level) {
        SensorHandlerGroup.resetAll(level);
        TrafficInfoLayer.resetPages(level);
        TabIconRouteLayer.applyTouchRadius(level);
        NaviRouteLayer.updateScale(level);
        ItemLayer.setScale(level);
        GuideOverlay.setScale(level);
        ScaledLayer.refreshScale(level);
        SpeedIndicator.reset(level);
        CurrentLocationOverlay.onConfigChanged(level);
        PointDirectionLayer.resetCache(level);
        RouteBalloonLayer.ensureLoaded(level);
        NaviPolygonLayer.refresh(level);
        NaviObjectLayer.setScale(level);
        RouteArrowLayer.reloadSize(level);
        NaviLayerRoute.setScale(level);
        RouteArrowOverlay.setScale(level);
        SharpCornerLayer.setScale(level);
        LaneGuideLayer.setScale(level);
        MapAlertLayer.setScale(level);
        NaviItemLayer.setScale(level);
        NaviLayer.setScale(level);
        ViaPointOverlay.reinitStatics(level);
        LandmarkLayer.reloadPixels(level);
        TrafficRestrictionLayer.setScale(level);
        NaviOverlay.setScale(level);
    }

    /**
     * A negative category is ignored. A layer already holding the same index is reset and
     * replaced. On an exception the whole add is retried once.
     */
    public void addItem(OverlayLayer item, int priority, int category) {
        if (category < 0) {
            return;
        }
        try {
            ArrayList list = this.items;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                OverlayLayer existing = (OverlayLayer) list.get(i);
                // Matches getIndex against priority. Only the first match is replaced, and the old
                // layer is reset before it leaves the list.
                if (existing.getIndex() == priority) {
                    existing.reset();
                    list.remove(i);
                    break;
                }
            }
            // Runs after the old layer has been removed and uses the manager's current map
            // controller.
            item.init(priority, category, this.mapView);
            if (item.focusItem != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ((OverlayLayer) list.get(i)).isBusy();
                }
            }
            // The item is appended and then sorted, so its insertion position does not matter.
            list.add(item);
            sortItems();
        } catch (Exception ex) {
            // If the retry fails as well, the flag is still set when that failure is caught, so it
            // is neither reported nor retried again.
            if (!this.recordingError) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                this.recordingError = true;
                addItem(item, priority, category);
            }
        }
        // Cleared afterwards so a later, unrelated failure gets reported again.
        this.recordingError = false;
    }

    public void release() {
        clearItems();
        this.mapView = null;
    }

    public void clearItems() {
        // Every layer is reset before the list is emptied. An exception restarts the reset pass
        // from the first layer, so layers before the failing one are reset twice.
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ((OverlayLayer) list.get(i)).reset();
            }
        } catch (Exception ex) {
            // Retry the reset pass once before clearing
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ((OverlayLayer) list.get(i)).reset();
            }
        }
        this.items.clear();
    }

    /**
     * ORs isBusy over all layers and calls every one instead of stopping at the first true. An
     * exception keeps the result gathered so far.
     */
    public boolean tickAll() {
        boolean updated = false;
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                updated |= ((OverlayLayer) list.get(i)).isBusy();
            }
        } catch (Exception ex) {
        }
        return updated;
    }

    public boolean drawAll(RenderContext ctx, MapController map) {
        boolean busy = false;
        // Declared outside the try so the post-map passes start where this pass stopped. If an
        // exception cut the pass short, the failing layer and every later one are drawn after the
        // map.
        int index = 0;
        try {
            ArrayList list = this.items;
            int size = list.size();
            // Layers with an order below 27 are drawn before the map itself
            for (; index < size; index++) {
                OverlayLayer item = (OverlayLayer) list.get(index);
                // The first layer with order 27 or more ends this pass. That layer and every later
                // one go to the post-map passes, whatever their own order.
                if (item.getOrder() >= 27) {
                    break;
                }
                busy |= item.drawItems(ctx.canvas, this.hitState);
            }
        } catch (Exception ex) {
        }
        // Runs even when the first pass threw an exception.
        map.renderTo(ctx);
        try {
            ArrayList list2 = this.items;
            int size2 = list2.size();
            // Makes two full passes over the remaining layers: draw for all of them, then
            // onTouchDown for all. For example, with 5 layers and index 2, layers 2 to 4 each
            // draw, then layers 2 to 4 each get onTouchDown.
            for (int i = index; i < size2; i++) {
                busy |= ((OverlayLayer) list2.get(i)).draw(ctx.canvas, this.hitState);
            }
            for (int i = index; i < size2; i++) {
                busy |= ((OverlayLayer) list2.get(i)).onTouchDown(ctx.canvas, this.hitState);
            }
        } catch (Exception ex) {
        }
        return busy;
    }

    /**
     * Returns the first non-null hitItems result from the backward scan, even if it is an empty
     * array. Only when no layer gives one does it gather every layer's pickItems results.
     */
    public ItemData[] findItemsAt(MapController map) {
        int px;
        int py;
        // In address-pin mode the view width and height serve as the point. Otherwise a pinX of -1
        // means there is no pin, and the method returns null.
        if (map.addressPinMode) {
            px = map.getViewWidth();
            py = map.getViewHeight();
        } else {
            px = map.pinX;
            py = map.pinY;
            if (px == -1) {
                return null;
            }
        }
        this.drawState.update(map, map.getViewState());
        try {
            ArrayList list = this.items;
            for (int i = list.size() - 1; i >= 0; i--) {
                ItemData[] result = ((OverlayLayer) list.get(i)).hitItems(px, py, this.drawState);
                if (result != null) {
                    return result;
                }
            }
        } catch (Exception ex) {
        }
        // Merged results follow the backward scan, so picks from later layers come first.
        ArrayList found = new ArrayList();
        try {
            ArrayList list2 = this.items;
            for (int i = list2.size() - 1; i >= 0; i--) {
                ItemData[] result = ((OverlayLayer) list2.get(i)).pickItems(px, py, this.drawState);
                if (result != null) {
                    Collections.addAll(found, result);
                }
            }
        } catch (Exception ex) {
        }
        int count = found.size();
        // An empty merge gives null, not an empty array.
        if (count == 0) {
            return null;
        }
        ItemData[] out = new ItemData[count];
        for (int i = 0; i < count; i++) {
            out[i] = (ItemData) found.get(i);
        }
        return out;
    }

    public ViewContext getHitState() {
        return this.hitState;
    }

    /**
     * Unlike findItemsAt, an empty listItems array is skipped and the scan continues. The method
     * never returns null and falls back to an empty array.
     */
    public ItemData[] queryTopItems(MapController map) {
        this.drawState.update(map, map.getViewState());
        try {
            ArrayList list = this.items;
            for (int i = list.size() - 1; i >= 0; i--) {
                ItemData[] result = ((OverlayLayer) list.get(i)).listItems(this.drawState);
                if (result != null && result.length > 0) {
                    return result;
                }
            }
        } catch (Exception ex) {
        }
        return new ItemData[0];
    }

    /**
     * Returns the first layer whose getIndex equals the argument, or null. An exception restarts
     * the whole search.
     */
    public OverlayLayer findItemById(int category) {
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                OverlayLayer item = (OverlayLayer) list.get(i);
                if (item.getIndex() == category) {
                    return item;
                }
            }
            return null;
        } catch (Exception ex) {
            return findItemById(category);
        }
    }

    public ViewContext getDrawState() {
        return this.drawState;
    }

    /**
     * True when any layer's focus item is a MapIconLabel that reports itself selected. An
     * exception gives false.
     */
    public boolean hasInteractiveItem() {
        try {
            for (int i = this.items.size() - 1; i >= 0; i--) {
                OverlayLayer item = (OverlayLayer) this.items.get(i);
                OverlayItem focus = item.getFocusItem();
                if (focus != null && (focus instanceof MapIconLabel) && ((MapIconLabel) focus).isSelected()) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Uses the same point rules as findItemsAt, then offers the tap to layers from last to first.
     * The first onTap that returns true consumes it.
     */
    public boolean tapAt(MapController map) {
        int px;
        int py;
        if (map.addressPinMode) {
            px = map.getViewWidth();
            py = map.getViewHeight();
        } else {
            px = map.pinX;
            py = map.pinY;
            if (px == -1) {
                return false;
            }
        }
        this.drawState.update(map, map.getViewState());
        try {
            ArrayList list = this.items;
            for (int i = list.size() - 1; i >= 0; i--) {
                if (((OverlayLayer) list.get(i)).onTap(px, py, this.drawState)) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Works like tapAt, but only layers whose getIndex equals index are offered the tap.
     */
    public boolean hitItemById(MapController map, int index) {
        int px;
        int py;
        if (map.addressPinMode) {
            px = map.getViewWidth();
            py = map.getViewHeight();
        } else {
            px = map.pinX;
            py = map.pinY;
            if (px == -1) {
                return false;
            }
        }
        this.drawState.update(map, map.getViewState());
        try {
            ArrayList list = this.items;
            for (int i = list.size() - 1; i >= 0; i--) {
                OverlayLayer item = (OverlayLayer) list.get(i);
                if (item.getIndex() == index && item.onTap(px, py, this.drawState)) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Returns the enabled flag of the first layer with this index, or false when no layer has it.
     * An exception restarts the lookup.
     */
    public boolean isItemEnabled(int category) {
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                OverlayLayer item = (OverlayLayer) list.get(i);
                if (item.getIndex() == category) {
                    return item.enabled;
                }
            }
            return false;
        } catch (Exception ex) {
            return isItemEnabled(category);
        }
    }

    /**
     * Removes and resets only the first layer with this index. On an exception it retries once,
     * reporting only the first failure.
     */
    public boolean removeItem(int category) {
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                OverlayLayer item = (OverlayLayer) list.get(i);
                if (item.getIndex() == category) {
                    item.reset();
                    list.remove(i);
                    // Cleared here too, so a successful retry leaves the flag ready for later
                    // failures.
                    this.recordingError = false;
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            if (!this.recordingError) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                this.recordingError = true;
                boolean removed = removeItem(category);
                this.recordingError = false;
                return removed;
            }
            return false;
        }
    }

    /**
     * hitState is refreshed nowhere else, so drawAll uses whatever state was last set here.
     */
    public void setHitState(MapController map, ViewState state) {
        this.hitState.update(map, state);
    }

    /**
     * ORs onLongPress over every layer, and no layer is skipped after a true result.
     */
    public boolean updateAllItems() {
        boolean result = false;
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                result |= ((OverlayLayer) list.get(i)).onLongPress();
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Returns true only when the flag actually changed; a missing index or an unchanged value
     * gives false. An exception restarts the search.
     */
    public boolean setItemEnabled(int category, boolean enabled) {
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                OverlayLayer item = (OverlayLayer) list.get(i);
                if (item.getIndex() == category) {
                    if (item.enabled == enabled) {
                        return false;
                    }
                    item.enabled = enabled;
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            return setItemEnabled(category, enabled);
        }
    }

    /**
     * Sends the command to every layer, not just the first that handles it. The result is true
     * when at least one layer returned true.
     */
    public boolean notifyName(String name) {
        boolean result = false;
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                result |= ((OverlayLayer) list.get(i)).onCommand(name);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Same broadcast as notifyName, with a value passed alongside the name.
     */
    public boolean notifyPair(String name, String value) {
        boolean result = false;
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                result |= ((OverlayLayer) list.get(i)).onCommandWithArg(name, value);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    public void setDrawState(MapController map, ViewState state) {
        this.drawState.update(map, state);
    }

    /**
     * Calls onShow on each layer in list order. An exception skips the remaining layers.
     */
    public void onStart() {
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ((OverlayLayer) list.get(i)).onShow();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Calls onHide on each layer in list order. An exception skips the remaining layers.
     */
    public void onStop() {
        try {
            ArrayList list = this.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ((OverlayLayer) list.get(i)).onHide();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * byStart zeroes the accumulated scroll time and resets loader layers. While stopped, frame
     * time only accumulates. The next moving frame hands the whole sum to onTick. For example,
     * two stopped 16 ms frames followed by a moving 16 ms frame pass 48.
     */
    public boolean updateFrame(MapController map, ViewState state, int elapsedTime, boolean byStart, boolean stopped) {
        // Refreshed first, so loader layers in every branch see the current view.
        this.drawState.update(map, state);
        // byStart takes precedence over stopped. When both are true, the accumulated time is
        // dropped and no layer is ticked.
        if (byStart) {
            this.scrollAccum = 0;
            try {
                ArrayList list = this.items;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    OverlayLayer item = (OverlayLayer) list.get(i);
                    if (item instanceof LoaderBase) {
                        ((LoaderBase) item).onViewChanged(this.drawState);
                    }
                }
            } catch (Exception ex) {
            }
        } else if (!stopped) {
            this.scrollAccum += elapsedTime;
            try {
                ArrayList list2 = this.items;
                int size2 = list2.size();
                for (int i = 0; i < size2; i++) {
                    OverlayLayer item2 = (OverlayLayer) list2.get(i);
                    if (item2 instanceof LoaderBase) {
                        ((LoaderBase) item2).onTick(this.drawState, this.scrollAccum);
                    }
                }
            } catch (Exception ex) {
            }
            // Zeroed after the hand-off, so the next moving frame passes only the time gathered
            // after this one.
            this.scrollAccum = 0;
        } else {
            this.scrollAccum += elapsedTime;
        }
        boolean updated = false;
        try {
            ArrayList list3 = this.items;
            int size3 = list3.size();
            for (int i = 0; i < size3; i++) {
                // Every layer gets this frame's own elapsedTime, whichever branch ran above.
                updated |= ((OverlayLayer) list3.get(i)).onKeyEvent(elapsedTime);
            }
        } catch (Exception ex) {
        }
        // The approach check below runs at most once per 60 seconds
        this.elapsedMs += elapsedTime;
        if (this.elapsedMs < 60000) {
            return updated;
        }
        // The count is pinned at 60000 rather than reduced, so once it is reached the check
        // repeats every frame until an alarm fires. Only an alarm zeroes it, and another 60000
        // must then accumulate.
        this.elapsedMs = 60000;
        PositionManager pm = PositionManager.getInstance();
        // The check needs GPS tracking mode, a route overlay and a last target. If any is missing,
        // the method returns without touching the counter.
        if (pm.getGpsMode() != PositionManager.GpsMode.GPS_TRACKING) {
            return updated;
        }
        CurrentLocationOverlay route = PositionManager.getRouteOverlay();
        if (route == null) {
            return updated;
        }
        MapLocation loc = route.getLastTarget();
        if (loc == null) {
            return updated;
        }
        int lng = CoordUtil.unwrapLon(loc.point.xMilliSec);
        int lat = CoordUtil.unwrapLat(loc.point.yMilliSec);
        try {
            ArrayList list4 = this.items;
            // The loop does not stop after a match, so several matching NaviItemLayer instances in
            // one frame each call notifyApproachAlarm.
            for (int i = list4.size() - 1; i >= 0; i--) {
                OverlayLayer item3 = (OverlayLayer) list4.get(i);
                if ((item3 instanceof NaviItemLayer) && ((NaviItemLayer) item3).isWithinRadius(lng, lat, UPDATE_INTERVAL_MS)) {
                    map.notifyApproachAlarm();
                    this.elapsedMs = 0;
                }
            }
        } catch (Exception ex) {
        }
        return updated;
    }
}
