/*
 * Controls the address panel on the map screen. It finds an existing container and its two text
 * views in the activity's layout, fills them from an address array, and shows or hides the
 * container. Visibility changes can be requested from any thread; they go through two prebuilt
 * runnables that run on the UI thread and update both the stored flag and the container. Two
 * static helpers read the activity-local "mapmode" and "beforeInf" values to decide which map
 * modes apply.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.MapActivity;

public class AddressDisplay {

    //region Fields
    /** 1行目テキスト */
    private TextView firstLine;
    /** 住所表示テキスト */
    private TextView secondLine;
    /** 背景コンテナ */
    private RelativeLayout container;
    /** 表示可能か */
    private boolean visible;
    /** 表示処理 */
    private ShowAddressRunnable showRunnable;
    /** 非表示処理 */
    private HideAddressRunnable hideRunnable;
    //endregion


    //region Constructor
    /***************************************************************************
     * 初期化処理
     *
     * @param aContext Activity
     * @param display  表示可能か
     **************************************************************************/
    public AddressDisplay(MapActivity aContext, boolean display) {
        // The container comes from the activity's own layout and is not created here, so the
        // activity's content view must already be set; both text views are then searched inside
        // the container.
        container = (RelativeLayout) aContext.findViewById(AppResources.id.map_disp_address);
        // Only the initial flag is recorded; the container's actual visibility is not changed
        // here.
        visible = display;

        firstLine = (TextView) container.findViewById(AppResources.id.disp_address_first_text);
        secondLine = (TextView) container.findViewById(AppResources.id.disp_address_text);

        // Both runnables are created once and reused, so every updateVisibilityAsync call posts
        // the same object.
        showRunnable = new ShowAddressRunnable(this);
        hideRunnable = new HideAddressRunnable(this);
    }
    //endregion

    /**
     * 追加モードか
     */
    public static boolean isAvailable(AbstractActivity context) {
        // Returns true in two cases: mapmode "top", or mapmode "single_poi" with beforeInf "ADD".
        // For example, "multi_poi" with "ADD" gives false, and any other mode gives false without
        // reading beforeInf.
        String mmode = context.getActivityLocal("mapmode");
        if (mmode.equals("single_poi") || mmode.equals("multi_poi")) {
            String inf = context.getActivityLocal("beforeInf");
            if (mmode.equals("single_poi") && inf.equals("ADD")) {
                return true;
            }
        } else if (mmode.equals("top")) {
            return true;
        }
        return false;
    }

    /**
     * 選択モード、追加モードか
     */
    public static boolean isPoiSelectionMode(AbstractActivity context) {
        // Covers the selection cases that isAvailable leaves out: "multi_poi" with any beforeInf,
        // or "single_poi" when beforeInf is not "ADD". "top" and every other mode return false,
        // and beforeInf is read only for the two poi modes.
        String mmode = context.getActivityLocal("mapmode");
        if (mmode.equals("single_poi") || mmode.equals("multi_poi")) {
            String inf = context.getActivityLocal("beforeInf");
            if ((mmode.equals("single_poi") && !inf.equals("ADD")) || mmode.equals("multi_poi")) {
                return true;
            }
        }
        return false;
    }


    //region Properties
    //----------------------------------------------------------------------------
    // 表示関連
    //----------------------------------------------------------------------------

    /***************************************************************************
     * コンテナ破棄
     **************************************************************************/
    public void clearView() {
        // Empties the container and forgets it, but leaves it inside its parent. A later
        // removeFromParent then does nothing, so call removeFromParent first if the container must
        // also leave the layout.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    /***************************************************************************
     * 表示プロパティ取得
     * @return 表示可能か
     **************************************************************************/
    public boolean isVisible() {
        // Returns the stored flag, which follows the last setVisible call or show/hide run, not
        // the view's current visibility.
        return visible;
    }

    /***************************************************************************
     * View除去
     **************************************************************************/
    public void removeFromParent() {
        // Takes the container out of its parent but keeps the reference and its children.
        if (container != null) {
            if (container.getParent() != null) {
                ((ViewGroup)container.getParent()).removeView(container);
            }
        }
    }

    /***************************************************************************
     * 住所セット
     * @param address 住所
     **************************************************************************/
    public void setAddressText(String[] address) {
        // A null array leaves both lines unchanged. Element 0 goes to the first line. With three
        // or more elements, elements 1 and 2 are joined by a space on the second line and the rest
        // are ignored, so {"A","B","C","D"} shows "A" and "B C". With exactly two elements the
        // second line is element 1.
        if (address != null) {
            firstLine.setText(address[0]);
            if (address.length > 2) {
                String secondTxt = address[1] + " " + address[2];
                secondLine.setText(secondTxt);
            } else {
                secondLine.setText(address[1]);
            }
        }
    }

    /***************************************************************************
     * UIスレッドでの表示状態設定
     *
     * @param activity アクティビティ
     * @param visible  表示するか
     **************************************************************************/
    public void updateVisibilityAsync(AbstractActivity activity, boolean visible) {

        // runOnUiThread runs the prebuilt runnable at once when called on the UI thread; otherwise
        // it queues the runnable for that thread.
        if (visible) {
            activity.runOnUiThread(showRunnable);
        } else {
            activity.runOnUiThread(hideRunnable);
        }
    }

    /***************************************************************************
     * コンテナの表示状態設定(表示のみ)
     *
     * @param visible 表示するか
     **************************************************************************/
    public void setContainerVisible(boolean visible) {
        // Changes only the view, not the stored flag. Hiding uses GONE, so the container gives up
        // its layout space.
        if (visible) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /***************************************************************************
     * 表示可否状態の登録
     *
     * @param visible 表示するか
     **************************************************************************/
    public void setVisible(boolean visible) {
        // Only stores the flag and leaves the container as it is; the early return on an unchanged
        // value has no other effect.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
    }
    //endregion


    //region AsyncListener
    /***************************************************************************
     * 表示状態にする
     **************************************************************************/
    final static class ShowAddressRunnable implements Runnable {
        /**
         * Keeps the owning display so this static runnable can call back into it.
         */
        private final AddressDisplay outer;

        public ShowAddressRunnable(AddressDisplay aClass) {
            outer = aClass;
        }

        public void run() {
            // The flag is updated and then the container is shown, so isVisible matches what is on
            // screen once run completes.
            outer.setVisible(true);
            outer.setContainerVisible(true);
        }
    }

    /***************************************************************************
     * 非表示状態にする
     **************************************************************************/
    final static class HideAddressRunnable implements Runnable {
        private final AddressDisplay outer;

        public HideAddressRunnable(AddressDisplay aClass) {
            outer = aClass;
        }

        public void run() {
            // Mirror of the show runnable: the flag becomes false and the container becomes GONE.
            outer.setVisible(false);
            outer.setContainerVisible(false);
        }
    }
    //endregion
}
