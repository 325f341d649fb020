/*
 * Merges polylines that meet end to end into longer ones. joinContours scans the list for the
 * first contour that shares an end point with the new one and builds a merged copy in which the
 * shared point appears once. It then removes the matched entry and recurses with the copy, so a
 * chain of touching pieces collapses into one. A contour that matches nothing is appended.
 */
package map.tile;

import java.util.ArrayList;

class Contour {
   /**
    * xs and ys are parallel arrays of equal, non-zero length. joinContours reads the first and
    * last element of each, and sizes merged arrays from xs.
    */
   int[] xs;
   int[] ys;

   // Joins the contour to the first one in the list that shares an end point; otherwise adds it to the list.
   static void joinContours(ArrayList list, Contour contour) {
      // A null contour leaves the list unchanged.
      if (contour != null) {
         boolean unmatched = true;
         int size = list.size();

         for(int index = 0; index < size; ++index) {
            Contour other = (Contour)list.get(index);
            int length = contour.xs.length;
            int startX = contour.xs[0];
            int endX = contour.xs[length - 1];
            int startY = contour.ys[0];
            int endY = contour.ys[contour.ys.length - 1];
            int otherLength = other.xs.length;
            int otherStartX = other.xs[0];
            int otherEndX = other.xs[otherLength - 1];
            int otherStartY = other.ys[0];
            int otherEndY = other.ys[other.ys.length - 1];
            int pos;
            // When the start points are shared, the new contour is copied backwards without its
            // first point and the other follows. The merged line therefore runs from the new
            // contour's end through the old one.
            if (startX == otherStartX && startY == otherStartY) {
               Contour joined = new Contour();
               joined.xs = new int[length + otherLength - 1];
               joined.ys = new int[length + otherLength - 1];
               pos = 0;

               for(int i = length - 1; i > 0; --i) {
                  joined.xs[pos] = contour.xs[i];
                  joined.ys[pos] = contour.ys[i];
                  pos++;
               }

               for(int i = 0; i < otherLength; ++i) {
                  joined.xs[pos] = other.xs[i];
                  joined.ys[pos] = other.ys[i];
                  pos++;
               }

               // The matched entry is removed before recursing and the loop then breaks, so no
               // stale index is used. The merged copy may match yet another entry in the recursive
               // call.
               list.remove(index);
               joinContours(list, joined);
               unmatched = false;
               break;
            }

            // Here the other contour ends where this one starts, so the other comes first and this
            // one follows from its second point.
            if (startX == otherEndX && startY == otherEndY) {
               Contour joined = new Contour();
               joined.xs = new int[length + otherLength - 1];
               joined.ys = new int[length + otherLength - 1];
               pos = 0;

               for(int i = 0; i < otherLength; ++i) {
                  joined.xs[pos] = other.xs[i];
                  joined.ys[pos] = other.ys[i];
                  pos++;
               }

               for(int i = 1; i < length; ++i) {
                  joined.xs[pos] = contour.xs[i];
                  joined.ys[pos] = contour.ys[i];
                  pos++;
               }

               list.remove(index);
               joinContours(list, joined);
               unmatched = false;
               break;
            }

            // Example: this contour (0,0)-(1,0) and another (1,0)-(2,0) give (0,0),(1,0),(2,0), of
            // length 2 + 2 - 1 = 3.
            if (endX == otherStartX && endY == otherStartY) {
               Contour joined = new Contour();
               joined.xs = new int[length + otherLength - 1];
               joined.ys = new int[length + otherLength - 1];
               pos = 0;

               for(int i = 0; i < length - 1; ++i) {
                  joined.xs[pos] = contour.xs[i];
                  joined.ys[pos] = contour.ys[i];
                  pos++;
               }

               for(int i = 0; i < otherLength; ++i) {
                  joined.xs[pos] = other.xs[i];
                  joined.ys[pos] = other.ys[i];
                  pos++;
               }

               list.remove(index);
               joinContours(list, joined);
               unmatched = false;
               break;
            }

            // When the end points are shared, the other is copied forward, then this one backwards
            // from its second-to-last point.
            if (endX == otherEndX && endY == otherEndY) {
               Contour joined = new Contour();
               joined.xs = new int[length + otherLength - 1];
               joined.ys = new int[length + otherLength - 1];
               pos = 0;

               for(int i = 0; i < otherLength; ++i) {
                  joined.xs[pos] = other.xs[i];
                  joined.ys[pos] = other.ys[i];
                  pos++;
               }

               for(int i = length - 2; i >= 0; --i) {
                  joined.xs[pos] = contour.xs[i];
                  joined.ys[pos] = contour.ys[i];
                  pos++;
               }

               list.remove(index);
               joinContours(list, joined);
               unmatched = false;
               break;
            }
         }

         if (unmatched) {
            list.add(contour);
         }

      }
   }
}
