/*
 * Decides whether a touch on a dialog's window falls inside its content area, shifted by the
 * offset given at construction. Inside touches are returned unconsumed so normal dispatch
 * continues. Outside touches are copied, retagged and handed to the dialog's own touch handling,
 * whose answer becomes the return value.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DialogOutsideTouchListener implements View.OnTouchListener {

    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    public DialogOutsideTouchListener( Dialog dialog, Rect offset ) {
        this.dialog = dialog;
        this.left = offset.left;
        this.top = offset.top;
        // The scaled window touch slop is used below to place a synthetic event far enough outside
        // the window.
        this.touchSlop = ViewConfiguration.get( dialog.getContext() ).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch( View v, MotionEvent event ) {
        View content = v.findViewById( android.R.id.content );

        // Content bounds are its position in the parent plus the offset, e.g. offset.left 20,
        // content left 10 and width 300 give a horizontal range of 30 to 330.
        int cl = left + content.getLeft();
        int cr = cl + content.getWidth();
        int ct = top + content.getTop();
        int cb = ct + content.getHeight();
        RectF rectF = new RectF( cl, ct, cr, cb );
        float x = event.getX();
        float y = event.getY();

        boolean consumed = true;
        if( rectF.contains( x, y ) ) {
            consumed = false;
        }else{
            // A copy is edited so the original event passed to this listener is left unchanged.
            MotionEvent outsideEvent = MotionEvent.obtain( event );
            if( event.getAction() == MotionEvent.ACTION_UP ) {
                // 指を離したら外側タッチとして扱う
                outsideEvent.setAction( MotionEvent.ACTION_OUTSIDE );
            }
            // Below Android 9 the copy becomes a down event at (-touchSlop-1, -touchSlop-1), e.g.
            // slop 16 gives (-17, -17), beyond the slop margin past the window's top-left edge, so
            // the dialog sees a touch outside its bounds.
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.P ) {
                // Android 9 より前なら無条件
                // 外部をシミュレートするため
                outsideEvent.setAction( MotionEvent.ACTION_DOWN );
                outsideEvent.setLocation( -touchSlop - 1, -touchSlop - 1 );
            }

            // Reports a click for the view, as is expected when onTouch handles a touch itself.
            v.performClick();

            consumed = dialog.onTouchEvent( outsideEvent );
        }

        return consumed;
    }

}
