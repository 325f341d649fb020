/*
 * A GPS button sized to its selector drawable, which a caller places in a FrameLayout with
 * setLayout and shows or hides with setVisible. Each change made by setVisible starts a short
 * thread that, through GpsShowTask or GpsHideTask, posts a ShowOnUiTask or HideOnUiTask to the
 * main-thread handler. Those tasks read the package-visible fields, drop themselves if the visible
 * flag has moved on, and apply the requested enabled state. Clicks go to the GpsButtonListener.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.braromex.navi02.AppResources;

import androidx.core.content.ContextCompat;

/**
 * GPSボタン表示用Button
 *
 *
 */
public class MapGpsButtonView extends Button implements View.OnClickListener {

    private StateListDrawable buttonDrawable;
    private GpsButtonListener listener = null;

    /**
     * Package-visible so that the show and hide tasks can post to the main thread and read the
     * layout and state flags.
     */
    Handler handler;
    FrameLayout parentLayout;
    boolean visible;
    boolean enabled;

    /**
     * コンストラクタ
     */
    public MapGpsButtonView(Activity activity, boolean visible) {
        super(activity);
        handler = new Handler(Looper.getMainLooper());
        parentLayout = null;
        // The selector must be a StateListDrawable or this cast throws; its intrinsic size fixes
        // the button's size below.
        buttonDrawable = (StateListDrawable) ContextCompat.getDrawable(activity,AppResources.drawable.map_ui_selector_btn_gps);
        this.visible = visible;

        setOnClickListener(this);
        setFocusable(false);
        setClickable(true);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                buttonDrawable.getIntrinsicWidth(),
                buttonDrawable.getIntrinsicHeight());
            setLayoutParams(layoutParams);

            this.setBackground(buttonDrawable);

            if (this.visible) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(INVISIBLE);
            }

            if (this.visible) {
                enabled = true;
                setEnabled(true);
                setVisibility(VISIBLE);
            } else {
                enabled = false;
                setEnabled(false);
                setVisibility(INVISIBLE);
            }
    }

    /**
     * レイアウトから自分自身をはずす
     *
     */
    public void removeFromLayout() {
        if (parentLayout != null) {
            // removeAllViews clears every child of the parent layout, not only this button.
            parentLayout.removeAllViews();
            parentLayout = null;
        }
    }

    public boolean isEnabledFlag() {
        return enabled;
    }

    @Override
    public void onClick(View v) {
        if(listener == null) return;

        if (this == v)
            listener.onClickGpsBtn();
    }

    /**
     * ボタンの有効状態を設定する
     */
    public void setEnable(boolean enable) {
        // An unchanged value returns early, so neither the enabled field nor the view's state is
        // rewritten; isEnabledFlag reads the field.
        if(enable == enabled) return;
        enabled = enable;
        setEnabled(enable);
    }

    /**
     * Listenerに登録する
     */
    public void setEventListener(GpsButtonListener listener) {
        this.listener = listener;
    }

    /**
     * レイアウトにAdd
     */
    public void setLayout(FrameLayout parent) {
        if (parent != null) {
            if (parentLayout != null)
                parentLayout.removeAllViews();

            parentLayout = parent;
            parentLayout.addView(this);

            setPressed(false);
        }
    }

    /**
     * ボタンの表示状態と有効状態を設定する
     *
     * @param vs  true = VISIBLE false = INVISIBLE
     */
    public void setVisible(boolean vs, boolean enable) {
        // When vs matches the flag, enable is ignored too; setEnable changes it alone. Example:
        // with visible false, setVisible(true, true) then setVisible(false, false) before the
        // first post runs; the show task sees visible false and returns, and the hide task applies
        // enabled false.
        if (visible == vs)
            return;

        visible = vs;
        if (visible) {// 表示
            Thread vwt = new Thread(new GpsShowTask(this, enable),
                    "MapGpsButtonViewVisible");
            vwt.start();
        } else {// 非表示
            Thread ist = new Thread(new GpsHideTask(this, enable),
                    "MapGpsButtonViewinVisible");
            ist.start();
        }
        return;
    }

}
