/*
 * Shifts integer coordinates by a fixed offset of 648,000,000 for longitude and 324,000,000 for
 * latitude, leaving -1 unchanged. Unwrap adds the offset to values below it and wrap removes it
 * from values at or above it, so wrapLon(648000100) gives 100 and unwrapLon(100) gives 648000100
 * back.
 */
package app.geo;

/**
 * \brief Map coordinate operations encoded as integers.
 */
public abstract class CoordUtil
{
   private final static int MAX_LON = 180 * 36000 * 100;
   private final static int MAX_LAT = 90 * 36000 * 100;

   public static int wrapLon(int x)
   {
      if (x != -1 && x >= MAX_LON)
         x -= MAX_LON;

      return x;
   }

   public static int wrapLat(int y)
   {
      if (y != -1 && y >= MAX_LAT)
         y -= MAX_LAT;

      return y;
   }

   public static int unwrapLon(int x)
   {
      if (x != -1 && x < MAX_LON)
         x += MAX_LON;

      return x;
   }

   public static long unwrapLonLong(long x)
   {
      if (x != -1 && x < MAX_LON)
         x += MAX_LON;

      return x;
   }

   public static int unwrapLat(int y)
   {
      if (y != -1 && y < MAX_LAT)
         y += MAX_LAT;

      return y;
   }

   public static long unwrapLatLong(long y)
   {
      if (y != -1 && y < MAX_LAT)
         y += MAX_LAT;

      return y;
   }

   /**
    * Multiplies before dividing, which gives subseconds times 40; 5 becomes 200.
    */
   public static long convertUnits(long subseconds)
   {
      long result = subseconds * 60 * 60 * 1000 / (25 * 60 * 60);

      return result;
   }
}

// EOF
