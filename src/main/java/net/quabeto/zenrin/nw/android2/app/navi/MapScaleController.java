/*
 * Zooms the car navigation map in as the position nears a chosen crossing and the destination, and
 * later puts the earlier scale back. updateCrossingZoom is called repeatedly with the current
 * route position and keeps three phases in flags that persist between calls: within 700 of the
 * chosen section, within 125 of it, and within 80 of the destination. Two SectionWindow objects
 * hold the chosen section ahead and the one after it, so the search only reruns once the position
 * passes them. Every scale change goes through applyScale, which records the scale to return to.
 * resetZoom and clearState end the cycle.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.mapview.MapView;

// 交差点自動拡大/縮小
class MapScaleController {

    /**
     * Scale last set by applyScale. A map scale that no longer equals it is taken as a change made
     * somewhere else.
     */
    private int baseScale;
    /**
     * True while the map shows a scale set here that has not yet been put back to savedScale.
     */
    private boolean scaleOverridden = false;
    /**
     * Scale to return to when the zoom ends. It is also replaced by whatever the map shows once
     * that differs from baseScale.
     */
    private int savedScale;
    /**
     * inNearZone is tested before inApproach, so when both are set (entering from the approach
     * phase keeps inApproach) the near-zone rules apply. inDisplayZone is tested before either and
     * is cleared only by restoreScale, resetZoom or clearState.
     */
    private boolean inApproach = false;
    private boolean inNearZone = false;
    private boolean inDisplayZone = false;
    /**
     * Map scale seen when a phase was entered, or -1 for none. The destination zoom from a phase
     * that did not override needs the map to still show it.
     */
    private int lastScale = -1;

    /**
     * sectionAhead is the chosen section being approached and sectionNext the one found after it.
     * Keeping both lets passing sectionAhead promote sectionNext without a new search.
     */
    private SectionWindow sectionAhead = new SectionWindow();
    private SectionWindow sectionNext = new SectionWindow();

    /**
     * Runs with the current map scale on each pass through an active phase. A scale other than
     * baseScale means the map was changed outside applyScale, so the override is dropped and that
     * scale is kept for restoring. For example, after applying 52000, a reading of 45000 sets
     * savedScale to 45000 and clears scaleOverridden. A reading unlike lastScale also clears
     * lastScale.
     */
    private void updateLastScale(int scale) {
        if (scale != baseScale) {
            scaleOverridden = false;
            savedScale = scale;
        }
        if (lastScale != -1 && scale != lastScale) {
            lastScale = -1;
        }
    }

    /**
     * Ends every phase. The map goes back to savedScale only if this controller still owns the
     * current scale.
     */
    private void restoreScale(MapView mapView) {
        if (scaleOverridden) {
            mapView.changeMapScale(savedScale);
            scaleOverridden = false;
        }
        inApproach = false;
        inNearZone = false;
        inDisplayZone = false;
        lastScale = -1;
    }

    /**
     * The override also becomes baseScale, so later readings can tell whether the map was changed
     * elsewhere.
     */
    private void applyScale(MapView mapView, int override, int saved) {
        savedScale = saved;
        baseScale = override;
        mapView.changeMapScale(override);
        scaleOverridden = true;
    }

    /**
     * Runs one step of the zoom state machine for rp. It does nothing unless navigating by car
     * with the crossing auto-zoom setting on, and it returns early if any needed object is null.
     * Phases are checked from the destination zone backwards, and each call handles one phase at
     * most.
     */
    void updateCrossingZoom(NaviController navi, NaviRoute nr, RoutePosition rp) {
        if (!navi.isCar()) {
            return;
        }
        if (navi.getType() != Navi.Type.NAVI) {
            return;
        }
        if (!navi.config().crossing_auto_large_scale_car) {
            return; // 未設定なら何もしない
        }

        NaviInfo ni = navi.getNaviInfo();
        if (ni == null) return;
        NaviGuideController ui = navi.getUI();
        if (ui == null) return;
        MapView mapView = ui.getMapView();
        if (mapView == null) return;
        NaviRouteLayer naviRoute = navi.getRouteLayer();
        if (naviRoute == null) return;
        SectionLayer[] layers = naviRoute.getSectionLayers();
        if (layers == null) return;

        int sectNo = rp.section;
        // Section 0 is handled as section 1, so comparisons with SectionWindow numbers start at
        // the first section.
        if (sectNo == 0) sectNo = 1;
        float fromStart = nr.getDistance(rp);

        // Phase 3: Display zone (within 80m of destination)
        if (inDisplayZone) {
            // The destination zone is never left by distance. With GPS sync off nothing changes,
            // and once isDrawAkakunCircle() is false the scale is restored and all phases end.
            updateLastScale(mapView.getMapScale());
            if (!ui.isSyncGps()) return;
            if (!navi.isDrawAkakunCircle()) {
                restoreScale(mapView);
            }
            return;
        }

        // Example: ni.distance 5000 and fromStart 4930 leave 70, which enters the zone.
        float destDist = ni.distance - fromStart;
        if (destDist <= 80f && ui.isSyncGps() && navi.isDrawAkakunCircle()) {
            inDisplayZone = true;
            int scale = mapView.getMapScale();
            updateLastScale(scale);
            // Only scales from 30000 to 61000 are zoomed to 61000. From an overridden phase, that
            // phase's savedScale is kept so the first scale returns. From a phase that did not
            // override, the zoom happens only if the map still shows lastScale. With no phase
            // active, 40000 becomes 61000 with 40000 saved. inDisplayZone is set even when nothing
            // is applied.
            if (scale >= 30000 && scale <= 61000) {
                int newScale = 61000;
                if (inApproach || inNearZone) {
                    if (scaleOverridden) {
                        applyScale(mapView, newScale, savedScale);
                    } else if (lastScale != -1 && scale == lastScale) {
                        applyScale(mapView, newScale, scale);
                    }
                } else {
                    applyScale(mapView, newScale, scale);
                }
            }
            return;
        }

        // Thresholds for non-zone phases
        boolean isLandscape = ui.isLandscape();
        // Landscape takes precedence over highway mode when choosing the near-zone floor
        // (displayScale) and the approach floor.
        int displayScale = 49500;
        int approachScale = 33000;
        if (isLandscape) {
            displayScale = 49500;
            approachScale = 33000;
        } else if (ui.isHighwayMode()) {
            displayScale = 47600;
            approachScale = 33000;
        } else {
            displayScale = 52000;
            approachScale = 39000;
        }

        // Phase 2: Within 125m of crossing
        if (inNearZone) {
            int scale = mapView.getMapScale();
            updateLastScale(scale);
            if (!ui.isSyncGps()) return;
            if (!navi.isDrawAkakunCircle()) {
                restoreScale(mapView);
                return;
            }
            // The current zoom is kept until fromStart reaches sectionAhead's limit plus 40 and
            // the section number has moved past it. For example, a limit of 1500 needs fromStart
            // 1540.
            if (!sectionAhead.canAdvance(fromStart, sectNo)) return;
            // If the position has also passed sectionNext, that window is stale and the search
            // restarts from the current section; otherwise sectionNext is promoted. sectionNext is
            // then searched again from the section after the new sectionAhead.
            if (sectNo > sectionNext.sectionNo) {
                sectionAhead.findNextSection(navi, ni, nr, layers, sectNo);
            } else {
                sectionAhead.copyFrom(sectionNext);
            }
            sectionNext.findNextSection(navi, ni, nr, layers, sectionAhead.sectionNo + 1);
            // The next section is again within 125. An existing override is reapplied as the
            // larger of savedScale and displayScale unless the map already shows displayScale.
            // Without an override, a scale from 30000 to 50000 is raised to at least displayScale,
            // for example 35000 to 52000 in portrait normal mode.
            if (sectionAhead.isWithin(fromStart, sectNo, 125f)) {
                if (scaleOverridden) {
                    if (scale != displayScale) {
                        if (savedScale >= displayScale) {
                            applyScale(mapView, savedScale, savedScale);
                        } else {
                            applyScale(mapView, displayScale, savedScale);
                        }
                    }
                    return;
                }
                if (scale >= 30000 && scale <= 50000) {
                    int target = (scale >= displayScale) ? scale : displayScale;
                    applyScale(mapView, target, scale);
                }
                lastScale = scale;
                return;
            }
            // Within 700 only, so the controller moves back to the approach phase with
            // approachScale as the floor.
            if (sectionAhead.isWithin(fromStart, sectNo, 700f)) {
                inApproach = true;
                inNearZone = false;
                if (scaleOverridden) {
                    if (savedScale >= approachScale) {
                        applyScale(mapView, savedScale, savedScale);
                    } else {
                        applyScale(mapView, approachScale, savedScale);
                    }
                    return;
                }
                if (scale >= 30000 && scale <= 50000) {
                    int target = (scale >= approachScale) ? scale : approachScale;
                    applyScale(mapView, target, scale);
                }
                lastScale = scale;
                return;
            }
            // Dropped out >700m
            if (scaleOverridden) {
                mapView.changeMapScale(savedScale);
                scaleOverridden = false;
            }
            inApproach = false;
            inNearZone = false;
            lastScale = -1;
            return;
        }

        // Phase 1: Approaching (within 700m)
        if (inApproach) {
            int scale = mapView.getMapScale();
            updateLastScale(scale);
            if (!ui.isSyncGps()) return;
            if (!navi.isDrawAkakunCircle()) {
                restoreScale(mapView);
                return;
            }
            // Until the section is passed, the phase can only deepen to the near zone within 125.
            // That raises an existing override to at least displayScale while keeping savedScale.
            if (!sectionAhead.canAdvance(fromStart, sectNo)) {
                if (sectionAhead.isWithin(fromStart, sectNo, 125f)) {
                    inNearZone = true;
                    if (scaleOverridden) {
                        if (scale >= displayScale) {
                            applyScale(mapView, scale, savedScale);
                        } else {
                            applyScale(mapView, displayScale, savedScale);
                        }
                    }
                }
                return;
            }
            if (sectNo > sectionNext.sectionNo) {
                sectionAhead.findNextSection(navi, ni, nr, layers, sectNo);
            } else {
                sectionAhead.copyFrom(sectionNext);
            }
            sectionNext.findNextSection(navi, ni, nr, layers, sectionAhead.sectionNo + 1);
            if (sectionAhead.isWithin(fromStart, sectNo, 125f)) {
                inNearZone = true;
                if (scaleOverridden) {
                    if (savedScale >= displayScale) {
                        applyScale(mapView, savedScale, savedScale);
                    } else {
                        applyScale(mapView, displayScale, savedScale);
                    }
                    return;
                }
                if (scale >= 30000 && scale <= 50000) {
                    int target = (scale >= displayScale) ? scale : displayScale;
                    applyScale(mapView, target, scale);
                }
                lastScale = scale;
                return;
            }
            // Still within 700, an override is reapplied only when the map no longer shows
            // approachScale.
            if (sectionAhead.isWithin(fromStart, sectNo, 700f)) {
                if (scaleOverridden) {
                    if (scale != approachScale) {
                        if (savedScale >= approachScale) {
                            applyScale(mapView, savedScale, savedScale);
                        } else {
                            applyScale(mapView, approachScale, savedScale);
                        }
                    }
                    return;
                }
                // Example: 45000 with approachScale 39000 stays 45000, but it is now recorded as
                // overridden with 45000 saved.
                if (scale >= 30000 && scale <= 50000) {
                    int target = (scale >= approachScale) ? scale : approachScale;
                    applyScale(mapView, target, scale);
                }
                lastScale = scale;
                return;
            }
            // Dropped out >700m
            if (scaleOverridden) {
                mapView.changeMapScale(savedScale);
                scaleOverridden = false;
            }
            inApproach = false;
            lastScale = -1;
            return;
        }

        // Not in any active state: check if we should enter approach or near zone
        if (sectNo > sectionAhead.sectionNo) {
            if (sectNo > sectionNext.sectionNo) {
                sectionAhead.findNextSection(navi, ni, nr, layers, sectNo);
            } else {
                sectionAhead.copyFrom(sectionNext);
            }
            sectionNext.findNextSection(navi, ni, nr, layers, sectionAhead.sectionNo + 1);
        }
        // A phase is entered only with GPS sync on and isDrawAkakunCircle() true. The 125 test
        // comes first, so a near section skips the approach phase. lastScale records the entry
        // scale even when it falls outside 30000 to 50000 and nothing is applied.
        if (ui.isSyncGps() && navi.isDrawAkakunCircle()) {
            if (sectionAhead.isWithin(fromStart, sectNo, 125f)) {
                inNearZone = true;
                int scale = mapView.getMapScale();
                if (scale >= 30000 && scale <= 50000) {
                    int target = (scale >= displayScale) ? scale : displayScale;
                    applyScale(mapView, target, scale);
                }
                lastScale = scale;
            } else if (sectionAhead.isWithin(fromStart, sectNo, 700f)) {
                inApproach = true;
                int scale = mapView.getMapScale();
                if (scale >= 30000 && scale <= 50000) {
                    int target = (scale >= approachScale) ? scale : approachScale;
                    applyScale(mapView, target, scale);
                }
                lastScale = scale;
            }
        }
    }

    /**
     * Ends all phases but keeps the section windows. The saved scale is restored only when a phase
     * is active with an override and the map still shows the scale set here. In housing map mode
     * that scale is raised to at least MapConfig.getHousingMapDispScale().
     */
    void resetZoom(NaviController navi) {
        if (!navi.isCar()) return;
        if ((inApproach || inNearZone || inDisplayZone) && scaleOverridden) {
            NaviGuideController ui = navi.getUI();
            if (ui != null) {
                MapView mapView = ui.getMapView();
                if (mapView != null && mapView.getMapScale() == baseScale) {
                    int restore = savedScale;
                    if (mapView.isHousingMapMode()) {
                        int housingScale = MapConfig.getHousingMapDispScale();
                        if (restore < housingScale)
                            restore = housingScale;
                    }
                    mapView.changeMapScale(restore);
                }
            }
        }
        scaleOverridden = false;
        inApproach = false;
        inNearZone = false;
        inDisplayZone = false;
        lastScale = -1;
    }

    /**
     * Forgets the section windows and all phases without touching the map scale, so the next
     * update searches from scratch.
     */
    void clearState(NaviController navi) {
        if (!navi.isCar()) return;
        sectionAhead.reset();
        sectionNext.reset();
        scaleOverridden = false;
        inApproach = false;
        inNearZone = false;
        inDisplayZone = false;
        lastScale = -1;
    }

    /**
     * Holds one chosen section number and a limit compared against nr.getDistance values. It
     * provides the tests that check a distance and section number against that limit.
     */
    private class SectionWindow {
        int sectionNo;
        float distanceLimit;

        SectionWindow() {
            reset();
        }

        /**
         * Missing or empty via data gives false; otherwise the result is true if any via point's
         * attr_sect matches.
         */
        private boolean hasViaAt(NaviInfo ni, int sectionNumber) {
            if (ni.via_info == null || ni.via_info.via == null || ni.via_info.via.length == 0) {
                return false;
            }
            for (int i = 0; i < ni.via_info.via.length; i++) {
                if (ni.via_info.via[i].attr_sect == sectionNumber) {
                    return true;
                }
            }
            return false;
        }

        void copyFrom(SectionWindow other) {
            this.sectionNo = other.sectionNo;
            this.distanceLimit = other.distanceLimit;
        }

        /**
         * Sentinels: sectionNo -1 is below every section, and with distanceLimit -41 canAdvance
         * needs only distance >= -1, so the first update always searches. isWithin is false for
         * any section from 0 up.
         */
        void reset() {
            this.sectionNo = -1;
            this.distanceLimit = -41f;
        }

        /**
         * Example: with limit 1500 and sectionNo 4, distance 1540 in section 5 is true, but 1539
         * is false.
         */
        boolean canAdvance(float distance, int sectionNumber) {
            return distance >= distanceLimit + 40f && sectionNumber > sectionNo;
        }

        /**
         * Example: with limit 1500 and threshold 125, distance 1375 in section 4 or earlier is
         * within, but 1374 is not.
         */
        boolean isWithin(float distance, int sectionNumber, float threshold) {
            return distance >= distanceLimit - threshold && sectionNumber <= sectionNo;
        }

        /**
         * Asks navi for each next guide section from startSection and picks the first one that
         * matches. A match is the last section, a section with a via point, or a line section not
         * ending in a siding whose next section is a line not starting with a siding. For road
         * type 2 that next section must also be road type 1, and the crossing's section must have
         * a normal direction. layers[crossing + 1] is always in range here because crossing == n
         * returns earlier.
         */
        void findNextSection(NaviController navi, NaviInfo ni, NaviRoute nr,
                             SectionLayer[] layers, int startSection) {
            int n = layers.length - 1;
            while (startSection <= n) {
                int crossing = navi.getNearbyDisplayGuideSectionNo(startSection);
                if (crossing == -1 || crossing > n) {
                    break;
                }
                if (crossing == n || hasViaAt(ni, crossing)) {
                    sectionNo = crossing;
                    distanceLimit = nr.getSectionIndex(crossing + 1);
                    return;
                }
                startSection = crossing + 1;
                Vertex.Lines line = layers[crossing].getLines();
                if (line != null && line.isLine() && !line.isEndSidingLine()) {
                    int roadType = navi.getRoadType(crossing);
                    if (roadType == 1) {
                        line = layers[startSection].getLines();
                        if (line != null && line.isLine()) {
                            if (!line.isStartSidingLine()) {
                                sectionNo = crossing;
                                distanceLimit = nr.getSectionIndex(crossing + 1);
                                return;
                            }
                        }
                    } else if (roadType == 2) {
                        line = layers[startSection].getLines();
                        if (line != null && line.isLine() && !line.isStartSidingLine() &&
                            navi.getRoadType(startSection) == 1 &&
                            NaviController.hasNormalDirection(ni.section[crossing])) {
                            sectionNo = crossing;
                            distanceLimit = nr.getSectionIndex(crossing + 1);
                            return;
                        }
                    }
                }
            }
            // When nothing matches, sectionNo n + 1 lies past every route section. canAdvance can
            // then never slide the window, while the isWithin section test always passes. Adding
            // 701 means the 700 window opens only at getSectionIndex(n + 1) + 1.
            sectionNo = n + 1;
            distanceLimit = nr.getSectionIndex(n + 1) + 700f + 1f;
        }
    }
}
