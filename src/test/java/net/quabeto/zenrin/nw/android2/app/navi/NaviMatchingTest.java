package net.quabeto.zenrin.nw.android2.app.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi02.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fixes farther apart than the matching radius's floor, from the program's start. A class of its
 * own: PositionManager, a static, keeps the speed of an earlier test's fixes, timed on that test's
 * clock, which starts again with each test.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviMatchingTest {
    /** The navigation screen opened from the start, with its helpers. */
    private final NaviGuidanceTest guidance = new NaviGuidanceTest();
    @Rule
    public final AppServerRule server = guidance.server;

    @Test
    public void fixesFiftyMetresApartStayOnTheRoute() throws Exception {
        guidance.openNaviFromTheStart();
        guidance.startGuidance();
        guidance.showGuidancePanels();
        Supplier<String> matched = () -> guidance.navi.getPositionState().isNavigating()
                ? guidance.text(R.id.navi_section_info_car_distance) : "lost";
        // a fix a second, 45 m apart along A street, then 48 m apart up the 2nd avenue
        List<String> along = guidance.drive(0, 1, 10, matched);
        List<String> up = guidance.drive(1, 4, 9, matched);
        assertFalse(along + "" + up, along.contains("lost") || up.contains("lost"));
        assertEquals("2nd avenue", guidance.text(R.id.navi_section_info_car_caption));
        for (int i = 1; i < up.size(); i++) {
            assertTrue(up.toString(), Integer.parseInt(up.get(i)) < Integer.parseInt(up.get(i - 1)) - 30);
        }
    }
}
