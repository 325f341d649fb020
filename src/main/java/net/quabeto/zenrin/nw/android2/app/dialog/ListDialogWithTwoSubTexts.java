/*
 * Builds a single-choice list dialog with up to two optional guidance texts above the list.
 * buildContent reads the title, the item array in jsonstr, subtext and subtext2 with optional hex
 * colours, a callback name that defaults to onSelectListItem, and showArrow, then binds the items
 * through ListDialogAdapter. Picking an item marks it checked and reports its value, and the close
 * button reports close; both go through DialogHelper.handleDialogResultAndClose. Cancelling runs
 * callback('cancel') and closes directly, and a failure while building clears the open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 案内テキストを2つまで表示できるリスト選択ダイアログ
 */
public class ListDialogWithTwoSubTexts extends JsonParamDialog {
    public ListDialogWithTwoSubTexts(AbstractActivity activity, int theme, String jsonStr) {
        super(activity, theme, jsonStr);
    }

    @Override
    public void buildContent() {
        final AbstractActivity activity = this.activity;
        if(activity == null) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(paramJson);

            String title = "";
            if(jsonObj.has("title")){
                title = jsonObj.getString("title");
            }
            String jsonstr = null;
            if(jsonObj.has("jsonstr")){
                jsonstr = jsonObj.getString("jsonstr");
            }
            String subtext = null;
            if(jsonObj.has("subtext")){
                subtext = jsonObj.getString("subtext");
            }
            String subtextcolor = null;
            if(jsonObj.has("subtextcolor")){
                subtextcolor = jsonObj.getString("subtextcolor");
            }

            // 2つ目の案内
            String subtext2 = null;
            if(jsonObj.has("subtext2")){
                subtext2 = jsonObj.getString("subtext2");
            }
            String subtext2color = null;
            if(jsonObj.has("subtext2color")){
                subtext2color = jsonObj.getString("subtext2color");
            }

            String callback = "onSelectListItem";
            if(jsonObj.has("callback")){
                callback = jsonObj.getString("callback");
            }
            // An absent showArrow key means no arrows.
            boolean showArrow = jsonObj.has("showArrow") && jsonObj.getBoolean("showArrow");

            setCancelable(true);
            LinearLayout contentView = (LinearLayout)getLayoutInflater().inflate(AppResources.layout.dialog_list_two_sub_layout, null);
            setView(contentView);

            ListView list = contentView.findViewById(AppResources.id.layout_listview);
            // Each guidance row is made visible only when its text is given; otherwise the
            // layout's own visibility applies.
            if(subtext != null) {
                LinearLayout sub_layout = contentView.findViewById(AppResources.id.sub_txt_layout);
                sub_layout.setVisibility(View.VISIBLE);
                TextView sub_txt = (TextView)contentView.findViewById(AppResources.id.dialog_sub_txt);
                // 色指定があれば文字色を変更する
                if(subtextcolor != null) {
                    // The colour is a hex ARGB string parsed as a long and narrowed to int, so
                    // FFFF0000 becomes 0xFFFF0000, opaque red, while a six-digit FF0000 has alpha
                    // zero.
                    int color = (int)Long.parseLong(subtextcolor, 16);
                    sub_txt.setTextColor(color);
                }
                sub_txt.setText(TextFormatter.toSpanned(subtext));
            }

            if(subtext2 != null) {
                LinearLayout sub_layout2 = contentView.findViewById(AppResources.id.sub_txt_layout2);
                sub_layout2.setVisibility(View.VISIBLE);
                TextView sub_txt2 = (TextView)contentView.findViewById(AppResources.id.dialog_sub_txt2);
                // 色指定があれば文字色を変更する
                if(subtext2color != null) {
                    int color = (int)Long.parseLong(subtext2color, 16);
                    sub_txt2.setTextColor(color);
                }
                sub_txt2.setText(TextFormatter.toSpanned(subtext2));

                // 1つ目と2つ目の案内にテキストが設定されている場合、間の区切り線は不要
                if(subtext != null) {
                    contentView.findViewById(AppResources.id.dialog_sub_txt_line).setVisibility(View.GONE);
                }
            }

            setTitle(title);

            final String callbackName = callback;
            // The same array is handed to the adapter, so setting checked on an element in the
            // click handler changes what the adapter draws.
            final JSONArray items = new JSONArray(jsonstr);

            final ListDialogAdapter adapter = new ListDialogAdapter(this, items, showArrow);
            list.setAdapter(adapter);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(activity);
                }
            });

            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The callback receives the literal string cancel.
                    activity.evaluateJavaScriptFunction(callbackName + "('cancel')");

                    activity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(activity);
                }
            });

            setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(AppResources.string.dialog_list_close_button_label_default), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The close button reports the value close rather than an item value.
                    DialogHelper.handleDialogResultAndClose(activity, callbackName, "close");
                }
            });

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                    ListDialogAdapter adapter = (ListDialogAdapter)adapterView.getAdapter();

                    try {
                        // The previous choice is unchecked first, so it loses its highlight when
                        // the list redraws.
                        if(adapter.getSelectedPosition() != -1) {
                            ((JSONObject)adapter.getItem(adapter.getSelectedPosition())).put("checked", false);
                        }
                        JSONObject item = (JSONObject)adapter.getItem(position);
                        item.put("checked", true);
                        adapter.notifyDataSetChanged();

                        // Each item needs a value key; without it the exception is swallowed and
                        // the dialog stays open showing the new highlight.
                        String value = item.getString("value");
                        DialogHelper.handleDialogResultAndClose(activity, callbackName, value);
                    }
                    catch(Exception e) { }
                }
            });
        }
        catch(Exception e) {
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
