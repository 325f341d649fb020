/*
 * Builds an image button for the search tutorial, places it in a FrameLayout supplied later, and
 * forwards its clicks to a SearchTutorialListener. The enabled flag decides whether the button is
 * shown and clickable. setButtonEnabled changes both together, and also changes the container's
 * visibility when a container is attached. The button appears only after attachTo; clearContainer
 * or removeFromParent take it out again.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;

import jp.braromex.navi02.AppResources;


/******************************************************************************
 * チュートリアルボタン
 *
 ******************************************************************************/
public class SearchTutorialButton implements View.OnClickListener {

    //region Fields
    /** チュートリアルボタン */
    private ImageButton button;
    /** イベントリスナ */
    private SearchTutorialListener listener;
    /** コンテナ */
    private FrameLayout container;
    /** 有効/無効 */
    private boolean enabled;
    //endregion


    //region Initialization
    /***************************************************************************
     * 初期化処理
     *
     * @param activity アクティビティ
     * @param isEnable 有効/無効
     **************************************************************************/
    public SearchTutorialButton(Activity activity, boolean isEnable) {
        // The button is created in code. Focus is turned off and the background and padding are
        // cleared so that only the image shows.
        button = new AppCompatImageButton(activity);
        button.setOnClickListener(this);
        button.setFocusable(false);

        button.setImageResource(AppResources.drawable.map_ui_tutorial_search);
        button.setBackground(null);
        button.setPadding(0, 0, 0, 0);
        // A disabled button is INVISIBLE rather than GONE, so it still takes its space in the
        // container.
        enabled = isEnable;
        if (isEnable) {
            button.setVisibility(View.VISIBLE);
            button.setEnabled(true);
        } else {
            button.setVisibility(View.INVISIBLE);
            button.setEnabled(false);
        }
    }
    //endregion


    //region Container
    /***************************************************************************
     * コンテナをクリア
     **************************************************************************/
    public void clearContainer() {
        // Removes the button and every other child from the container, then forgets the container;
        // the button itself stays usable for a later attachTo.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    /***************************************************************************
     * 親Viewから除去
     **************************************************************************/
    public void removeFromParent() {
        // Takes the container out of its parent but keeps the reference, so the button stays
        // inside it.
        if (container != null) {
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
    }

    /***************************************************************************
     * リスナを登録
     *
     * @param l リスナ
     **************************************************************************/
    public void setListener(SearchTutorialListener l) {
        listener = l;
    }

    /***************************************************************************
     * コンテナに追加
     *
     * @param conteiner コンテナ
     **************************************************************************/
    public void attachTo(FrameLayout conteiner) {
        // A null argument keeps the current container. Otherwise the old container is emptied of
        // all its children, which also detaches the button so addView does not fail on a view that
        // already has a parent.
        if (conteiner == null) {
            return;
        }
        if (container != null) {
            container.removeAllViews();
        }
        container = conteiner;
        container.addView(button);
    }
    //endregion

    public void setButtonEnabled(boolean b) {
        // Repeating the current value does nothing, so visibility is only touched on a real
        // change.
        if (enabled == b) {
            return;
        }

        enabled = b;
        // With no container attached only the button's visibility and enabled state change.
        if (b) {
            // ボタンが有効ならば
            if (button != null) {
                // ボタンを表示状態とする
                if (button.getVisibility() != View.VISIBLE) {
                    // The container is shown together with the button, so a container hidden by an
                    // earlier disable does not keep the button out of sight. This happens only
                    // when the button was not already visible.
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                    }
                    button.setVisibility(View.VISIBLE);
                }
                // setEnabled is applied on every real change, even when the visibility was already
                // correct.
                button.setEnabled(true);
            }
        } else {
            // ボタンが無効ならば
            if (button != null) {
                // ボタンを非表示状態とする
                if (button.getVisibility() == View.VISIBLE) {
                    if (container != null) {
                        // Hiding affects the whole container, including any other children it
                        // holds.
                        container.setVisibility(View.INVISIBLE);
                    }
                    button.setVisibility(View.INVISIBLE);
                }
                button.setEnabled(false);
            }
        }
    }

    //region イベントハンドラ
    /***************************************************************************
     * [TutorialButton]クリック時
     **************************************************************************/
    public void onClick(View v) {
        // Clicks are dropped while no listener is set. The clicked view is not checked, because
        // the button is the only view this class registers itself on.
        if (listener == null) {
            return;
        }
        listener.onClickSearchTutorial();
    }
    //endregion
}
