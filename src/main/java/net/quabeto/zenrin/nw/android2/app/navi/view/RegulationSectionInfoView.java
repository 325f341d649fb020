/*
 * Keeps references to the views of a two-level regulation section panel and forwards taps on it to
 * the activity. bind looks up the child views under a root view and attaches one shared click
 * listener to both level containers. setPoiData supplies the Command that a tap passes on. clear
 * releases only the view references.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.navi.ui.Command;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

class RegulationSectionInfoView {

    private final NaviActivity activity;

    View rootView;
    View levelOneView;
    ImageView levelOneIconLeft;
    TextView levelOneText;
    ImageView levelOneIconRight;
    View levelTwoView;
    ImageView levelTwoIconLeft;
    TextView levelTwoText;
    /**
     * Payload handed to the activity on a tap; it stays null until setPoiData runs, and clear
     * leaves it untouched.
     */
    private Command poiData;

    public RegulationSectionInfoView(NaviActivity activity) {
        this.activity = activity;
    }

    private void onRegulationClicked(View view) {
        notifyRegulationSectionInfoClicked();
    }

    private void notifyRegulationSectionInfoClicked() {
        // The field is read once, so the null check and the call see the same value; taps before
        // setPoiData do nothing.
        Command poiData = this.poiData;
        if (poiData != null) {
            activity.onClickNaviRegulationSectionInfoPOIData(poiData);
        }
    }

    private void bindClickListener(View view) {
        view.setOnClickListener(this::onRegulationClicked);
    }

    public void clear() {
        rootView = null;
        levelOneView = null;
        levelOneIconLeft = null;
        levelOneText = null;
        levelOneIconRight = null;
        levelTwoView = null;
        levelTwoIconLeft = null;
        levelTwoText = null;
    }

    public void setPoiData(Command poiData) {
        this.poiData = poiData;
    }

    /**
     * rootView must contain both level containers, because findViewById returns null for a missing
     * id and the next lookup then throws; the second level has no right icon.
     */
    public void bind(View rootView) {
        this.rootView = rootView;
        levelOneView = rootView.findViewById(R.id.road_closed_level_1);
        levelOneIconLeft = levelOneView.findViewById(R.id.road_closed_level_1_icon_left);
        levelOneText = levelOneView.findViewById(R.id.road_closed_level_1_regulation_text);
        levelOneIconRight = levelOneView.findViewById(R.id.road_closed_level_1_icon_right);

        levelTwoView = rootView.findViewById(R.id.road_closed_level_2);
        levelTwoIconLeft = levelTwoView.findViewById(R.id.road_closed_level_2_icon_left);
        levelTwoText = levelTwoView.findViewById(R.id.road_closed_level_2_regulation_text);

        // Both levels share one listener, so a tap on either reports the same poiData.
        bindClickListener(levelOneView);
        bindClickListener(levelTwoView);
    }
}
