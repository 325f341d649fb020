package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.Calendar;
import java.util.HashMap;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import app.map.overlay.ItemData;
import poi.PoiJsonParser;
import app.navi.ui.Command;

/**
 * Regulation balloon for a traffic incident. It starts in state 2 and drops to state 0, hidden,
 * once its limit is reached.
 */
class IncidentSpot extends RegulationBalloon {
    public static ItemData createCauseItem(String eventName) {
        return PoiJsonParser.createCauseEventPoi(eventName);
    }

    private final String typeName;

    /**
     * i6 selects the type label. Codes 1 to 10 each map to a fixed label, and any other code
     * leaves typeName null, which is passed on unchanged to createInfo and createInfoWindow.
     */
    IncidentSpot(TrafficRestrictionLayer overlay2x, SectionLayer sectionLayer2x, int i, int i2, int[] iArr, int i3, int i4, int i5, int i6) {
        super(overlay2x, null, sectionLayer2x, i, i2, iArr, i3, i4, i5);
        setState(2);
        if (i6 == 1) {
            this.typeName = "事故";
        } else if (i6 == 2) {
            this.typeName = "火災";
        } else if (i6 == 3) {
            this.typeName = "故障車";
        } else if (i6 == 4) {
            this.typeName = "路上障害物";
        } else if (i6 == 5) {
            this.typeName = "工事";
        } else if (i6 == 6) {
            this.typeName = "作業";
        } else if (i6 == 7) {
            this.typeName = "行事等";
        } else if (i6 == 8) {
            this.typeName = "気象条件";
        } else if (i6 == 9) {
            this.typeName = "災害等";
        } else if (i6 == 10) {
            this.typeName = "地震警戒宣言";
        } else {
            this.typeName = null;
        }
        this.visible = true;
        // The event is logged only when the layer already has a controller, and it carries that
        // controller's type.
        NaviController attachedNaviController = overlay2x.getRouteInfo();
        if (attachedNaviController != null) {
            logNaviEvent(attachedNaviController.getType());
        }
    }

    /**
     * Two spots match only when from/to index, threshold, limit and every link id agree in the
     * same order. Link-id arrays of different length fail before the loop runs.
     */
    boolean isSameSection(IncidentSpot saveLogInfo) {
        if (getFromIndex() == saveLogInfo.getFromIndex() && getToIndex() == saveLogInfo.getToIndex() && getThreshold() == saveLogInfo.getThreshold() && getLimit() == saveLogInfo.getLimit() && getLinkIds().length == saveLogInfo.getLinkIds().length) {
            for (int i = 0; i < getLinkIds().length; i++) {
                if (getLinkIds()[i] != saveLogInfo.getLinkIds()[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    void sendLog(String str) {
        HashMap hashMap = new HashMap();
        // States other than 1 and 2 send no log at all. set_number mirrors the state and
        // set_number2 is always "1".
        if (getState() == 1) {
            hashMap.put("set_number", "1");
        } else if (getState() == 2) {
            hashMap.put("set_number", "2");
        } else {
            return;
        }
        hashMap.put("set_number2", "1");
        AccessLogSender.sendLogWithParams(str, hashMap);
    }

    @Override
    boolean updateRegulationState(int elapsedMinutes, Calendar calendar2x, boolean forceUpdate) {
        TrafficRestrictionLayer parentOverlay = getMapView();
        if (parentOverlay == null) {
            return false;
        }
        NaviController attachedNaviController = parentOverlay.getRouteInfo();
        if (attachedNaviController == null) {
            return false;
        }
        // The spot expires once elapsedMinutes reaches the limit. An already expired spot returns
        // false, so the change is reported only once.
        if (elapsedMinutes < getLimit() || getState() == 0) {
            return false;
        }
        setState(0);
        this.visible = false;
        return true;
    }

    @Override
    public Command createInfo() {
        return new NamedRouteItem(getState(), getFirstLabelText(), getSecondLabelText(), this.typeName);
    }

    @Override
    public ItemData createInfoWindow() {
        return createCauseItem(this.typeName);
    }
}
