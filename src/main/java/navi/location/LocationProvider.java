/*
 * Common contract of the fused and GPS providers for starting and removing updates.
 */
package navi.location;

public interface LocationProvider {
    void removeListener(ProviderLocationListener listener);

    void requestUpdates(int intervalMs, ProviderLocationListener listener, boolean immediate, boolean force);
}
