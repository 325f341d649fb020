/*
 * Builds dialog requests as JSON objects whose integer "type" selects a dialog fragment, and posts
 * them to an AbstractActivity for display. Each public builder fills a fresh JSONObject and hands
 * its text to postDialogJson, either directly or through a JsBridge's activity. postDialogJson
 * defers showDialogFromJson with postSafely; that method parses the text again, may refuse the
 * request through "fail_callback", then creates the fragment, stores it with setDialog and calls
 * showDialog. The listener factories serve the fragments afterwards: they route dismiss, cancel
 * and click events to a page function, falling back to onSelectDialog, and clear the activity's
 * dialog state with closeDialog and DialogHelper.clearDialogOpenFlag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import device.DeviceCapabilities;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.util.TypedKey;
import net.quabeto.zenrin.nw.android2.util.TypedKey.ValueType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build the JSON request for a dialog ("type", "jsonstr",
 * "cancelable", ...) and post it to the activity, which creates and shows
 * the matching dialog via {@link AbstractActivity#postSafely(Runnable)}.
 */
public abstract class DialogRequests {

    // Keys moved from the extra params to the top level of the dialog JSON
    private static final TypedKey[] PARAM_SPECS = {
        new TypedKey("title",          ValueType.STRING),
        new TypedKey("message",        ValueType.STRING),
        new TypedKey("cancelable",     ValueType.BOOLEAN),
        new TypedKey("callback",       ValueType.STRING),
        new TypedKey("fail_callback",  ValueType.STRING),
    };

    /**
     * Returns a listener that, on any dismissal, has the activity release its current dialog and
     * clears DialogHelper's open flag for it. Unlike the cancel listener, it calls no page
     * function.
     */
    public static DialogInterface.OnDismissListener createDismissListener(final AbstractActivity activity) {
        return dialog -> onDialogDismissed(activity, dialog);
    }

    private static void onDialogDismissed(AbstractActivity activity, DialogInterface d) {
        activity.closeDialog();
        DialogHelper.clearDialogOpenFlag(activity);
    }

    /**
     * Cancel listener with the fixed tag "cancel", so the page function receives the string
     * 'cancel' when the dialog is cancelled.
     */
    static DialogInterface.OnCancelListener createCancelListener(final AbstractActivity activity, final CharSequence messageValue) {
        return createCancelListenerWithTag(activity, messageValue, "cancel");
    }

    /**
     * messageValue names the page function to call, and a null or empty value falls back to
     * onSelectDialog. messageValueTag is the single argument passed to that function.
     */
    static DialogInterface.OnCancelListener createCancelListenerWithTag(final AbstractActivity activity, final CharSequence messageValue, final CharSequence messageValueTag) {
        return dialog -> invokeJsCallbackOnCancel(messageValue, activity, messageValueTag, dialog);
    }

    private static void invokeJsCallbackOnCancel(CharSequence messageValue,
                                                  AbstractActivity activity,
                                                  CharSequence messageValueTag,
                                                  DialogInterface dialog) {
        final String callName;
        // Null and empty names both select the default function. toString() lets any CharSequence,
        // such as styled text, be compared as plain text.
        if (messageValue != null && !messageValue.toString().equals(""))
            callName = messageValue.toString();
        else
            callName = "onSelectDialog";
        // Builds a guarded call, so a page without the function skips it instead of throwing.
        // Example: messageValue null and tag "cancel" give
        // if(window.onSelectDialog)onSelectDialog('cancel'). The tag is inserted verbatim between
        // single quotes.
        activity.evaluateJavaScriptFunction(
            "if(window." + callName + ")" + callName + "('" + messageValueTag + "')");
        // After the script call, the activity releases the dialog and the open flag is cleared,
        // which is the same cleanup the dismiss listener does.
        activity.closeDialog();
        DialogHelper.clearDialogOpenFlag(activity);
    }
    /**
     * Click listener for a View inside a dialog. It uses the variant below with close set to true.
     */
    static View.OnClickListener createViewClickListener(AbstractActivity activity, final CharSequence messageValue, final CharSequence messageValueTag) {
        return createViewClickListenerWithClose(activity, messageValue, messageValueTag, true);
    }
    /**
     * close is handed unchanged to DialogHelper.handleDialogResult, which decides from it whether
     * the dialog stays open after the result is reported.
     */
    static View.OnClickListener createViewClickListenerWithClose(final AbstractActivity activity, final CharSequence messageValue, final CharSequence messageValueTag, final boolean close) {
        return v -> onViewClickCallback(messageValue, activity, messageValueTag, close, v);
    }

    private static void onViewClickCallback(CharSequence messageValue,
                                             AbstractActivity activity,
                                             CharSequence messageValueTag,
                                             boolean close,
                                             View v) {
        final CharSequence calleBackName;
        // Same fallback as the cancel path. Here the name stays a CharSequence, and DialogHelper
        // builds the page call rather than this class.
        if (messageValue != null && !messageValue.toString().equals(""))
            calleBackName = messageValue;
        else
            calleBackName = "onSelectDialog";
        DialogHelper.handleDialogResult(activity, calleBackName, messageValueTag, close);
    }

    /**
     * Reports the fixed messageValueTag given here, so a separate listener is needed for each
     * button or item whose tag differs.
     */
    static DialogInterface.OnClickListener createClickListener(AbstractActivity activity, final CharSequence messageValue, final CharSequence messageValueTag) {
        return (dialog, which) -> onItemClickCallback(messageValue, activity, messageValueTag, dialog, which);
    }

