/*
 * Shows a list of JSON items and reports the user's pick to the page. buildContent reads title,
 * callback, cancelable and jsonstr from paramJson, turns jsonstr into a JSONArray and feeds that
 * array to a CarModelAdapter on the layout's ListView. Tapping an item passes its value to
 * DialogHelper.handleDialogResultAndClose with the callback name. The close button passes close,
 * and cancelling runs callback('cancel') in the page.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * リスト選択ダイアログクラスです。
 */
public class ListSelectionDialog extends JsonParamDialog{

    public ListSelectionDialog(AbstractActivity activity, int theme, String strJson) {
        super(activity, theme, strJson);
    }

    @Override
    public void buildContent(){
        final AbstractActivity activity = this.activity;
        if(activity == null){
            return ;
        }
        try{
            String title = "";
            // Used as the callback name on every result path when no callback key is given.
            String onSelectFunc = "onSelectDialog";
            // listitemsが取得できない場合は空のリストとする
            JSONArray listitems = new JSONArray();
            boolean isCancelable = true;

            JSONObject jsonobj = new JSONObject(this.paramJson);
            if(jsonobj.has("title")){
                title = jsonobj.getString("title");
            }
            if(jsonobj.has("callback")){
                onSelectFunc = jsonobj.getString("callback");
            }
            String strJsonStr = null;
            if(jsonobj.has("jsonstr")){
                strJsonStr = jsonobj.getString("jsonstr");
            }
            if(jsonobj.has("cancelable")){
                isCancelable = jsonobj.getBoolean("cancelable");
            }
            if(strJsonStr != null){
                JSONObject jsonListitems = null;
                try {
                    // First attempt: jsonstr is an object that carries a listitems array.
                    jsonListitems = new JSONObject(strJsonStr);
                } catch(Exception e){
                    try {
                        // Fallback for a bare array: it is wrapped as the value of listitems,
                        // relying on org.json accepting the unquoted key. A text such as
                        // [{"value":"a"}] thus becomes an object with one list item.
                        jsonListitems = new JSONObject("{listitems :" + strJsonStr + "}");
                    } catch(Exception e2){
                        jsonListitems = null;
                    }
                }
                // An object without listitems, or text that parses neither way, leaves the list
                // empty, so the dialog still opens with only the close button. A listitems value
                // that is not an array throws to the outer catch.
                if(jsonListitems != null && jsonListitems.has("listitems")){
                    listitems = jsonListitems.getJSONArray("listitems");
                }
            }
            if(listitems == null){
                listitems = new JSONArray();
            }
            // false blocks back-key cancellation, but the cancel listener below is still
            // installed.
            this.setCancelable(isCancelable);

            final LayoutInflater inflater = this.getLayoutInflater();
            final LinearLayout dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_list_layout, null);
            this.setView(dialogLayout);
            final ListView listView = (ListView) dialogLayout.findViewById(R.id.layout_listview);
            this.setTitle(TextFormatter.format(title));
            final CarModelAdapter adapter = new CarModelAdapter(listitems, inflater);
            listView.setAdapter(adapter);
            // A final copy is needed because onSelectFunc is reassigned above, and the anonymous
            // listeners may capture only effectively final locals.
            final String callbackFunc = onSelectFunc;
            this.setOnDismissListener(new DialogInterface.OnDismissListener(){
                public void onDismiss(DialogInterface dialog){
                    activity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(activity);
                }
            });
            this.setOnCancelListener(new DialogInterface.OnCancelListener(){
                public void onCancel(final DialogInterface dialog){
                    activity.evaluateJavaScriptFunction(callbackFunc + "('cancel')");
                    activity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(activity);
                }
            });
            // The close button reports close under the same callback name as item picks and
            // cancel.
            this.setButton(
                DialogInterface.BUTTON_POSITIVE,
                TextFormatter.format(this.getContext().getResources().getString(R.string.dialog_list_close_button_label_default)),
                new DialogInterface.OnClickListener(){
                    public void onClick(final DialogInterface dialog, final int which){
                        DialogHelper.handleDialogResultAndClose(activity, callbackFunc, "close");
                    }
                }
            );

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id){
                    try{
                        CarModelAdapter mAdapter = (CarModelAdapter) parent.getAdapter();
                        JSONObject mItem = (JSONObject) mAdapter.getItem(position);
                        // A null item is ignored and the dialog stays open.
                        if(mItem == null){
                            return;
                        }
                        // An item without a value key throws here; the catch swallows it, so the
                        // tap does nothing.
                        String mValue = mItem.getString("value");
                        DialogHelper.handleDialogResultAndClose(activity, callbackFunc, mValue);
                    }catch(Exception e){
                        return;
                    }
                }
            });

        }catch(Exception e){
            // A failure in parsing or in layout setup clears the open flag and leaves the dialog
            // without its wiring.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
