/*
 * Finds a label and a check box inside one row layout, then lets callers set the box's checked
 * state and the label text, which is passed through TextFormatter.format before display.
 */
package app.navi.settings;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class CheckBoxRow {
    private final TextView label;
    private final CheckBox checkBox;

    public CheckBoxRow(LinearLayout layout) {
        this.label = (TextView) layout.findViewById(AppResources.id.txt_chkbox);
        this.checkBox = (CheckBox) layout.findViewById(AppResources.id.chkbox);
    }

    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    public void setLabel(String text) {
        this.label.setText(TextFormatter.format(text));
    }
}
