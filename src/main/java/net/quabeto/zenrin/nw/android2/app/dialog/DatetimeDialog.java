/*
 * Shows a single-choice list of dates, hours or minutes and reports the picked value back to the
 * page. buildContent reads title and cancelable from the dialog's JSON parameters, asks
 * createItems for the rows and binds them to a list view through DateTimeListAdapter. A row click
 * moves the "checked" flag from the earlier row to the clicked one, normalizes the row's value and
 * passes {"val": ...} under the name Android_onSelectDatetime to
 * DialogHelper.handleDialogResultAndClose. A parse or layout failure during setup only clears the
 * dialog-open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Locale;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 日付・時刻選択ダイアログクラス. */
public class DatetimeDialog extends JsonParamDialog {

    /**
     * コンストラクタ.
     *
     * @param activity
     * @param theme
     * @param jsonStr
     */

    public DatetimeDialog(AbstractActivity activity, int theme, String jsonStr) {

        super(activity, theme, jsonStr);

    }

    @Override
    public void buildContent() {

        final AbstractActivity activity = this.activity;
        // Without an activity none of the listeners could report back, so the dialog is left
        // without content.
        if (activity == null) {
            return;
        }

        try {

            JSONObject json = new JSONObject(this.paramJson);

            String title = "";
            boolean cancelable = true;

            if (json.has("title")) {
                title = json.getString("title");
            }

            if (json.has("cancelable")) {
                cancelable = json.getBoolean("cancelable");
            }

            // createItems throws when the parameters carry no parseable "jsonstr", which sends
            // control to the catch at the end.
            JSONArray dataList = createItems(json);

            // 各種ダイアログ属性値を完了させる.
            setCancelable(cancelable);
            LayoutInflater inflater = getLayoutInflater();
            LinearLayout contentLayout = (LinearLayout)inflater.inflate(R.layout.dialog_list_layout, null);
            setView(contentLayout);
            ListView listView = (ListView)contentLayout.findViewById(R.id.layout_listview);
            setTitle(TextFormatter.format(title));
            final DateTimeListAdapter adapter = new DateTimeListAdapter(this, dataList);
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The dismiss listener is set in every case, while the cancel listener below exists
            // only for cancelable dialogs, so only a cancel also sends 'cancel' to onSelectDialog.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogi) {
                    activity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(activity);
                }
            });

            if (cancelable) {
                //「キャンセル」
                setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogi) {
                        activity.evaluateJavaScriptFunction("onSelectDialog('cancel')");
                        activity.closeDialog();
                        DialogHelper.clearDialogOpenFlag(activity);
                    }
                });
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int listIndex, long index) {
                    DateTimeListAdapter adapter = (DateTimeListAdapter)parent.getAdapter();
                    JSONObject clickedData = null;
                    String val = "";
                    // Any exception in this block is swallowed, so a row that fails to update or
                    // parse leaves the dialog open and sends nothing to the page.
                    try {
                        // 選択状態の項目をクリアする
                        if (adapter.getSelectedPosition() != -1 ) {
                            JSONObject check = (JSONObject)adapter.getItem(adapter.getSelectedPosition());
                            check.put("checked", false);
                        }

                        // 選択された項目を変更する
                        clickedData = (JSONObject)adapter.getItem(listIndex);
                        clickedData.put("checked", true);
                        adapter.notifyDataSetChanged();

                        // getString yields the stored value as a string; only the part before the
                        // first '.' is kept and a one-character result gets a leading zero, so "5"
                        // becomes "05" while "23" or an eight-digit date stays as it is.
                        val = clickedData.getString("value");
                        // 「.」以降を切り捨てる
                        val = val.split("\\.")[0];
                        if (val.length() <= 1) {
                            val = "0" + val;
                        }

                        JSONObject obj = new JSONObject();
                        obj.put("val", val);

                        DialogHelper.handleDialogResultAndClose(activity, "Android_onSelectDatetime", obj.toString());
                    } catch (Exception e) {
                    }
                }
            });
        } catch(Exception e) {
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

    /**
     * dataListの中身を作成.
     * @param paramList
     * @return
     * @throws JSONException
     */
    public JSONArray createItems(JSONObject paramList) throws JSONException {
        JSONArray dataList = new JSONArray();

        // type defaults to 0, so a "jsonstr" object without "type" yields the date list; any type
        // other than 0, 1 or 2 matches no case and an empty array is returned.
        int type = 0;
        String jsonStr = "";
        Calendar today = null;

        if (paramList.has("jsonstr")) {
            jsonStr = paramList.getString("jsonstr");
        }

        JSONObject paramJson = new JSONObject(jsonStr);
        if (paramJson.has("type")) {
            type = paramJson.getInt("type");
        }

        switch(type) {
            case 0:
                // Day rows cover 90 consecutive days starting from the current day in a
                // Japan-locale calendar; each row is built before the calendar advances one day,
                // so month and year roll over on their own.
                today = Calendar.getInstance(Locale.JAPAN);
                for (int i=0; i< 90; i++) {
                    String value, text;
                    int year = today.get(Calendar.YEAR);
                    String month = String.format(Locale.JAPAN, "%1$02d", today.get(Calendar.MONTH)+1);
                    String day = String.format(Locale.JAPAN, "%1$02d", today.get(Calendar.DAY_OF_MONTH));
                    text = month + "月" + day + "日";
                    // year is an int and month a String, so + concatenates: month 3 and day 5 give
                    // text "03月05日" and a value of the four-digit year followed by "0305".
                    value = year+month+day;

                    dataList.put(new JSONObject("{text:"+text+",value:"+value+"}"));
                    today.add(Calendar.DATE, 1);
                }
                break;

            case 1:
                // Hour rows run 0 to 23, zero-padded to two digits, so 7 gives value "07" and text
                // "07時".
                for (int i=0; i<24; i++) {
                    String value, text;
                    value = String.valueOf(i);
                    if (i < 10) {
                        value = "0" + value;
                    }
                    text = value + "時";

                    dataList.put(new JSONObject("{text:"+text+",value:"+value+"}"));
                }
                break;

            case 2:
                // Minute rows run 0 to 59 in the same way, so 7 gives "07" and "07分".
                for (int i=0; i<60; i++) {
                    String value, text;
                    value = String.valueOf(i);
                    if (i < 10) {
                        value = "0" + value;
                    }
                    text = value + "分";

                    dataList.put(new JSONObject("{text:"+text+",value:"+value+"}"));
                }
                break;
        }

        return dataList;
    }
}
