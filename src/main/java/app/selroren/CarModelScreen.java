/*
 * Builds a car-model form page from the JSON string handed to createPageView, which supplies every
 * label, the initial values and a "mode" integer that picks one of three display setups. params
 * must be parsed before buildView runs, and buildView must run before anything else, because it
 * binds the view fields that every other method reads. Afterwards the post* methods queue value or
 * edit-mode changes through activity.postSafely, and getCarModelValue reads the current entries
 * back as one comma-separated string. The mode field keeps the creation-time mode so setEditMode
 * case 3 can decide whether the register button shows.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;


import androidx.core.content.ContextCompat;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import org.json.JSONObject;

/** Page for registering and editing a car model. */
public class CarModelScreen extends BaseMenuPage {
    private static final String TAG = CommonUtils.classTag(CarModelScreen.class);

    /**
     * Parsed page JSON set by createPageView; buildView, setImeAction, every apply*Mode method and
     * setEditMode case 2 read labels or values from it, so it must be assigned before any of them
     * run.
     */
    private JSONObject params;

    private TextView registerNameText;
    private EditText registerNameEdit;
    private TextView carModelText;
    private EditText heightEdit;
    private EditText widthEdit;
    private EditText weightEdit;
    private LinearLayout chargeCategoryLayout;
    private TextView chargeCategoryText;
    private Button registerButton;
    /**
     * Copy of the page's "mode" value, kept so setEditMode case 3 shows the register button only
     * when the page was not opened in mode 0; it stays 0 until createPageView reads it.
     */
    private int mode;

    CarModelScreen(AbstractActivity activity) {
        super(activity);
    }

    /** Returns the text, or "0" if it is empty or set to the sentinel "-". */
    private String textOrZero(TextView view) {
        // Empty text and "-" both become "0", so each numeric slot in getCarModelValue always
        // holds a value; for example, a blank height field yields "0" in the third position.
        String text = view.getText().toString();
        if ("".equals(text) || "-".equals(text)) {
            return "0";
        }
        return text;
    }

    /** Builds the static layout:<br>registration name, car model, height/width/weight, charge category, notes. */
    private View buildView() {
        // Inflated with a null parent, so attaching it is left to the caller; every view field
        // below is bound to this one tree, and a second call would rebind them all to a new tree.
        View view = inflater.inflate(R.layout.navi_car_model, null);

        // Title
        setTitle2(params.optString("labelTitle"));

        // Registration name
        registerNameText = (TextView) view.findViewById(R.id.register_name_text);
        registerNameText.setText(TextFormatter.format(params.optString("labelRegisterNameText")));
        registerNameEdit = (EditText) view.findViewById(R.id.register_name_edit);
        setImeAction(registerNameEdit);

        // Car model
        LinearLayout incCarModel = (LinearLayout) view.findViewById(R.id.inc_car_model);
        // The car model and charge category rows reuse the same pulldown include, so txt_pulldown
        // and txt_pulldown_item are looked up inside each include; a lookup on the root view would
        // return only the first row's views.
        setTextById(R.id.txt_pulldown, params.optString("labelCarModel"), incCarModel);
        carModelText = (TextView) incCarModel.findViewById(R.id.txt_pulldown_item);
        incCarModel.setClickable(true);

        // Height
        LinearLayout incCarModelHeight = (LinearLayout) view
                .findViewById(R.id.car_model_height);
        setTextById(R.id.car_model_height_txt, params.optString("labelCarHeight"),
                incCarModelHeight);
        // Each of the three size inputs gets the same done-key setup and border drawable, which
        // setEditMode later enables or disables as a group.
        heightEdit = (EditText) incCarModelHeight.findViewById(R.id.car_model_height_edit);
        setImeAction(heightEdit);
        applyBorder(heightEdit);

        // Width
        LinearLayout incCarModelWidth = (LinearLayout) view
                .findViewById(R.id.car_model_width);
        setTextById(R.id.car_model_width_txt, params.optString("labelCarWidth"),
                incCarModelWidth);
        widthEdit = (EditText) incCarModelWidth.findViewById(R.id.car_model_width_edit);
        setImeAction(widthEdit);
        applyBorder(widthEdit);

        // Total weight
        LinearLayout incCarModelTotalWeight = (LinearLayout) view
                .findViewById(R.id.car_model_total_weight);
        setTextById(R.id.car_model_total_weight_txt, params.optString("labelCarTotalWeight"),
                incCarModelTotalWeight);
        weightEdit = (EditText) incCarModelTotalWeight.findViewById(R.id.car_model_total_weight_edit);
        setImeAction(weightEdit);
        applyBorder(weightEdit);

        // Charge category
        chargeCategoryLayout = (LinearLayout) view.findViewById(R.id.inc_charge_category);
        setTextById(R.id.txt_pulldown, params.optString("labelChargeCategory"),
                chargeCategoryLayout);
        chargeCategoryText = (TextView) chargeCategoryLayout.findViewById(R.id.txt_pulldown_item);
        chargeCategoryLayout.setClickable(true);

        // Notes
        TextView noteTextView = (TextView) view.findViewById(R.id.car_model_notes);
        noteTextView.setText(TextFormatter.format(params.optString("labelNotes")));

        // Register button
        registerButton = (Button) view.findViewById(R.id.register_car_model_button);
        registerButton.setText(TextFormatter.format(params.optString("labelRegisterCarModel")));

        // Button layout
        LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.inc_button);
        // Only the labels of the two half-width buttons are set here; no click handling is
        // attached to them in this class.
        setTextById(R.id.button_half_left, params.optString("labelButtonLeft"), buttonLayout);
        setTextById(R.id.button_half_right, params.optString("labelButtonRight"), buttonLayout);

