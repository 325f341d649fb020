/*
 * Single-method callback for a click on the VICS icon view.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface VicsIconListener {
        public void onClickVICSIconView();
}
