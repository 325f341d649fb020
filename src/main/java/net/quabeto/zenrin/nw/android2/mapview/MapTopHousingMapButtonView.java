/*
 * Shows one of three prebuilt image buttons in a shared FrameLayout container, chosen by mode: 0
 * active, 1 loading, 2 inactive. setContainer puts the current button into the container. setMode
 * records the requested mode and swaps the button on the UI thread through applyMode.
 * setButtonVisible shows or hides the current button together with the container. All three
 * buttons send clicks to onClick, which picks the listener method by the current mode and does
 * nothing in mode 1.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 住宅地図入口ボタン
 * モード 0:有効 1:読込中 2:無効
 */
public class MapTopHousingMapButtonView implements View.OnClickListener {
    // リスナー。モードによって通知先のメソッドが変化します。
    private HousingMapButtonListener listener;

    // 一つのコンテナを共有する
    private FrameLayout container;

    // 有効ボタンView。
    private ImageButton topButton;
    // 読込中ボタンView。
    private ImageButton loadingButton;
    // 無効ボタンView。
    private ImageButton inactiveButton;
    /** 現在使用しているボタンView */
    private ImageButton currentButton;
	/** ボタンのモード */
	private volatile int mode;
	/** 最後に要求されたモード */
	private volatile int requestedMode = 2;
	
	/** ボタンの表示状態 */
	private boolean visible;
	
	/**
	 * 初期化
	 */
    public MapTopHousingMapButtonView(Activity activity) {
        // 有効ボタン
        topButton = new AppCompatImageButton(activity);
        // Each button starts GONE and disabled; it becomes visible only through applyMode or
        // setButtonVisible once it is the current button.
        topButton.setOnClickListener(this);
        topButton.setFocusable(false);
        topButton.setImageResource(AppResources.drawable.map_ui_selector_btn_change_housing_map_top);
        topButton.setBackground(null);
        topButton.setPadding(0, 0, 0, 0);
        topButton.setVisibility(View.GONE);
        topButton.setEnabled(false);
        // 読込中ボタン
        loadingButton = new AppCompatImageButton(activity);
        loadingButton.setOnClickListener(this);
        loadingButton.setImageResource(AppResources.drawable.map_ui_now_loading_housing_map);
        loadingButton.setBackground(null);
        loadingButton.setPadding(0, 0, 0, 0);
        loadingButton.setVisibility(View.GONE);
        loadingButton.setEnabled(false);
        // 無効ボタン
        inactiveButton = new AppCompatImageButton(activity);
        inactiveButton.setOnClickListener(this);
        inactiveButton.setImageResource(AppResources.drawable.map_ui_btn_inactive_housing_map);
        inactiveButton.setBackground(null);
        inactiveButton.setPadding(0, 0, 0, 0);
        inactiveButton.setVisibility(View.GONE);
        inactiveButton.setEnabled(false);
        // 無効ボタンを初期表示とする
        currentButton = inactiveButton;
        // Starts in mode 2 to match requestedMode's initial 2, so a first setMode with 2 is
        // treated as unchanged and skipped.
        mode = 2;
	}

	/**
	 * Scales of 46200 and above give mode 0, anything lower gives 2, e.g. 50830 → 0 and 46199 → 2.
	 * This never returns the loading mode 1.
	 */
	public static int getModeForScale(int scale) {
		if (scale >= 46200) {
			return 0;
		}
		else {
			return 2;
		}
	}

    /**
     * モードに応じたボタンをコンテナに設定する。
     */
    private void applyMode(int targetMode, FrameLayout con) {
        // Runs on the UI thread. A value outside 0–2 is still stored in mode but leaves
        // currentButton unchanged, and onClick then calls no listener.
        mode = targetMode;
        if (0 == mode) {
            currentButton = topButton;
        }
        else if (1 == mode) {
            currentButton = loadingButton;
        }
        else if (2 == mode) {
            currentButton = inactiveButton;
        }
        // The old button is removed before the new one is added, so the container holds exactly
        // one child. The new button takes the stored visible flag.
        con.removeAllViews();
        if (true == visible) {
            currentButton.setVisibility(View.VISIBLE);
            currentButton.setEnabled(true);
        }
        else {
            currentButton.setVisibility(View.GONE);
            currentButton.setEnabled(false);
        }
        con.addView(currentButton);
    }

    /**
	 * コンテナをクリアして、参照を捨てる
	 */
	public void clearContainer() {
		// Empties the container and drops the reference; setMode then returns early until
		// setContainer is called again.
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
	}

	public int getMode() {
	    return mode;
	}

	/**
     * コンテナを親から削除
     */
    public void removeFromParent() {
        // Detaches the container from its parent but keeps the reference and its child button.
        if (container != null && container.getParent() != null) {
            ((ViewGroup)container.getParent()).removeView(container);
        }
    }

    /**
     * リスナの設定
     */
    public void setListener(HousingMapButtonListener l) {
        listener = l;
    }

    /**
     * コンテナを設定
     * @param con
     */
    public void setContainer(FrameLayout con) {
        // Null is ignored. The previous container is emptied first, so currentButton has no parent
        // when it is added to the new one.
        if (con != null) {
            if (null != container) {
                container.removeAllViews();
            }
            container = con;
            container.addView(currentButton);
        }
    }

    /**
     * モードを指定
	 */
    public void setMode(AbstractActivity activity, int targetMode) {
    	// Without a container, the request is dropped and requestedMode is not updated.
    	if (container == null) {
    		return;
    	}
    	if (requestedMode == targetMode) {
    		return;
    	}
    	// requestedMode changes now, while mode changes only when the task runs, so getMode can
    	// briefly return the previous mode.
    	requestedMode = targetMode;
    	final MapTopHousingMapButtonView mapView = this;
    	// The container is captured at call time, so the task works on this container even if
    	// clearContainer nulls the field before the task runs.
    	final FrameLayout con = container;
    	// The mode changes only when the UI-thread task runs. A second call made before then
    	// compares against the last requested mode.
    	activity.runOnUiThread(()->mapView.applyMode(targetMode, con));
    }

    /**
     * 表示切り替え
     */
    public void setButtonVisible(boolean visible) {
        // Runs directly on the calling thread. The container's visibility changes only when the
        // button's own visibility actually flips. With no container, only the flag changes, and
        // the next applyMode uses it.
        if(this.visible == visible) {
            return;
        }
        this.visible = visible;
        FrameLayout con = container;
        if (visible) {
            if (con != null) {
                if (currentButton.getVisibility() != View.VISIBLE) {
                    con.setVisibility(View.VISIBLE);
                    currentButton.setVisibility(View.VISIBLE);
                }
                currentButton.setEnabled(true);
            }
        }
        else {
            if (con != null) {
                if (currentButton.getVisibility() == View.VISIBLE) {
                	con.setVisibility(View.GONE);
                    currentButton.setVisibility(View.GONE);
                }
                currentButton.setEnabled(false);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Only modes 0 and 2 notify; a click in loading mode 1 is ignored.
        if (0 == mode) {
            listener.onClickMapTopHousingMapButton();
        }
        else if (2 == mode) {
            listener.onClickMapTopHousingMapButtonInactive();
        }
    }
}
