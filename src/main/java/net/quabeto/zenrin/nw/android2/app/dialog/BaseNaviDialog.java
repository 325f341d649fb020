/*
 * Base for the app's AlertDialogs that builds content only when shown. On the first show() it
 * installs the key listener, calls the subclass's buildContent, shows the window, and then sets
 * the width from DialogHelper with wrap-content height. The shown flag skips that setup on a
 * repeat show, and dismiss resets it, so the next show after a dismiss builds the content again.
 * setView records that a custom view was supplied, which turns off the title-padding adjustment
 * made in onCreate.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import device.DeviceCapabilities;

/**
 * ダイアログの共通処理をまとめたベースクラス
 */
public abstract class BaseNaviDialog extends AlertDialog implements Disposable {
    // 一度表示済みかどうか
    protected boolean shown;
    private boolean contentViewSet;

    public BaseNaviDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * タイトルのpaddingの調整
     */
    private void applyTitlePadding() {
        if (!contentViewSet) {
            View titleView = findViewById(R.id.title_template);

            if (titleView != null) {
                // Splits the summed vertical padding evenly, e.g. top 20 and bottom 9 give 14 on
                // each side because integer division drops the remainder; start and end are kept
                // when relative padding is supported.
                int padding = (titleView.getPaddingTop() + titleView.getPaddingBottom()) / 2;

                if (DeviceCapabilities.supportsRelativePadding()) {
                    titleView.setPaddingRelative(titleView.getPaddingStart(), padding, titleView.getPaddingEnd(), padding);

                }
                else {
                    titleView.setPadding(titleView.getPaddingLeft(), padding, titleView.getPaddingRight(), padding);

                }
                ViewCompat.setBackground(titleView, new ColorDrawable(ContextCompat.getColor(getContext(),
                        jp.braromex.navi02.R.color.dmap_alert_dialog_title_background_color)));
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        shown = false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void setView(View view) {
        super.setView(view);

        // Subclasses call setView inside buildContent, which show() runs before super.show
        // triggers onCreate, so this flag is already set when applyTitlePadding checks it.
        contentViewSet = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyTitlePadding();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Re-applies the decor view's own layout params on each focus change; any exception from
        // the lookup or update is swallowed and never leaves the callback.
        try {
            View rootView = getWindow().getDecorView().getRootView();

            if (rootView != null) {
                getWindow().getWindowManager().updateViewLayout(rootView, rootView.getLayoutParams());
            }
        }
        catch (Exception ex) {
            // do nothing
        }
    }

    public int getDialogWidth() {
        return DialogHelper.getDialogWidth();
    }

    public void applyWindowLayout() {
        Window window = getWindow();

        if (window != null) {
            window.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void installBackKeyListener() {
        setOnKeyListener(new SearchKeyListener());
    }

    @Override
    public void show() {
        // このダイアログクラスで、すでに一度表示されたことがあるかどうかを判定する
        if (shown) {
            super.show();
            return;
        }

        installBackKeyListener();
        buildContent();

        super.show();
        // Runs after super.show, once the window exists, so the width set here applies to the
        // visible dialog.
        applyWindowLayout();

        shown = true;
    }

    public abstract void buildContent();
}
