/*
 * Drives the route point rows of a settings screen: start, goal and up to three via rows, a
 * control for adding a via point, and several divider lines. The constructor looks up every view
 * once from root, using ids carried by the PointSlot and RouteMode enums. Later calls only change
 * visibility, text and text color. Via rows are filled as a stack from VIA1 down: show reveals the
 * next GONE row with the mode's hint, and hidePoint shifts names up and hides the last shown row.
 * Both then recompute the add control and the lines from the rows' current visibility.
 */
package app.navi.settings;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;
import androidx.core.content.ContextCompat;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import org.json.JSONArray;

public class PointSettingViews {
    private final Activity activity;
    private final View root;
    /**
     * Looked up with the constructor's mode: btn_add_via for NAVI, HIGHWAY_CHARGE and
     * NAVI_TRAIN_WALK, and inc_navi_add_station for TRANSIT. setMode does not look it up again.
     */
    private final View addViaView;
    private final LinearLayout startLayout;
    private final LinearLayout goalLayout;
    private final LinearLayout via1Layout;
    private final LinearLayout via2Layout;
    private final LinearLayout via3Layout;
    private final TextView startText;
    private final TextView goalText;
    private final TextView via1Text;
    private final TextView via2Text;
    private final TextView via3Text;
    /**
     * The five divider lines may be absent from the layout. updatePoiLine and updateRouteLines
     * check each one for null before touching it.
     */
    private final View poiSettingLine;
    private final View via1SettingLine;
    private final View via2SettingLine;
    private final View via3SettingLine;
    private final View endSettingLine;
    /**
     * Not final. It decides which hint string is used and which branch show takes.
     */
    private RouteMode mode;

    /**
     * Each name view is searched inside its own row layout, so if any row id is missing from root,
     * the chained lookup throws NullPointerException here.
     */
    public PointSettingViews(Activity activity, View root, RouteMode mode) {
        this.activity = activity;
        this.root = root;
        this.mode = mode;
        PointSlot start = PointSlot.START;
        this.startLayout = (LinearLayout) root.findViewById(start.getIconId());
        this.startText = (TextView) this.startLayout.findViewById(start.getHintId());
        PointSlot goal = PointSlot.GOAL;
        this.goalLayout = (LinearLayout) root.findViewById(goal.getIconId());
        this.goalText = (TextView) this.goalLayout.findViewById(goal.getHintId());
        PointSlot via1 = PointSlot.VIA1;
        this.via1Layout = (LinearLayout) root.findViewById(via1.getIconId());
        this.via1Text = (TextView) this.via1Layout.findViewById(via1.getHintId());
        PointSlot via2 = PointSlot.VIA2;
        this.via2Layout = (LinearLayout) root.findViewById(via2.getIconId());
        this.via2Text = (TextView) this.via2Layout.findViewById(via2.getHintId());
        PointSlot via3 = PointSlot.VIA3;
        this.via3Layout = (LinearLayout) root.findViewById(via3.getIconId());
        this.via3Text = (TextView) this.via3Layout.findViewById(via3.getHintId());
        this.addViaView = root.findViewById(this.mode.getIconId());
        this.poiSettingLine = root.findViewById(AppResources.id.poi_setting_line_route);
        this.via1SettingLine = root.findViewById(AppResources.id.poi_setting_via1_line_route);
        this.via2SettingLine = root.findViewById(AppResources.id.poi_setting_via2_line_route);
        this.via3SettingLine = root.findViewById(AppResources.id.poi_setting_via3_line_route);
        this.endSettingLine = root.findViewById(AppResources.id.poi_setting_end_line_route);
    }

    /**
     * VIA3 is reached through default, so any slot not named above maps to the third via row.
     */
    private LinearLayout layoutFor(PointSlot slot) {
        switch (slot) {
            case START:
                return this.startLayout;
            case GOAL:
                return this.goalLayout;
            case VIA1:
                return this.via1Layout;
            case VIA2:
                return this.via2Layout;
            default:
                return this.via3Layout;
        }
    }

    private TextView textFor(PointSlot slot) {
        switch (slot) {
            case START:
                return this.startText;
            case GOAL:
                return this.goalText;
            case VIA1:
                return this.via1Text;
            case VIA2:
                return this.via2Text;
            default:
                return this.via3Text;
        }
    }

    /**
     * Only later hint lookups and show's branching see the new mode; the add control view stays
     * the one resolved at construction.
     */
    public void setMode(RouteMode mode) {
        this.mode = mode;
    }

