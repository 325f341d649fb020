/*
 * List view that delays each requested smooth scroll by the pressed-state duration plus one
 * millisecond. The two flags act as a small state machine. The first call marks a scroll as
 * pending and posts a delayed call back to itself; that call sets ready, performs the real scroll,
 * and clears both flags. Any call that arrives while a scroll is pending but not yet ready is
 * dropped, so the first call's position wins.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView {
    private boolean scrollReady;
    private boolean scrollPending;

    public CustomExpandableListView(Context ctx) {
        super(ctx);
        scrollReady = false;
        scrollPending = false;
    }

    private void scheduleScroll(final int position, final int offset) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    scrollReady = true;
                    smoothScrollToPosition(position, offset);
                }
            }, ViewConfiguration.getPressedStateDuration() + 1);
        } else {
            // A null handler means the view is not attached, so the request is dropped and pending
            // is cleared, which lets the next call start over.
            scrollPending = false;
        }
    }

    @Override
    public void smoothScrollToPosition(int position, int offset) {
        if (!scrollPending) {
            scrollPending = true;
            scheduleScroll(position, offset);
        } else if (scrollReady) {
            super.smoothScrollToPosition(position, offset);
            scrollPending = false;
            scrollReady = false;
        }
    }

    public CustomExpandableListView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public CustomExpandableListView(Context ctx, AttributeSet attrs, int defstyle) {
        super(ctx, attrs, defstyle);
    }
}
