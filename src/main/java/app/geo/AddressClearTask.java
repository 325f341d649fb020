/*
 * Queued task that resets its owner's labels to the non-GPS defaults and publishes them only on a
 * change; after release() it does nothing.
 */
package app.geo;

class AddressClearTask
   extends AbortableTask
{
   private AddressLookup owner;

   public AddressClearTask(AddressLookup owner)
   {
      this.owner = owner;
   }

   @Override
   public void execute()
   {
      if (owner == null)
         return;

      // Return to default labels.

      if (owner.setDefaultLabels(false))
         owner.publish();
   }

   @Override
   public void release()
   {
      owner = null;
   }
}

// EOF
