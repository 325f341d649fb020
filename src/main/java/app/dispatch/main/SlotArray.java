/*
 * Growable array of object slots backed by an AtomicReferenceArray. Reads past the end give null,
 * and writes past the end replace the backing array with a larger copy.
 */
package app.dispatch.main;

import java.util.concurrent.atomic.AtomicReferenceArray;

import ranges.IntBounds;

public final class SlotArray {
   /**
    * Volatile so that an array replaced in setSlot is seen by later readers; each method reads it
    * once into a local so it works on one array throughout.
    */
   private volatile AtomicReferenceArray<Object> array;

   public SlotArray(int size) {
      this.array = new AtomicReferenceArray(size);
   }

   public final int length() {
      return this.array.length();
   }

   public final Object getSlot(int index) {
      AtomicReferenceArray current = this.array;
      Object result;
      // Negative indexes are not caught here, and AtomicReferenceArray throws
      // IndexOutOfBoundsException for them.
      if (index < current.length()) {
         result = current.get(index);
      } else {
         result = null;
      }

      return result;
   }

   public final void setSlot(int index, Object value) {
      AtomicReferenceArray current = this.array;
      int length = current.length();
      if (index < length) {
         current.set(index, value);
         return;
      }

      // Grow to at least double the size and copy the existing slots.
      AtomicReferenceArray grown = new AtomicReferenceArray(IntBounds.atLeast(index + 1, length * 2));

      // The index + 1 bound keeps room for the target index even when length is 0, where doubling
      // alone gives 0.
      for(int i = 0; i < length; ++i) {
         grown.set(i, current.get(i));
      }

      grown.set(index, value);
      // Published only after the copy and the new value are in place, so readers of the field
      // never see a partly filled array.
      this.array = grown;
   }
}
