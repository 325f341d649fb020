package net.quabeto.zenrin.nw.android2.app.dialog;

import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

/** ラジオボタン選択リスナー. */
public final class RadioSelectionListener implements View.OnClickListener {
    public final Map optionMap;
    public final RadioButton radio1;
    public final RadioButton radio2;
    public final RadioButton radio3;
    public final RadioButton radio4;
    public final RadioButton radio5;

    public RadioSelectionListener(RadioButton radio1, RadioButton radio2, RadioButton radio3, RadioButton radio4, RadioButton radio5, Map optionMap) {

        this.radio1 = radio1;
        this.radio2 = radio2;
        this.radio3 = radio3;
        this.radio4 = radio4;
        this.radio5 = radio5;
        this.optionMap = optionMap;

    }

    @Override
    public final void onClick(View v) {
        // All five buttons, the option map and the clicked view go to
        // NaviRerouteDialog.selectCarModeZeroShort. This class keeps no selection state of
        // its own.
        NaviRerouteDialog.selectCarModeZeroShort(radio1, radio2, radio3, radio4, radio5, optionMap, v);
    }
}
