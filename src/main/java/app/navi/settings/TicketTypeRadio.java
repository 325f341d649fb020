/*
 * Drives the ic and ticket buttons as a two-way choice, found once under root by fixed ids, and
 * sets each button's label through TextFormatter.format.
 */
package app.navi.settings;

import android.view.View;
import android.widget.Button;

import jp.braromex.navi02.AppResources;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class TicketTypeRadio {
    private final Button icButton;
    private final Button ticketButton;

    public TicketTypeRadio(View root) {
        this.icButton = (Button) root.findViewById(AppResources.id.radio_tickettype_ic);
        this.ticketButton = (Button) root.findViewById(AppResources.id.radio_tickettype_ticket);
    }

    /**
     * Index 0 selects the ticket button. Every other value, including negatives, selects the ic
     * button, so exactly one button is selected after any call.
     */
    public void select(int index) {
        if (index == 0) {
            this.ticketButton.setSelected(true);
            this.icButton.setSelected(false);
        } else {
            this.ticketButton.setSelected(false);
            this.icButton.setSelected(true);
        }
    }

    public void setIcText(String text) {
        this.icButton.setText(TextFormatter.format(text));
    }

    public void setTicketText(String text) {
        this.ticketButton.setText(TextFormatter.format(text));
    }
}
