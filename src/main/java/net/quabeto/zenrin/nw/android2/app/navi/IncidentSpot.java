/*
 * A regulation balloon for a traffic incident. It starts visible in state 2 with a type label
 * chosen from the cause code, and logs the controller's type when the owner has a controller.
 * updateRegulationState moves it to state 0 and hides it once dist reaches the limit. sendLog
 * reports only states 1 and 2, and createInfo and createInfoWindow carry the label into the items
 * they build.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.Calendar;
import java.util.HashMap;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import app.map.overlay.ItemData;
import poi.PoiJsonParser;
import app.navi.ui.Command;

class IncidentSpot extends RegulationBalloon {
    /**
     * typeName reaches this method from createInfoWindow and may be null for unknown cause codes.
     */
    public static ItemData createCauseItem(String eventName) {
        return PoiJsonParser.createCauseEventPoi(eventName);
    }

    private final String typeName;

    /**
     * causeEvent selects the type label. Codes 1 to 10 each map to a fixed label, and any other code
     * leaves typeName null, which is passed on unchanged to createInfo and createInfoWindow.
     */
    IncidentSpot(TrafficRestrictionLayer owner, SectionLayer section, int from, int to, int[] linkIds, int threshold, int speed, int limit, int causeEvent) {
        super(owner, null, section, from, to, linkIds, threshold, speed, limit);
        setState(2);
        if (causeEvent == 1) {
            this.typeName = "事故";
        } else if (causeEvent == 2) {
            this.typeName = "火災";
        } else if (causeEvent == 3) {
            this.typeName = "故障車";
        } else if (causeEvent == 4) {
            this.typeName = "路上障害物";
        } else if (causeEvent == 5) {
            this.typeName = "工事";
        } else if (causeEvent == 6) {
            this.typeName = "作業";
        } else if (causeEvent == 7) {
            this.typeName = "行事等";
        } else if (causeEvent == 8) {
            this.typeName = "気象条件";
        } else if (causeEvent == 9) {
            this.typeName = "災害等";
        } else if (causeEvent == 10) {
            this.typeName = "地震警戒宣言";
        } else {
            this.typeName = null;
        }
        this.visible = true;
        NaviController attachedNaviController = owner.getRouteInfo();
        if (attachedNaviController != null) {
            logNaviEvent(attachedNaviController.getType());
        }
    }

    /**
     * Matches when the from and to indexes, threshold, limit and the link ids in the same order
     * are all equal; speed is not compared, and ids [5, 6] against [6, 5] do not match.
     */
    boolean isSameSection(IncidentSpot other) {
        if (getFromIndex() == other.getFromIndex() && getToIndex() == other.getToIndex() && getThreshold() == other.getThreshold() && getLimit() == other.getLimit() && getLinkIds().length == other.getLinkIds().length) {
            for (int i = 0; i < getLinkIds().length; i++) {
                if (getLinkIds()[i] != other.getLinkIds()[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    void sendLog(String str) {
        // State 0 sends nothing; states 1 and 2 put their number under set_number, and set_number2
        // is always 1.
        HashMap hashMap = new HashMap();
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
    boolean updateRegulationState(int dist, Calendar calendar, boolean forceUpdate) {
        // Without an overlay or a controller it returns false and leaves the state unchanged, so
        // the spot cannot expire in that case.
        TrafficRestrictionLayer parentOverlay = getMapView();
        if (parentOverlay == null) {
            return false;
        }
        NaviController attachedNaviController = parentOverlay.getRouteInfo();
        if (attachedNaviController == null) {
            return false;
        }
        // The spot expires once dist reaches the limit. An already expired spot returns
        // false, so the change is reported only once.
        if (dist < getLimit() || getState() == 0) {
            return false;
        }
        // This is the only path that returns true.
        setState(0);
        this.visible = false;
        return true;
    }

    @Override
    public Command createInfo() {
        // The current state is passed along, so info built after expiry carries state 0.
        return new NamedRouteItem(getState(), getFirstLabelText(), getSecondLabelText(), this.typeName);
    }

    @Override
    public ItemData createInfoWindow() {
        return createCauseItem(this.typeName);
    }
}
