/*
 * Wraps one image button that shows the GPS tutorial and forwards its clicks to a
 * GpsButtonTutorialListener. The constructor builds the button and attach places it into a host
 * FrameLayout. setEnabled shows or hides it and records an enabled flag, which attach applies
 * again. clearViews empties the host and drops the reference to it, and detach removes the host
 * from its parent.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;


import jp.braromex.navi02.AppResources;

public class GpsTutorialView implements View.OnClickListener {


    /* ============================== private member ============================== */

    /**	リスナ	*/
    private GpsButtonTutorialListener listener;
    /**	ボタンView	*/
    private ImageButton gpsButton;

    /**	現在の表示状態	*/
    private boolean enabled;

    /**
     * Host group set by attach. It is null before attach and after clearViews, and then setEnabled
     * only records the flag.
     */
    private FrameLayout container;

    /* ============================== public method ============================== */

    /**
     * コンストラクタ
     */
    public GpsTutorialView(Activity activity, boolean enabled) {

        // AppCompatImageButtonの生成
        gpsButton = new AppCompatImageButton(activity);
        // Tutorialのbuttonにリスナを登録
        gpsButton.setOnClickListener(this);
        // Buttonにフォーカスを無効
        gpsButton.setFocusable(false);
        // ボタンの外観を設定
        gpsButton.setImageResource(AppResources.drawable.map_ui_tutorial_gps);
        gpsButton.setBackground(null);
        gpsButton.setPadding(0,0,0,0);

        // 表示/非表示
        this.enabled = enabled;
            // INVISIBLE rather than GONE keeps the button's layout space while it is hidden.
            if (enabled) {
                gpsButton.setVisibility(View.VISIBLE);
                gpsButton.setEnabled(true);
            } else {
                gpsButton.setVisibility(View.INVISIBLE);
                gpsButton.setEnabled(false);
            }
    }

    /**
     * 画面表示に使用しているすべてのViewを解放する.
     */
    public void clearViews() {

        // removeAllViews empties the whole host group, not only the tutorial button.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }


    /**
     * 画面表示から取り外す.
     */
    public void detach() {

        // Removes the host group itself from its parent, leaving the button inside it.
        if ((container != null) && (container.getParent() != null)) {

            ((ViewGroup)container.getParent()).removeView(container);
        }
    }

    /**
     * リスナを登録します.
     * @param listener
     */
    public void setListener(GpsButtonTutorialListener listener) {

        this.listener = listener;
    }

    /**
     * 指定されたViewGroupに追加します.
     * @param group
     */
    public void attach(FrameLayout group) {

        if (group == null) {
            return;
        }

        // Attaching again empties the previous host before switching to the new one.
        if (container != null) {

            container.removeAllViews();
        }

        container = group;
        // Applies the flag again because setEnabled may have changed it while no host was
        // attached.
        gpsButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        gpsButton.setEnabled(enabled);
        container.addView(gpsButton);    }

    /**
     * 表示/非表示を設定します.
     * @param enabled
     */
    public void setEnabled(boolean enabled) {

        if (this.enabled == enabled) {

            return;
        }

        this.enabled = enabled;

        // チュートリアルの表示/非表示はコレで表示切替をする
        if (enabled) {
            // Before attach, or after clearViews, only the flag changes; attach applies it.
            if ((container != null) && (gpsButton != null)) {

                if ( gpsButton.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                    gpsButton.setVisibility(View.VISIBLE);
                }
                gpsButton.setEnabled(true);
            }
        } else {
            if ((container != null) && (gpsButton != null)) {

                if ( gpsButton.getVisibility() == View.VISIBLE) {
                    // Hiding also makes the whole host container invisible, and showing makes it
                    // visible again.
                    container.setVisibility(View.INVISIBLE);
                    gpsButton.setVisibility(View.INVISIBLE);
                }

                gpsButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks that arrive before setListener are ignored.
        if (listener == null) {

            return;
        }

        // GPSボタンTutorialをクリックイベント通知する
        listener.onClickGpsButtonTutorial();


    }
}
