/*
 * Wraps an inflated search-bar layout and forwards clicks on its text boxes and buttons to one
 * MapSearchBarListener. Of the three text fields (new box, old box, edit box), setSearchBarMode
 * shows at most one. Separate setters show or hide the home, navi, re-search and list buttons.
 * setParentLayout adds the root view to a FrameLayout and registers a global layout listener that
 * reports the parent's size when its height changes; removeLayout undoes both. setSearchBarVisible
 * applies its change later on the main looper, and the latest requested state wins.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

/** マップの検索バー */
public class MapSearchBarView implements View.OnClickListener {
    /** リスナー */
    private MapSearchBarListener listener = null;
    /** 検索バーのレイアウト */
    private ViewGroup rootView;

    /**
     * 検索バー（テキスト）
     */
    private TextView searchBox;

    /**
     * 新検索バー（テキスト）
     */
    private TextView newSearchBox;

    /**
     * 検索バー（編集）
     */
    private EditText editBox;

    /** マイホームボタン */
    private ImageButton myHomeButton;

    /** ナビボタン */
    private ImageButton naviButton;

    /** 再検索ボタン */
    private ImageButton reSearchButton;

    /** リストボタン */
    private ImageButton listButton;

    /** リストボタンがオンの時の描画 */
    private final Drawable listOnDrawable;
    /** リストボタンがオフの時の描画 */
    private final Drawable listOffDrawable;
    /** リストボタンの一括アイコン */
    private ImageView listBatchIcon;

    /** 旧検索バーのグループ */
    private ViewGroup oldSearchBarGroup;
    /** 新検索バーのグループ */
    private ViewGroup newSearchBarGroup;
    
