/*
 * Treats four buttons, looked up under root by ids the caller supplies, as a group where select
 * marks exactly one as selected.
 */
package app.navi.settings;

import android.view.View;
import android.widget.Button;

public class QuadRadioGroup {
    private final Button firstButton;
    private final Button secondButton;
    private final Button thirdButton;
    private final Button fourthButton;

    public QuadRadioGroup(View root, int firstId, int secondId, int thirdId, int fourthId) {
        this.firstButton = (Button) root.findViewById(firstId);
        this.secondButton = (Button) root.findViewById(secondId);
        this.thirdButton = (Button) root.findViewById(thirdId);
        this.fourthButton = (Button) root.findViewById(fourthId);
    }

    /**
     * Indices run from 1: 1 through 4 select the first through fourth button, and each branch sets
     * all four states before returning. Any other index, such as 0 or 5, matches no branch and
     * changes nothing, so the earlier selection stays as it was.
     */
    public void select(int index) {
        if (index == 1) {
            this.firstButton.setSelected(true);
            this.secondButton.setSelected(false);
            this.thirdButton.setSelected(false);
            this.fourthButton.setSelected(false);
            return;
        }
        if (index == 2) {
            this.firstButton.setSelected(false);
            this.secondButton.setSelected(true);
            this.thirdButton.setSelected(false);
            this.fourthButton.setSelected(false);
            return;
        }
        if (index == 3) {
            this.firstButton.setSelected(false);
            this.secondButton.setSelected(false);
            this.thirdButton.setSelected(true);
            this.fourthButton.setSelected(false);
            return;
        }
        if (index == 4) {
            this.firstButton.setSelected(false);
            this.secondButton.setSelected(false);
            this.thirdButton.setSelected(false);
            this.fourthButton.setSelected(true);
        }
    }
}
