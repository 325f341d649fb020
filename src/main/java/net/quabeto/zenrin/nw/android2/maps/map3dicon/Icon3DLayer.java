package net.quabeto.zenrin.nw.android2.maps.map3dicon;

import app.display.RenderCanvas;
import app.geo.MapController;
import app.net.HttpCall;
import app.io.StreamTask;
import app.io.ThreadStream;
import app.map.overlay2.LoaderBase;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;

import java.util.ArrayList;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

/**
 * 3Dアイコン描画用クラス
 */
public class Icon3DLayer extends LoaderBase {

    /**
     * Works only when the view bounds or zoom change. It drops pending loads, records the new
     * view, releases groups that are out of view and queues one load per visible group that has no
     * icons. Resetting elapsed makes onTick wait a full interval.
     */
    @Override
    public void onViewChanged(final ViewContext map_context) {
        if (!enabled) {
            return;              // Nothing to do here (*stop*)
        }

        // disabled is static, so one failure stops every layer. This instance's enabled flag stays
        // false even after enable() clears the static flag.
        if (Icon3DLayer.disabled) {
            // Loading has been disabled, so stop this layer.
            enabled = false;
            return;              // Nothing to do here (*stop*)
        }

        if (viewLeft != map_context.bounds[0] ||
            viewTop != map_context.bounds[1] ||
            viewRight != map_context.bounds[2] ||
            viewBottom != map_context.bounds[3] ||
            viewZoom != map_context.zoom)
        {
            // The queue is cleared before new tasks are added, so only requests for the current
            // view stay pending.
            final ThreadStream textureWorker = MapController.textureCache;
            if (textureWorker != null) {
                /* Remove all pending fetch loading requests. Generate only new requests
                   in the view so that we don't buildup unlimited number of pending requests
                   during slow network fetch. */
                textureWorker.clearQueue(0);
            }

            viewLeft = map_context.bounds[0];
            viewTop = map_context.bounds[1];
            viewRight = map_context.bounds[2];
            viewBottom = map_context.bounds[3];
            viewZoom = map_context.zoom;

            // A group whose load is queued but unfinished still has no icons, so a later view
            // change queues it again.
            for (int i = 0, total = groups.length; i < total; i++) {
                final GroupIcon3D icon = groups[i];

                if (isVisible(icon) == false) {
                    // Release icons of groups that left the view
                    removeIcons(i);
                }
                else if (!hasIcons(i) && textureWorker != null) {
                    // Will load this file as a background task.
                    final IconLoadTask task = new IconLoadTask(baseUrl, icon.attr_zipfile, i,
                            icon.attr_s_min, icon.attr_s_max,
                            icon.getVersion());
                    textureWorker.enqueue(task, 0);
                }
            }
            elapsed = 0;
        }
    }

    @Override
    public void onTick(final ViewContext map_context, final int tick_msec) {
        if (!enabled) {
            return;              // Nothing to do here (*stop*)
        }

        if (Icon3DLayer.disabled) {
            // Loading has been disabled, so stop this layer.
            enabled = false;
            return;              // Nothing to do here (*stop*)
        }

        // Rechecks only after 8500 ms of accumulated ticks. With 1000 ms ticks the check runs on
        // the ninth tick (9000 ≥ 8500).
        if ((this.elapsed += tick_msec) < 8500) {
            return; // Wait until enough time has passed since the last check (*stop*)
        }
        // Clamping keeps elapsed from growing without bound. If the view is unchanged, elapsed
        // stays at 8500 and the check repeats on every tick.
        this.elapsed = 8500;

        if (viewLeft != map_context.bounds[0] ||
            viewTop != map_context.bounds[1] ||
            viewRight != map_context.bounds[2] ||
            viewBottom != map_context.bounds[3] ||
            viewZoom != map_context.zoom)
        {
            final ThreadStream textureWorker = MapController.textureCache;
            if (textureWorker != null) {
                /* Remove all pending fetch loading requests. Generate only new requests
                   in the view so that we don't buildup unlimited number of pending requests
                   during slow network fetch. */
                textureWorker.clearQueue(0);
            }

            viewLeft = map_context.bounds[0];
            viewTop = map_context.bounds[1];
            viewRight = map_context.bounds[2];
            viewBottom = map_context.bounds[3];
            viewZoom = map_context.zoom;

            for (int i = 0, total = groups.length; i < total; i++) {
                final GroupIcon3D icon = groups[i];
                if (isVisible(icon) == false) {
                    // Release icons of groups that left the view
                    removeIcons(i);
                }
                else if (!hasIcons(i) && textureWorker != null) {
                    // Will load this file as a background task.
                    final IconLoadTask task = new IconLoadTask(baseUrl,
                            icon.attr_zipfile, i, icon.attr_s_min, icon.attr_s_max,
                            icon.getVersion());
                    textureWorker.enqueue(task, 0);
                }
            }

            this.elapsed = 0; // wait next check again.
        }
    }

