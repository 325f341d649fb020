/*
 * Declares a name accessor, also extending GpsWarningListener and MapOverlay.
 */
package app.reflect;

public interface Named extends GpsWarningListener, MapOverlay {
   String getName();
}
