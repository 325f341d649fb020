/*
 * Holds one decoded tile's grouped route data, plus a dirty flag that controls reuse. read checks
 * a header against the requested position. It then either builds an object and hands the reader to
 * readBody, or skips the record. readBody turns the body into route lines and groups them. release
 * marks the object dirty and isReady reports that mark; the next flush clears it and resets each
 * non-null group.
 */
package map.tile;

import app.codec.Buffer;
import app.io.DataReader;

/**
 * Tile record for one level and tile position; the level, tileX and tileY fields come from
 * Buffer. The dirty flag is what isReady reports, and release sets it so that the next flush
 * resets the groups.
 */
public class BalloonObject extends Buffer {
   /**
    * Holds the groups that readBody builds from the parsed routes. getGroups returns this same
    * array whatever index it is given, and the field stays null until readBody assigns it.
    */
   SelectorGroup[] elements = null;
   public boolean dirty = false;
   public int flags;

   public BalloonObject(byte level, int tileX, int tileY, int flags) {
      this.type = level;
      this.tileX = tileX;
      this.tileY = tileY;
      this.flags = flags;
   }

   /**
    * Reads three little-endian 32-bit values: tileX, tileY and a size. The record is kept only
    * when tileX and tileY equal x / 4 and y / 4 under Java's truncating division, so x = 13, y = 9
    * matches tile (3, 2). Otherwise size bytes are skipped and null is returned, leaving the
    * reader at the next record. On a match the size is stored as flags.
    */
   public static BalloonObject read(DataReader reader, int level, int x, int y) {
      byte levelByte = (byte)level;
      int tileX = reader.readByte() & 255 | (reader.readByte() & 255) << 8 | (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 24;
      int tileY = reader.readByte() & 255 | (reader.readByte() & 255) << 8 | (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 24;
      int size = reader.readByte() & 255 | (reader.readByte() & 255) << 8 | (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 24;
      if (tileX == x / 4 && tileY == y / 4) {
         BalloonObject object = new BalloonObject(levelByte, tileX, tileY, size);
         object.readBody(reader);
         return object;
      } else {
         reader.skip(size);
         return null;
      }
   }

   /**
    * Returns an EmptyGlyph with flags 0, which reports itself empty and ignores flush, release and
    * readBody.
    */
   public static BalloonObject create(int level, int tileX, int tileY) {
      return EmptyGlyph.create2(level, tileX, tileY);
   }

   @Override
   public boolean isReady() {
      return this.dirty;
   }

   @Override
   public GroupBase[] getGroups(int index) {
      return this.elements;
   }

   @Override
   public void flush() {
      // Nothing happens unless release has marked the object since the last flush. Clearing the
      // flag first turns repeated flushes into no-ops.
      if (this.dirty) {
         this.dirty = false;
         if (this.elements != null) {
            int length = this.elements.length;

            for(int i = 0; i < length; ++i) {
               GroupBase element = this.elements[i];
               if (element != null) {
                  element.restoreSegments();
                  element.processing = false;
               }
            }
         }
      }

   }

   @Override
   public void release() {
      this.dirty = true;
   }

   public void readBody(DataReader reader) {
      // the level picks a scale step counted from the end of the tables
      int[] steps = TileLayer.scaleSteps;
      int index = steps.length;
      int stepX;
      int stepY;
      // Type 103 takes the last entry and each following type one entry further back. Any other
      // type takes the tenth entry from the end, so both tables need at least ten entries and
      // scaleStepsAlt needs at least as many as scaleSteps.
      if (this.type == 103) {
         stepX = steps[--index];
         stepY = TileLayer.scaleStepsAlt[index];
      } else if (this.type == 104) {
         stepX = steps[index -= 2];
         stepY = TileLayer.scaleStepsAlt[index];
      } else if (this.type == 105) {
         stepX = steps[index -= 3];
         stepY = TileLayer.scaleStepsAlt[index];
      } else if (this.type == 106) {
         stepX = steps[index -= 4];
         stepY = TileLayer.scaleStepsAlt[index];
      } else if (this.type == 107) {
         stepX = steps[index -= 5];
         stepY = TileLayer.scaleStepsAlt[index];
      } else if (this.type == 108) {
         stepX = steps[index -= 6];
         stepY = TileLayer.scaleStepsAlt[index];
      } else if (this.type == 109) {
         stepX = steps[index -= 7];
         stepY = TileLayer.scaleStepsAlt[index];
      } else if (this.type == 110) {
         stepX = steps[index -= 8];
         stepY = TileLayer.scaleStepsAlt[index];
      } else if (this.type == 111) {
         stepX = steps[index -= 9];
         stepY = TileLayer.scaleStepsAlt[index];
      } else {
         stepX = steps[index -= 10];
         stepY = TileLayer.scaleStepsAlt[index];
      }

      // Widening to long keeps the product exact before the cast. For tileX 5 and stepX 1000 the
      // origin is 4 * 1000 = 4000.
      int originX = (int)((long)(this.tileX - 1) * (long)stepX);
      int originY = (int)((long)(this.tileY - 1) * (long)stepY);
      // The header takes 16 bytes: one length byte, five ignored bytes, a little-endian 16-bit
      // count, a 16-bit word count doubled into bytes, and six more ignored bytes.
      int headerLength = reader.readByte() & 255;
      reader.readByte();
      reader.readByte();
      reader.readByte();
      reader.readByte();
      reader.readByte();
      int count = reader.readByte() & 255 | (reader.readByte() & 255) << 8;
      int dataLength = (reader.readByte() & 255 | (reader.readByte() & 255) << 8) * 2;
      reader.readByte();
      reader.readByte();
      reader.readByte();
      reader.readByte();
      reader.readByte();
      reader.readByte();
      RouteLine[] routes;
      // Routes are parsed only when there is at least one and the data is longer than the header.
      // For example, 10 words give 20 bytes, which beats a header length of 16. Otherwise null
      // goes to groupByKind.
      if (count > 0 && dataLength > headerLength) {
         routes = RouteLine.parseRoutes(reader, count, 0, 0, stepX, stepY, originX, originY);
      } else {
         routes = null;
      }

      this.elements = SelectorGroup.groupByKind(routes);
   }
}