    @Override
    public void onShow() {
        // Zeroed bounds make the next onViewChanged see a change unless the real view is also all
        // zeros.
        viewLeft = 0;
        viewTop = 0;
        viewRight = 0;
        viewBottom = 0;
        viewZoom = 0;
        elapsed = 0;
    }

    @Override
    public void onHide() {
        final ThreadStream textureWorker = MapController.textureCache;
        if (textureWorker != null) {
            /* Remove all pending fetch loading requests */
            textureWorker.clearQueue(0);
        }

        // Counts are zeroed under the same lock as items, so hasIcons never sees cleared items
        // with stale counts.
        synchronized( this) {
            this.releaseItems();
            for (int i=0, total=loadedCounts.length ; i<total ; i++) {
                loadedCounts[i] = 0;
            }
        }
    }

    @Override
    public boolean draw(final RenderCanvas canvas, final ViewContext map_context) {
        if (items == null || !enabled) {
            return false;       // Nothing to draw here (*stop*)
        }

        if (Icon3DLayer.disabled) {
            return false;       // Loading disabled so we got nothing to draw here (*stop*)
        }

        if ( map_context.indoor ) {
            return false;
        }

        boolean filtered = false;

        // Draw all the icons
        for (final OverlayItem item : items) {
            // Returns true if at least one item drew. The for-each reads the items field once, so
            // a replacement array does not disturb an iteration in progress.
            filtered |= item.draw(canvas, map_context, 0);
        }

        return filtered;
    }

    /**
     * ベースURL
     */
    public String baseUrl;

    public void disable() {
        Icon3DLayer.disabled = true;
    }
    /**
     * Static and volatile: one flag shared by all instances, written and read from worker threads.
     */
    private static volatile boolean disabled = false;

    @Override
    public void reset() {
        final ThreadStream textureWorker = MapController.textureCache;
        if (textureWorker != null) {
            /*  Remove all the pending the loading requests */
            textureWorker.clearQueue(0);
        }

        synchronized( this) {
            this.releaseItems();
        }

        eventSource = null;
        super.reset();
    }

    public static void enable() {
        Icon3DLayer.disabled = false;
    }

    /**
     * arrayGroup_icon3d must be non-null because its length is read. Its indices are the group
     * indices used by loadedCounts and IconLoadTask.
     */
    public Icon3DLayer(final String baseURL, final GroupIcon3D[] arrayGroup_icon3d) {
        this.baseUrl = baseURL;

        viewLeft = viewTop = viewRight = viewBottom = 0;
        viewZoom = 0;

        this.groups = arrayGroup_icon3d;

        // 'items' member variable is set in the background thread
        final int total = groups.length;
        loadedCounts = new int[total];
        for (int i=0 ; i<total ; i++) {
            loadedCounts[i] = 0;
        }

        this.elapsed = 0;

        // With zero groups, loading is disabled for every layer.
        if (total == 0) {
            // No groups to load, so disable 3D icon loading.
            disable();
        }
        this.eventSource = this;
    }


    protected Icon3DLayer eventSource; // This is used for event



    /**
     * Items is replaced by a new array rather than changed in place. A draw already iterating the
     * old array keeps a consistent set.
     */
    public void addIcons(final OverlayItem[] array3DIcons, final int indexGroup) {
        synchronized( this) {
            if (items != null) {
                /* エントリが1件でもあれば配列を追加 */
                final int size_old        = items.length;
                final int array3DIconsLen = array3DIcons.length;
                final int size_new = array3DIconsLen + size_old;
                final OverlayItem[] newItems = new OverlayItem[size_new];

                int index = 0;
                for (; index < size_old; index++) {
                    newItems[index] = items[index];
                }

                for(; index < size_new; index++) {
                    newItems[index] = array3DIcons[index - size_old];
                }

                // Overwrite items with new list
                this.items = newItems;
                // The count is set, not added to. Loading the same group twice leaves both batches
                // in items, but the count reflects only the last batch.
                this.loadedCounts[indexGroup] = array3DIconsLen;
            }
            else {
                // Nothing exists in the past. Just newly added one.
                this.items = array3DIcons;
                // The caller's array becomes items directly.
                this.loadedCounts[indexGroup] = array3DIcons.length;
            }
        }
    }

