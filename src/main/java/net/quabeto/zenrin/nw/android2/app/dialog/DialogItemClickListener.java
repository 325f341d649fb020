/*
 * Turns list item clicks into calls to SuggestDialog.dispatchSelection. The constructor captures
 * the dialog helper, suggestion adapter, parameter map, callback name, title and activity. Each
 * click passes them on unchanged, together with the click's parent, view, position and id. Because
 * the fields are final, every click sees the values given at construction.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import app.suggest2.SuggestAdapter;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener
{
    public final SuggestDialog helper;
    public final SuggestAdapter target;
    public final Map params;
    public final String callback;
    public final String title;
    public final AbstractActivity activity;
    public DialogItemClickListener(SuggestDialog helper, SuggestAdapter target, Map params, String callback, String title, AbstractActivity activity)
    {
        this.helper = helper;
        this.target = target;
        this.params = params;
        this.callback = callback;
        this.title = title;
        this.activity = activity;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        SuggestDialog.dispatchSelection(helper, target, params, callback, title, activity, parent, view, position, id);
    }
}
