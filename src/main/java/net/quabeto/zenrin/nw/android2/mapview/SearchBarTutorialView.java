/*
 * Inflates a search-bar tutorial layout and forwards taps on its search button to a
 * SearchListTutorialListener. attach adds the layout to a host FrameLayout and applies the visible
 * flag. setVisible records the flag at once but changes the view later on the main thread,
 * skipping the change if the flag has flipped again or no host is attached. detach removes the
 * layout from its parent, and clearViews empties the host and drops the reference to it.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

public class SearchBarTutorialView implements View.OnClickListener {

    /* ============================== private member ============================== */

    /**	リスナ	*/
    private SearchListTutorialListener listener = null;

    /**	ハンドラ	*/
    private Handler handler = new Handler(Looper.getMainLooper());

    /**	Viewコンテナ	*/
    private FrameLayout container = null;
    /**	コンテナViewのレイアウト	*/
    private LinearLayout searchBar;
    /**	コンテナView内のSearchTutorialButton	*/
    private ImageButton searchButton;

    /**	現在の表示状態	*/
    private boolean visible;

    /* ============================== public method ============================== */

    /**
     *
     * コンストラクタ
     * @param activity MapActivity
     * @param visible 表示/非表示
     */
    public SearchBarTutorialView(MapActivity activity, boolean visible) {


        // LayoutInflaterの取得
        LayoutInflater inflater;
        inflater = activity.getLayoutInflater();

        // ResId値からレイアウトViewの取得
        searchBar = (LinearLayout)inflater.inflate(AppResources.layout.map_tutorial_search_bar_layout, null);

        // MapのTutorial用ContainerにリスナーをSet
        searchBar.setOnClickListener(this);

        // ResId値から検索ボタンの取得
        searchButton = (ImageButton)searchBar.findViewById(AppResources.id.map_tutorial_search_bar);
        // 検索ボタンにリスナーをSet
        searchButton.setOnClickListener(this);

        // 表示/非表示
        this.visible = visible;
        // チュートリアルの表示/非表示
        if (visible) {

            searchBar.setVisibility(View.VISIBLE);
        } else {

            searchBar.setVisibility(View.GONE);
        }
    }

    /**
     * 画面表示に使用しているすべてのViewを解放する.
     */
    public void clearViews() {

        // Empties the whole host group and drops the reference; searchBar stays inflated for a
        // later attach.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    /**
     * 画面表示から取り外す.
     */
    public void detach() {

        if ((searchBar != null) && (searchBar.getParent() != null)) {

            ((ViewGroup)searchBar.getParent()).removeView(searchBar);
        }
    }

    /**
     * リスナを登録します.
     * @param listener
     */
    public void setListener(SearchListTutorialListener listener) {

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

        // Switching hosts empties the previous one first.
        if (container != null) {

            container.removeAllViews();
        }

        container = group;
        // Applies a flag that setVisible may have changed while no host was attached.
        searchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        container.addView(searchBar);
    }

    /**
     * 表示/非表示を設定します.
     * @param visible
     */
    public void setVisible(boolean visible) {

        if (this.visible == visible) {

            return;
        }

        // The flag changes immediately. The view change goes through a new thread that posts to
        // the main handler, so it takes effect later.
        this.visible = visible;

        // チュートリアルの表示/非表示
        if (visible) {
            // 表示する場合
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // ※メインスレッドから切り替え
                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            // The flag is checked again when the post runs. If setVisible(true) is
                            // quickly followed by setVisible(false), this runnable returns and the
                            // hide is left to its own runnable.
                            if (SearchBarTutorialView.this.visible == false) {

                                return;
                            }

                            // Without a host nothing changes; attach applies the flag later.
                            if (container != null) {
                                if (searchBar.getVisibility() != View.VISIBLE) {

                                    searchBar.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }, "MapSearchBarViewVisible").start();
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // ※メインスレッドから切り替え
                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            // Mirror of the show check: a newer true request wins.
                            if (SearchBarTutorialView.this.visible == true) {

                                return;
                            }

                            if (container != null) {
                                if (searchBar.getVisibility() == View.VISIBLE) {

                                    searchBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }, "MapSearchBarViewinVisible").start();
        }
    }


    @Override
    public void onClick(View view) {


        // Clicks that arrive before setListener, and clicks on the bar outside the button, produce
        // no callback.
        if (listener == null) {

            return;
        }

        // 検索チュートリアルのクリックイベントを通知する
        if (searchButton == view) {

            listener.onClickSearchListTutorial();
        }
    }

}
