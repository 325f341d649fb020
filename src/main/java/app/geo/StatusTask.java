/*
 * Queued task that renders the map once per request() and passes the result to its listener:
 * renderNow()'s value, 3 if a render is already under way, or 5 if renderNow throws.
 */
package app.geo;

import app.io.StreamTask;

public class StatusTask extends StreamTask
{
   private boolean requested = false;
   private ResultCallback listener = null;

   // -----------------
   //* \brief Constructor.
   StatusTask()
   {
   }

   // -----------------
   @Override
   public void execute()
   {
      if (!requested) {
         active = true;
         return;
      }

      // The flag is cleared before rendering, so a request made during the render is handled on
      // the next run.
      requested = false;

      // Draw the map view.
      int result;

      if (!MapRenderer.rendering) {
         result = 5;
         try {
            result = MapRenderer.renderNow();
         } catch (Exception ex) {
            // Keep the error result.
         }
      } else {
         // Already rendering.
         result = 3;
      }

      if (listener != null)
         listener.onResult(result);

      active = true;
   }

   void request()
   {
      requested = true;
   }

   void cancel()
   {
      requested = false;
   }

   boolean isRequested()
   {
      return requested;
   }

   public void setListener(ResultCallback newListener)
   {
      listener = newListener;
   }
}

/* EOF */
