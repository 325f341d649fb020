/*
 * Turns compact byte streams of 2-D points into two parallel int arrays of scaled coordinates and
 * reports how many bytes each stream used. Every decoder reads one absolute starting point first.
 * It then reads the remaining points either as more absolute values or as signed deltas added to a
 * running unscaled position, and passes each coordinate through the linear scaling helpers. The
 * 12-bit families pack a point into three bytes, with x in the high twelve bits and y in the low
 * twelve, and scale with divisors 11000 and 9000. The 8-bit families use one byte per axis and
 * divisor 1020 on both axes. The decoders are static, share no state and pull bytes from the
 * reader strictly in order, so the caller must pick the decoder that matches the stream and can
 * use the returned count to find where it ended.
 */
package map.tile;

/**
 * Decoders for packed point streams. Each decoder fills the x and y arrays with
 * scaled coordinates and returns the number of bytes it consumed.
 */
public abstract class PixelStreamDecoder {
   boolean drawn = false;

   /**
    * Package-private, so only classes in map.tile can subclass this abstract type.
    */
   PixelStreamDecoder() {
   }

   /**
    * Keeps the low 24 colour bits and replaces the top byte with alpha * factor / 255 in integer
    * division. For example, alpha 200 with factor 128 gives 25600 / 255 = 100, factor 255 leaves
    * alpha unchanged and factor 0 clears it. Factors from 0 to 255 keep the new alpha within one
    * byte.
    */
   public static int scaleAlpha(int color, int factor) {
      return color & 16777215 | ((color >> 24) & 255) * factor / 255 << 24;
   }

   /**
    * Computes base + (value + offset) * scale / divisor, with the sum widened to long before the
    * multiply so the product does not wrap; the quotient truncates toward zero. Example: value
    * 1000, offset 100, scale 500, base 10, divisor 11000 gives 10 + 550000 / 11000 = 60. Every
    * decoder sends its y values through here.
    */
   public static int scaleLower12(int value, int offset, int scale, int base, int divisor) {
      return base + (int)(((long)(value + offset) * (long)scale) / divisor);
   }

   /**
    * Same formula as scaleLower12; every decoder sends its x values through this one.
    */
   public static int scaleUpper12(int value, int offset, int scale, int base, int divisor) {
      return base + (int)(((long)(value + offset) * (long)scale) / divisor);
   }

