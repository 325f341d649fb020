/*
 * Builds the VICS traffic icon from a layout, adds it to a FrameLayout container placed next to
 * the compass, and reports clicks to a VicsIconListener. refreshVicsStatus reads the traffic layer
 * from the map. When the data flag or the time text has changed, it starts a short thread whose
 * runnable posts the change to the main-thread handler, where VicsIconImageApplier and
 * VicsTextApplier update the background and the text. setVicsVisible takes the same
 * thread-then-post path and re-checks its flag on the main thread. The handler, container,
 * drawables and views are package-visible so those helper classes can reach them.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import app.map.overlay2.OverlayLayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fetch.TrafficInfoLayer;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;

import androidx.core.content.ContextCompat;


public class VicsIconView implements View.OnClickListener {
    /**
     * refreshVicsStatus casts this to MapActivity, and updateLayout checks whether it is a
     * NaviActivity.
     */
    private Activity activity;

    // 交通情報関連View
    private FrameLayout iconView;
    private VicsIconListener listener = null;

    //ハンドラ設定
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The container the icon is added to; updateLayout casts its layout params to RelativeLayout
     * params.
     */
    FrameLayout container = null;

    private int iconMarginLeft;
    private int iconMarginTop;

    Drawable onDrawable;
    Drawable offDrawable;

    // VICS背景
    private boolean hasVicsData;
    ImageView iconImage;
    TextView timeText;
    /**
     * The last text sent for display, so a refresh starts a text update only when the text
     * changes. Hiding sets it to null, which makes the next refresh resend the text.
     */
    private String displayedTime;
    /**
     * The requested visibility. It is written on the calling thread and read by the posted
     * runnables to drop stale requests.
     */
    private boolean vicsEnabled;

    //region Constructors
    /***************************************************************************
     * 初期化処理
     *
     * @param aContext Context
     * @param isEnable 表示するか
     **************************************************************************/
    public VicsIconView(Activity aContext, boolean isEnable) {
        this.activity = aContext;

        LayoutInflater inflater = activity.getLayoutInflater();
        // VICSボタン
        iconView = (FrameLayout) inflater.inflate(AppResources.layout.common_vics_icon, null);
        onDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_selector_btn_vics_on);
        offDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_selector_btn_vics_off);
        hasVicsData = false;
        iconImage = (ImageView) iconView.findViewById(AppResources.id.vics_bg_view);
        iconImage.setBackground(offDrawable);
        timeText = (TextView) iconView.findViewById(AppResources.id.vics_text);
        displayedTime = "OFF";
        timeText.setText("OFF");

        // A disabled icon is INVISIBLE and not enabled. The margins are read once here for later
        // use by updateLayout.
        vicsEnabled = isEnable;

        iconView.setOnClickListener(this);
        iconView.setFocusable(false);
        iconView.setClickable(true);

        if (vicsEnabled) {
            iconView.setEnabled(true);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setEnabled(false);
            iconView.setVisibility(View.INVISIBLE);
        }
        iconMarginTop = activity.getResources().getDimensionPixelSize(AppResources.dimen.vics_icon_margin_top);
        iconMarginLeft = activity.getResources().getDimensionPixelSize(AppResources.dimen.vics_icon_margin_left);
    }

    /***************************************************************************
     * コンテナをクリア
     **************************************************************************/
    public void detachContainer() {
        // Removes every child of the container and forgets it. VicsTextApplier skips text updates
        // while no container is set.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    /***************************************************************************
     * レイアウトルールを初期化
     *
     * @param params レイアウトパラメータ
     **************************************************************************/
    public void clearLayoutRules(RelativeLayout.LayoutParams params) {
        // Passing 0 as the anchor clears each of the four rules, so an orientation change does not
        // leave the other arrangement's rules behind.
        params.addRule(RelativeLayout.BELOW, 0);
        params.addRule(RelativeLayout.ALIGN_LEFT, 0);
        params.addRule(RelativeLayout.RIGHT_OF, 0);
        params.addRule(RelativeLayout.ALIGN_TOP, 0);
    }

    /***************************************************************************
     * View除去
     **************************************************************************/
    public void removeIconView() {
        // Detaches the icon from whatever parent holds it, which after attachTo is the container.
        if (iconView != null) {
            if (iconView.getParent() != null) {
                ((ViewGroup) iconView.getParent()).removeView(iconView);
            }
        }
    }

    /***************************************************************************
     * リスナを登録
     *
     * @param l リスナ
     **************************************************************************/
    public void setListener(VicsIconListener l) {
        listener = l;
    }

    /***************************************************************************
     * コンテナに追加
     *
     * @param conteiner コンテナ
     **************************************************************************/
    public void attachTo(FrameLayout conteiner) {
        // A null argument keeps the current container. The previous container is emptied first,
        // which also detaches the icon so it can be added to the new one; the layout is then
        // matched to the current orientation.
        if (conteiner == null) {
            return;
        }
        if (container != null) {
            container.removeAllViews();
        }
        container = conteiner;
        container.addView(iconView);
        if (activity != null) {
            updateLayout(activity.getResources().getConfiguration().orientation);
        }
    }

    //  ボタンのRelativeLayoutの再設定
    public void updateLayout(int orientation) {

        // Nothing happens before attachTo, or while the container has no layout params yet.
        if ((container == null) || (activity == null)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (params == null) {
            return;
        }
        clearLayoutRules(params);

        // 縦向き、またはナビ画面の場合はコンパスの下に配置する
        if (orientation == Configuration.ORIENTATION_PORTRAIT || activity instanceof NaviActivity) {
            params.addRule(RelativeLayout.BELOW, AppResources.id.compass_view);
            params.addRule(RelativeLayout.ALIGN_LEFT, AppResources.id.compass_view);
            // setMargins replaces all four margins, so portrait keeps only the top margin and
            // landscape below keeps only the left one.
            params.setMargins(0, iconMarginTop, 0, 0);
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, AppResources.id.compass_view);
            params.addRule(RelativeLayout.ALIGN_TOP, AppResources.id.compass_view);
            params.setMargins(iconMarginLeft, 0, 0, 0);
        }

        container.setLayoutParams(params);
    }

    /***************************************************************************
     * タッチ時
     **************************************************************************/
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Clicks from any view other than the icon are ignored.
        if (iconView == v) {
            listener.onClickVICSIconView();
        }

    }

    /***************************************************************************
     * VICS情報の表示時間と表示有無を更新
     **************************************************************************/
    public void refreshVicsStatus() {
        // Whatever is at layer 5 of the map view is cast to TrafficInfoLayer. For example, a layer
        // in mode 1 with a null time text gives "--:--" in the normal color. A layer in any other
        // mode keeps "OFF" in the off color but still counts as data. No layer gives "OFF" and no
        // data.
        if (activity == null) {
            return;
        }
        int colorResId = AppResources.color.vics_text_off_color;
        String text = "OFF";
        boolean hasData = false;
        MapActivity context = (MapActivity) activity;
        OverlayLayer overlayLayer = context.getMapView().getLayer(5);
        if (overlayLayer != null) {
            TrafficInfoLayer trafficLayer = (TrafficInfoLayer) overlayLayer;
            hasData = true;
            int mode = trafficLayer.getMode();
            if (mode == 0 || mode == 1 || mode == 2) {
                String timeText = trafficLayer.getTimeText();
                if (timeText == null) {
                    timeText = "--:--";
                }
                text = timeText;
                colorResId = AppResources.color.vics_text_color;
            }
        }

        // The flag is compared with the last value sent and updated at once, so a thread starts
        // only on a change, even before the earlier post has run.
        if (hasVicsData != hasData) {
            hasVicsData = hasData;
            new Thread(new VicsIconStateUpdater(this, hasData), "setVicsTime1").start();
        }

        // Only a change of text starts an update; the color is sent along with the new text.
        if (!text.equals(displayedTime)) {
            displayedTime = text;
            new Thread(new VicsTextUpdater(this, text, context, colorResId), "setVicsTime2").start();
        }
    }

    /***************************************************************************
     * VICS表示設定
     *
     * @param visible 表示するか
     **************************************************************************/
    public void setVicsVisible(boolean visible) {
        // A repeated value returns early. The flag is set immediately and checked again inside the
        // posted runnable, so if a later call reverses it before the post runs, the stale update
        // is skipped.
        if (vicsEnabled == visible) {
            return;
        }

        vicsEnabled = visible;
        //更新をハンドラに登録
        if (vicsEnabled) {
            //有効ならば
            new Thread(new Runnable() {
                public void run() {
                    handler.post(new Runnable() {

                        public void run() {
                            if (vicsEnabled == false) {  //表示設定をすぐ後に反転させた場合
                                return;
                            }
                            // Nothing changes while no container is attached, even though the flag
                            // already holds the new value.
                            if (container != null) {
                                // ボタンを表示状態とする
                                if (iconView.getVisibility() != View.VISIBLE) {
                                    iconView.setVisibility(View.VISIBLE);
                                }
                                iconView.setEnabled(true);
                                iconView.setPressed(false);
                            }
                        }
                    });
                }
            }, "MapVICSIconViewVisible").start();
        } else {
            //無効ならば
            new Thread(new Runnable() {
                public void run() {
                    handler.post(new Runnable() {
                        /***************************************************************************
                         * ボタンを非表示モード
                         **************************************************************************/
                        public void run() {
                            if (vicsEnabled == true) {  //表示設定をすぐ後に反転させた場合
                                return;
                            }
                            if (container != null) {
                                // ボタンを非表示状態にする

                                if (iconView.getVisibility() == View.VISIBLE) {
                                    iconView.setVisibility(View.INVISIBLE);
                                    // When a visible icon is hidden, its text is cleared and
                                    // displayedTime is reset, so the next refreshVicsStatus sends
                                    // the text again.
                                    timeText.setText("");
                                    displayedTime = null;
                                }
                                iconView.setEnabled(false);
                                iconView.setPressed(false);
                            }
                        }
                    });
                }
            }, "MapVICSIconViewinVisible").start();
        }
    }
}
