/*
 * An IC research button, which a caller places in a FrameLayout with setLayout and shows or hides
 * with setVisible, sending clicks to an IcResearchListener. The button is sized to its selector
 * drawable, which is also its background. setVisible stores the wanted state at once and posts the
 * view change from a short-lived thread to the main-thread handler, where it is rechecked against
 * the flag. Hiding uses GONE, so the button gives up its space in the layout.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

import androidx.core.content.ContextCompat;

/**
 * ICリサーチボタン
 */
public class MapIcResearchButtonView extends ImageButton implements View.OnClickListener {

    protected StateListDrawable buttonDrawable;
    private IcResearchListener listener = null;

    private Handler handler;
    protected FrameLayout parentLayout;
    protected MapActivity activity;
    protected boolean visible;

    /**
     * コンストラクタ
     */
    public MapIcResearchButtonView(MapActivity activity, boolean visible) {
        super(activity);
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
        parentLayout = null;
        this.visible = visible;
        buttonDrawable = (StateListDrawable)ContextCompat.getDrawable(activity,AppResources.drawable.map_ui_selector_btn_ic_research);

        setOnClickListener(this);
        setFocusable(false);
        setClickable(true);

        // The cast above requires a StateListDrawable; its intrinsic width and height fix the
        // button's size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                buttonDrawable.getIntrinsicWidth(),
                buttonDrawable.getIntrinsicHeight());
        setLayoutParams(layoutParams);

        setAdjustViewBounds(true);
        setScaleType(ScaleType.CENTER);

        this.setBackground(buttonDrawable);

        if (this.visible) {
            setVisibility(VISIBLE);
        } else {
            // The hidden start uses GONE, not INVISIBLE, matching what setVisible uses.
            setVisibility(GONE);
        }
        setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if(listener == null) return;

        if (this == v) {
            listener.onClickIcResearch();
        }
    }

    /**
     * Listenerに登録する
     */
    public void setEventListener(IcResearchListener listener) {
        this.listener = listener;
    }

    /**
     * レイアウトにAdd
     */
    public void setLayout(FrameLayout parent) {
        if (parent != null) {
            // A new parent first empties the old layout, since a view can have only one parent;
            // every other child there is removed too.
            if (parentLayout != null)
                parentLayout.removeAllViews();

            parentLayout = parent;
            parentLayout.addView(this);

            setPressed(false);
        }
    }

    /**
     * ボタンの表示状態を設定する
     *
     * @param vs  true = VISIBLE false = GONE
     */
    public void setVisible(boolean vs) {
        if (visible == vs)
            return;

        visible = vs;

        if (visible) {// 表示
            // 非表示⇒表示
            Thread vwt = new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            // Dropped if a later setVisible(false) has already cleared the flag.
                            if (!visible) return;
                            if (parentLayout != null) {
                                if (getVisibility() != View.VISIBLE) setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }, "MapIcResearchButtonViewVisible");
            vwt.start();
        } else {// 非表示
            // 表示⇒非表示
            Thread ist = new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            if (visible) return;
                            if (parentLayout != null) {
                                // Only a VISIBLE button is changed; an INVISIBLE one stays
                                // INVISIBLE rather than becoming GONE.
                                if (getVisibility() == View.VISIBLE) setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }, "MapIcResearchButtonViewGone");
            ist.start();
        }
        return;
    }
}
