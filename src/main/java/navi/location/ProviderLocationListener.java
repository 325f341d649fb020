/*
 * Package-private LocationListener subtype that the provider methods take as their listener type.
 */
package navi.location;

import android.location.LocationListener;

interface ProviderLocationListener extends LocationListener {
}
