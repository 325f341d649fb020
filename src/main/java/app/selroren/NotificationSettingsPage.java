/*
 * Builds the notification settings page with six checkbox rows, each described by a JSON item in
 * the path. The item type codes 1 to 5 and 200 tie three places together: the row bound in
 * createView, the box returned by getCheckBox and the argument slot in buildPushParams. A row tap
 * does not toggle its box. It passes the wanted state to a page script function, and the box
 * changes only when setItemChecked is called.
 */
package app.selroren;

import app.push.PushManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsPage extends SettingBaseScreen
{
    private CheckBox updateCheckBox;
    private CheckBox campaignCheckBox;
    private CheckBox eventCheckBox;
    private CheckBox roadOpeningCheckBox;
    private CheckBox useGuideCheckBox;
    private CheckBox dinosaurCheckBox;
    /**
     * Parsed page JSON; it must be set before createView, which reads its six item objects.
     */
    private JSONObject notificationJson;

    NotificationSettingsPage(AbstractActivity activity)
    {
        super(activity);
    }

    private View createView() throws JSONException
    {
        final View view = inflater.inflate(R.layout.setting_notification, null);
        final JSONObject jsonUpdateItem = notificationJson.getJSONObject("updateItem");
        final JSONObject jsonCampaignItem = notificationJson.getJSONObject("campaignItem");
        final JSONObject jsonEventItem = notificationJson.getJSONObject("eventItem");
        final JSONObject jsonRoadOpeningItem = notificationJson.getJSONObject("roadOpeningItem");
        final JSONObject jsonUseGuideItem = notificationJson.getJSONObject("useGuideItem");
        final JSONObject jsonDinosaurItem = notificationJson.getJSONObject("dinosaurItem");
        updateCheckBox = bindCheckBox(view, 1, R.id.inc_notification_update, jsonUpdateItem);
        campaignCheckBox = bindCheckBox(view, 2, R.id.inc_notification_campaign, jsonCampaignItem);
        eventCheckBox = bindCheckBox(view, 3, R.id.inc_notification_event, jsonEventItem);
        roadOpeningCheckBox = bindCheckBox(view, 4, R.id.inc_notification_road_opening, jsonRoadOpeningItem);
        useGuideCheckBox = bindCheckBox(view, 5, R.id.inc_notification_use_guide, jsonUseGuideItem);
        dinosaurCheckBox = bindCheckBox(view, 200, R.id.inc_notification_dinosaur, jsonDinosaurItem);
        return view;
    }

    /**
     * Unknown codes throw IllegalArgumentException; a known code returns null if createView has
     * not bound the boxes yet.
     */
    private CheckBox getCheckBox(int itemType)
    {
        switch (itemType) {
        case 1:
            return updateCheckBox;
        case 2:
            return campaignCheckBox;
        case 3:
            return eventCheckBox;
        case 4:
            return roadOpeningCheckBox;
        case 5:
            return useGuideCheckBox;
        case 200:
            return dinosaurCheckBox;
        default:
            break;
        }
        throw new IllegalArgumentException("unknown itemType. itemType=" + itemType);
    }

    /**
     * Counts as enabled only when the push_info store holds exactly "1" under the item's spKey;
     * any other value reads as off.
     */
    private boolean isPushEnabled(String spKey)
    {
        String storage_value = SecureStorage.getValueIn(spKey, "push_info");
        return storage_value.equals("1");
    }

    /**
     * Puts itemValue in the argument slot for the code and leaves the other eight empty. Code 2
     * with "1" fills the fourth of nine arguments, and code 200 fills the ninth. An unknown code
     * returns an empty string.
     */
    public static String buildPushParams(int itemType, String itemValue)
    {
        String activity_param = "";
        switch (itemType) {
        case 1:
            activity_param = PushManager.buildPushStatus("", "", itemValue, "", "", "", "", "", "");
            break;
        case 2:
            activity_param = PushManager.buildPushStatus("", "", "", itemValue, "", "", "", "", "");
            break;
        case 3:
            activity_param = PushManager.buildPushStatus("", "", "", "", itemValue, "", "", "", "");
            break;
        case 4:
            activity_param = PushManager.buildPushStatus("", "", "", "", "", itemValue, "", "", "");
            break;
        case 5:
            activity_param = PushManager.buildPushStatus("", "", "", "", "", "", itemValue, "", "");
            break;
        case 200:
            activity_param = PushManager.buildPushStatus("", "", "", "", "", "", "", "", itemValue);
            break;
        }
        return activity_param;
    }

    private CheckBox bindCheckBox(View view, final int itemType, int resId, final JSONObject item) throws JSONException
    {
        View layout = view.findViewById(resId);
        layout.setTag("priority_child_event");
        setTextById(R.id.txt_list2line, item.getString("itemName"), (ViewGroup)layout);
        setTextById(R.id.txt_list2line_sub, item.getString("itemNotes"), (ViewGroup)layout);
        final CheckBox checkBox = (CheckBox)layout.findViewById(R.id.chkbox);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(isPushEnabled(item.getString("spKey")));
        // The box takes no clicks or focus itself, so taps reach the row listener below.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setBackground(null);
        checkBox.setButtonDrawable(R.drawable.selector_chkbox_radio_setting);
        // The listener sits on the whole row layout, which holds both labels and the box.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                try {
                    // Requests the opposite of the current state, so a checked box sends false,
                    // "0" and offToastMessage.
                    boolean is_enable = !checkBox.isChecked();
                    String storage_value = is_enable ? "1" : "0";
                    String toast_message = is_enable ? item.getString("onToastMessage") : item.getString("offToastMessage");
                    int itemType0 = itemType;
                    // The script function is called only if window defines it. Its arguments are
                    // the code, the wanted state, spKey, the value to store and the toast text.
                    String functionBody = "(function(){ if(window.Android_onCheckBoxClick) Android_onCheckBoxClick("
                            + itemType0 + ","
                            + is_enable + ","
                            + "'" + item.getString("spKey") + "',"
                            + "'" + storage_value + "',"
                            + "'" + toast_message + "'); })()";
                    // A JSONException while reading the item drops the click with no call made.
                    NotificationSettingsPage.this.activity.evaluateJavaScriptFunction(functionBody);
                } catch (JSONException e) {
                }
            }
        });
        return checkBox;
    }

    /**
     * Sets a row's box after a state change; the code must be 1 to 5 or 200.
     */
    public void setItemChecked(int itemType, boolean checked)
    {
        getCheckBox(itemType).setChecked(checked);
    }

    @Override
    public View createPageView(String path, JsBridge bridge)
    {
        try {
            // loadSettings gets the raw path before the same string is parsed for the item
            // objects.
            loadSettings(path);
            notificationJson = new JSONObject(path);
            setActionTitle("お知らせ通知設定");
            return createView();
        } catch (Exception e) {
            return null;
        }
    }

}
