/*
 * Builds the context a view should inflate with when its attributes or default style name a
 * materialThemeOverlay. createThemedContext wraps the context in that overlay, then reapplies the
 * view's own android:theme or app:theme on top, so an explicit theme still overrides the overlay.
 * Without an overlay, or when the context already wraps the same theme id, the original context is
 * returned unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeOverlayUtils {
    private static final int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    private static int readThemeResId(Context context, AttributeSet attrs) {
        TypedArray theme = context.obtainStyledAttributes(attrs, themeAttrs);
        // Indexes follow themeAttrs: 0 is android:theme and 1 is app:theme. android:theme wins
        // when both are set, and 0 means neither is set.
        int themeId = theme.getResourceId(0, 0);
        int appThemeId = theme.getResourceId(1, 0);
        // Values are read before recycling, because a recycled TypedArray must not be used again.
        theme.recycle();
        return themeId != 0 ? themeId : appThemeId;
    }

    private static int readOverlayResId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayResId = a.getResourceId(0, 0);
        a.recycle();
        return overlayResId;
    }

    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayResId = readOverlayResId(context, attrs, defStyleAttr, defStyleRes);
        boolean themeEqual = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayResId;
        if (overlayResId != 0 && !themeEqual) {
            Context to = new ContextThemeWrapper(context, overlayResId);
            int themeId = readThemeResId(context, attrs);
            if (themeId != 0) {
                // Passing true forces the view's theme attributes to replace those from the
                // overlay.
                to.getTheme().applyStyle(themeId, true);
            }
            return to;
        }
        return context;
    }
}
