/*
 * An ImageButton that shows the housing list-display drawable and reports its own clicks to one
 * ShowSearchListListener. setLayout puts it into a FrameLayout. setVisible switches it between
 * VISIBLE and INVISIBLE by posting to the main looper, and the most recent request decides. Hidden
 * uses INVISIBLE, so the button keeps its place in the layout.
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

/** 住宅地図のリスト表示ボタン */
public class MapShowSearchListHousingButtonView extends ImageButton implements View.OnClickListener {
    /** リスナー */
    private ShowSearchListListener eventListener = null;
    /** アウター */
    protected FrameLayout parentLayout = null;
    /** メインアクティビティ */
    protected MapActivity activity;
    /** 表示状態 */
    protected boolean visible;
    /** ボタンの描画 */
    protected StateListDrawable drawable;
    /** 非同期処理用 */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * コンストラクタ
     *
     * @param activity
     */
    public MapShowSearchListHousingButtonView(MapActivity activity, boolean visible) {
        super(activity);
        this.activity = activity;
        this.visible = visible;

        // The cast requires the resource to be a state-list (selector) drawable; any other
        // drawable type throws ClassCastException here.
        drawable = (StateListDrawable)androidx.core.content.ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_selector_btn_show_search_list_housing);

        setOnClickListener(this);
        // Not focusable, so it does not take focus, but it still receives taps.
        setFocusable(false);
        setClickable(true);

        // Wrap-content size, zero padding, centered unscaled image and no background, so the touch
        // area matches the image.
        FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setPadding(0, 0, 0, 0);
        setLayoutParams(lParam);
        setImageDrawable(drawable);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.CENTER);
        this.setBackground(null);

        // Starts INVISIBLE when created hidden, keeping its layout space.
        if (this.visible) {
            setVisibility(VISIBLE);
        }
        else {
            setVisibility(INVISIBLE);
        }
        setEnabled(true);
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Ignored until setEventListener has been called; only clicks on this button itself are
        // reported.
        if (eventListener == null) {
            return;
        }
        if (this == view) {
            // リスト表示ボタン
            eventListener.onClickShowSearchList();
            return;
        }
    }

    /**
     * リスナの設定
     */
    public void setEventListener(ShowSearchListListener listener) {
        eventListener = listener;
    }

    /**
     * アウターレイアウトの設定
     */
    public void setLayout(FrameLayout layout) {
        // Null is ignored. The previous parent is emptied so this view can be re-added without
        // IllegalStateException. setPressed(false) clears any pressed state left from before the
        // move.
        if (layout != null) {
            if (null != parentLayout) {
                parentLayout.removeAllViews();
            }
            parentLayout = layout;
            parentLayout.addView(this);
            setPressed(false);
        }
    }

    /**
     * 表示・非表示の設定
     */
    public void setVisible(boolean isVisible) {
        // Compares against the last requested state; the actual visibility changes only when the
        // posted task runs.
        if(visible == isVisible) {
            return;
        }
        visible = isVisible;
        // メインスレッドで処理する
        if (visible) {
            // Posts the show to the main looper. The task is skipped if a hide request arrived in
            // between, and does nothing without a parent.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (visible == false) {
                                // 処理中に呼ばれた場合は何もしない
                                return;
                            }
                            if(null != parentLayout) {
                                if (getVisibility() != VISIBLE) {
                                    setVisibility(VISIBLE);
                                }
                            }                        }
                    });
                }
            }, "MapShowSearchListHousingButtonViewVisible").start();
        }
        else {
            // Mirror of the show path; it hides with INVISIBLE so the layout does not shift.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (visible == true) {
                                // 処理中に呼ばれた場合は何もしない
                                return;
                            }
                            if(null != parentLayout) {
                                if (getVisibility() == VISIBLE) {
                                    setVisibility(INVISIBLE);
                                }
                            }
                        }
                    });
                }
            }, "MapShowSearchListHousingButtonViewinVisible").start();
        }
    }
}
