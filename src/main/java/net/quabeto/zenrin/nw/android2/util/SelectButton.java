/*
 * Button that, when inflated from XML, sets its background to the shared selector_highlight
 * drawable.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import jp.braromex.navi02.AppResources;

public class SelectButton extends Button {

    public SelectButton(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(AppResources.drawable.selector_highlight);
    }
}
