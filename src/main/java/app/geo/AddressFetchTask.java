/*
 * Resolves an address label for one map position and hands it to the owning AddressLookup. When
 * useCache is set, a label from the owner's cache ends the task early. Otherwise it queries the
 * owner's URL with wrapped coordinates and the zoom hint, parses the JSON reply, and sets either
 * the address or the default labels, publishing only when the labels changed. release() detaches
 * the owner, so every later step becomes a no-op.
 */
package app.geo;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddressFetchTask
   extends AbortableTask
{
   private AddressLookup owner;
   private final int latValue;
   private final int lonValue;
   private final int priority;
   private final int ZoomHint;
   private final boolean useCache;
   private final boolean gpsMode;

   /**
    * x is stored as longitude, y as latitude and z as the level passed to the cache lookup; the
    * coordinates arrive unwrapped and are wrapped only for the URL.
    */
   public AddressFetchTask(AddressLookup owner, int x, int y, int z, boolean useCache, boolean gpsMode, int zoomHint)
   {
      this.owner = owner;
      this.lonValue = x;
      this.latValue = y;
      this.priority = z;
      this.ZoomHint = zoomHint;
      this.useCache = useCache;
      this.gpsMode = gpsMode;
   }

   @Override
   public void execute()
   {
      if (owner == null)
         return;

      // Pull address from cache?

      if (useCache) {
         String addrLabel = owner.lookupCached(priority, lonValue, latValue);

         if (addrLabel != null) {
            if (owner.setAddress(addrLabel, gpsMode, false))
               owner.publish();

            return;
         }
      }

      // No info cached, query the web API.

      String url = owner.getUrl();

      url = url.concat("?lat=").concat("" + CoordUtil.wrapLat(latValue));
      url = url.concat("&lng=").concat("" + CoordUtil.wrapLon(lonValue));
      url = url.concat("&lvl=").concat("" + ZoomHint);

      String jsonData = null;

      try {
         jsonData = CommonUtils.getStringOffMainThread(url);
      } catch (NetworkRequestCancelException ex) {
         // Return to default labels.

         AddressLookup lookup = owner;
         if (lookup == null)
            return;
         if (lookup.setDefaultLabels(gpsMode))
            lookup.publish();
         owner = null;
         return;
      }

      // Handle request failure.

      if (jsonData == null) {
         AddressLookup lookup = owner;
         if (lookup == null)
            return;
         if (lookup.setDefaultLabels(gpsMode))
            lookup.publish();
         owner = null;
         return;
      }

      // Process returned data.

      try {
         JSONObject jsonObj = new JSONObject(jsonData);

         String status = jsonObj.getString("status");
         // Status "0" sets the address with the three-part label, "-150" sets "-" with two parts,
         // and any other status reverts to the defaults, as a JSON error does.
         if (status.equals("0")) {
            String addrLabel = jsonObj.getString("address");

            AddressLookup lookup = owner;
            if (lookup == null)
               return;

            if (lookup.setAddress(addrLabel, gpsMode, true))
               lookup.publish();
         } else if (status.equals("-150")) {
            AddressLookup lookup = owner;
            if (lookup == null)
               return;

            if (lookup.setAddress("-", gpsMode, false))
               lookup.publish();
         } else {
            AddressLookup lookup = owner;
            if (lookup == null)
               return;
            if (lookup.setDefaultLabels(gpsMode))
               lookup.publish();
         }
      } catch (JSONException ex) {
         AddressLookup lookup = owner;
         if (lookup == null)
            return;
         if (lookup.setDefaultLabels(gpsMode))
            lookup.publish();
      }

      // Clearing owner after a network result makes the task single-use; a cache hit returns
      // earlier without clearing it.
      owner = null;
   }

   @Override
   public void release()
   {
      owner = null;
   }
}

// EOF
