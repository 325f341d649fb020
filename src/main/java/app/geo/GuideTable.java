/*
 * Loads a layer settings table from bytes and answers lookups of guidance records by code and two
 * group numbers. loadTable checks a three-letter header, reads one or two header values, then
 * reads two record lists. The first list fills a fixed array of four 256-slot blocks, indexed by
 * kind and count byte. The second list goes into an IntMap keyed by count, code and kind.
 * lookupEntry builds the same key from its arguments and uses the fixed array only when the map
 * has no match. A table must be loaded before getEntry is used, since entryMap starts null.
 */
package app.geo;

import app.display.RenderCanvas;
import app.io.DataReader;
import app.io.IntMap;

public final class GuideTable {
   int frameLevel;
   int entryCount;
   private GuideRecord[] entries = null;
   private IntMap entryMap = null;

   // Looks up an exact match by code first, then falls back to the fixed slot of the kind.
   private GuideRecord lookupEntry(char code, int groupA, int groupB) {
      int tag = code;
      // The key packs groupA into bits 0..7, the code from bit 8 and groupB into bits 16..23, the
      // same layout loadTable uses when filling the map. For example, code 65, groupA 3 and groupB
      // 2 give 3 + 16640 + 131072 = 147715.
      GuideRecord entry = (GuideRecord)this.entryMap.get((tag << 8) + (groupA & 255) + ((groupB & 255) << 16));
      if(entry != null) {
         return entry;
      } else {
         // The fallback index is (groupB − 1) × 256 + groupA; groupB 2 with groupA 3 reads slot
         // 259. The slot may still be null if no first-list record filled it.
         if(1 <= groupB && groupB <= 4) {
            int offset = groupA & 255;
            return this.entries[(groupB - 1) * 256 + offset];
         } else {
            return null;
         }
      }
   }

   // Reads three colour bytes and packs them with full alpha.
   static int readArgb(DataReader in) {
      int r = in.readByte() & 255;
      int g = in.readByte() & 255;
      int b = in.readByte() & 255;
      // Alpha is fixed at 255, so the packed int depends only on the three bytes read.
      int a = 255;
      return RenderCanvas.packArgb(r, g, b, a);
   }

   public GuideRecord getEntry(char code, int groupA, int groupB) {
      return this.lookupEntry(code, groupA, groupB);
   }

   boolean loadTable(DataReader in) {
      IntMap map;
      try {
         // Four header bytes are consumed but only the first three are compared, so the fourth
         // byte is skipped.
         byte[] buffer = new byte[4];
         in.readFully(buffer);
         String header = new String(buffer, 0, 3);
         byte fmtCode = -1;
         if("NLS".equals(header)) {
            fmtCode = 0;
         } else if("NLR".equals(header)) {
            fmtCode = 1;
         }

         // "NLS" stores one shared value, "NLR" stores two separate ones.
         if(fmtCode == 0) {
            this.entryCount = readArgb(in);
            this.frameLevel = this.entryCount;
         } else {
            if(fmtCode != 1) {
               // This is thrown inside the try, so an unknown header ends in the catch and the
               // method returns false.
               throw new RuntimeException("レイヤ設定ファイルの書式がちがう");
            }

            this.frameLevel = readArgb(in);
            this.entryCount = readArgb(in);
         }

         // A signed short; a negative count skips the loop entirely.
         short count = in.readShort();
         // Four kinds with 256 slots each.
         this.entries = new GuideRecord[1024];

         for(int idx = 0; idx < count; ++idx) {
            GuideRecord rec = new GuideRecord(in);
            int kind = rec.getKind();
            if(1 <= kind && kind <= 4) {
               int slot = kind - 1;
               // A later record with the same kind and count byte overwrites the earlier one in
               // its slot.
               this.entries[slot * 256 + (rec.count & 255)] = rec;
            }
         }

         count = in.readShort();
         map = new IntMap();

         for(int idx = 0; idx < count; ++idx) {
            GuideRecord rec = new GuideRecord(in);
            map.put((rec.count & 255) + (rec.code << 8) + ((rec.getKind() & 255) << 16), rec);
         }
      } catch (Exception ex) {
         // Any read or format failure leaves the previous entryMap in place, although entries and
         // the header values may already have been replaced.
         map = null;
      }

      if(map != null) {
         this.entryMap = map;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns false for null data or any load failure, and always tries to close the reader,
    * ignoring errors from close.
    */
   boolean load(byte[] data) {
      if(data == null) {
         return false;
      } else {
         DataReader reader = new DataReader(data);

         boolean ok;
         try {
            ok = this.loadTable(reader);
         } catch (Exception e) {
            ok = false;
         }

         try {
            reader.close();
         } catch (Exception e) {
         }

         return ok;
      }
   }
}