    /**
     * NAVI_TRAIN_WALK allows one via row: VIA1 is revealed only if it is GONE. Other modes reveal
     * the first GONE row of VIA1, VIA2, VIA3. For example, with VIA1 visible and VIA2 GONE, VIA2
     * gets the hint and VIA3 stays hidden. A row that is INVISIBLE rather than GONE is not
     * revealed.
     */
    public void show() {
        if (this.mode == RouteMode.NAVI_TRAIN_WALK) {
            if (this.via1Layout.getVisibility() == View.GONE) {
                setVisible(this.via1Layout, true);
                setHintText(this.via1Text, this.activity.getResources().getString(this.mode.getHintId()));
            }
            updateAddViaFirst();
        } else {
            if (this.via1Layout.getVisibility() == View.GONE) {
                setVisible(this.via1Layout, true);
                setHintText(this.via1Text, this.activity.getResources().getString(this.mode.getHintId()));
            } else if (this.via2Layout.getVisibility() == View.GONE) {
                setVisible(this.via2Layout, true);
                setHintText(this.via2Text, this.activity.getResources().getString(this.mode.getHintId()));
            } else if (this.via3Layout.getVisibility() == View.GONE) {
                setVisible(this.via3Layout, true);
                setHintText(this.via3Text, this.activity.getResources().getString(this.mode.getHintId()));
            }
            // Once all three via rows are visible, this hides the add control.
            updateAddViaAll();
        }
        // The lines are recomputed last because they read the visibility just set above.
        updatePoiLine();
        updateRouteLines();
    }

    public void updateAddViaFirst() {
        // The button shows whenever VIA1 is GONE or INVISIBLE.
        boolean visible = this.via1Layout.getVisibility() != View.VISIBLE;
        setAddViaVisible(visible);
    }

    /**
     * Reads the start name view's own visibility, not the start row's. Hiding the START row
     * through setPointVisible therefore leaves this line unchanged.
     */
    public void updatePoiLine() {
        if (this.poiSettingLine == null) {
            return;
        }
        boolean visible = this.startText.getVisibility() == View.VISIBLE;
        setVisible(this.poiSettingLine, visible);
    }

    /**
     * True while at least one via row is not VISIBLE. For example, VIA1 and VIA2 visible with VIA3
     * GONE keeps the add control shown.
     */
    public void updateAddViaAll() {
        boolean needVia = this.via1Layout.getVisibility() != View.VISIBLE || this.via2Layout.getVisibility() != View.VISIBLE || this.via3Layout.getVisibility() != View.VISIBLE;
        setAddViaVisible(needVia);
    }

    // Removing a via point shifts the following names up and hides the last shown row.
    public void hidePoint(PointSlot slot) {
        // START and GOAL cannot be removed, and returning here also skips the add control and line
        // updates.
        switch (slot) {
            case START:
                return;
            case GOAL:
                return;
            case VIA1:
                // Names move up one slot before anything is hidden, and applyText picks each
                // shifted name's color again. For example, with names A, B, C all shown, removing
                // VIA1 leaves B, C shown and VIA3 hidden.
                applyText(this.via1Text, this.via2Text.getText().toString());
                applyText(this.via2Text, this.via3Text.getText().toString());
                // Only GONE is checked to find the last shown row. If VIA2 is GONE, VIA1 was the
                // only row; if VIA3 is GONE, VIA2 was the last.
                if (this.via2Layout.getVisibility() == View.GONE) {
                    setVisible(this.via1Layout, false);
                } else if (this.via3Layout.getVisibility() == View.GONE) {
                    setVisible(this.via2Layout, false);
                } else {
                    setVisible(this.via3Layout, false);
                }
                break;
            case VIA2:
                applyText(this.via2Text, this.via3Text.getText().toString());
                if (this.via3Layout.getVisibility() == View.GONE) {
                    setVisible(this.via2Layout, false);
                } else {
                    setVisible(this.via3Layout, false);
                }
                break;
            case VIA3:
                setVisible(this.via3Layout, false);
                break;
            default:
                return;
        }
        // After any via removal at least one row is free, so the add control is shown whatever the
        // mode.
        setAddViaVisible(true);
        updatePoiLine();
        updateRouteLines();
    }

    public void setAddViaVisible(boolean visible) {
        setVisible(this.addViaView, visible);
    }

    /**
     * The color comes from the text itself through applyText, not from the slot.
     */
    public void setPointText(PointSlot slot, String text) {
        applyText(textFor(slot), text);
    }

    // Text ending with the hint marker is shown in the hint color.
    private void applyText(TextView view, String text) {
        // The marker string is read from resources on each call. text must not be null, since
        // endsWith is called on it.
        String hintSuffix = this.activity.getResources().getString(AppResources.string.part_hint_check);
        if (text.endsWith(hintSuffix)) {
            setHintText(view, text);
        } else {
            setValueText(view, text);
        }
    }

