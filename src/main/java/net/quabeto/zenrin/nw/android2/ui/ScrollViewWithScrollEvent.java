/*
 * A ScrollView subclass that stores a bottom view height set by callers; scroll changes go
 * straight to ScrollView's own handling.
 */
package net.quabeto.zenrin.nw.android2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewWithScrollEvent extends ScrollView  {
    public ScrollViewWithScrollEvent(Context context) {
        super(context);
    }

    public ScrollViewWithScrollEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithScrollEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //インターフェース
    public interface OnScrollChangedListener {
    }
    //リスナー
    public void setOnScrollChangedListener(OnScrollChangedListener _listener) {
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Only the ScrollView handling runs; nothing else happens on a scroll change.
        super.onScrollChanged(x, y, oldX, oldY);

    }

    // 最下部の View の高さ
    private int bottomViewHeight = 0;

    /**
     * Overwrites the stored height each call; the value starts at 0.
     */
    public void setBottomViewHeight( int height ) {
        bottomViewHeight = height;
    }
}