    private static void onItemClickCallback(CharSequence messageValue,
                                             AbstractActivity activity,
                                             CharSequence messageValueTag,
                                             DialogInterface dialog,
                                             int which) {
        final CharSequence calleBackName;
        if (messageValue != null && !messageValue.toString().equals(""))
            calleBackName = messageValue;
        else
            calleBackName = "onSelectDialog";
        // Always calls the closing variant, and no close flag is offered as it is on the View
        // path.
        DialogHelper.handleDialogResultAndClose(activity, calleBackName, messageValueTag);
    }
    /**
     * Runs on the posted Runnable, so the checks below see the activity's state at display time,
     * not at request time. The request fields read here are type (required), jsonstr, callback and
     * fail_callback. Each fragment then receives either the whole request text or only the jsonstr
     * value, depending on its case.
     */
    private static void showDialogFromJson(AbstractActivity activity, String jsonStr) {
        // make sure screen status
        if (activity.isPendingShowDialogOnBackground()) {
            // While the activity holds dialogs back for the background, the request is dropped
            // here and fail_callback is not called.
            return;
        }

        String callBackStr = null;
        int type = 0;
        String param = null;
        StringBuilder sb = new StringBuilder();
        JSONObject jsonWk;
        try {
            // This first parse serves only the dialog-setting check. Malformed JSON ends the
            // request silently at the catch below, before any flag or progress state is touched.
            jsonWk = new JSONObject(jsonStr);
            // While the activity reports a dialog setting in progress, a new request is refused
            // and only its fail_callback, if present, is run. Without fail_callback the refusal is
            // silent.
            if (activity.isDialogSetting()) {
                if (jsonWk.has("fail_callback")) {
                    String callback = jsonWk.getString("fail_callback");
                    DialogHelper.invokeCallback(activity, callback);
                }
                return;
            }
        } catch (Exception ex) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getInt throws when type is absent or not numeric; control then jumps to the catch
            // below with type still 0.
            type = jsonObject.getInt("type");

            if (jsonObject.has("jsonstr")) {
                // jsonstr is read as a string. A builder that put a nested JSONObject there yields
                // its JSON text, because Android's getString converts the stored value to a
                // string.
                param = jsonObject.getString("jsonstr");
            }
            if (jsonObject.has("callback")) {
                callBackStr = jsonObject.getString("callback");
                sb.append(callBackStr);
            }
            // the dialog is not shown now: report through fail_callback
            if (DialogHelper.isBlockedByOpenDialog(type, activity)) {
                if (jsonObject.has("fail_callback")) {
                    String callback = jsonObject.getString("fail_callback");
                    DialogHelper.invokeCallback(activity, callback);
                }
                return;
            }
            if (type != -1 && type != 58 &&
                    type != 80 && type != 111 &&
                    type != 55 && type != 56 &&
                    type != 108 && type != 109 &&
                    type != 113 && type != 114 &&
                    type != 115 && type != 116 &&
                    type != 117 && type != 118) {
                if (param != null) {
                    jsonWk = new JSONObject(param);
                    if (jsonWk != null) {
                        if (jsonWk.has("callback")) {
                            sb.delete(0, sb.length());
                            sb.append(jsonWk.getString("callback"));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A parse failure here clears the open flag but does not return. Closing progress and
            // the switch below still run with the values read so far, and type stays 0 if getInt
            // itself failed.
            DialogHelper.clearDialogOpenFlag(activity);
        }
        // closeProgress(true) runs for every request that gets past the checks above, including
        // types that have no case.
        activity.closeProgress(true);
        ArgDialogFragment argDialog = null;
        // Maps each type to its fragment and picks the input. Factories given jsonStr see every
        // top-level key, such as title, message and cancelable. Factories given param see only the
        // jsonstr value, which is why the builders for types 46, 84, 87, 91, 92 and 107 copy
        // cancelable into jsonstr. Example: {"type":2,"message":"m"} reaches OkDialogForDcFragment
        // as that whole string. Types 0 and 1, types 2, 8 and 99, and types 108 and 109 share a
        // fragment.
        switch (type) {
            case -1:
                argDialog = ListDialogFragment.newInstance(jsonStr);
                break;
            case 0:
            case 1:
                argDialog = YesNoDialogFragment.newInstance(jsonStr);
                break;
            case 2:
            case 8:
            case 99:
                argDialog = OkDialogForDcFragment.newInstance(jsonStr);
                break;
            case 43:
                // The cases that take param receive null when the request had no jsonstr key.
                argDialog = NaviRouteDetailDialogFragment.newInstance(param);
                break;
            case 44:
                argDialog = StationSuggestInputDialogFragment.newInstance(param);
                break;
            case 45:
                argDialog = FwInputDialogFragment.newInstance(param);
                break;
            case 46:
                argDialog = InputDialogFragment.newInstance(param);
                break;
            case 48:
                argDialog = NaviRerouteDialogFragment.newInstance(param);
                break;
            case 49:
                argDialog = NaviCautionStartDialogFragment.newInstance(param);
                break;
            case 54:
                argDialog = SponsorDialogFragment.newInstance(jsonStr);
                break;
            case 55:
                argDialog = TransitTrafficDialogFragment.newInstance(jsonStr);
                break;
            case 56:
                argDialog = BusCountDownDialogFragment.newInstance(jsonStr);
                break;
            case 58:
                argDialog = DatetimeDialogFragment.newInstance(jsonStr);
                break;
            case 59:
                argDialog = NaviRestartDialogFragment.newInstance(param);
                break;
            case 60:
                argDialog = TrafficIconDialogFragment.newInstance(param);
                break;
            case 70:
                argDialog = TutorialDialogFragment.newInstance(jsonStr);
                break;
            case 80:
                argDialog = MapFontDialogFragment.newInstance(jsonStr);
                break;
            case 81:
                argDialog = NaviAddViaDialogFragment.newInstance(jsonStr);
                break;
            case 84:
                // Types 84, 86, 90 and 118 use create rather than newInstance. Their input still
                // follows the same jsonStr or param split.
                argDialog = NaviFinishDialogFragment.create(param);
                break;
            case 86:
                argDialog = NaviHousingMapNoticeDialogFragment.create(param);
                break;
            case 87:
                argDialog = HousingMapWebtoCheckDialogFragment.newInstance(param);
                break;
            case 88:
                argDialog = NaviArNoticeDialogFragment.newInstance(jsonStr);
                break;
            case 89:
                argDialog = ReviewDialogFragment.newInstance(jsonStr);
                break;
            case 90:
                argDialog = AvoidTrafficJamsNoticeDialogFragment.create(jsonStr);
                break;
            case 91:
                argDialog = NaviSearchAlongRouteDialogFragment.newInstance(param);
                break;
            case 92:
                argDialog = HousingMapSwitchDialogFragment.newInstance(param);
                break;
            case 107:
                argDialog = NaviDialogFragment.newInstance(param);
                break;
            case 108:
            case 109:
                argDialog = ListDialogWithTwoSubTextsFragment.newInstance(jsonStr);
                break;
            case 110:
                argDialog = CarModelSelectionDialogFragment.newInstance(jsonStr);
                break;
            case 111:
                argDialog = CarModelSettingHintDialogFragment.newInstance(jsonStr);
                break;
            case 113:
                argDialog = CarModelSettingConfirmationDialogFragment.newInstance(jsonStr);
                break;
            case 114:
                argDialog = CarModelSettingAppealDialogFragment.newInstance(jsonStr);
                break;
            case 115:
                argDialog = CarModelNameDialogFragment.newInstance(jsonStr);
                break;
            case 116:
                argDialog = GenreSearchFilterBrandDialogFragment.newInstance(jsonStr);
                break;
            case 117:
                argDialog = HousingMapUnlimitedExplanationDialogFragment.newInstance(jsonStr);
                break;
            case 118:
                argDialog = RegisterPoiDisplaySwitchingDialogFragment.create(jsonStr);
                break;
            case 122:
                argDialog = NaviRegulationPoiDetailDialogFragment.newInstance(jsonStr);
                break;
            case 123:
                argDialog = VicsLineDetailDialogFragment.newInstance(jsonStr);
                break;
            case 124:
                argDialog = DeleteViaDialogFragment.newInstance(jsonStr);
                break;
            case 125:
                argDialog = PassingPointAdditionalDialogFragment.newInstance(jsonStr);
                break;
            case 126:
                argDialog = RegGroupMoveDialogFragment.newInstance(jsonStr);
                break;
            case 127:
                argDialog = HousingMapFinishDialogFragment.newInstance(jsonStr);
                break;
            case 128:
                argDialog = RegisterPoiTemplateDialogFragment.newInstance(jsonStr);
                break;
            case 129:
                argDialog = AssumedSpeedSettingDialogFragment.newInstance(jsonStr);
                break;
            case 130:
                argDialog = RegulationPoiDetailDialogFragment.newInstance(jsonStr);
                break;
            // A type with no case leaves argDialog null.
            default:
                break;
        }

        // setDialog is skipped for a null fragment, while showDialog is still called in every
        // case.
        if(argDialog != null) {
            activity.setDialog(argDialog);
        }
        activity.showDialog();
    }
    /**
     * Configures the soft keyboard's action key only when the parameters carry action_label;
     * otherwise the IME options are left unchanged. ime_action selects DONE or SEARCH, and any
     * other or missing value keeps SEARCH. Example:
     * {"action_label":"Go","ime_action":"IME_ACTION_DONE"} sets
     * IME_FLAG_NO_EXTRACT_UI|IME_ACTION_DONE and labels the key Go. A JSONException from getString
     * propagates to the caller.
     */
    static void applyImeOptions(EditText et, JSONObject paramJson) throws JSONException {
        if( paramJson.has("action_label")) {
            int imeMode = EditorInfo.IME_ACTION_SEARCH;
            // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to the full-screen
            // extracted editor, which Android otherwise may use in landscape.
            int newApi = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            if (paramJson.has("ime_action")) {
                String imeActionStr = paramJson.getString("ime_action");
                if (imeActionStr.equals("IME_ACTION_DONE"))
                    imeMode = EditorInfo.IME_ACTION_DONE;
                else if (imeActionStr.equals("IME_ACTION_SEARCH"))
                    imeMode = EditorInfo.IME_ACTION_SEARCH;
            }
            et.setImeOptions(newApi | imeMode);
            // The label is registered under the same action id as imeMode, so the labelled key
            // reports that action to the editor's action listener.
            et.setImeActionLabel(paramJson.getString("action_label"), imeMode);
        }
    }

    /**
     * Only the exact string TYPE_CLASS_TEXT is recognized; other values, or no inputtype key, keep
     * the current input type. Setting TYPE_CLASS_TEXT alone replaces the whole input type, so any
     * variation or flags set earlier are dropped.
     */
    static void applyInputType(EditText editText, JSONObject parameter)
            throws JSONException {
        if (parameter.has("inputtype")) {
            String inputtype = parameter.getString("inputtype");
            if (inputtype.equals("TYPE_CLASS_TEXT")) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }
    /**
     * All three steps depend on DeviceCapabilities.supportsFocusHighlight(). When it returns
     * false, the EditText is neither made focusable nor focused here.
     * setDefaultFocusHighlightEnabled, a View method from API level 26, turns off the system's
     * default highlight on the focused view.
     */
    static void requestEditFocus(EditText et) {
        if (DeviceCapabilities.supportsFocusHighlight()) {
            et.setFocusable(true);
            et.requestFocus();
            et.setDefaultFocusHighlightEnabled(false);
        }
    }
    /**
     * Every request passes through here. A null or finishing activity drops it without any
     * callback. The JSON is not checked at this point; parsing and all refusal checks happen later
     * in showDialogFromJson on the posted Runnable.
     */
    public static void postDialogJson(AbstractActivity activity, String jsonMutableMap) {
        if (activity != null && !activity.isFinishing()) {
            activity.postSafely(() -> showDialogFromJson(activity, jsonMutableMap));
        }
    }
    public static void postDialogJsonFromBridge(JsBridge bridge, String jsonStr) {
        // A null bridge drops the request. If getActivity() returns null, postDialogJson drops it
        // instead.
        if (bridge == null) return;
        postDialogJson(bridge.getActivity(), jsonStr);
    }

    /** Type 0: confirmation before closing the app. */
    public static void showExitConfirmDialog(JsBridge bridge) {
        // Type 0 request. The title and both button labels are fixed Unicode-escaped strings, and
        // the message joins the app name with a resource message. Unlike most builders, this one
        // puts the labels into jsonstr as a nested JSONObject rather than as a string; the type 0
        // fragment receives the whole request.
        JSONObject json = new JSONObject();
        JSONObject labels = new JSONObject();
        try {
            json.put("type", 0);
            json.put("title", "\u7d42\u4e86\u78ba\u8a8d");
            // bridge is dereferenced here inside the try. A null bridge throws, the catch swallows
            // the exception, and the null check in postDialogJsonFromBridge then drops the
            // request.
            json.put("message", bridge.js_getResourceString("app_name", true)
                + MapApplication.getInstance().getResources().getString(R.string.message_system_exit_confirm));
            // The answer goes to onSelectTerminalDialog instead of the default onSelectDialog.
            json.put("callback", "onSelectTerminalDialog");
            json.put("cancelable", true);
            labels.put("labelyes", "\u30a2\u30d7\u30ea\u7d42\u4e86");
            labels.put("labelno", "\u3044\u3044\u3048");
            json.put("jsonstr", labels);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 1: message dialog; the default title is used when none is given. */
    public static void showYesNoDialog(JsBridge bridge, String title, String message,
                                         String callback, String jsonstr, boolean cancelable) {
        // Posting happens inside the try, so a failure while building posts nothing. callback and
        // jsonstr are added only when they are non-null, so a null leaves the key out of the
        // request.
        try {
            JSONObject json = new JSONObject();
            json.put("type", 1);
            // A null title falls back to the default title resource; an empty title is kept as
            // given.
            String t = title != null ? title :
                MapApplication.getInstance().getString(R.string.dialog_title_text_default);
            json.put("title", t);
            json.put("message", message);
            if (callback != null) json.put("callback", callback);
            if (jsonstr != null) json.put("jsonstr", jsonstr);
            json.put("cancelable", cancelable);
            postDialogJsonFromBridge(bridge, json.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 2: Message dialog with explicit title. */
    public static void postMessageDialogTitled(AbstractActivity activity,
                                                 String strMessage, String strTitle, boolean isCancelable) {
        // Type 2 reaches OkDialogForDcFragment with the whole request text. Building errors are
        // swallowed, and whatever was put is still posted.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 2);
            json.put("message", strMessage);
            json.put("title", strTitle);
            json.put("cancelable", isCancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJson(activity, json.toString());
    }

    public static void showMessageDialogTitledFromBridge(JsBridge bridge,
            String strMessage, String strTitle, boolean isCancelable) {
        // A null bridge is dropped here; the activity it returns is checked by postDialogJson.
        if (bridge == null) return;
        postMessageDialogTitled(bridge.getActivity(), strMessage, strTitle, isCancelable);
    }

    /** Type 2 with extra params merged from jsonStr. */
    public static void postMessageDialog(AbstractActivity activity, String strMessage,
                                           String strTitle, boolean isCancelable, String jsonStr) {
        // The fixed fields go in first so that mergeExtraParams can override title, message and
        // cancelable and add callback or fail_callback from jsonStr. Example: jsonStr
        // {"title":"","cancelable":false,"label":"x"} keeps strTitle because empty strings are
        // skipped, sets cancelable to false, and stores {"label":"x"} as jsonstr.
        JSONObject data = new JSONObject();
        try {
            data.put("type", 2);
            data.put("message", strMessage);
            data.put("title", strTitle);
            data.put("cancelable", isCancelable);
        } catch (Exception e) { /* ignore */ }
        // The order matters: merging before the fixed fields were put would let the arguments
        // overwrite the values taken from jsonStr.
        mergeExtraParams(data, jsonStr);
        postDialogJson(activity, data.toString());
    }

    public static void showMessageDialogFromBridge(JsBridge bridge, String strMessage,
                                                     String strTitle, boolean isCancelable, String jsonStr) {
        if (bridge == null) {
            return;
        }
        postMessageDialog(bridge.getActivity(), strMessage, strTitle, isCancelable, jsonStr);
    }

    /**
     * Returns true if the message is one of the connection error messages.
     */
    public static boolean isConnectionErrorMessage(String strMessage) {
        if (strMessage == null) return false;
        // Exact, case-sensitive comparison against the two connection-error resources; a null
        // message never matches.
        return strMessage.equals(MapApplication.getInstance().getString(
                R.string.message_boot_conn_error))
            || strMessage.equals(MapApplication.getInstance().getString(
                R.string.message_conn_error));
    }

    /**
     * Builds a type 2 message with the default title that cannot be cancelled. jsonstr carries
     * close_value close_only_cert_ng and, when label is non-null, the label. Posting happens
     * inside the try.
     */
    public static void postCertNgDialog(AbstractActivity activity, String strMessage, String label) {
        try {
            JSONObject data = new JSONObject();
            JSONObject jsonstr = new JSONObject();
            data.put("type", 2);
            data.put("message", strMessage);
            data.put("title", MapApplication.getInstance().getString(
                R.string.dialog_title_text_default));
            data.put("cancelable", false);

            jsonstr.put("close_value", "close_only_cert_ng");
            if (label != null) jsonstr.put("label", label);

            // jsonstr holds a string here, not a nested object as in the exit confirmation
            // builder.
            data.put("jsonstr", jsonstr.toString());
            postDialogJson(activity, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /**
     * Show a simple message dialog with the default title.
     */
    public static void showSimpleDialog(AbstractActivity activity, String message, boolean isCancelable) {
        // Uses the default title resource, and the request carries no jsonstr.
        postMessageDialogTitled(activity, message,
            MapApplication.getInstance().getString(R.string.dialog_title_text_default),
            isCancelable);
    }
    public static void showSimpleDialogFromBridge(JsBridge bridge, String message, boolean isCancelable) {
        // A null bridge drops the request before showSimpleDialog reads the default title
        // resource.
        if (bridge == null) {
            return;
        }

        showSimpleDialog(bridge.getActivity(), message, isCancelable);
    }
    /** Type 54: Message dialog with sponsor. */
    public static void showSponsorDialog(JsBridge bridge, String message, String title,
                                      String sponsor, boolean cancelable) {
        // Type 54 hands the whole request to SponsorDialogFragment, so sponsor travels as a
        // top-level key.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 54);
            json.put("message", message);
            json.put("title", title);
            json.put("sponsor", sponsor);
            json.put("cancelable", cancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 55: traffic dialog. */
    public static void showTransitTrafficDialog(JsBridge bridge, String title, String trafficNums,
                                           String traffic, boolean cancelable) {
        // The top-level keys traffics and ukai carry the two strings, and the type 55 fragment
        // receives the whole request.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 55);
            json.put("title", title);
            json.put("traffics", trafficNums);
            json.put("ukai", traffic);
            json.put("cancelable", cancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 56: time info dialog. */
    public static void showTimeInfoDialog(JsBridge bridge, String title, String timeinfo, boolean cancelable) {
        // The type 56 fragment receives the whole request, including timeinfo.
        JSONObject json = new JSONObject();

        try {
            json.put("type", 56);
            json.put("title", title);
            json.put("timeinfo", timeinfo);
            json.put("cancelable", cancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    public static void showNaviRouteDetailDialog(JsBridge bridge, String jsonstr) {
        // Only jsonstr is put, and only that value reaches NaviRouteDetailDialogFragment.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 43);
            json.put("jsonstr", jsonstr);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 44: station suggest input. */
    public static void showSuggestInputDialog(JsBridge bridge, String jsonstr) {
        // Type 44 passes only the jsonstr value to its fragment, so anything the dialog needs must
        // be inside jsonstr.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 44);
            json.put("jsonstr", jsonstr);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    public static void showFwInputDialog(JsBridge bridge, String jsonstr) {
        // Type 45 also passes only the jsonstr value, here to FwInputDialogFragment.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 45);
            json.put("jsonstr", jsonstr);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 46: IC suggest input; the page does not pass cancelable, so it stays cancelable. */
    public static void showICFwInputDialog(JsBridge bridge, String jsonstr) {
        showICFwInputDialog(bridge, jsonstr, true);
    }

    public static void showICFwInputDialog(JsBridge bridge, String jsonstr, boolean cancelable) {
        // jsonstr is parsed and cancelable written into it because type 46 hands only the jsonstr
        // value to InputDialogFragment; any cancelable already in jsonstr is overwritten. If
        // jsonstr does not parse, the catch leaves the request with only its type, and the
        // fragment receives null.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 46);
            JSONObject appinfo = new JSONObject(jsonstr);
            appinfo.put("cancelable", cancelable);
            json.put("jsonstr", appinfo.toString());
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 48. */
    public static void showNaviRerouteDialog(JsBridge bridge, String jsonstr) {
        // Types 48 and 49 pass only jsonstr to their fragments, so top-level keys would not reach
        // them.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 48);
            json.put("jsonstr", jsonstr);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 49. */
    public static void showNaviCautionStartDialog(JsBridge bridge, String jsonstr) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 49);
            json.put("jsonstr", jsonstr);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 58. */
    public static void showDatetimeDialog(JsBridge bridge, String title, String jsonHomeArray, boolean cancelable) {
        // Type 58 passes the whole request, so title and cancelable stay top-level and
        // jsonHomeArray travels as the jsonstr string.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 58);
            json.put("title", title);
            json.put("jsonstr", jsonHomeArray);
            json.put("cancelable", cancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 59. */
    public static void showNaviReStartDialog(JsBridge bridge, String jsonstr) {
        // Types 59 and 60 pass only the jsonstr value to their fragments.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 59);
            json.put("jsonstr", jsonstr);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 60. */
    public static void showTrafficIconDialog(JsBridge bridge, String jsonstr) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 60);
            json.put("jsonstr", jsonstr);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 70: dialog with checkbox options. */
    public static void showIndoorNaviTutorialDialog(JsBridge bridge, String param) {
        // buildCheckboxDialogJson parses param first. Invalid JSON throws a JSONException, which
        // is swallowed, and nothing is posted. The type 70 fragment receives the whole built
        // request.
        try {
            JSONObject json = buildCheckboxDialogJson(param, 70);
            postDialogJsonFromBridge(bridge, json.toString());
        } catch (JSONException e) { /* ignore */ }
    }

    /** Type 80. */
    public static void showMapFontDialog(JsBridge bridge, String param,
                                         String title, boolean cancelable) {
        // Type 80 receives the whole request, with param under jsonstr.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 80);
            json.put("title", title);
            json.put("jsonstr", param);
            json.put("cancelable", cancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 81: via point dialog. */
    public static void showAddViaDialog(JsBridge bridge, String viaList, int viaCount) {
        // cancelable is fixed to true. viacnt travels beside jsonstr because type 81 receives the
        // whole request.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 81);
            json.put("cancelable", true);
            json.put("jsonstr", viaList);
            json.put("viacnt", viaCount);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 84: sets cancelable in jsonstr. */
    public static void showNaviFinishDialog(JsBridge bridge, String jsonstr, boolean cancelable) {
        // NaviFinishDialogFragment.create gets only jsonstr, so cancelable is copied into it. If
        // jsonstr does not parse, the request goes out without jsonstr.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 84);
            JSONObject appinfo = new JSONObject(jsonstr);
            appinfo.put("cancelable", cancelable);
            json.put("jsonstr", appinfo.toString());
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 88. */
    public static void showNoticeArDialog(JsBridge bridge, boolean cancelable) {
        // Types 88, 89 and 90 send only type and cancelable, and their fragments receive the whole
        // request.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 88);
            json.put("cancelable", cancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 89. */
    public static void showReviewDialog(JsBridge bridge, boolean cancelable) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 89);
            json.put("cancelable", cancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 86. */
    public static void showNoticeHousingMapDialog(JsBridge bridge, String jsonstr) {
        // Type 86 passes only the jsonstr value to create, so no cancelable reaches it from this
        // builder.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 86);
            json.put("jsonstr", jsonstr);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 87: sets cancelable in jsonstr. */
    public static void showHousingWebtoCheckDialog(AbstractActivity activity, String jsonstr, boolean cancelable) {
        // Takes the activity directly, so there is no bridge check; postDialogJson still drops a
        // null activity. If jsonstr does not parse, the request goes out without jsonstr.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 87);
            JSONObject appinfo = new JSONObject(jsonstr);
            appinfo.put("cancelable", cancelable);
            json.put("jsonstr", appinfo.toString());
        } catch (Exception e) { /* ignore */ }
        postDialogJson(activity, json.toString());
    }

    /**
     * Type 91.
     * Overrides the cancelable value in jsonstr.
     */
    public static void showSearchAlongRouteDialog(JsBridge bridge, boolean cancelable, String jsonstr) {
        // The argument order differs from the other jsonstr-plus-cancelable builders: cancelable
        // comes before jsonstr.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 91);
            JSONObject appinfo = new JSONObject(jsonstr);
            appinfo.put("cancelable", cancelable);
            json.put("jsonstr", appinfo.toString());
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 92: housing map switch. */
    public static void showSwitchHousingMapDialog(JsBridge bridge, String jsonstr, boolean cancelable) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 92);
            // As for types 87 and 107, cancelable goes inside "jsonstr", the only part the dialog
            // receives.
            JSONObject appinfo = new JSONObject(jsonstr);
            appinfo.put("cancelable", cancelable);
            json.put("jsonstr", appinfo.toString());
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 90. */
    public static void showNoticeAvoidTrafficJamsDialog(JsBridge bridge, boolean cancelable) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 90);
            json.put("cancelable", cancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 107: sets cancelable in jsonstr. */
    public static void showNaviDialog(JsBridge bridge, String jsonstr, boolean cancelable) {
        // An unparseable jsonstr leaves only the type in the request, and NaviDialogFragment then
        // receives null.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 107);
            JSONObject appinfo = new JSONObject(jsonstr);
            appinfo.put("cancelable", cancelable);
            json.put("jsonstr", appinfo.toString());
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 109: list dialog with up to two sub-texts; empty values are left out. */
    public static void showSelectItemWithMessageDialog(JsBridge bridge, String jsonstr, String title,
                                          String subText, String subTextColor, String subText2,
                                          String subText2Color, String callname, boolean showArrow) {
        // Routed to ListDialogWithTwoSubTextsFragment with the whole request. The optional strings
        // are added only when non-null and non-empty, so a blank value leaves its key out instead
        // of sending an empty string. callname is stored under the key callback, and showArrow is
        // always sent.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 109);
            json.put("title", title);
            json.put("jsonstr", jsonstr);

            if(subText != null && (! "".equals(subText)) )
                json.put("subtext", subText);
            if(subTextColor != null && (! "".equals(subTextColor)) )
                json.put("subtextcolor", subTextColor);
            if(subText2 != null && (! "".equals(subText2)) )
                json.put("subtext2", subText2);
            if(subText2Color != null && (! "".equals(subText2Color)) )
                json.put("subtext2color", subText2Color);
            if(callname != null && (! "".equals(callname)) )
                json.put("callback", callname);

            json.put("showArrow", showArrow);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /**
     * Type -1: list dialog.
     */
    public static void showArrowDialog(JsBridge bridge, String jsonstr, boolean cancelable,
                                       String title, boolean showArrow) {
        // ListDialogFragment receives this whole request, so every key stays top-level.
        JSONObject json = new JSONObject();
        try {
            json.put("type", -1);
            json.put("title", title);
            json.put("cancelable", cancelable);
            json.put("showArrow", showArrow);
            json.put("jsonstr", jsonstr);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Same as {@link #showArrowDialog}. */
    public static void showArrowDialogFromBridge(JsBridge bridge, String jsonstr, boolean cancelable,
                                                  String title, boolean showArrow) {
        // Builds the same type -1 request as showArrowDialog and posts it the same way.
        JSONObject json = new JSONObject();
        try {
            json.put("type", -1);
            json.put("title", title);
            json.put("cancelable", cancelable);
            json.put("showArrow", showArrow);
            json.put("jsonstr", jsonstr);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }


    /** Like {@link #showArrowDialog}, but also sets the subtext and its text color. */
    public static void showCheckedListDialog(JsBridge bridge, String jsonstr, boolean cancelable,
                                               String title, boolean showArrow, String subText,
                                               String subTextColor) {
        // subtext is always put, while subtextcolor is added only when it is non-null.
        JSONObject json = new JSONObject();
        try {
            json.put("type", -1);
            json.put("title", title);
            json.put("subtext", subText);
            json.put("cancelable", cancelable);
            json.put("showArrow", showArrow);
            json.put("jsonstr", jsonstr);
            if(subTextColor != null)
                json.put("subtextcolor", subTextColor);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Like {@link #showArrowDialog} with the showIcon flag, posted through the activity's bridge. */
    public static void postArrowDialogWithIcon(AbstractActivity activity,
                                               String jsonstr, boolean cancelable,
                                               String title, boolean showArrow, boolean showIcon) {
        // The bridge comes from activity.getAction(). A null activity throws inside the try, and
        // nothing is posted. showIcon is sent as a top-level key.
        JSONObject json = new JSONObject();
        try {
            json.put("type", -1);
            json.put("title", title);
            json.put("cancelable", cancelable);
            json.put("showArrow", showArrow);
            json.put("jsonstr", jsonstr);
            json.put("showIcon", showIcon);
            postDialogJsonFromBridge(activity.getAction(), json.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 110. */
    public static void showTitleCallbackDialog(JsBridge bridge, String title, String callback,
                                           String jsonstr, boolean cancelable) {
        // Posting happens inside the try, so a failure while building posts nothing, unlike the
        // builders that post after the catch. The type 110 fragment receives the whole request.
        try {
            JSONObject data = new JSONObject();
            data.put("type", 110);
            data.put("title", title);
            data.put("jsonstr", jsonstr);
            data.put("callback", callback);
            data.put("cancelable", cancelable);
            postDialogJsonFromBridge(bridge, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 111. */
    public static void showCarModelSettingHintDialog(JsBridge bridge, String title, String callback,
                                           String jsonstr, boolean cancelable) {
        // Same layout as type 110; CarModelSettingHintDialogFragment receives the whole request.
        try {
            JSONObject data = new JSONObject();
            data.put("type", 111);
            data.put("title", title);
            data.put("jsonstr", jsonstr);
            data.put("callback", callback);
            data.put("cancelable", cancelable);
            postDialogJsonFromBridge(bridge, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 108. */
    public static void showGuidanceSoundPatternListDialog(JsBridge bridge, String jsonstr, String title, String callback) {
        // Type 108 shares ListDialogWithTwoSubTextsFragment with type 109 but sends no subtexts or
        // showArrow. Posting follows the catch, so a partial request is still posted.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 108);
            json.put("title", title);
            json.put("jsonstr", jsonstr);
            json.put("callback", callback);
        } catch (Exception e) { /* ignore */ }
        postDialogJsonFromBridge(bridge, json.toString());
    }

    /** Type 113. */
    public static void showTitleJsonDialog(JsBridge bridge, String title, String callback,
                                           String jsonstr, boolean cancelable) {
        // Types 113 to 118 all use this title, jsonstr, callback and cancelable layout, each going
        // to its own fragment with the whole request.
        try {
            JSONObject data = new JSONObject();
            data.put("type", 113);
            data.put("title", title);
            data.put("jsonstr", jsonstr);
            data.put("callback", callback);
            data.put("cancelable", cancelable);
            postDialogJsonFromBridge(bridge, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 114. */
    public static void showJsonCallbackDialog(JsBridge bridge, String title, String callback,
                                           String jsonstr, boolean cancelable) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", 114);
            data.put("title", title);
            data.put("jsonstr", jsonstr);
            data.put("callback", callback);
            data.put("cancelable", cancelable);
            postDialogJsonFromBridge(bridge, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 115. */
    public static void showRegisterCarModelNameDialog(JsBridge bridge, String title, String callback,
                                           String jsonstr, boolean cancelable) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", 115);
            data.put("title", title);
            data.put("jsonstr", jsonstr);
            data.put("callback", callback);
            data.put("cancelable", cancelable);
            postDialogJsonFromBridge(bridge, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 116. */
    public static void showGenreSearchFilterBrandDialog(JsBridge bridge, String title, String callback,
                                           String jsonstr, boolean cancelable) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", 116);
            data.put("title", title);
            data.put("jsonstr", jsonstr);
            data.put("callback", callback);
            data.put("cancelable", cancelable);
            postDialogJsonFromBridge(bridge, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 117. */
    public static void showHousingMapUnlimitedExplanationDialog(JsBridge bridge, String title, String callback,
                                           String jsonstr, boolean cancelable) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", 117);
            data.put("title", title);
            data.put("jsonstr", jsonstr);
            data.put("callback", callback);
            data.put("cancelable", cancelable);
            postDialogJsonFromBridge(bridge, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 118. */
    public static void showRegisterPoiDisplaySwitchingDialog(JsBridge bridge, String title, String callback,
                                           String jsonstr, boolean cancelable) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", 118);
            data.put("title", title);
            data.put("jsonstr", jsonstr);
            data.put("callback", callback);
            data.put("cancelable", cancelable);
            postDialogJsonFromBridge(bridge, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 122. */
    public static void showNaviRegulationPOIDetailDialog(AbstractActivity activity, String jsonstr, boolean cancelable) {
        // Uses activity.getAction() as the bridge; a null activity is caught, and nothing is
        // posted.
        try {
            JSONObject data = new JSONObject();
            data.put("type", 122);
            data.put("jsonstr", jsonstr);
            data.put("cancelable", cancelable);
            postDialogJsonFromBridge(activity.getAction(), data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 123. */
    public static void showActivityCallbackDialog(AbstractActivity activity, String callback, String jsonstr,
                                          boolean cancelable) {
        // Type 123 carries callback at the top level beside jsonstr, and
        // VicsLineDetailDialogFragment receives the whole request.
        try {
            JSONObject data = new JSONObject();
            data.put("type", 123);
            data.put("jsonstr", jsonstr);
            data.put("callback", callback);
            data.put("cancelable", cancelable);
            postDialogJsonFromBridge(activity.getAction(), data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 124. */
    public static void showDeleteViaDialog(AbstractActivity activity, String jsonstr, int viaCount) {
        // cancelable is fixed to true. The via count goes under notPathViaCount, a different key
        // than the viacnt used by types 81 and 125.
        JSONObject data = new JSONObject();
        try {
            data.put("type", 124);
            data.put("cancelable", true);
            data.put("jsonstr", jsonstr);
            data.put("notPathViaCount", viaCount);
        } catch (Exception e) { /* ignore */ }
        postDialogJson(activity, data.toString());
    }

    /** Type 125. */
    public static void showPassingPointAdditionalDialog(AbstractActivity activity, String jsonstr, int viaCount) {
        // cancelable is fixed to true, and the count is sent as viacnt, as in type 81.
        JSONObject data = new JSONObject();
        try {
            data.put("type", 125);
            data.put("cancelable", true);
            data.put("jsonstr", jsonstr);
            data.put("viacnt", viaCount);
        } catch (Exception e) { /* ignore */ }
        postDialogJson(activity, data.toString());
    }

    /** Type 126. */
    public static void showRegMoveDialog(AbstractActivity activity, String title, String callback,
                                          String jsonstr, boolean cancelable) {
        // Posts through postDialogJson from inside the try, so a building failure posts nothing.
        try {
            JSONObject data = new JSONObject();
            data.put("type", 126);
            data.put("title", title);
            data.put("jsonstr", jsonstr);
            data.put("callback", callback);
            data.put("cancelable", cancelable);
            postDialogJson(activity, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 128: register POI template (RegisterPoiTemplateDialog reads title, jsonstr, callback). */
    public static void showRegisterPoiTemplateDialog(AbstractActivity activity, String title, String callback, String jsonstr, boolean cancelable) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 128);
            json.put("title", title);
            json.put("jsonstr", jsonstr);
            json.put("callback", callback);
            json.put("cancelable", cancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJson(activity, json.toString());
    }

    /** Type 129: assumed speed setting (AssumedSpeedSettingDialog reads callback, jsonstr). */
    public static void showAssumedSpeedSelectDialog(AbstractActivity activity, String callback, String jsonstr, boolean cancelable) {
        // Posting follows the catch, so the request is posted even if building stopped early.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 129);
            json.put("jsonstr", jsonstr);
            json.put("callback", callback);
            json.put("cancelable", cancelable);
        } catch (Exception e) { /* ignore */ }
        postDialogJson(activity, json.toString());
    }

    /** Type 127: the button JSON is the request itself, as HousingMapFinishDialog reads it. */
    public static void showFinishHousingMapDialog(JsBridge bridge, String buttonJson, boolean cancelable) {
        // buttonJson is the base object, so its keys stay top-level. type and cancelable are added
        // and overwrite any keys of the same name. Unparseable buttonJson throws inside the try,
        // and nothing is posted.
        try {
            JSONObject json = new JSONObject(buttonJson);
            json.put("type", 127);
            json.put("cancelable", cancelable);
            postDialogJsonFromBridge(bridge, json.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 129. */
    public static void postJsonDialog129(AbstractActivity activity, String jsonstr, boolean cancelable) {
        // Builds the same type 129 request as showAssumedSpeedSelectDialog but without a callback
        // key.
        try {
            JSONObject data = new JSONObject();
            data.put("type", 129);
            data.put("jsonstr", jsonstr);
            data.put("cancelable", cancelable);
            postDialogJson(activity, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    /** Type 130. */
    public static void showNaviVICSRegulationPOIDetailDialog(AbstractActivity activity, String jsonstr, boolean cancelable) {
        // RegulationPoiDetailDialogFragment receives the whole request; a null activity is dropped
        // by postDialogJson.
        try {
            JSONObject data = new JSONObject();
            data.put("type", 130);
            data.put("jsonstr", jsonstr);
            data.put("cancelable", cancelable);
            postDialogJson(activity, data.toString());
        } catch (Exception e) { /* ignore */ }
    }

    // === Helper methods ===

    private static JSONObject buildCheckboxDialogJson(String paramStr, int type)
            throws JSONException {
        // Each flag defaults to true when absent, and spkey defaults to an empty string; the
        // original string is also kept as jsonstr. Example: {"isChkbox":false,"spkey":"k"} yields
        // isChkbox false, isReLayout true, isViewClickClose true and spkey k. A value that
        // getBoolean cannot convert throws a JSONException to the caller.
        JSONObject result = new JSONObject();
        JSONObject params = new JSONObject(paramStr);
        result.put("type", type);
        boolean isChkbox = !params.has("isChkbox") || params.getBoolean("isChkbox");
        result.put("isChkbox", isChkbox);
        boolean isReLayout = !params.has("isReLayout") || params.getBoolean("isReLayout");
        result.put("isReLayout", isReLayout);
        boolean isViewClickClose = !params.has("isViewClickClose") || params.getBoolean("isViewClickClose");
        result.put("isViewClickClose", isViewClickClose);
        String spkey = params.has("spkey") ? params.getString("spkey") : "";
        result.put("spkey", spkey);
        result.put("jsonstr", paramStr);
        return result;
    }

    /**
     * Convert newlines in a message string to HTML line breaks for WebView display.
     *
     * @param msg The raw message string with \n line separators
     * @return The message with {@code \n} replaced by {@code <br/>} for HTML display
     */
    public static String toHtmlLineBreaks(String msg) {
        // msg must not be null. Only \n is replaced, so "a\r\nb" becomes "a\r<br/>b".
        return msg.replace("\n", "<br/>");
    }

    /**
     * Merge parameters from a raw JSON string into the target JSONObject.
     * Keys listed in PARAM_SPECS are moved to the top level of target (empty
     * strings are skipped); the remaining entries are stored as "jsonstr".
     */
    private static void mergeExtraParams(JSONObject target, String jsonStr) {
        try {
            // If jsonStr does not parse, target keeps only what the caller put and gets no
            // jsonstr.
            JSONObject params = new JSONObject(jsonStr);

            // Each spec both promotes its key and removes it from params, so promoted keys never
            // appear again inside jsonstr.
            for (TypedKey spec : PARAM_SPECS) {
                switch (spec.type) {
                    case STRING: {
                        // optString returns an empty string for a missing key, so missing and
                        // empty values are both skipped and the caller's value stays. Values that
                        // are not strings are taken in their string form.
                        String value = params.optString(spec.key);
                        if (value.length() > 0) {
                            target.put(spec.key, value);
                        }
                        break;
                    }
                    case BOOLEAN: {
                        try {
                            // A value that getBoolean cannot convert is ignored, and target keeps
                            // its value; the key is still removed below.
                            if (params.has(spec.key)) {
                                boolean value = params.getBoolean(spec.key);
                                target.put(spec.key, value);
                            }
                        } catch (JSONException e) {
                            // ignore
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Removal runs for every spec whatever its branch did, including skipped empty
                // strings and rejected booleans.
                params.remove(spec.key);
            }

            // The leftover keys are stored as a JSON string, not a nested object; when nothing is
            // left, the value is {}.
            target.put("jsonstr", params.toString());
        } catch (Exception e) { /* ignore */ }
    }
}