        return view;
    }

    private void setHeight(String value) {
        heightEdit.setText(TextFormatter.format(value));
    }

    /**
     * Sets all five shown values in one pass; because it touches views, outside callers reach it
     * only through postSetAll.
     */
    private void setAll(String carModel, String height, String width, String weight,
            String category) {
        setCarModelName(carModel);
        setHeight(height);
        setWidth(width);
        setWeight(weight);
        setChargeCategory(category);
    }

    private void setCarModelName(String value) {
        carModelText.setText(TextFormatter.format(value));
    }

    private void setWeight(String value) {
        weightEdit.setText(TextFormatter.format(value));
    }

    private void setWidth(String value) {
        widthEdit.setText(TextFormatter.format(value));
    }

    private void setChargeCategory(String value) {
        chargeCategoryText.setText(TextFormatter.format(value));
    }

    /**
     * Enables or disables the input fields and the register button for the given edit mode.
     *
     * @param edittype mode
     * @param btnLabel button label
     */
    private void setEditMode(int edittype, String btnLabel) {
        // Every case sets the same eight properties, so a mode change never keeps state from the
        // previous mode. Case 1 unlocks the size inputs but hides and disables the button. Case 2
        // locks them and shows an enabled button labelled from labelEditCarModel, ignoring
        // btnLabel. Case 3 unlocks everything and shows the button only when mode is not 0. Case 0
        // and any unknown value lock the size inputs and hide the button, but leave the category
        // row enabled while its text is disabled.
        switch (edittype) {
            case 1:
                heightEdit.setEnabled(true);
                widthEdit.setEnabled(true);
                weightEdit.setEnabled(true);
                chargeCategoryLayout.setEnabled(true);
                chargeCategoryText.setEnabled(true);
                registerButton.setVisibility(View.GONE);
                registerButton.setEnabled(false);
                registerButton.setText(TextFormatter.format(btnLabel));
                break;
            case 2:
                heightEdit.setEnabled(false);
                widthEdit.setEnabled(false);
                weightEdit.setEnabled(false);
                chargeCategoryLayout.setEnabled(false);
                chargeCategoryText.setEnabled(false);
                registerButton.setVisibility(View.VISIBLE);
                registerButton.setEnabled(true);
                registerButton.setText(TextFormatter.format(params.optString("labelEditCarModel")));
                break;
            case 3:
                heightEdit.setEnabled(true);
                widthEdit.setEnabled(true);
                weightEdit.setEnabled(true);
                chargeCategoryLayout.setEnabled(true);
                chargeCategoryText.setEnabled(true);
                registerButton.setVisibility(mode != 0 ? View.VISIBLE : View.GONE);
                registerButton.setEnabled(true);
                registerButton.setText(TextFormatter.format(btnLabel));
                break;
            case 0:
            default:
                heightEdit.setEnabled(false);
                widthEdit.setEnabled(false);
                weightEdit.setEnabled(false);
                chargeCategoryLayout.setEnabled(true);
                chargeCategoryText.setEnabled(false);
                registerButton.setVisibility(View.GONE);
                registerButton.setEnabled(false);
                registerButton.setText(TextFormatter.format(btnLabel));
                break;
        }
    }

    /** Applies the mode 1 display: registration name hidden, register button shown. */
    private void applyDisplayMode() {
        // The size values are set raw here, without TextFormatter.format, unlike setHeight and its
        // siblings. The closing setEditMode call reads "editMode" (0 when absent) and can
        // therefore hide the button made visible just above.
        registerNameText.setVisibility(View.GONE);
        registerNameEdit.setVisibility(View.GONE);
        setCarModelName(params.optString("carModelName"));
        registerButton.setVisibility(View.VISIBLE);
        heightEdit.setText(params.optString("carHeight"));
        widthEdit.setText(params.optString("carWidth"));
        weightEdit.setText(params.optString("carTotalWeight"));
        setChargeCategory(params.optString("chargeCategory"));
        setEditMode(params.optInt("editMode", 0), params.optString("labelRegisterCarModel"));
    }

    /** Applies the mode 2 and 3 display: registration name shown, register button hidden. */
    private void applyInputMode() {
        // Only this path fills registerNameEdit from "registerName"; in mode 0 the field is shown
        // but keeps its inflated content.
        registerNameText.setVisibility(View.VISIBLE);
        registerNameEdit.setVisibility(View.VISIBLE);
        registerNameEdit.setText(TextFormatter.format(params.optString("registerName")));
        setCarModelName(params.optString("carModelName"));
        registerButton.setVisibility(View.GONE);
        heightEdit.setText(params.optString("carHeight"));
        widthEdit.setText(params.optString("carWidth"));
        weightEdit.setText(params.optString("carTotalWeight"));
        setChargeCategory(params.optString("chargeCategory"));
    }

    /** Applies a border to the given EditText. */
    private void applyBorder(EditText editText) {
        editText.setBackground(ContextCompat.getDrawable(activity, R.drawable.navi_vtype_border));
    }

    /** Configures the IME action label for the given EditText. */
    private void setImeAction(EditText editText) {
        // The done action with the no-fullscreen flag stops the keyboard from switching to its
        // fullscreen extract view. The key's label comes from labelImeActionLabel, which is one
        // reason params must be loaded before buildView.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        editText.setImeActionLabel(params.optString("labelImeActionLabel"),
                EditorInfo.IME_ACTION_DONE);
    }

    /** Applies the mode 0 display: size values shown with the inputs disabled. */
    private void applyReadOnlyMode() {
        // Only the three size inputs are disabled; setEditMode is not called, so the car model and
        // charge category views stay as buildView left them, and the category row stays clickable.
        registerNameText.setVisibility(View.VISIBLE);
        registerNameEdit.setVisibility(View.VISIBLE);
        registerButton.setVisibility(View.GONE);
        heightEdit.setText(params.optString("carHeight"));
        widthEdit.setText(params.optString("carWidth"));
        weightEdit.setText(params.optString("carTotalWeight"));
        heightEdit.setEnabled(false);
        widthEdit.setEnabled(false);
        weightEdit.setEnabled(false);
    }

    /** Returns the comma-joined values:<br>registration name,model,height,width,weight,charge category. */
    public String getCarModelValue() {
        // The field order is fixed: registration name, model, height, width, weight, category. For
        // example, name "A", model "M", height empty, width "180", weight "-" and category "C"
        // give "A,M,0,180,0,C". The name alone first passes through
        // CommonUtils.toFullWidthSymbols.
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtils.toFullWidthSymbols(registerNameEdit.getText().toString()));
        sb.append(",");
        sb.append(carModelText.getText().toString());
        sb.append(",");
        sb.append(textOrZero(heightEdit));
        sb.append(",");
        sb.append(textOrZero(widthEdit));
        sb.append(",");
        sb.append(textOrZero(weightEdit));
        sb.append(",");
        sb.append(chargeCategoryText.getText().toString());
        return sb.toString();
    }

    /** Posts an update of all the model values through the activity. */
    public void postSetAll(final String carModel, final String height, final String width,
            final String weight, final String category) {
        // The update runs inside a Runnable handed to activity.postSafely rather than on the
        // caller's thread. Any exception thrown inside, such as a NullPointerException when
        // buildView has not yet run, is caught and ignored.
        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    setAll(carModel, height, width, weight, category);
                } catch (Exception e) {
                }
            }
        });
    }

    /** Posts an update of the charge category through the activity. */
    public void postSetChargeCategory(final String category) {
        // Queued the same way as postSetAll, with failures inside the Runnable ignored.
        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    setChargeCategory(category);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    /** Posts a change of the edit mode through the activity. */
    public void postSetEditMode(final int edittype, final String btnLabel) {
        // The edit-mode switch is queued like the other post methods, so it takes effect only when
        // the posted Runnable runs.
        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    setEditMode(edittype, btnLabel);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public View createPageView(String path, JsBridge jsParam) {
        try {
            // The path argument is parsed as the page's JSON text. params must be assigned before
            // buildView, which reads labels from it, and "mode" is read only afterwards. A missing
            // or non-integer "mode" throws, and the method then returns null, discarding the built
            // view.
            params = new JSONObject(path);
            View view = buildView();

            mode = params.getInt("mode");
            // Modes outside 0 to 3 keep only what buildView set, with no values filled in.
            if (mode == 0) {
                applyReadOnlyMode();
            } else if (mode == 1) {
                applyDisplayMode();
            } else if (mode == 2 || mode == 3) {
                applyInputMode();
            }

            return view;
        } catch (Exception e) {
            return null;
        }
    }
}
