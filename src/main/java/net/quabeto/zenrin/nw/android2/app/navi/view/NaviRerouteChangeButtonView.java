/*
 * Shows a borderless reroute image button that switches between a normal-route drawable and a
 * highway-route drawable, and reports taps to a listener according to which one is shown. Callers
 * pick the image with showNormalButton or showHighwayButton, and both request visibility through
 * setVisibility(boolean). That method records the request, and applyVisibility acts only when the
 * state really changes. The button is added to its container only by attachToContainer, which runs
 * on the first switch to visible and after an orientation change, and which re-applies the last
 * requested visibility once a container is found.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;


import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import app.display.NaviActionListener;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

// ナビ画面再探索ボタンViewクラス
public class NaviRerouteChangeButtonView extends ImageButton implements View.OnClickListener {
    protected NaviActionListener eventListener = null;          // イベントリスナ
    protected FrameLayout container;                            // 親コンテナ
    protected Drawable normalDrawable;                          // 通常ドロワブル
    protected Drawable highwayDrawable;                         // 高速ドロワブル

    /**
     * Last visibility actually applied; it is compared with each request so that repeated calls
     * with the same value do nothing.
     */
    protected int visibilityState = View.GONE;                  // 表示状態（非表示：View.GONE, 表示：View.VISIBLE）
    /**
     * Last visibility the caller asked for, kept so attachToContainer can re-apply it after
     * re-adding the button.
     */
    protected boolean visibleRequested = false;                 // 表示要求状態 (true: 表示 false: 非表示)
    protected NaviActivity activity;                            // メインActivityのインスタンス
    /**
     * Chooses which listener callback onClick fires: true after showNormalButton, false after
     * showHighwayButton.
     */
    private boolean normalMode;                                 // 通常モード（false なら高速モード）
    protected int orientation;                                  // 表示方向(横向き 位置Bで表示：Configuration.ORIENTATION_LANDSCAPE, 縦向き 位置Aで表示：Configuration.ORIENTATION_PORTRAIT)
    protected Configuration configuration;

    public NaviRerouteChangeButtonView(NaviActivity activity) {
        super(activity);
        // １．インスタンス取得
        this.activity = activity;
        this.orientation = activity.getResources().getConfiguration().orientation;
        // Copy of the configuration at creation; onConfigurationChanged compares its orientation
        // to detect a real rotation.
        this.configuration = new Configuration(this.activity.getResources().getConfiguration());

        // ２．ドロワブルの準備
        normalDrawable = ContextCompat.getDrawable(this.activity, AppResources.drawable.navi_ui_btn_reroute_normal);
        highwayDrawable = ContextCompat.getDrawable(this.activity, AppResources.drawable.navi_ui_btn_reroute_highway);

        // ３．イベントの準備
        setOnClickListener(this);
        setFocusable(false);
        setClickable(true);

        // ４．親コンテナにaddViewする
        container = activity.findViewById(AppResources.id.reroute_change_button_view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPadding(0, 0, 0, 0);
        setLayoutParams(lp);

        // 通常ルートを表示させておく
        setImageDrawable(normalDrawable);
        normalMode = true;

        // ５．ボタンの準備
        setAdjustViewBounds(true); // ドロワブルの大きさに合わせる
        setScaleType(ScaleType.CENTER); // ドロワブルと同じサイズ
        this.setBackground(null);
        setEnabled(true);
        // 初期状態では非表示
        setVisibility(View.GONE);
    }

    // 表示要求状態から表示を反映する
    private void applyVisibility(boolean visibility) {
        if (visibility) {
            if (visibilityState != View.VISIBLE) {
                // Set before attachToContainer, which calls back into applyVisibility; the updated
                // state makes that nested call return at once instead of looping.
                visibilityState = View.VISIBLE;
                setVisibility(View.VISIBLE);  // 再探索ボタンの表示
                attachToContainer();          // 親コンテナに追加
            }
        } else {
            if (visibilityState != View.GONE) {
                visibilityState = View.GONE;
                setVisibility(View.GONE);     // 再探索ボタンの非表示
            }
        }
    }

    // 親コンテナから削除
    protected void clearContainer() {
        if (container != null) {
            // Removes every child of the container, not only this button, so the button ends up as
            // its single child.
            container.removeAllViews();
        }
    }

    // 高速パスイメージを描画する
    public void showHighwayButton() {
        if (getDrawable() != highwayDrawable) {
            setImageDrawable(highwayDrawable);
        }
        normalMode = false;
        setVisibility(true);
    }

    // 通常ルートイメージを表示する
    public void showNormalButton() {
        if (getDrawable() != normalDrawable) {
            setImageDrawable(normalDrawable);
        }
        normalMode = true;
        setVisibility(true);
    }

    // コンテナに追加し表示を反映する（コンテナが未取得の場合は取得）
    public void attachToContainer() {
        // The container may not have been found when the constructor ran, so it is looked up again
        // here; if it is still missing, nothing is attached.
        if (container == null) {
        container = activity.findViewById(AppResources.id.reroute_change_button_view);
        }
        if (container != null) {
            clearContainer();
            container.addView(this);
            applyVisibility(visibleRequested);
        }
    }

    // 再探索ボタンが押下されたイベント
    @Override
    public void onClick(View v) {
        if(eventListener == null){
            return;
        }

        if(this == v){
            if(normalMode){
                eventListener.onClickRerouteNormalButton();
            }else{
                eventListener.onClickRerouteHighwayButton();
            }
        }
    }

    // 設定変更時の処理
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        orientation = newConfig.orientation; // 画面向きの確定
        // Only an orientation that differs from the stored copy re-attaches the button; any other
        // configuration change just goes on to the superclass.
        if (configuration.orientation != orientation) {
            configuration.setTo(newConfig);
            attachToContainer();
        }
        super.onConfigurationChanged(newConfig);
    }

    // イベントリスナを設定する
    public void setEventListener(NaviActionListener eventListener) {
        this.eventListener = eventListener;
    }

    // ナビ画面再探索ボタンの表示・非表示を設定する
    public void setVisibility(boolean flag) {
        // This boolean overload is separate from View.setVisibility(int); the constructor's
        // setVisibility(View.GONE) calls the platform method and leaves visibleRequested
        // unchanged.
        visibleRequested = flag;
        applyVisibility(flag);
	}
}
