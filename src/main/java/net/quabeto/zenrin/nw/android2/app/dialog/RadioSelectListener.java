/*
 * Click listener that forwards each click to the static NaviRerouteDialog.selectCarModeFiveShort.
 * It passes the five radio buttons, the options map and the panel captured at construction,
 * together with the clicked view. Because that state is fixed at construction, a single instance
 * can be set on all five buttons.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

/**
 * ラジオボタンのクリックリスナ.
 *
 */
public final class RadioSelectListener implements View.OnClickListener {

    public final RadioButton radio1;
    public final RadioButton radio2;
    public final RadioButton radio3;
    public final RadioButton radio4;
    public final RadioButton radio5;
    public final Map        options;
    public final View       panel;

    /**
     * No argument is checked here; each is stored and forwarded as given.
     */
    public RadioSelectListener(RadioButton radio1, RadioButton radio2, RadioButton radio3, RadioButton radio4, RadioButton radio5, Map options, View panel) {
        this.radio1 = radio1;
        this.radio2 = radio2;
        this.radio3 = radio3;
        this.radio4 = radio4;
        this.radio5 = radio5;
        this.options = options;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes along so selectCarModeFiveShort can tell which button fired.
        NaviRerouteDialog.selectCarModeFiveShort(radio1, radio2, radio3, radio4, radio5, options, panel, view);
    }

}
