/*
 * Draws a section icon into an ImageView, at normal or large size.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.app.Activity;
import android.widget.ImageView;

public interface SectionIcon {

    void setLargeIcon(ImageView view, Activity activity);

    void setIcon(ImageView view, Activity activity);
}
