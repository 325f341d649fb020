/*
 * An image button for the housing map, which a caller places in a FrameLayout with setLayout and
 * shows or hides with setVisible, reporting clicks to a ShowHousingMapListener. setVisible records
 * the wanted state in visible at once and starts a thread that posts the actual view change to the
 * main-thread handler. The posted block rechecks visible, so only the latest request takes effect.
 * Hiding uses INVISIBLE, so the button keeps its place in the layout.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

import androidx.core.content.ContextCompat;

/**
 * ハウジングマップボタン
 */
public class MapHousingMapButtonView extends ImageButton implements View.OnClickListener {

    protected StateListDrawable buttonDrawable;
    private ShowHousingMapListener listener = null;

    private Handler handler;
    protected FrameLayout parentLayout;
    protected MapActivity activity;
    protected boolean visible;

    /**
     * コンストラクタ
     */
    public MapHousingMapButtonView(MapActivity activity, boolean visible) {
        super(activity);
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
        parentLayout = null;
        this.visible = visible;
        buttonDrawable = (StateListDrawable)ContextCompat.getDrawable(activity,AppResources.drawable.map_ui_selector_btn_housing_map);

        setOnClickListener(this);
        setFocusable(false);
        setClickable(true);

        // WRAP_CONTENT with zero padding, adjustViewBounds and CENTER scaling let the drawable
        // alone set the button's size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPadding(0, 0, 0, 0);
        setLayoutParams(layoutParams);
        setImageDrawable(buttonDrawable);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.CENTER);

        this.setBackground(null); // 背景を透過

        if (this.visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
        setEnabled(true);
    }

    /**
     * レイアウトから自分自身をはずす
     */
    public void removeFromLayout() {
        if (parentLayout != null) {
            // removeAllViews clears every child of the parent layout, not only this button.
            // Forgetting the parent makes later visibility posts do nothing until setLayout is
            // called again.
            parentLayout.removeAllViews();
            parentLayout = null;
        }
    }

    @Override
    public void onClick(View v) {
        if(listener == null) return;

        if (this == v) {
            listener.onClickShowHousingMap();
        }
    }

    /**
     * Listenerに登録する
     */
    public void setEventListener(ShowHousingMapListener listener) {
        this.listener = listener;
    }

    /**
     * レイアウトにAdd
     */
    public void setLayout(FrameLayout parent) {
        if (parent != null) {
            // A new parent first empties the old one, since a view can have only one parent; any
            // other child there is removed too.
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
     * @param vs  true = VISIBLE false = INVISIBLE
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
                            // A hide requested after this post was queued wins: the flag is
                            // already false, so the view is left alone.
                            if (!visible) return;
                            // Without a parent layout the request is dropped; the flag keeps the
                            // wanted state, but setLayout does not apply it.
                            if (parentLayout != null) {
                                if (getVisibility() != View.VISIBLE) setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }, "MapHousingMapButtonViewVisible");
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
                                if (getVisibility() == View.VISIBLE) setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }, "MapHousingMapButtonViewinVisible");
            ist.start();
        }
        return;
    }
}
