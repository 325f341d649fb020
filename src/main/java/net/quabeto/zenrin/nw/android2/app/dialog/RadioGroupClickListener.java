/*
 * A click listener that holds four radio buttons and an options map. On every click it passes all
 * of them, with the clicked view, to NaviRerouteDialog.selectCarModeSevenShort. It keeps no state
 * of its own beyond these final references.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

public final class RadioGroupClickListener implements View.OnClickListener
{
    public final RadioButton firstButton;
    public final RadioButton secondButton;
    public final RadioButton thirdButton;
    public final RadioButton fourthButton;
    public final Map options;
    public RadioGroupClickListener(RadioButton firstButton, RadioButton secondButton, RadioButton thirdButton, RadioButton fourthButton, Map options)
    {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.options = options;
    }
    @Override
    public final void onClick(View v)
    {
        NaviRerouteDialog.selectCarModeSevenShort(firstButton, secondButton, thirdButton, fourthButton, options, v);
    }
}
