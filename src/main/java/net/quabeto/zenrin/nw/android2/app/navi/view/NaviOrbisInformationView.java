/*
 * Shows a notice of the distance to an ORBIS ahead in a clickable panel that hides itself after a
 * delay. showNearbyInfo builds an OrbisInfoData from the navigation controller. That object moves
 * the controller's current section number forward and, when the new section has an icon with
 * attr_id 117, formats the remaining distance to it. When the data should be shown, the text is
 * set, the view is made visible, and a DismissTask thread hides it again through the view's
 * handler after 30 seconds. A tap anywhere on the view goes to the listener's
 * onClickOrbisInformationCloseImg.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import app.display.NaviActionListener;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Icon;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

/**
 * [概要] ORBIS情報を通知する画面クラス<br>
 */
public class NaviOrbisInformationView extends FrameLayout implements View.OnClickListener {
    /** レイアウトのリソースID */
    private static final int layoutId = AppResources.layout.navi_ui_orbis_information;
    /** ビュー・ID */
    private static final int containerId = AppResources.id.navi_orbis_information_view;
    /** 詳細情報表示TextView ビュー・ID */
    private static final int textId = AppResources.id.navi_orbis_information_text;
    /** ナビアクティビティ */
    private NaviActivity activity;
    /** TextView */
    private TextView textView = null;

    /**
     * -999 matches neither VISIBLE nor GONE, so the constructor's setVisibility(false) really
     * applies GONE.
     */
    private int visibilityState = -999;
    private NaviActionListener eventListener;

    /**
     * [概要] コンストラクタ
     *
     * @param activity
     * @param eventListener
     */
    public NaviOrbisInformationView(NaviActivity activity, NaviActionListener eventListener) {
        super(activity);
        this.activity = activity;
        this.eventListener = eventListener;
        setOnClickListener(this);
        setFocusable(false);
        setClickable(true);
        // inflate(layoutId, this) attaches the layout to this view and returns this view, so
        // container.addView puts this view itself into the activity's frame.
        FrameLayout container = this.activity.findViewById(containerId);
        container.addView(this.activity.getLayoutInflater().inflate(layoutId, this));
        textView = this.findViewById(textId);
        setVisibility(false);
    }

    /**
     * [概要] ORBIS情報の積極通知を処理します。<br>
     *
     * @param guideSectionNo 誘導区間番号
     */
    public void showNearbyInfo(int guideSectionNo) {
        // Section numbers -1 and 1 hide the notice without asking the navigation controller.
        if (guideSectionNo == -1 || guideSectionNo == 1) {
            setVisibility(false);
            return;
        }

        // The navi is cast to NaviController. A null navi is handled inside OrbisInfoData, which
        // then marks the data absent.
        OrbisInfoData data = new OrbisInfoData((NaviController) activity.getNavi(), guideSectionNo);
        // Three outcomes: display means show the notice, absent without display means hide it, and
        // neither leaves the current state unchanged. findDistanceText can set both flags, but
        // shouldDisplay is checked first.
        if (data.shouldDisplay()) {
            // If the text view was not found in the layout, the notice is hidden instead of shown
            // empty.
            if (textView != null) {
                textView.setText(data.getText());
                // 表示にして、閉じる動作をとるスレッドを動作させる。
                setVisibility(true);
                (new Thread(new DismissTask(this), "DismissOrbisInfo")).start();
            } else {
                setVisibility(false);
            }
        } else if (data.isAbsent()) {
            setVisibility(false);
        }
    }

    @Override
    public void onClick(View v) {
        eventListener.onClickOrbisInformationCloseImg();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setVisibility(boolean show) {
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

    /**
     * [概要] 閉じる動作を行う内部クラスです。<br>
     */
    static class DismissTask implements Runnable {

        /**
         * The handler is read on the worker thread before the sleep. It is null when the view is
         * not attached to a window, and then nothing is posted. The hide is posted to the handler
         * rather than called here because views must be changed on their own thread. An interrupt
         * ends the task silently without hiding.
         */
        @Override
        public void run() {
            try {
                Handler handler = view.getHandler();
                Thread.sleep(30000);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(false);
                        }
                    });
                }
            } catch (InterruptedException e) {}
        }

        NaviOrbisInformationView view;

        private DismissTask(NaviOrbisInformationView currentInstance) {
            view = currentInstance;
        }
    }

    /**
     * [概要] ORBIS情報の表示用データセットです。<br>
     */
    public class OrbisInfoData {
        /** 表示フラグ */
        boolean shouldDisplay = false;
        /** 非表示フラグ */
        boolean absent = false;
        /** テキストデータ */
        String text = null;

        /**
         * コンストラクタ
         */
        OrbisInfoData(NaviController navi, int iNext) {
            // A null controller marks the data absent and leaves the section number untouched.
            if (navi == null) {
                absent = true;
                return;
            }
            // Trace: with current section 3 and id 5, 3 < 5, so the text is looked up and absent
            // is set. A later call that yields 5 again finds 5 < 5 false and only stores 5 again.
            int id = navi.getNearbyDisplayGuideSectionNo(iNext);
            if (navi.getCurrentSectionNo() < id) {
                findDistanceText(navi, id);
                absent = true;
            }
            // Runs whenever navi is non-null, so the next call compares against this id.
            navi.setCurrentSectionNo(id);
        }

        /**
         * Returns quietly on a null info, null sections array, id greater than sections.length,
         * null section or null icons. It stops at the first null icon. Only the first icon with
         * attr_id 117 is used.
         */
        private void findDistanceText(Navi navi, int id) {
            // navi情報が取れているか
            NaviInfo info = navi.getNaviInfo();
            
            if (info == null) {
                return;
            }
            Section[] sections = info.section;
            // 配列が取れているか
            if (sections == null) {
                return;
            }
            if (id > sections.length) {
                return;
            }

            NaviSection section = navi.getNaviSection(id);
            if (section == null) {
                return;
            }
            Icon[] icons = section.icon;
            if (icons == null) {
                return;
            }
            for (Icon icon : icons) {
                if (icon == null) {
                    return;
                }
                try {
                    // If getRestDistance or formatDistance throws, shouldDisplay is already true
                    // while text stays null, so getText returns an empty string.
                    if (icon.attr_id == 117)
                    {
                        shouldDisplay = true;
                        text = CommonUtils.formatDistance((int) navi.getRestDistance(id));
                    } else {
                        // continue skips the break, so scanning goes on until a matching icon is
                        // found or an exception occurs.
                        continue;
                    }
                } catch (Exception e) {}
                break;
            }
        }

        /**
         * Returns an empty string when no distance was formatted. Otherwise it returns the
         * formatted distance followed by a fixed suffix.
         */
        String getText() {
            if (text == null) {
                return "";
            }
            return new StringBuilder(text).append("先にオービスがあります").toString();
        }

        boolean isAbsent() {
            return absent;
        }

        boolean shouldDisplay() {
            return shouldDisplay;
        }
    }
}
