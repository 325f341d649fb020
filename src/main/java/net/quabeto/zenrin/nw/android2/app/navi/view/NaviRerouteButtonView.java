/*
 * Reroute button that adds itself to the activity's reroute_btn_view frame at construction. It is
 * sized to the on-route drawable's intrinsic size, and its background is switched between the
 * on-route and off-route drawables by the constructor flag and later by applyRouteState. Clicks
 * reach the listener's onClickRerouteBtn only after setEventListener has supplied a listener and
 * only while the button is visible. setVisibility(boolean) keeps a cached state so repeated calls
 * change nothing.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.braromex.navi02.AppResources;

import app.display.NaviActionListener;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

import androidx.core.content.ContextCompat;


/**
 * [概要] ナビ用リルートボタンビュー。<br>
 */
public class NaviRerouteButtonView extends Button implements View.OnClickListener {

    /** アクティビティ */
    protected NaviActivity activity;
    /** イベントリスナ */
    protected NaviActionListener eventListener = null;

    /** 画像ボタン用描画データ(オンルート時用) */
    protected Drawable onRouteDrawable;
    /** 画像ボタン用描画データ(オフルート時用) */
    protected Drawable offRouteDrawable;

    /** FrameLayout (各ビューの保持用) */
    private FrameLayout container = null;

    /** コンフィグレーション */
    private Configuration savedConfiguration = null;

    /** 表示状態 */
    protected int visibilityState = View.INVISIBLE;

    /**
     * コンストラクタ
     *
     * @param activity ナビアクティビティ
     * @param isOffroute オフルートかどうか
     */
    public NaviRerouteButtonView(NaviActivity activity, boolean isOffroute) {
        // The activity must already contain reroute_btn_view, because this view adds itself to
        // that frame before the constructor ends.
        super(activity);
        this.activity = activity;

        // ボタン画像を取得(オンルート時用)
        onRouteDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.navi_ui_selector_btn_onroute_reroute);
        // ボタン画像を取得(オフルート時用)
        offRouteDrawable = ContextCompat.getDrawable(this.activity, AppResources.drawable.navi_ui_selector_btn_offroute_reroute);

        // リスナーをセット
        setOnClickListener(this);
        setFocusable(false);
        setClickable(true);
        setPressed(false);
        // フレームを取得
        container = this.activity.findViewById(AppResources.id.reroute_btn_view);

        // ボタン画像のサイズに合わせる
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                onRouteDrawable.getIntrinsicWidth(),
                onRouteDrawable.getIntrinsicHeight());
        setLayoutParams(params);
        // 初期状態ではオンルートボタンでボタン画像をセット
        this.setBackground(onRouteDrawable);

        // リルートボタンを活性状態にする
        setEnabled(true);
        // オフルートフラグがオンの場合はオフルートボタンを表示
        if (isOffroute) {
            this.setBackground(null);
            this.setBackground(offRouteDrawable);
        } else {
            this.setBackground(null);
            this.setBackground(onRouteDrawable);
        }

        // 画面に実装
        container.addView(this);

        // 現在設定を保持
        savedConfiguration = new Configuration(this.activity.getResources().getConfiguration());
    }

    /**
     * Reuses the two drawables loaded in the constructor; calling it repeatedly with the same flag
     * sets the same background again.
     */
    public void applyRouteState(boolean isOffRoute) {
        if (isOffRoute) {
            this.setBackground(null);
            this.setBackground(offRouteDrawable);
        } else {
            this.setBackground(null);
            this.setBackground(onRouteDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        // Three guards: no listener, not visible, or a click from another view. In each case
        // nothing is forwarded.
        if (this.eventListener == null) {
            return;
        }
        if (this.getVisibility() != View.VISIBLE) {
            return;
        }
        if (this == v) {
            this.eventListener.onClickRerouteBtn();
        }
    }

    /**
     * [概要] リルートボタンの押下イベントを登録する<br>
     *
     * @param eventListener  イベントリスナ
     */
    public void setEventListener(NaviActionListener eventListener) {
        // Passing null turns click forwarding off again.
        this.eventListener = eventListener;
    }

    /**
     * setVisibility
     *
     * @param show 可視状態
     */
    public void setVisibility(boolean show) {
        // visibilityState starts as INVISIBLE, which is neither VISIBLE nor GONE, so the first
        // call either way takes effect; later calls with the same value do nothing.
        if (show) {
            if (visibilityState != View.VISIBLE) {
                visibilityState = View.VISIBLE;
                setVisibility(View.VISIBLE);
            }
        } else {
            if (visibilityState != View.GONE) {
                visibilityState = View.GONE;
                setVisibility(View.GONE);
            }
        }
    }
}
