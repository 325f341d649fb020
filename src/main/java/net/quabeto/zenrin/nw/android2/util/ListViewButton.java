/*
 * Button for list rows that ignores requests to become pressed while its parent view is pressed.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * リストビューの行に配置するボタン。
 * <p>
 * 親Viewが押下状態のときは、このボタンを押下状態にしない。
 */

public class ListViewButton extends android.widget.Button {

    public ListViewButton(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Only pressed=true is filtered out; false always reaches super, so a pressed state can
        // still be cleared.
        if(pressed && getParent() instanceof View && ((View) getParent()).isPressed()){
            return;
        }
        super.setPressed(pressed);
    }

    public ListViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
