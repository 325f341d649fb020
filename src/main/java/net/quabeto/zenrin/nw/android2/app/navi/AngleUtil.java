/*
 * Wraps an integer angle in degrees into the range -180 to 179 by adding or subtracting whole
 * turns.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

abstract class AngleUtil {

    static int normalizeAngle(int value) {

        while (value < -180) {
            value += 360;
        }
        while (value >= 180) {
            value -= 360;
        }

        return value;
    }
}
