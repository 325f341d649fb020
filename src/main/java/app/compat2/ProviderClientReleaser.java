/*
 * Releases ContentProviderClient instances through one strategy, picked once in the static
 * initializer from DeviceCapabilities.supportsClientReleaseHelper: either routing through
 * ClientReleaseHelper or calling release on the client itself. Callers use the static release
 * method, which forwards to the shared releaser field.
 */
package app.compat2;

import android.content.ContentProviderClient;

import device.DeviceCapabilities;

public abstract class ProviderClientReleaser {
  static ProviderClientReleaser.ClientReleaser releaser;

  interface ClientReleaser {
    void release(ContentProviderClient client);
  }
  
  static {
    if(DeviceCapabilities.supportsClientReleaseHelper()) {
      releaser = new HelperClientReleaser();
    } else {
      releaser = new DirectClientReleaser();
    }
  }

  public static void release(ContentProviderClient client) {
    releaser.release(client);
  }

  /**
   * Extends the direct releaser only to replace its one method, sending the call through
   * ClientReleaseHelper instead.
   */
  public static class HelperClientReleaser extends DirectClientReleaser {
    @Override
    public void release(ContentProviderClient client) {
      ClientReleaseHelper.release(client);
    }
  }

  public static class DirectClientReleaser implements ClientReleaser {
    public DirectClientReleaser() {}

    @Override
    public void release(ContentProviderClient client) {
      client.release();
    }
  }

}
