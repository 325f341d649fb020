/*
 * Decodes one guidance record from a DataReader and attaches a body type chosen by the record's
 * kind. The constructor reads three header bytes in a fixed order: an unsigned count, a code
 * character and the kind byte. It then hands the same reader to the nested body class for kinds 1
 * to 4. Each body class reads its own fields straight from the stream, so the field order in each
 * constructor is the wire layout. Any other kind leaves body null and reads no more bytes. Several
 * multi-byte fields come from GuideTable.readArgb, which consumes three bytes per value.
 */
package app.geo;

import app.io.DataReader;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public final class GuideRecord {
   private byte kind;
   int count;
   char code;
   public GuideBody body;

   GuideRecord(DataReader in) {
      // Masked to 0..255, because GuideTable uses this value as a slot offset inside a 256-entry
      // block.
      this.count = in.readByte() & 255;
      this.code = (char)in.readByte();
      this.kind = in.readByte();
      // Kinds outside 1..4 fall through with body left null, and nothing beyond the three header
      // bytes is consumed.
      switch(this.getKind()) {
         case 1:
            this.body = this.new LaneGuide(in);
            break;
         case 2:
            this.body = this.new TurnGuide(in);
            break;
         case 3:
            this.body = this.new SignGuide(in);
            break;
         case 4:
            this.body = this.new RouteGuide(in);
      }

   }

   // Low nibble of the kind byte selects the body type.
   public int getKind() {
      return this.kind & 15;
   }

   /**
    * Marker base for the four body layouts, so callers can test body with instanceof against one
    * of the nested classes.
    */
   public abstract class GuideBody {
      GuideBody() {
      }
   }

   public final class RouteGuide extends GuideBody {
      public byte routeType;
      public int routeDistance;

      /**
       * Reads one type byte followed by one three-byte value, four bytes in total.
       */
      RouteGuide(DataReader in) {
         this.routeType = in.readByte();
         this.routeDistance = GuideTable.readArgb(in);
      }
   }

   public final class SignGuide extends GuideBody {
      public int signCode;
      public byte signType;
      public int signDistance;
      public int signX;
      public int signY;
      public int signWidth;
      public int signHeight;

      public SignGuide(DataReader in) {
         // The unsigned byte is scaled by ScreenInfo.toMapPixels, then truncated to int.
         this.signCode = (int)ScreenInfo.toMapPixels(in.readByte() & 255);
         this.signType = in.readByte();
         // The only four-byte field among the bodies, so a SignGuide consumes 2 + 4 + 4 × 3 = 18
         // bytes.
         this.signDistance = in.readInt();
         this.signX = GuideTable.readArgb(in);
         this.signY = GuideTable.readArgb(in);
         this.signWidth = GuideTable.readArgb(in);
         this.signHeight = GuideTable.readArgb(in);
      }
   }

   public final class TurnGuide extends GuideBody {
      private byte leftFlags;
      public byte turnType;
      public int turnDistance;
      private byte rightFlags;
      public byte turnAngle;
      public int turnTime;

      public TurnGuide(DataReader in) {
         this.leftFlags = in.readByte();
         this.turnType = in.readByte();
         this.turnDistance = GuideTable.readArgb(in);
         this.rightFlags = in.readByte();
         this.turnAngle = in.readByte();
         this.turnTime = GuideTable.readArgb(in);
      }

      /**
       * Low four bits of the first flag byte, 0..15.
       */
      public int getLeftNibble() {
         return this.leftFlags & 15;
      }

      public int getRightNibble() {
         return this.rightFlags & 15;
      }

      /**
       * Masking to 0..255 before the shift keeps the result in 0..15 even for a negative byte; for
       * example, byte 0xA3 gives high 10 and low nibble 3.
       */
      public int getLeftHigh() {
         return (this.leftFlags & 255) >> 4;
      }

      public int getRightHigh() {
         return (this.rightFlags & 255) >> 4;
      }
   }

   public final class LaneGuide extends GuideBody {
      private byte flags;
      public int distance;
      public int time;
      public byte laneMask;
      public byte laneCount;
      public int extra;

      public LaneGuide(DataReader in) {
         this.flags = in.readByte();
         this.distance = GuideTable.readArgb(in);
         this.time = GuideTable.readArgb(in);
         this.laneMask = in.readByte();
         // The scaled count is cast back to byte, and any result below 2, including one that wraps
         // negative, is stored as 0.
         this.laneCount = (byte)((int)ScreenInfo.toMapPixels(in.readByte() & 255));
         if(this.laneCount < 2) {
            this.laneCount = 0;
         }

         this.extra = GuideTable.readArgb(in);
      }

      public boolean isDivided() {
         // Tests bit 6 (mask 0x40) of the first flag byte.
         return (this.flags & 64) != 0;
      }
   }
}