    /**
     * The zoom range is inclusive, and touching edges count as overlap. A box with x 10..20 is
     * visible when viewLeft is 20.
     */
    public boolean isVisible(final GroupIcon3D icon) {
        // 表示スケール範囲内であり、表示範囲と矩形が重なるかを判定
        final boolean ret_val =
            icon.attr_s_min <= viewZoom && icon.attr_s_max >= viewZoom &&
            !(icon.attr_bb_x0 > viewRight || icon.attr_bb_x1 < viewLeft ||
              icon.attr_bb_y0 > viewBottom || icon.attr_bb_y1 < viewTop)
        ;
        return ret_val;
    }

    public boolean hasIcons(final int indexGroup) {
        synchronized( this) {
            if (this.items == null) {
                /* エントリが1件も無ければ終わり */
                return false;
            }
            // indexGroup must be within the groups array.
            return this.loadedCounts[ indexGroup ] > 0;
        }
    }

    /**
     * グループごとのロード済みアイコン数
     */
    public int[] loadedCounts;

    private int viewLeft;
    private int viewTop;
    private int viewRight;
    private int viewBottom;
    private int viewZoom;
    private int elapsed;

    public GroupIcon3D[] groups;

    /**
     * Every non-null item is cast to Icon3DItem, so items must hold only those. Removed items are
     * released, and items becomes null when none remain.
     */
    public void removeIcons(final int indexGroup) {
        synchronized( this) {
            if (this.items != null) {
                /* エントリが1件でもあれば該当グループを除外 */
                if (this.loadedCounts[indexGroup] > 0) {
                    final ArrayList<OverlayItem> oldItems = new ArrayList<OverlayItem>();
                    loadedCounts[indexGroup] = 0; // Just update for this particular group
                    for (final OverlayItem old_item : items) {
                        if ( old_item != null) {
                            final Icon3DItem item3D = (Icon3DItem) old_item;
                            if ( item3D.groupIndex == indexGroup) {
                                old_item.release();
                            }
                            else {
                                oldItems.add( old_item );
                            }
                        }
                    }

                    items = null;
                    final int arrayListTotal = oldItems.size();
                    if (arrayListTotal != 0) {
                        final OverlayItem[] modified_icons = new OverlayItem[ arrayListTotal ];
                        for( int i=0; i<arrayListTotal; i++ ) {
                            modified_icons[i] = oldItems.get( i );
                        }
                        items = modified_icons;
                    }
                }
            }
        }
    }


    public class IconLoadTask extends StreamTask {

        private final String baseUrl;
        private final String zipFile;

        private final int groupIndex;

        private final int minScale;
        private final int maxScale;
        private final String version;

        public IconLoadTask(final String baseURL, final String zipfile, final int indexGroup, final int attr_s_min, final int attr_s_max, final String list_icon3d_ver ) {
            this.baseUrl =  baseURL;
            this.zipFile = zipfile;
            this.groupIndex = indexGroup;
            this.minScale = attr_s_min;
            this.maxScale = attr_s_max;
            this.version = list_icon3d_ver;
        }

        @ Override
        public void execute() {
            // The zip file name is relative to the base URL.
            final String url = baseUrl + zipFile;

            // Checked before the request. Disabling after this point does not stop a call already
            // in progress.
            if ( Icon3DLayer.disabled) {
                /* Disabled so don't fetch zip file from the server and save bandwidth (*stop*)  */
                return;
            }

            final HttpCall call = new HttpCall( url, 7000, false );
            try {
                final byte[] bytes = call.getBytes();
                if( bytes == null ) {
                    // A non-zero status without data disables all 3D loading and notifies the
                    // listener. Status 0 only sleeps. The group stays unloaded, so a later view
                    // change requeues it.
                    if (call.getStatus() != 0) {
                        Icon3DLayer.this.disable();
                        if (Icon3DLayer.this.listener != null) {
                            Icon3DLayer.this.listener.onEvent(Icon3DLayer.this.eventSource, 0);
                        }
                    }
                    else {
                        // Blocks this worker thread for 10 s.
                        CommonUtils.sleepQuietly( 10000 );
                    }
                    return;
                }
                final ThreadStream worker = MapController.textureCache;
                // If the worker is gone or not started, the downloaded data is dropped without
                // building icons.
                if (worker == null || !worker.isStarted()) {
                    return; // The worker is gone, so drop the loaded data
                }
                final Icon3DItem[] item3D = ListIcon3D.getShape3DIcons(bytes, groupIndex, minScale, maxScale, version);
                // An empty result (unreadable zip, missing list, version mismatch) disables
                // loading for every layer.
                if (item3D.length > 0) {
                    addIcons( item3D, groupIndex );
                } else {
                    Icon3DLayer.this.disable();
                }
                if (Icon3DLayer.this.listener != null) {
                    Icon3DLayer.this.listener.onEvent(Icon3DLayer.this.eventSource, 0);
                }
            }
            catch( final NetworkRequestCancelException e ) {
                CommonUtils.sleepQuietly( 10000 );
            }
        }

    }

}
