/*
 * LinearLayout that, when inflated from XML, sets its background to the shared selector_highlight
 * drawable.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

public class SelectLinearLayout extends LinearLayout {
    public SelectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(AppResources.drawable.selector_highlight);
    }
}
