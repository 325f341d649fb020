/*
 * Treats two buttons, looked up under root by ids the caller supplies, as a one-of-two selection
 * group.
 */
package app.navi.settings;

import android.view.View;
import android.widget.Button;

public class DualRadioGroup {
    private final Button firstButton;
    private final Button secondButton;

    public DualRadioGroup(View root, int leftId, int rightId) {
        this.firstButton = (Button) root.findViewById(leftId);
        this.secondButton = (Button) root.findViewById(rightId);
    }

    /**
     * Index 1 selects the first button and 2 selects the second. Any other value changes nothing,
     * so the previous selection stays.
     */
    public void select(int index) {
        if (index == 1) {
            this.firstButton.setSelected(true);
            this.secondButton.setSelected(false);
        } else if (index == 2) {
            this.firstButton.setSelected(false);
            this.secondButton.setSelected(true);
        }
    }
}
