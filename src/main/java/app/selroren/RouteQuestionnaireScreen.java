/*
 * Builds a route questionnaire form from a JSON string: route start, an optional transit point and
 * the goal, seven labelled checkboxes and a free-text box, with headings, hints and error texts
 * taken from the JSON. Each checkbox change is reported to the page script through
 * activity.evaluateJavaScriptFunction. The bottom button validates the form and, when at least one
 * box is checked and the text is not blank, calls Android_onSendRouteQuestionnaire with a
 * comma-joined flag string and the escaped text. Any JSON error during creation makes
 * createPageView return null.
 */
package app.selroren;

import app.input.TextSanitizer;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Route questionnaire page (seven checkboxes and a free text box). */
public class RouteQuestionnaireScreen extends BaseMenuPage {

    RouteQuestionnaireScreen(AbstractActivity activity) {
        super(activity);
    }

    /** Builds the questionnaire view: route, the 7 checkboxes, and the free text box. */
    private View buildQuestionnaire(final JSONObject param) throws JSONException {
        View view = inflater.inflate(R.layout.route_questionnaire, null);

        // Route start
        View subTitle1 = view.findViewById(R.id.inc_subtitle1);
        // The three subtitle includes share one layout, so txt_subtitle1 is looked up inside each
        // include rather than on the root view.
        TextView txtSubtitle1 = (TextView) subTitle1.findViewById(R.id.txt_subtitle1);
        txtSubtitle1.setText(param.getString("heading1"));

        TextView startRdNm = (TextView) view.findViewById(R.id.route_start);
        startRdNm.setText(param.getString("start"));
        // Route transit point
        TextView transitRdNm = (TextView) view.findViewById(R.id.route_transit);
        transitRdNm.setText(param.getString("transit"));

        // Hide the transit field when no item was set
        if (!param.getString("transit").equals("")) {
            transitRdNm.setVisibility(View.VISIBLE);
        } else {
            transitRdNm.setVisibility(View.GONE);
        }
        // Route goal
        TextView endRdNm = (TextView) view.findViewById(R.id.route_goal);
        endRdNm.setText(param.getString("goal"));

        // Checkbox section heading and error message
        View subTitle2 = view.findViewById(R.id.inc_subtitle2);
        TextView txtSubtitle2 = (TextView) subTitle2.findViewById(R.id.txt_subtitle1);
        txtSubtitle2.setText(param.getString("heading2"));
        final TextView errorMsg1 = (TextView) view.findViewById(R.id.error_message1);
        errorMsg1.setText(param.getString("errormsg1"));

        // Exactly seven labels are read. An array shorter than seven throws JSONException, so no
        // page is built, and any extra entries are ignored.
        JSONArray checkbox = param.getJSONArray("checkbox");
        String cb1 = checkbox.getString(0);
        String cb2 = checkbox.getString(1);
        String cb3 = checkbox.getString(2);
        String cb4 = checkbox.getString(3);
        String cb5 = checkbox.getString(4);
        String cb6 = checkbox.getString(5);
        String cb7 = checkbox.getString(6);

        final CheckBox cb_1 = buildCheckbox(view, cb1, R.id.request_checkbox1);
        final CheckBox cb_2 = buildCheckbox(view, cb2, R.id.request_checkbox2);
        final CheckBox cb_3 = buildCheckbox(view, cb3, R.id.request_checkbox3);
        final CheckBox cb_4 = buildCheckbox(view, cb4, R.id.request_checkbox4);
        final CheckBox cb_5 = buildCheckbox(view, cb5, R.id.request_checkbox5);
        final CheckBox cb_6 = buildCheckbox(view, cb6, R.id.request_checkbox6);
        final CheckBox cb_7 = buildCheckbox(view, cb7, R.id.request_checkbox7);

        // Free text section heading
        View subTitle3 = view.findViewById(R.id.inc_subtitle3);
        TextView txtSubtitle3 = (TextView) subTitle3.findViewById(R.id.txt_subtitle1);
        txtSubtitle3.setText(param.getString("heading3"));
        // Free text input field and error message
        final TextView errorMsg2 = (TextView) view.findViewById(R.id.error_message2);
        errorMsg2.setText(param.getString("errormsg2"));
        final EditText journeyPurpose = (EditText) view.findViewById(R.id.txt_in_textbox);
        journeyPurpose.setHint(param.getString("hintmsg"));
        // Explanation
        TextView explanationTxt = (TextView) view.findViewById(R.id.explanation_text);
        explanationTxt.setText(param.getString("explanation"));

        // Button
        View bottomButtomBar = view.findViewById(R.id.inc_bottombar);
        Button bottomBarFull = (Button) bottomButtomBar.findViewById(R.id.bottombar_full);
        bottomBarFull.setText(param.getString("button"));
        // The same tag is also set on every checkbox and its label in buildCheckbox.
        bottomBarFull.setTag("priority_child_event");
        bottomBarFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean yourRequest = false;
                String cb;
                String rv;

                // Flags follow checkbox order 1 to 7; for example, only boxes 2 and 5 checked
                // gives "0,1,0,0,1,0,0". The all-zero string is the case where nothing was checked
                // and the first error shows.
                cb = boolToFlag(cb_1) + "," + boolToFlag(cb_2);
                cb += "," + boolToFlag(cb_3);
                cb += "," + boolToFlag(cb_4);
                cb += "," + boolToFlag(cb_5);
                cb += "," + boolToFlag(cb_6);
                cb += "," + boolToFlag(cb_7);
                if (cb.equals("0,0,0,0,0,0,0")) {
                    errorMsg1.setVisibility(View.VISIBLE);
                } else {
                    errorMsg1.setVisibility(View.GONE);
                    yourRequest = true;
                }
                // Both checks run on every press, so both error texts update together. The script
                // is called only when a box is checked and the text is not blank. The text passes
                // through TextSanitizer.escapeQuotes before being placed inside single quotes in
                // the script.
                rv = TextSanitizer.escapeQuotes(journeyPurpose.getText().toString());
                if (TextSanitizer.isBlank(rv)) {
                    errorMsg2.setVisibility(View.VISIBLE);
                } else {
                    errorMsg2.setVisibility(View.GONE);
                    if (yourRequest) {
                        activity.evaluateJavaScriptFunction(
                                "(function(){ if(window.Android_onSendRouteQuestionnaire) "
                                + "Android_onSendRouteQuestionnaire('" + cb + "' , '" + rv
                                        + "'); })()");
                    }
                }
            }
        });
        return view;
    }

    /** Converts a checkbox state to a "1"/"0" flag string. */
    private String boolToFlag(CheckBox cb) {
        return (cb.isChecked()) ? "1" : "0";
    }

    /** Wires up a checkbox row (toggle on label click; notify the page script on change). */
    private CheckBox buildCheckbox(View parent, String text, int id) {
        View checkboxPart = parent.findViewById(id);
        final CheckBox checkBox =
                (CheckBox) checkboxPart.findViewById(R.id.route_questionnaire_checkbox);
        final TextView textBox =
                (TextView) checkboxPart.findViewById(R.id.route_questionnaire_checkbox_text);
        textBox.setText(text);
        textBox.setTag("priority_child_event");
        checkBox.setTag("priority_child_event");
        // Tapping the label always flips the box, so the change listener below fires just as it
        // does for a direct tap.
        textBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is concatenated into the script as the literal true or false.
                activity.evaluateJavaScriptFunction(
                        "(function(){ if(window.Android_onQuestionnaireCheckedChanged) "
                        + "Android_onQuestionnaireCheckedChanged(" + isChecked + "); })()");
            }
        });

        return checkBox;
    }

    @Override
    public View createPageView(String path, JsBridge jsParam) {
        try {
            JSONObject param = new JSONObject(path);

            // A missing "title" throws before anything is inflated, and the page returns null.
            setTitle2(param.getString("title"));

            return buildQuestionnaire(param);
        } catch (Exception e) {
            return null;
        }
    }
}
