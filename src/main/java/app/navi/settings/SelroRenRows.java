/*
 * Manages a start row, a goal row, one optional via row, the control that adds that via row, and
 * two divider lines. All of them are looked up once from a parent view using ids from the IcPoint
 * and ViaAddKind enums. showVia reveals the via row with the kind's hint and hides the add
 * control; hideVia hides the row and shows the add control again. Text ending with the hint marker
 * is colored as a hint, and other text as a value. Neither line is null-checked, so the parent
 * must contain both line views.
 */
package app.navi.settings;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;
import androidx.core.content.ContextCompat;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class SelroRenRows {
    private final Activity activity;
    private final View viaAddView;
    private final LinearLayout startIcLayout;
    private final LinearLayout goalIcLayout;
    private final LinearLayout viaIcLayout;
    private final TextView startIcText;
    private final TextView goalIcText;
    private final TextView viaIcText;
    private final View settingLine;
    private final View viaSettingLine;
    /**
     * Fixed at construction; it supplies both the add control's id and the hint text used by
     * showVia.
     */
    private final ViaAddKind viaAddKind;

    /**
     * Each name view is searched inside its own row layout, so a missing row id throws
     * NullPointerException here.
     */
    public SelroRenRows(Activity activity, View parent, ViaAddKind kind) {
        this.activity = activity;
        this.viaAddKind = kind;
        IcPoint start = IcPoint.START_IC;
        this.startIcLayout = (LinearLayout) parent.findViewById(start.getIconId());
        this.startIcText = (TextView) this.startIcLayout.findViewById(start.getHintId());
        IcPoint goal = IcPoint.GOAL_IC;
        this.goalIcLayout = (LinearLayout) parent.findViewById(goal.getIconId());
        this.goalIcText = (TextView) this.goalIcLayout.findViewById(goal.getHintId());
        IcPoint via = IcPoint.VIA_IC;
        this.viaIcLayout = (LinearLayout) parent.findViewById(via.getIconId());
        this.viaIcText = (TextView) this.viaIcLayout.findViewById(via.getHintId());
        this.viaAddView = parent.findViewById(kind.getIconId());
        this.settingLine = parent.findViewById(AppResources.id.ic_setting_line_route);
        this.viaSettingLine = parent.findViewById(AppResources.id.ic_via_setting_line_route);
    }

    private LinearLayout layoutFor(IcPoint point) {
        switch (point) {
            case START_IC:
                return this.startIcLayout;
            case GOAL_IC:
                return this.goalIcLayout;
            default:
                return this.viaIcLayout;
        }
    }

    private TextView textFor(IcPoint point) {
        switch (point) {
            case START_IC:
                return this.startIcText;
            case GOAL_IC:
                return this.goalIcText;
            default:
                return this.viaIcText;
        }
    }

    public void setPointVisible(IcPoint point, boolean visible) {
        setVisible(layoutFor(point), visible);
    }

    private void setViaAddVisible(boolean visible) {
        setVisible(this.viaAddView, visible);
    }

    public void showVia() {
        // The hint is written only when the row is first revealed, so a via name
        // already set is kept.
        if (this.viaIcLayout.getVisibility() == View.GONE) {
            setVisible(this.viaIcLayout, true);
            setHintText(this.viaIcText, this.activity.getResources().getString(this.viaAddKind.getHintId()));
        }
        // Runs after the reveal, so with the row now VISIBLE the add control is hidden.
        updateViaAdd();
        // Both lines are shown on every call, even if the via row was already visible.
        setSettingLineVisible(true);
        setViaSettingLineVisible(true);
    }

    /**
     * Leaves the via text as it is, but because the row becomes GONE, the next showVia overwrites
     * it with the hint. The main line stays shown and only the via line is hidden.
     */
    public void hideVia() {
        setVisible(this.viaIcLayout, false);
        setViaAddVisible(true);
        setSettingLineVisible(true);
        setViaSettingLineVisible(false);
    }

    public void updateViaAdd() {
        // The add button shows whenever the via row is GONE or INVISIBLE.
        if (this.viaIcLayout.getVisibility() == View.VISIBLE) {
            setViaAddVisible(false);
        } else {
            setViaAddVisible(true);
        }
    }

    public void setPointText(IcPoint point, String text) {
        applyText(textFor(point), text);
    }

    // Text ending with the hint marker is shown in the hint color.
    private void applyText(TextView view, String text) {
        // text must not be null, since endsWith is called on it.
        String hintSuffix = this.activity.getResources().getString(AppResources.string.part_hint_check);
        if (text.endsWith(hintSuffix)) {
            setHintText(view, text);
        } else {
            setValueText(view, text);
        }
    }

    /**
     * Color is set before text on each call, so the color always matches the latest text's kind.
     */
    private void setHintText(TextView view, String text) {
        int color = ContextCompat.getColor(this.activity, AppResources.color.menu_point_setting_hint_color);
        view.setTextColor(color);
        view.setText(TextFormatter.format(text));
    }

    private void setValueText(TextView view, String text) {
        int color = ContextCompat.getColor(this.activity, AppResources.color.menu_point_setting_text_color);
        view.setTextColor(color);
        view.setText(TextFormatter.format(text));
    }

    public void setSettingLineVisible(boolean visible) {
        setVisible(this.settingLine, visible);
    }

    public void setViaSettingLineVisible(boolean visible) {
        setVisible(this.viaSettingLine, visible);
    }

    /**
     * Hides with GONE, which is what the check in showVia looks for.
     */
    private void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Row ids belong to this screen, but the name view ids are the same as PointSlot's start, goal
     * and via1 ids. This works because each name view is searched within its own row.
     */
    public enum IcPoint {
        START_IC(AppResources.id.inc_highway_charge_start_ic, AppResources.id.start_name),
        GOAL_IC(AppResources.id.inc_highway_charge_goal_ic, AppResources.id.goal_name),
        VIA_IC(AppResources.id.inc_highway_charge_via_ic, AppResources.id.via1_name);

        private final int iconId;
        private final int hintId;

        private IcPoint(int iconId, int hintId) {
            this.iconId = iconId;
            this.hintId = hintId;
        }

        int getIconId() {
            return this.iconId;
        }

        int getHintId() {
            return this.hintId;
        }
    }

    /**
     * Has one constant. Here hintId is a string resource, while in IcPoint it is a view id.
     */
    public enum ViaAddKind {
        HIGHWAY_CHARGE(AppResources.id.btn_add_via_ic, AppResources.string.part_ic_setting_via_hint);

        private final int iconId;
        private final int hintId;

        private ViaAddKind(int iconId, int hintId) {
            this.iconId = iconId;
            this.hintId = hintId;
        }

        int getIconId() {
            return this.iconId;
        }

        int getHintId() {
            return this.hintId;
        }
    }
}
