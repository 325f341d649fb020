/*
 * Declares no members of its own and only extends MapOverlay.
 */
package app.reflect;

public interface Type extends MapOverlay {
}
