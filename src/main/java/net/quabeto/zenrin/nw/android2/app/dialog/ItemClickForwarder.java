/*
 * Adapts an AdapterView item click to a static dispatcher in FwInputDialog, passing along seven
 * values fixed when the listener is built. Its only state is those public final fields, so one
 * instance can serve every click on the list.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * Holds the values captured when the list is set up. It hands each click, together with them, to
 * FwInputDialog.dispatchGenreItemClick.
 */
public final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    public final boolean dismissOnClick;
    public final AbstractActivity activity;
    public final ListView listView;
    public final String callback;
    public final FwInputDialog owner;
    public final ArrayList items;
    public final String callbackId;

    public ItemClickForwarder(FwInputDialog owner, ListView listView, ArrayList items, AbstractActivity activity, String callback, String callbackId, boolean dismissOnClick) {
        this.owner = owner;
        this.listView = listView;
        this.items = items;
        this.activity = activity;
        this.callback = callback;
        this.callbackId = callbackId;
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The stored values go first, followed by the four click arguments unchanged, matching the
        // parameter order of dispatchGenreItemClick.
        FwInputDialog.dispatchGenreItemClick(this.owner, this.listView, this.items, this.activity, this.callback, this.callbackId, this.dismissOnClick, adapterView, view, position, id);
    }
}
