/*
 * Finds a pulldown's text view and its item text view under one root, once in the constructor.
 * Each setter replaces that view's text with the given string passed through TextFormatter.format.
 */
package app.navi.settings;

import android.view.View;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class PulldownViews {
    private final TextView pulldownText;
    private final TextView pulldownItemText;

    public PulldownViews(View root) {
        this.pulldownText = (TextView) root.findViewById(AppResources.id.txt_pulldown);
        this.pulldownItemText = (TextView) root.findViewById(AppResources.id.txt_pulldown_item);
    }

    public void setPulldownText(String text) {
        this.pulldownText.setText(TextFormatter.format(text));
    }

    public void setPulldownItemText(String text) {
        this.pulldownItemText.setText(TextFormatter.format(text));
    }
}