   /**
    * Reads count absolute 3-byte points with no deltas and returns 3 * count. Because the first
    * point is read before the loop, a count of 0 or 1 still consumes three bytes and writes index
    * 0.
    */
   protected static int decodeRaw(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      // Each byte is masked with 255 so a negative byte cannot sign-extend into the higher fields.
      // For example, bytes 0x12 0x34 0x56 form 0x123456, which gives x = 0x123 = 291 and y = 0x456
      // = 1110.
      int packed = (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 8 | reader.readByte() & 255;
      // x is divided by 11000 and y by 9000, so equal raw values scale differently on the two
      // axes.
      xs[0] = scaleUpper12(((packed & 16773120) >> 12), offsetX, scaleX, baseX, 11000);
      ys[0] = scaleLower12((packed & 4095), offsetY, scaleY, baseY, 9000);
      int bytesRead = 3;
      int index = 1;

      // index moves in step with i, so point i lands at xs[i] and ys[i]; both arrays need at least
      // max(count, 1) entries.
      for(int i = 1; i < count; ++i) {
         packed = (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 8 | reader.readByte() & 255;
         bytesRead += 3;
         xs[index] = scaleUpper12(((packed & 16773120) >> 12), offsetX, scaleX, baseX, 11000);
         ys[index] = scaleLower12((packed & 4095), offsetY, scaleY, baseY, 9000);
         ++index;
      }

      return bytesRead;
   }

   /**
    * Decodes an absolute 3-byte start point followed by runs, each run choosing its own encoding.
    * x and y hold the raw 12-bit position that every delta is added to, and a mode 0 run also
    * replaces that position for the runs after it. Each run is decoded in full, so the arrays need
    * room for every point the headers announce, even where the last run reaches past count.
    */
   protected static int decodeMixed12(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int packed = (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 8 | reader.readByte() & 255;
      int x = (packed & 16773120) >> 12;
      int y = packed & 4095;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
      int index = 1;
      int bytesRead = 3;

      // Each run starts with a header byte: two mode bits and a six-bit run length minus one.
      while(index < count) {
         byte header = reader.readByte();
         ++bytesRead;
         // header is a signed byte, but masking with 192 keeps only bits 7 and 6, so sign
         // extension has no effect. runLength ranges from 1 to 64; for example, header 0x85 gives
         // mode 2 and 6 points.
         int mode = (header & 192) >> 6;
         int runLength = (header & 63) + 1;
         // Mode 0: absolute 3-byte points with the same layout as the start point.
         if (mode == 0) {
            for(int run = 0; run < runLength; ++run) {
               int point = (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 8 | reader.readByte() & 255;
               bytesRead += 3;
               x = (point & 16773120) >> 12;
               y = point & 4095;
               xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
               ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
               ++index;
            }
         } else if (mode == 1) {
            // Mode 1: one byte per point, with the high nibble a signed x delta and the low nibble
            // a signed y delta, each in -8..7; nibble 0xF becomes 15 - 16 = -1.
            for(int run = 0; run < runLength; ++run) {
               byte delta = reader.readByte();
               ++bytesRead;
               int dx = (delta & 240) >> 4;
               if (dx >= 8) {
                  dx -= 16;
               }

               int dy = delta & 15;
               if (dy >= 8) {
                  dy -= 16;
               }

               x += dx;
               y += dy;
               xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
               ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
               ++index;
            }
         } else if (mode == 2) {
            // Mode 2: ten bits per point, five signed bits per axis in -16..15. The bit buffer
            // starts empty for each run, so unused bits in a run's last byte are dropped and the
            // next header is read on a byte boundary.
            int bitCount = 0;
            int bits = 0;

            for(int run = 0; run < runLength; ++run) {
               // Unread bits stay left-aligned at bit 23, and each new byte is shifted by 16 -
               // bitCount to sit just below them. Tracing from empty: two bytes give 16 bits and
               // leave 6, then one byte gives 14 and leaves 4, one gives 12 and leaves 2, and one
               // gives 10 and leaves 0. Four points therefore take five bytes.
               if (bitCount < 10) {
                  bits |= (reader.readByte() & 255) << 16 - bitCount;
                  ++bytesRead;
                  bitCount += 8;
                  if (bitCount < 10) {
                     bits |= (reader.readByte() & 255) << 16 - bitCount;
                     ++bytesRead;
                     bitCount += 8;
                  }
               }

               // Bits 23..19 give dx (mask 0xF80000) and bits 18..14 give dy (mask 0x7C000). Both
               // masks stay inside the 24-bit window, so bits pushed above bit 23 by earlier
               // shifts are ignored.
               int dx = (16252928 & bits) >> 19;
               if (dx >= 16) {
                  dx -= 32;
               }

               int dy = (507904 & bits) >> 14;
               if (dy >= 16) {
                  dy -= 32;
               }

               x += dx;
               y += dy;
               xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
               ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
               ++index;
               // Shifting by the field width moves the next unread bits up to bit 23, and bitCount
               // again counts the valid bits from there down.
               bits <<= 10;
               bitCount -= 10;
            }
         } else if (mode == 3) {
            // Mode 3: twelve bits per point, six signed bits per axis in -32..31, again with a
            // fresh buffer per run. Two points fill exactly three bytes: two bytes give 16 bits
            // and leave 4, then one byte gives 12.
            int bitCount = 0;
            int bits = 0;

            for(int run = 0; run < runLength; ++run) {
               if (bitCount < 12) {
                  bits |= (reader.readByte() & 255) << 16 - bitCount;
                  ++bytesRead;
                  bitCount += 8;
                  if (bitCount < 12) {
                     bits |= (reader.readByte() & 255) << 16 - bitCount;
                     ++bytesRead;
                     bitCount += 8;
                  }
               }

               // Bits 23..18 give dx (mask 0xFC0000) and bits 17..12 give dy (mask 0x3F000); raw
               // values of 32 or more are moved down by 64.
               int dx = (16515072 & bits) >> 18;
               if (dx >= 32) {
                  dx -= 64;
               }

               int dy = (258048 & bits) >> 12;
               if (dy >= 32) {
                  dy -= 64;
               }

               x += dx;
               y += dy;
               xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
               ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
               ++index;
               bits <<= 12;
               bitCount -= 12;
            }
         }
      }

      return bytesRead;
   }

   /**
    * Absolute 3-byte start, then one byte per further point holding two signed 4-bit deltas as in
    * mode 1 of decodeMixed12. It returns 3 + (count - 1), so 10 points use 12 bytes.
    */
   protected static int decodeDelta4(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int packed = (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 8 | reader.readByte() & 255;
      int x = (16773120 & packed) >> 12;
      int y = packed & 4095;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
      int bytesRead = 3;
      int index = 1;

      for(int i = 1; i < count; ++i) {
         byte delta = reader.readByte();
         ++bytesRead;
         int dx = (delta & 240) >> 4;
         if (dx >= 8) {
            dx -= 16;
         }

         int dy = delta & 15;
         if (dy >= 8) {
            dy -= 16;
         }

         // Deltas accumulate on the unscaled position, not on the scaled output, so truncation in
         // the scaling step does not build up along the sequence.
         x += dx;
         y += dy;
         xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
         ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
         ++index;
      }

      return bytesRead;
   }

   /**
    * Works like mode 2 of decodeMixed12, but one bit buffer spans all count - 1 deltas, so bits
    * pack across the whole stream. Total bytes are 3 + ceil(10 * (count - 1) / 8); for example, 5
    * points take 3 + 5 = 8.
    */
   protected static int decodeDelta10(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int packed = (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 8 | reader.readByte() & 255;
      int x = (16773120 & packed) >> 12;
      int y = packed & 4095;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
      int bitCount = 0;
      int bytesRead = 3;
      int index = 1;
      int bits = 0;

      for(int i = 1; i < count; ++i) {
         if (bitCount < 10) {
            bits |= (reader.readByte() & 255) << 16 - bitCount;
            ++bytesRead;
            bitCount += 8;
            if (bitCount < 10) {
               bits |= (reader.readByte() & 255) << 16 - bitCount;
               ++bytesRead;
               bitCount += 8;
            }
         }

         // dx comes from bits 23..19 and dy from bits 18..14 of the 24-bit window; values of 16 or
         // more become negative by subtracting 32.
         int dx = (0xF80000 & bits) >> 19;
         if (dx >= 16) {
            dx -= 32;
         }

         int dy = (0x07C000 & bits) >> 14;
         if (dy >= 16) {
            dy -= 32;
         }

         x += dx;
         y += dy;
         xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
         ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
         ++index;
         bits <<= 10;
         bitCount -= 10;
      }

      return bytesRead;
   }

   /**
    * Same scheme with twelve bits per point and six-bit signed deltas in -32..31. Bytes read are 3
    * + ceil(12 * (count - 1) / 8), so 4 points take 3 + 5 = 8.
    */
   protected static int decodeDelta12(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int packed = (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 8 | reader.readByte() & 255;
      int x = (16773120 & packed) >> 12;
      int y = packed & 4095;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
      int bitCount = 0;
      int bytesRead = 3;
      int index = 1;
      int bits = 0;

      for(int i = 1; i < count; ++i) {
         if (bitCount < 12) {
            bits |= (reader.readByte() & 255) << 16 - bitCount;
            ++bytesRead;
            bitCount += 8;
            if (bitCount < 12) {
               bits |= (reader.readByte() & 255) << 16 - bitCount;
               ++bytesRead;
               bitCount += 8;
            }
         }

         int dx = (0xFC0000 & bits) >> 18;
         if (dx >= 32) {
            dx -= 64;
         }

         int dy = (0x03F000 & bits) >> 12;
         if (dy >= 32) {
            dy -= 64;
         }

         x += dx;
         y += dy;
         xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
         ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
         ++index;
         bits <<= 12;
         bitCount -= 12;
      }

      return bytesRead;
   }

   /**
    * Fourteen bits per point, seven signed bits per axis in -64..63, sharing one buffer across the
    * stream; bytes read are 3 + ceil(14 * (count - 1) / 8).
    */
   protected static int decodeDelta14(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int packed = (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 8 | reader.readByte() & 255;
      int x = (16773120 & packed) >> 12;
      int y = packed & 4095;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
      int bitCount = 0;
      int bytesRead = 3;
      int index = 1;
      int bits = 0;

      for(int i = 1; i < count; ++i) {
         // Two bytes may be needed. With 2 bits left, the first byte lands in bits 21..14 and the
         // second in bits 13..6, giving 18 bits, and after this point 4 remain.
         if (bitCount < 14) {
            bits |= (reader.readByte() & 255) << 16 - bitCount;
            ++bytesRead;
            bitCount += 8;
            if (bitCount < 14) {
               bits |= (reader.readByte() & 255) << 16 - bitCount;
               ++bytesRead;
               bitCount += 8;
            }
         }

         // dx is bits 23..17 (mask 0xFE0000) and dy is bits 16..10 (mask 0x1FC00); a raw 127
         // becomes 127 - 128 = -1.
         int dx = (0xFE0000 & bits) >> 17;
         if (dx >= 64) {
            dx -= 128;
         }

         int dy = (0x01FC00 & bits) >> 10;
         if (dy >= 64) {
            dy -= 128;
         }

         x += dx;
         y += dy;
         xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
         ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
         ++index;
         bits <<= 14;
         bitCount -= 14;
      }

      return bytesRead;
   }

   /**
    * Each further point is two whole signed bytes, x delta first, each in -128..127; the method
    * returns 3 + 2 * (count - 1).
    */
   protected static int decodeDelta8(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int packed = (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 8 | reader.readByte() & 255;
      int x = (16773120 & packed) >> 12;
      int y = packed & 4095;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
      int bytesRead = 3;
      int index = 1;

      for(int i = 1; i < count; ++i) {
         // Masking with 255 and then subtracting 256 when the value is 128 or more rebuilds the
         // signed value; for example, 0xFE becomes 254 - 256 = -2.
         int dx = reader.readByte() & 255;
         if (dx >= 128) {
            dx -= 256;
         }

         int dy = reader.readByte() & 255;
         bytesRead += 2;
         if (dy >= 128) {
            dy -= 256;
         }

         x += dx;
         y += dy;
         xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
         ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
         ++index;
      }

      return bytesRead;
   }

   /**
    * Eighteen bits per point with nine signed bits per axis in -256..255, using a 32-bit window so
    * up to three bytes can be added in one step. It writes straight to xs[i] and ys[i], and bytes
    * read are 3 + ceil(18 * (count - 1) / 8), so 5 points take 3 + 9 = 12.
    */
   protected static int decodeDelta9(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int packed = (reader.readByte() & 255) << 16 | (reader.readByte() & 255) << 8 | reader.readByte() & 255;
      int x = (16773120 & packed) >> 12;
      int y = packed & 4095;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
      int bitCount = 0;
      int bytesRead = 3;
      int bits = 0;

      for(int i = 1; i < count; ++i) {
         // Unread bits stay left-aligned at bit 31, and each new byte is shifted by 24 - bitCount.
         // From empty, three bytes give 24 bits and leave 6; next, two bytes give 22 and leave 4.
         if (bitCount < 18) {
            bits |= (reader.readByte() & 255) << 24 - bitCount;
            ++bytesRead;
            bitCount += 8;
            if (bitCount < 18) {
               bits |= (reader.readByte() & 255) << 24 - bitCount;
               ++bytesRead;
               bitCount += 8;
               if (bitCount < 18) {
                  bits |= (reader.readByte() & 255) << 24 - bitCount;
                  ++bytesRead;
                  bitCount += 8;
               }
            }
         }

         // The mask covers bits 31..23, so the arithmetic right shift by 23 carries the top bit
         // down as the sign and already yields -256..255.
         int dx = (0xFF800000 & bits) >> 23;
         if (dx >= 256) {
            dx -= 512;
         }

         // dy sits in bits 22..14 and comes out as 0..511, so values of 256 or more are moved down
         // by 512.
         int dy = (0x007FC000 & bits) >> 14;
         if (dy >= 256) {
            dy -= 512;
         }

         x += dx;
         y += dy;
         xs[i] = scaleUpper12(x, offsetX, scaleX, baseX, 11000);
         ys[i] = scaleLower12(y, offsetY, scaleY, baseY, 9000);
         // Shifting left by 18 drops the used bits off the top of the int, which leaves the next
         // field at bit 31.
         bits <<= 18;
         bitCount -= 18;
      }

      return bytesRead;
   }

   /**
    * Two plain unsigned bytes per point, x then y, both scaled with divisor 1020. It returns 2 *
    * count, or 2 when count is below 1.
    */
   protected static int decodeRaw8(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int x = reader.readByte() & 255;
      int y = reader.readByte() & 255;
      // Example: x 255 with offset 0, scale 510 and base 0 gives 255 * 510 / 1020 = 127, since the
      // 127.5 truncates.
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
      int bytesRead = 2;
      int index = 1;

      for(int i = 1; i < count; ++i) {
         x = reader.readByte() & 255;
         y = reader.readByte() & 255;
         bytesRead += 2;
         xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
         ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
         ++index;
      }

      return bytesRead;
   }

   /**
    * Same run structure as decodeMixed12, but the start point and mode 0 points are two single
    * bytes instead of a packed 3-byte pair, and every value scales with divisor 1020. Delta modes
    * 1 to 3 decode with the same bit layouts as there.
    */
   protected static int decodeMixed8(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int x = reader.readByte() & 255;
      int y = reader.readByte() & 255;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
      int index = 1;
      int bytesRead = 2;

      // Each run starts with a header byte: two mode bits and a six-bit run length minus one.
      while(index < count) {
         byte header = reader.readByte();
         ++bytesRead;
         int mode = (header & 192) >> 6;
         int runLength = (header & 63) + 1;
         if (mode == 0) {
            // Mode 0: two bytes per point, which replace the running position that later delta
            // runs build on.
            for(int run = 0; run < runLength; ++run) {
               x = reader.readByte() & 255;
               y = reader.readByte() & 255;
               bytesRead += 2;
               xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
               ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
               ++index;
            }
         } else if (mode == 1) {
            for(int run = 0; run < runLength; ++run) {
               byte delta = reader.readByte();
               ++bytesRead;
               int dx = (delta & 240) >> 4;
               if (dx >= 8) {
                  dx -= 16;
               }

               int dy = delta & 15;
               if (dy >= 8) {
                  dy -= 16;
               }

               // Positions are not clamped, so deltas can carry x or y outside 0..255, and the
               // scaled value follows linearly.
               x += dx;
               y += dy;
               xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
               ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
               ++index;
            }
         } else if (mode == 2) {
            // Mode 2 buffer is reset for each run, so unused low bits of the run's final byte are
            // dropped.
            int bitCount = 0;
            int bits = 0;

            for(int run = 0; run < runLength; ++run) {
               if (bitCount < 10) {
                  bits |= (reader.readByte() & 255) << 16 - bitCount;
                  ++bytesRead;
                  bitCount += 8;
                  if (bitCount < 10) {
                     bits |= (reader.readByte() & 255) << 16 - bitCount;
                     ++bytesRead;
                     bitCount += 8;
                  }
               }

               int dx = (0xF80000 & bits) >> 19;
               if (dx >= 16) {
                  dx -= 32;
               }

               int dy = (0x07C000 & bits) >> 14;
               if (dy >= 16) {
                  dy -= 32;
               }

               x += dx;
               y += dy;
               xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
               ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
               ++index;
               bits <<= 10;
               bitCount -= 10;
            }
         } else if (mode == 3) {
            // Mode 3: the 12-bit layout of decodeMixed12's mode 3, with two points per three
            // bytes.
            int bitCount = 0;
            int bits = 0;

            for(int run = 0; run < runLength; ++run) {
               if (bitCount < 12) {
                  bits |= (reader.readByte() & 255) << 16 - bitCount;
                  ++bytesRead;
                  bitCount += 8;
                  if (bitCount < 12) {
                     bits |= (reader.readByte() & 255) << 16 - bitCount;
                     ++bytesRead;
                     bitCount += 8;
                  }
               }

               int dx = (0xFC0000 & bits) >> 18;
               if (dx >= 32) {
                  dx -= 64;
               }

               int dy = (0x03F000 & bits) >> 12;
               if (dy >= 32) {
                  dy -= 64;
               }

               x += dx;
               y += dy;
               xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
               ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
               ++index;
               bits <<= 12;
               bitCount -= 12;
            }
         }
      }

      return bytesRead;
   }

   /**
    * decodeDelta4 with a two-byte start point and divisor 1020; it returns 2 + (count - 1).
    */
   protected static int decodeDelta4Small(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int x = reader.readByte() & 255;
      int y = reader.readByte() & 255;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
      int bytesRead = 2;
      int index = 1;

      for(int i = 1; i < count; ++i) {
         byte delta = reader.readByte();
         ++bytesRead;
         int dx = (delta & 240) >> 4;
         if (dx >= 8) {
            dx -= 16;
         }

         int dy = delta & 15;
         if (dy >= 8) {
            dy -= 16;
         }

         x += dx;
         y += dy;
         xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
         ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
         ++index;
      }

      return bytesRead;
   }

   /**
    * decodeDelta10 with a two-byte start point and divisor 1020; total bytes are 2 + ceil(10 *
    * (count - 1) / 8).
    */
   protected static int decodeDelta10Small(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int x = reader.readByte() & 255;
      int y = reader.readByte() & 255;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
      int bitCount = 0;
      int bytesRead = 2;
      int index = 1;
      int bits = 0;

      for(int i = 1; i < count; ++i) {
         if (bitCount < 10) {
            bits |= (reader.readByte() & 255) << 16 - bitCount;
            ++bytesRead;
            bitCount += 8;
            if (bitCount < 10) {
               bits |= (reader.readByte() & 255) << 16 - bitCount;
               ++bytesRead;
               bitCount += 8;
            }
         }

         int dx = (0xF80000 & bits) >> 19;
         if (dx >= 16) {
            dx -= 32;
         }

         int dy = (0x07C000 & bits) >> 14;
         if (dy >= 16) {
            dy -= 32;
         }

         x += dx;
         y += dy;
         xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
         ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
         ++index;
         bits <<= 10;
         bitCount -= 10;
      }

      return bytesRead;
   }

   /**
    * decodeDelta12 with a two-byte start point and divisor 1020; total bytes are 2 + ceil(12 *
    * (count - 1) / 8), so 3 points take 2 + 3 = 5.
    */
   protected static int decodeDelta12Small(int[] xs, int[] ys, DataReader reader, int count,
      int offsetX, int offsetY, int scaleX, int scaleY, int baseX, int baseY) {
      int x = reader.readByte() & 255;
      int y = reader.readByte() & 255;
      xs[0] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
      ys[0] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
      int bitCount = 0;
      int bytesRead = 2;
      int index = 1;
      int bits = 0;

      for(int i = 1; i < count; ++i) {
         if (bitCount < 12) {
            bits |= (reader.readByte() & 255) << 16 - bitCount;
            ++bytesRead;
            bitCount += 8;
            if (bitCount < 12) {
               bits |= (reader.readByte() & 255) << 16 - bitCount;
               ++bytesRead;
               bitCount += 8;
            }
         }

         int dx = (0xFC0000 & bits) >> 18;
         if (dx >= 32) {
            dx -= 64;
         }

         int dy = (0x03F000 & bits) >> 12;
         if (dy >= 32) {
            dy -= 64;
         }

         x += dx;
         y += dy;
         xs[index] = scaleUpper12(x, offsetX, scaleX, baseX, 1020);
         ys[index] = scaleLower12(y, offsetY, scaleY, baseY, 1020);
         ++index;
         bits <<= 12;
         bitCount -= 12;
      }

      return bytesRead;
   }
}
