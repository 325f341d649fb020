/*
 * Declares a final class that implements LocationApi and adds no members.
 */
package location.support;

import location.api.LocationApi;

public final class EmptyListenerMarker implements LocationApi {}
