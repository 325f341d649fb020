/*
 * Bare BoundingBox2 whose min and max checkIcon tests against.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

class ScreenPoint extends BoundingBox2 {
}
