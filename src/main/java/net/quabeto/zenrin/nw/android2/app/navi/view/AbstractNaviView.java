/*
 * Declares an empty abstract base type with no fields or methods.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

public abstract class AbstractNaviView {
}
