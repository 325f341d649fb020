/*
 * Drives three buttons with fixed ids under root as a single-choice group and sets each button's
 * label through TextFormatter.format. Lookups happen once in the constructor.
 */
package app.navi.settings;

import android.view.View;
import android.widget.Button;

import jp.braromex.navi02.AppResources;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class TriRadioGroup {
    private final Button leftButton;
    private final Button centerButton;
    private final Button rightButton;

    public TriRadioGroup(View root) {
        this.leftButton = (Button) root.findViewById(AppResources.id.radio_tri_left);
        this.centerButton = (Button) root.findViewById(AppResources.id.radio_tri_center);
        this.rightButton = (Button) root.findViewById(AppResources.id.radio_tri_right);
    }

    /**
     * 0 selects left and 1 selects center; every other value selects right, so -1 and 7 both
     * select right. Each branch sets all three buttons, so exactly one ends up selected whatever
     * index is passed.
     */
    public void select(int index) {
        if (index == 0) {
            this.leftButton.setSelected(true);
            this.centerButton.setSelected(false);
            this.rightButton.setSelected(false);
        } else if (index == 1) {
            this.leftButton.setSelected(false);
            this.centerButton.setSelected(true);
            this.rightButton.setSelected(false);
        } else {
            this.leftButton.setSelected(false);
            this.centerButton.setSelected(false);
            this.rightButton.setSelected(true);
        }
    }

    /**
     * Labels can be set independently of the selection; only the label changes, never the selected
     * state.
     */
    public void setLeftText(String text) {
        this.leftButton.setText(TextFormatter.format(text));
    }

    public void setCenterText(String text) {
        this.centerButton.setText(TextFormatter.format(text));
    }

    public void setRightText(String text) {
        this.rightButton.setText(TextFormatter.format(text));
    }
}
