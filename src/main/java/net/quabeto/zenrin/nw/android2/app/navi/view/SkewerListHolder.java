/*
 * Holds the views and per-list state of one skewer list. reset drops the view references and
 * restores the counters and tag to their initial values.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class SkewerListHolder {
    View contentView;
    ImageView iconView;
    SkewerListView skewerList; // 横串リスト本体
    RelativeLayout layout;
    SparseArray selectedViews;
    SparseArray pendingViews = new SparseArray();
    SparseArray cachedViews = new SparseArray();
    int index = 0;
    int selectedIndex = -1;
    String tag = null;


    /**
     * 内部オブジェクトのメモリを解放する
     */
    public void reset() {
        contentView = null;
        iconView = null;
        skewerList = null;
        layout = null;
        selectedViews = null;

        // The arrays are cleared before being replaced, so any other code still holding the old
        // instances sees them empty; selectedViews is nulled, not recreated.
        pendingViews.clear();
        pendingViews = new SparseArray();

        cachedViews.clear();
        cachedViews = new SparseArray();

        index = 0;
        selectedIndex = -1;
        tag = null;
    }
}
