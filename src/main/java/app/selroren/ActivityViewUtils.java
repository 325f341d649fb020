/*
 * Static helpers for pages driven by a JsBridge or an AbstractActivity: showing and closing a
 * progress dialog, picking a resource id with a tablet-density variant, searching a view tree by
 * class name and DataNode tag, removing the sub view and setting the title. Progress calls are
 * posted through postSafely and title changes through bridge.post, so the UI work runs later in a
 * Runnable rather than during the call. Most wrappers return early when the bridge or activity is
 * null. Most bodies swallow exceptions, so a failure leaves the screen as it was and reports
 * nothing.
 */
package app.selroren;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.CustomWebView;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.PageHistory;
import net.quabeto.zenrin.nw.android2.app.PageRequest;
import net.quabeto.zenrin.nw.android2.util.DataNode;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public abstract class ActivityViewUtils {

    /**
     * Runs inside the Runnable posted by showProgress; any exception from showProgressOnUiThread
     * is caught and dropped, so the posted task ends quietly.
     */
    private static void showProgressNow(boolean cancelable, AbstractActivity activity, String message) {
        try {
            activity.showProgressOnUiThread(message, cancelable);
        } catch (Exception e) {
        }
    }

    /**
     * プログレスダイアログを閉じる
     *
     * @param activity
     *            アクティビティ
     * @param isMusicStart
     *            closeProgressに渡す値
     */
    private static void closeProgressNow(AbstractActivity activity, boolean isMusicStart) {
        // Any exception from closeProgress is swallowed here, so the posted task never propagates
        // it.
        try {
            activity.closeProgress(isMusicStart);
        } catch (Exception e) {
        }
    }

    /**
     * Defers the close through postSafely instead of calling closeProgress directly; a null
     * activity makes the call a no-op, and isMusicStart reaches closeProgress unchanged.
     */
    public static void closeProgressWith(final AbstractActivity activity, final boolean isMusicStart) {
        if (activity == null) {
            return;
        }

        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                closeProgressNow(activity, isMusicStart);
            }
        });
    }

    /**
     * Bridge shortcut that always passes true as the closeProgress flag; a null bridge returns
     * here, and a null activity from the bridge is stopped by closeProgressWith.
     */
    public static void closeBridgeProgress(JsBridge bridge) {
        if (bridge == null) {
            return;
        }
        closeProgressWith(bridge.getActivity(), true);
    }

    /**
     * Same as closeBridgeProgress but the caller chooses the flag, which becomes isMusicStart
     * downstream.
     */
    public static void closeBridgeProgressWith(JsBridge bridge, boolean closeMedia) {
        if (bridge == null) {
            return;
        }
        closeProgressWith(bridge.getActivity(), closeMedia);
    }

    /**
     * Equivalent to closeProgressWith(activity, true).
     */
    public static void closeProgress(AbstractActivity activity) {
        closeProgressWith(activity, true);
    }

    /**
     * リソース名からリソースIDを返します.
     * タブレットかつ160dpi以外の場合は、"tablet_{dpi}_"を付けた名前を先に探します。
     * 見つからない場合は、元の名前で探します。
     *
     * @param baseName リソース名
     * @param dirName リソースディレクトリ名.
     * @return リソースID
     */
    public static int getResourceId(String baseName, String dirName) {
        // The context is used only for its package name; both lookups go through the application's
        // resources.
        Context context = MapApplication.getInstance();

        String newName = baseName;

        // タブレット かつ 160dpiではない場合、タブレット用ディレクトリの検索を試みる
        if(ScreenInfo.isTablet() && ScreenInfo.getDensityDpi() != DisplayMetrics.DENSITY_DEFAULT){
            // For example, a tablet at 320 dpi looking up baseName "bg" first tries
            // "tablet_320_bg".
            newName = "tablet_" + ScreenInfo.getDensityDpi() + "_" + baseName;
        }

        // getIdentifier returns 0 when no resource of that name and type exists, which triggers
        // the fallback below; without the tablet prefix the second lookup repeats the same query.
        int resid = MapApplication.getInstance().getResources().getIdentifier(newName, dirName, context.getPackageName());
        if(resid == 0){
            // 見つからない場合は元の名前で参照
            resid = MapApplication.getInstance().getResources().getIdentifier(baseName, dirName, context.getPackageName());
        }

        // Still 0 when neither name exists, so callers must check the id before using it.
        return resid;
    }

    /**
     * 指定したTagが設定されたViewを取得します。
     *
     * @param group
     *            検索対象となるViewGroupです。
     * @param className
     *            検索するViewのクラス名です。
     * @param tagName
     *            設定されているTagです。無指定の場合nullとします。
     * @return View
     */
    public static View findChildView(ViewGroup group, String className, String tagName) {
        // 再帰的ルートでViewを検索
        for (int i = 0; i < group.getChildCount(); i++) {
            // Depth-first search in child order: each child is tested, then its subtree is
            // searched before the next sibling, so the first match in that order is returned.
            try {
                View view = group.getChildAt(i);

                // Matching uses the exact runtime class name, so subclasses of the requested class
                // do not match.
                if (view.getClass().getName().equals(className)) {
                    // A tag that is not a DataNode throws ClassCastException, which the catch
                    // below turns into skipping this child and its whole subtree.
                    DataNode node = (DataNode) view.getTag();
                    // A null tagName accepts any tag, including none; otherwise the DataNode name
                    // must equal tagName.
                    if (tagName == null || (node != null && node.getName().equals(tagName))) {
                        return view;
                    }
                }

                // 子供がいる場合は再帰的に取得
                if (view.getClass().getSuperclass() != null && view instanceof ViewGroup) {
                    ViewGroup children = (ViewGroup)view;
                    if (children.getChildCount() > 0) {
                        // 再帰的に当該コンポーネントを探す
                        View v = findChildView(children, className, tagName);
                        if (v != null) {
                            return v;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Reached when no descendant matches, including when the group has no children.
        return null;
    }

    /**
     * メイン用のWebViewを取得します。
     *
     * @return CustomWebView WebViewを装飾したクラスです。
     */
    public static CustomWebView findMainWebView(ViewGroup group) {
        // Matches only the exact CustomWebView class whose DataNode tag is named "webview_main".
        return (CustomWebView) findChildView(
                group, "net.quabeto.zenrin.nw.android2.app.CustomWebView", "webview_main");
    }

    /**
     * Like findMainWebView with a caller-chosen tag; a null tag returns the first CustomWebView
     * regardless of tag.
     */
    public static CustomWebView findWebView(ViewGroup group, String tag) {
        return (CustomWebView) findChildView(
                group, "net.quabeto.zenrin.nw.android2.app.CustomWebView", tag);
    }

    public static void resetSubView(JsBridge bridge) {
        // Unlike the other bridge helpers there is no null check on bridge, so callers must pass a
        // non-null one.
        AbstractActivity activity = bridge.getActivity();
        if (activity == null) {
            return;
        }
        try {
            // アクションをクリアします。
            bridge.clearAction();

            // 現在の履歴情報を無効にします。
            PageHistory history = activity.getActivityState();
            // Returning here also skips the sub view removal, so without history the layout is
            // left untouched.
            if (history == null) {
                return;
            }
            PageRequest request = history.getCurrent();
            if (request != null) {
                // Marks the current request as unloaded without removing it from the history.
                request.unloaded = true;
            }

            // 既存のSubViewを廃棄します。
            View subView = activity.getSubView();
            if (subView != null) {
                // The search starts at the window's root so the LinearLayout tagged
                // LinearLayoutMain is found wherever it sits.
                ViewGroup rootView = (ViewGroup) bridge.getActivity().getWindow().getDecorView()
                    .getRootView();
                ViewGroup layout = (LinearLayout)findChildView(
                        rootView, "android.widget.LinearLayout", "LinearLayoutMain");
                // Without that container the sub view cannot be detached, so the method stops
                // before clearing the sub view reference.
                if (layout == null) {
                    return;
                }

                layout.removeView(subView);
                if (subView.getClass().getName()
                        .equals("net.quabeto.zenrin.nw.android2.app.CustomWebView")) {
                    // Only a CustomWebView sub view is passed to cleanWebView; other view types
                    // are just detached.
                    activity.cleanWebView((CustomWebView) subView, true);
                }
                // Cleared after removal, so a later call sees no sub view and does nothing more.
                activity.setSubView(null);
                View mainView = findMainWebView(rootView);
                if (mainView == null) {
                    return;
                }

                // Width and height return to MATCH_PARENT so the main web view takes back the sub
                // view's space; requestLayout below applies it.
                mainView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mainView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                // メインWebViewを再表示します。
                View eraseView = activity.getWebView();
                if (eraseView != null) {
                    if (eraseView.getVisibility() != View.VISIBLE) {
                        eraseView.setVisibility(View.VISIBLE);
                    }
                }
                mainView.requestLayout();
            }
        } catch (Throwable ex) {
            // キャッチしたThrowableはなにもしない
        }
    }

    /**
     * The title is set later in a Runnable posted through the bridge and any exception from
     * setTitle is dropped; a null activity returns without posting.
     */
    public static void setBridgeTitle(JsBridge bridge, final String title) {
        final AbstractActivity activity = bridge.getActivity();
        if (activity == null) {
            return;
        }
        bridge.post(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.setTitle(title);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * プログレスダイアログを表示します.
     *
     * @param activity アクティビティ
     * @param title メッセージ
     * @param cancelable キャンセル可能とするか
     */
    public static void showProgress(final AbstractActivity activity, final String title, final boolean cancelable) {
        if (activity == null) {
            return;
        }

        // As with closeProgressWith, the dialog is shown from a Runnable posted via postSafely
        // rather than immediately.
        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                showProgressNow(cancelable, activity, title);
            }
        });
    }

    /**
     * Forwards to showProgress with the bridge's activity; a null bridge returns early.
     */
    public static void showBridgeProgress(JsBridge bridge, String title, boolean cancelable) {
        if (bridge == null) {
            return;
        }
        showProgress(bridge.getActivity(), title, cancelable);
    }
}