    /**
     * Each call sets color and then text, so a view's color always matches the kind of its latest
     * text.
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

    public void setRootVisible(boolean visible) {
        if (visible) {
            this.root.setVisibility(View.VISIBLE);
        } else {
            this.root.setVisibility(View.GONE);
        }
    }

    /**
     * The end line is hidden first and shown again only when all three via rows are VISIBLE. Each
     * via line also needs every earlier via row visible. For example, VIA1 visible, VIA2 GONE and
     * VIA3 visible shows only the VIA1 line. The end line's re-show sits inside the via3 null
     * check, so with no via3 line it stays hidden.
     */
    public void updateRouteLines() {
        if (this.endSettingLine != null) {
            setVisible(this.endSettingLine, false);
        }
        if (this.via1SettingLine != null) {
            setVisible(this.via1SettingLine, this.via1Layout.getVisibility() == View.VISIBLE);
        }
        if (this.via2SettingLine != null) {
            boolean visible = this.via1Layout.getVisibility() == View.VISIBLE && this.via2Layout.getVisibility() == View.VISIBLE;
            setVisible(this.via2SettingLine, visible);
        }
        if (this.via3SettingLine != null) {
            boolean visible = this.via1Layout.getVisibility() == View.VISIBLE && this.via2Layout.getVisibility() == View.VISIBLE && this.via3Layout.getVisibility() == View.VISIBLE;
            setVisible(this.via3SettingLine, visible);
            if (this.endSettingLine != null && visible) {
                setVisible(this.endSettingLine, true);
            }
        }
    }

    /**
     * All three via texts are reset to the mode's hint first, so missing or empty names keep the
     * hint, and entries past the third are ignored. A JSON error, such as an entry without "name",
     * stops at that entry: earlier slots keep their names and later ones keep the hint. For
     * example, [{"name":"A"},{"name":""}] gives A, hint, hint. Visibility is left to
     * setVisiblePoints.
     */
    public void applyPointNames(JSONArray points) {
        int count = points.length();
        setPointText(PointSlot.VIA1, this.activity.getResources().getString(this.mode.getHintId()));
        setPointText(PointSlot.VIA2, this.activity.getResources().getString(this.mode.getHintId()));
        setPointText(PointSlot.VIA3, this.activity.getResources().getString(this.mode.getHintId()));
        try {
            if (count >= 1 && !"".equals(points.getJSONObject(0).getString("name"))) {
                setPointText(PointSlot.VIA1, points.getJSONObject(0).getString("name"));
            }
            if (count >= 2 && !"".equals(points.getJSONObject(1).getString("name"))) {
                setPointText(PointSlot.VIA2, points.getJSONObject(1).getString("name"));
            }
            if (count >= 3 && !"".equals(points.getJSONObject(2).getString("name"))) {
                setPointText(PointSlot.VIA3, points.getJSONObject(2).getString("name"));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the array length matters. Length 2 shows VIA1 and VIA2 and hides VIA3, length 0 hides
     * all three, and more than 3 acts as 3. The add control and lines are not refreshed here.
     */
    public void setVisiblePoints(JSONArray points) {
        int count = points.length();
        setPointVisible(PointSlot.VIA1, false);
        setPointVisible(PointSlot.VIA2, false);
        setPointVisible(PointSlot.VIA3, false);
        if (count >= 1) {
            setPointVisible(PointSlot.VIA1, true);
        }
        if (count >= 2) {
            setPointVisible(PointSlot.VIA2, true);
        }
        if (count >= 3) {
            setPointVisible(PointSlot.VIA3, true);
        }
    }

    public void setPointVisible(PointSlot slot, boolean visible) {
        setVisible(layoutFor(slot), visible);
    }

    /**
     * Hiding uses GONE, so rows hidden here match the GONE checks in show and hidePoint.
     */
    private void setVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * iconId selects the add control view; hintId is the string shown in an empty via row.
     * NAVI_TRAIN_WALK shares NAVI's button id but TRANSIT's hint.
     */
    public enum RouteMode {
        NAVI(AppResources.id.btn_add_via, AppResources.string.part_point_setting_via_hint),
        TRANSIT(AppResources.id.inc_navi_add_station, AppResources.string.part_point_setting_via_station_hint),
        HIGHWAY_CHARGE(AppResources.id.btn_add_via, AppResources.string.part_point_setting_via_hint),
        NAVI_TRAIN_WALK(AppResources.id.btn_add_via, AppResources.string.part_point_setting_via_station_hint);

        private final int iconId;
        private final int hintId;

        private RouteMode(int iconId, int hintId) {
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
     * iconId is the row layout looked up in root; hintId is the name view's id, searched inside
     * that row.
     */
    public enum PointSlot {
        START(AppResources.id.inc_navi_start, AppResources.id.start_name),
        GOAL(AppResources.id.inc_navi_goal, AppResources.id.goal_name),
        VIA1(AppResources.id.inc_navi_via1, AppResources.id.via1_name),
        VIA2(AppResources.id.inc_navi_via2, AppResources.id.via2_name),
        VIA3(AppResources.id.inc_navi_via3, AppResources.id.via3_name);

        private final int iconId;
        private final int hintId;

        private PointSlot(int iconId, int hintId) {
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
