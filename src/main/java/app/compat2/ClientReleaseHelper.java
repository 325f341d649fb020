/*
 * Releases a ContentProviderClient by calling release on it directly.
 */
package app.compat2;

import android.content.ContentProviderClient;

abstract class ClientReleaseHelper {
  static void release(ContentProviderClient client) {
    client.release();
  }
}
