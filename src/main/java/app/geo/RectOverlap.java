/*
 * Tests whether a padded copy of one rectangle overlaps another rectangle, through rectsOverlap.
 */
package app.geo;

import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

public class RectOverlap
   extends BoundingBox2
{
   static boolean overlaps(RectOverlap firstRect, boolean useRight, int frontGap, RectOverlap lastRect)
   {
      int loX = firstRect.min[0];
      int loY = firstRect.min[1];
      int hiX = firstRect.max[0];
      int hiY = firstRect.max[1];

      loX -= frontGap;
      loY -= frontGap;
      hiX += frontGap;
      hiY += frontGap;

      // The gap is applied twice when useRight is false; with frontGap 10 the first rectangle
      // grows by 20 on each side instead of 10.
      if (!useRight) {
         loX -= frontGap;
         loY -= frontGap;
         hiX += frontGap;
         hiY += frontGap;
      }

      int otherLoX = lastRect.min[0];
      int otherLoY = lastRect.min[1];
      int otherHiX = lastRect.max[0];
      int otherHiY = lastRect.max[1];

      return rectsOverlap(loX, loY, hiX, hiY, otherLoX, otherLoY, otherHiX, otherHiY);
   }
}

// EOF
