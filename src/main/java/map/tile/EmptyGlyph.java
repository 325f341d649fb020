/*
 * A tile record with no content: it reports itself empty and never ready, and ignores flush,
 * release and readBody, so getGroups returns the inherited elements field, which nothing here
 * fills.
 */
package map.tile;

import app.io.DataReader;

final class EmptyGlyph extends BalloonObject {
   public EmptyGlyph(byte level, int tileX, int tileY, int flags) {
      super(level, tileX, tileY, flags);
   }

   static EmptyGlyph create2(int level, int tileX, int tileY) {
      return new EmptyGlyph((byte)level, tileX, tileY, 0);
   }

   @Override
   public boolean isReady() {
      return false;
   }

   @Override
   public boolean isEmpty() {
      return true;
   }

   @Override
   public void flush() {
   }

   @Override
   public void release() {
   }

   @Override
   public void readBody(DataReader reader) {
   }
}
