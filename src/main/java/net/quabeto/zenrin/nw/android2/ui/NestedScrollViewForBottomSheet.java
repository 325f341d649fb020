/*
 * A NestedScrollView that treats a fling as having zero speed when the content is already at its
 * top or bottom edge, and keeps the last velocity it passed on. isScrollAtEdge needs a first child
 * to be present.
 */
package net.quabeto.zenrin.nw.android2.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class NestedScrollViewForBottomSheet extends NestedScrollView  {

    public NestedScrollViewForBottomSheet(Context context) {
        super(context);
    }

    public NestedScrollViewForBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewForBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * isScrollAtEdge :
     *    今スクロール位置が最上段、または最下段に達している場合はtrue、それ以外はfalseを返す
     * @return #isScrollAtEdge
     */
    public boolean isScrollAtEdge()
    {
        // The range is child height minus view height. For example, 1500 − 1000 gives 500, so a
        // scrollY of 0 or of 500 and above counts as an edge. A child shorter than the view gives
        // a negative range, so every position counts as an edge.
        final int scrollRange = (getChildAt(0).getHeight() - getHeight() );
        final int y = getScrollY();
        return y <= 0 || y >= scrollRange;
    }

    private int lastFlingVelocityY = 0;
    /**
     * getLastFlingVelocityY :
     * fling の最後の速度を返す
     * @return lastFlingVelocityY
     */
    public int getLastFlingVelocityY() {
        return lastFlingVelocityY;
    }

    @Override
    public void fling(int velocityY)
    {
        //ただし端に達している場合は、0を渡す(速度無しとして処理)
        if(isScrollAtEdge()) {
            // The zero is both recorded and handed to NestedScrollView.
            velocityY = 0;
        }
        lastFlingVelocityY = velocityY;

        super.fling(velocityY);
    }
}