    /** アウター */
    private FrameLayout parentLayout = null;
    /** 可視状態 */
    private boolean visible;
    /** レイアウトリスナ */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /** 検索バーの高さ */
    private int searchBarHeight = 0;
    /** 非同期処理用 */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * コンストラクタ
     *
     * @param activity
     */
    public MapSearchBarView(MapActivity activity, boolean visible) {
        // Inflated with no parent, so rootView stays detached until setParentLayout adds it.
        rootView = (ViewGroup)activity.getLayoutInflater().inflate(AppResources.layout.map_ui_search_bar, null);
        // Setting a click listener makes the root clickable, so taps on empty bar area are taken
        // by it; onClick then ignores them.
        rootView.setOnClickListener(this);
        String infoText = MapApplication.getInstance().getString(AppResources.string.fw_input_box_hint_map);
        // The housing-map hint replaces the default hint when MapEngineUtil.isMapLoaded() is true;
        // all three boxes get the same hint.
        if (true == MapEngineUtil.isMapLoaded()) {
            //検索バーに住宅地図ON案内を表示
            infoText = MapApplication.getInstance().getString(AppResources.string.fw_input_box_hint_map_housing_map);
        }
        newSearchBox = (TextView)rootView.findViewById(AppResources.id.new_search_bar);
        newSearchBox.setOnClickListener(this);
        newSearchBox.setHint(infoText);
        newSearchBox.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        searchBox = (TextView)rootView.findViewById(AppResources.id.search_bar);
        searchBox.setOnClickListener(this);
        searchBox.setHint(infoText);
        searchBox.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        editBox = (EditText)rootView.findViewById(AppResources.id.search_bar_editbox);
        editBox.setHint(infoText);
        editBox.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        // Adds the no-extract-UI and no-fullscreen IME flags, so the soft keyboard does not
        // replace the screen with a fullscreen editor; the existing flags are kept by OR-ing.
        editBox.setImeOptions(editBox.getImeOptions()|EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_FLAG_NO_FULLSCREEN);

        myHomeButton = (ImageButton)rootView.findViewById(AppResources.id.search_bar_myhome);
        myHomeButton.setOnClickListener(this);

        naviButton = (ImageButton)rootView.findViewById(AppResources.id.search_bar_navi);
        naviButton.setOnClickListener(this);

        reSearchButton = (ImageButton)rootView.findViewById(AppResources.id.search_bar_research);
        reSearchButton.setOnClickListener(this);

        listButton = (ImageButton)rootView.findViewById(AppResources.id.search_bar_list);
        listButton.setOnClickListener(this);
        // Both list drawables are loaded once here; setListButtonMode swaps between them instead
        // of reloading.
        listOnDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_selector_btn_list);
        listOffDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_selector_btn_non_list);
        listBatchIcon = (ImageView)rootView.findViewById(AppResources.id.search_bar_list_batch);

        newSearchBarGroup = (ViewGroup)rootView.findViewById(AppResources.id.map_ui_new_search_bar_group);
        oldSearchBarGroup = (ViewGroup)rootView.findViewById(AppResources.id.map_ui_old_search_bar_group);

        // When created hidden, the root view is GONE, so it takes no layout space until shown.
        this.visible = visible;
        if (this.visible) {
            rootView.setVisibility(View.VISIBLE);
        }
        else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * もう不要になったときに呼んでレイアウトを削除する
     */
    public void removeLayout() {
        // Does nothing unless setParentLayout attached a parent. It removes the same listener
        // instance that was registered, then empties the parent. Emptying removes every child of
        // that FrameLayout, not only rootView.
        if (parentLayout != null) {
            // リスナの解除
            ViewTreeObserver vto = parentLayout.getViewTreeObserver();
            if (vto != null) {
                vto.removeOnGlobalLayoutListener(layoutListener);
            }
            layoutListener = null;
            // 現状のレイアウトを解放する
            parentLayout.removeAllViews();
            parentLayout = null;
        }
    }

    /**
     * Returns the last parent height recorded by the layout listener, or 0 before the first layout
     * after setParentLayout.
     */
    public int getSearchBarHeight() {
        return searchBarHeight;
    }

    /**
     * 検索バーのテキストを取得する
     */
    public String getSearchText() {
        // Reads only the old text box. setSearchText fills all three boxes, but text typed into
        // editBox is not returned here.
        if (searchBox != null) {
            return searchBox.getText().toString();
        }
        return "";
    }

    /**
     * rootViewを親(parentLayout)から外す
     */
    public void removeFromParent() {
        // Detaches only rootView. parentLayout and the layout listener stay registered, unlike
        // removeLayout.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * リスナの設定
     */
    public void setListener(MapSearchBarListener l) {
        listener = l;
    }

    /** 検索バーのレイアウトリスナ */
    private class SearchBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs on every global layout pass of the parent's view tree. It stores the new height
         * before checking the width, so a pass with height 120 and width 0 is recorded but not
         * reported. A later pass with height 120 then returns early at the height check. Sizes are
         * reported only on height changes, e.g. heights 0 → 120 report once, and a width-only
         * change is never reported.
         */
        @Override
        public void onGlobalLayout() {
            if (parentLayout == null) {
                return;
            }
            int w = parentLayout.getWidth();
            int h = parentLayout.getHeight();
            if (searchBarHeight == h) {
                return;
            }
            searchBarHeight = h;
            // A zero width or height is recorded but not passed on, so the listener never receives
            // an empty size.
            if (w != 0 && h != 0) {
                if (listener == null) {
                    return;
                }
                listener.onChangeSearchBarLayout(w, h);
            }
        }
    }

    /**
     * マイホームボタンを非表示
     */
    public void hideMyHomeButton() {
        // Uses INVISIBLE, which keeps the button's layout space, whereas
        // setMyHomeButtonVisible(false) uses GONE and frees it.
        myHomeButton.setVisibility(View.INVISIBLE);
        myHomeButton.setEnabled(false);
    }

    /**
     * ナビボタンを非表示
     */
    public void hideNaviButton() {
        naviButton.setVisibility(View.INVISIBLE);
        naviButton.setEnabled(false);
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Clicks are dropped while no listener is set. Views are matched by identity. Both text
        // boxes map to onClickSearchBox, and editBox has no click listener registered here.
        if (listener == null) {
            return;
        }
        if (rootView == view) {
            return;
        }
        if (searchBox == view || newSearchBox == view) {
            listener.onClickSearchBox();
            return;
        }
        if (myHomeButton == view) {
            listener.onClickMyHome();
            return;
        }
        if (naviButton == view) {
            listener.onClickSearchBarNavi();
            return;
        }
        if (reSearchButton == view) {
            listener.onClickReSearch();
            return;
        }
        if (listButton == view) {
            listener.onClickList();
            return;
        }
    }

    /**
     * アウターレイアウトの設定
     *
     * @param layout アウターレイアウト
     */
    public void setParentLayout(FrameLayout layout) {
        // A null layout is ignored. The previous parent is emptied first, because adding a view
        // that still has a parent throws IllegalStateException.
        if (layout != null) {
            if (null != parentLayout) {
                parentLayout.removeAllViews();
            }
            parentLayout = layout;
            parentLayout.addView(rootView);
            ViewTreeObserver vto = parentLayout.getViewTreeObserver();
            // A new listener instance is created on each call and kept in layoutListener, so
            // removeLayout can unregister exactly this one.
            layoutListener = new SearchBarLayoutListener();
            vto.addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * 機能をセットする
     * @param mode
     */
    public void setSearchBarMode(int mode) {
        // Modes 1 and 4 show the new box, 2 shows the old text box, and 3 shows the edit box; any
        // other value, e.g. 0, hides all three. Each branch sets visibility and enabled on every
        // field, so no state from the previous mode carries over.
        switch (mode) {
        case 1:
        case 4:
            // 新検索バーモード
            newSearchBarGroup.setVisibility(View.VISIBLE);

            newSearchBox.setVisibility(View.VISIBLE);
            newSearchBox.setEnabled(true);

            oldSearchBarGroup.setVisibility(View.GONE);

            searchBox.setVisibility(View.GONE);
            searchBox.setEnabled(false);

            editBox.setVisibility(View.GONE);
            editBox.setEnabled(false);
            break;

        case 2:
            // テキストモード
            newSearchBarGroup.setVisibility(View.GONE);

            newSearchBox.setVisibility(View.GONE);
            newSearchBox.setEnabled(false);

            oldSearchBarGroup.setVisibility(View.VISIBLE);

            searchBox.setVisibility(View.VISIBLE);
            searchBox.setEnabled(true);

            editBox.setVisibility(View.GONE);
            editBox.setEnabled(false);
            break;
            
        case 3:
            // 編集モード
            newSearchBarGroup.setVisibility(View.GONE);

            newSearchBox.setVisibility(View.GONE);
            newSearchBox.setEnabled(false);

            oldSearchBarGroup.setVisibility(View.VISIBLE);

            searchBox.setVisibility(View.GONE);
            searchBox.setEnabled(false);
            
            editBox.setVisibility(View.VISIBLE);
            editBox.setEnabled(true);
            break;
            
        default:
            // 全て非表示モード
            newSearchBarGroup.setVisibility(View.GONE);

            newSearchBox.setVisibility(View.GONE);
            newSearchBox.setEnabled(false);

            oldSearchBarGroup.setVisibility(View.GONE);

            searchBox.setVisibility(View.GONE);
            searchBox.setEnabled(false);
            
            editBox.setVisibility(View.GONE);
            editBox.setEnabled(false);
            break;
        }
    }

    /**
     * 検索バーのテキストをセットする
     */
    public void setSearchText(String text) {
        // Null becomes "" before setText. All three boxes receive the same text, so switching
        // modes shows consistent content.
        if(text == null || "".equals(text) || text.length() == 0){
            text = "";
        }
        searchBox.setText(text);
        newSearchBox.setText(text);
        editBox.setText(text);
    }

    /**
     * 表示・非表示の設定
     */
    public void setSearchBarVisible(boolean isVisible) {
        // Compares against the last requested state, not the root's actual visibility, which may
        // not have caught up yet.
        if (visible == isVisible) {
            return;
        }
        visible = isVisible;
        // メインスレッドで処理する
        if (visible){
            // The worker thread only posts to the main-looper handler. The posted task checks
            // visible again, so if a hide request arrives before it runs, this show does nothing
            // and the hide task decides. Nothing changes while parentLayout is null.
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
                            if(null != parentLayout){
                                if (rootView.getVisibility() != View.VISIBLE) {
                                    rootView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }, "MapSearchBarViewVisible").start();
        }
        else {
            // This is the mirror of the show path: it is skipped if a show request came in
            // between. It also needs a parent to be set before it hides the root with GONE.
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
                                if (rootView.getVisibility() == View.VISIBLE) {
                                    rootView.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }, "MapSearchBarViewinVisible").start();
        }
    }

    /**
     * リストボタンの表示・非表示を設定する
     */
    public void setListButtonVisible(boolean isVisible) {
        // Hiding uses GONE and disables the button, so it takes no space and gets no clicks.
        if (isVisible == true) {
            listButton.setVisibility(View.VISIBLE);
            listButton.setEnabled(true);
        }
        else {
            listButton.setVisibility(View.GONE);
            listButton.setEnabled(false);
        }
    }
    
    /**
     * リストボタンのオン・オフをセットする
     */
    public void setListButtonMode(boolean isOn) {
        // The badge icon is shown only in the on state, paired with the on drawable.
        if (true == isOn) {
            listBatchIcon.setVisibility(View.VISIBLE);
            listButton.setImageDrawable(listOnDrawable);
        }
        else {
            listBatchIcon.setVisibility(View.GONE);
            listButton.setImageDrawable(listOffDrawable);
        }
    }

    /**
     * マイホームボタンの表示・非表示を設定する
     */
    public void setMyHomeButtonVisible(boolean isVisible) {
        if (true == isVisible) {
            myHomeButton.setVisibility(View.VISIBLE);
            myHomeButton.setEnabled(true);
        }
        else {
            myHomeButton.setVisibility(View.GONE);
            myHomeButton.setEnabled(false);
        }
    }

    /**
     * 再検索ボタンの表示・非表示を設定する
     */
    public void setReSearchButtonVisible(boolean isVisible, boolean isEnabled) {
        // A visible button takes the caller's enabled state, e.g. (true, false) shows it but
        // disabled. A hidden button is always disabled, whatever isEnabled is.
        if (true == isVisible) {
            reSearchButton.setVisibility(View.VISIBLE);
            reSearchButton.setEnabled(isEnabled);
        }
        else {
            reSearchButton.setVisibility(View.GONE);
            reSearchButton.setEnabled(false);
        }
    }

    /**
     * ナビボタンの表示・非表示を設定する
     */
    public void setNaviButtonVisible(boolean isVisible) {
        // Same GONE-and-disable pattern as the other button setters.
        if (true == isVisible) {
            naviButton.setVisibility(View.VISIBLE);
            naviButton.setEnabled(true);
        }
        else {
            naviButton.setVisibility(View.GONE);
            naviButton.setEnabled(false);
        }
    }
}
