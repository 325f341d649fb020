package app.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 縮尺表示の文字列と距離、ストリーム読み込み f.
 * */
public abstract class ScaleTextFormat
{
	/** Metres along one millisecond of arc of a great circle (radius 6378137 m). */
	private static final double METRES_PER_MS = 6378137.0 * Math.PI / ( 180.0 * 3600000.0 );
	/** Latitude offset of the camera's coordinates: 90 degrees in milliseconds (CoordUtil). */
	private static final long LAT_OFFSET = 90L * 3600000L;

	/** Reads the stream to its end. The stream is left open. */
	public static byte[] readBytes( InputStream in ) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream( );
		byte[] buf = new byte[ 8192 ];
		int n;
		while( ( n = in.read( buf ) ) != -1 )
		{
			out.write( buf , 0 , n );
		}
		return out.toByteArray( );
	}

	/** Scale label for a length in metres: "250m", "1km", "2.5km". */
	public static String format( int metres )
	{
		if( metres < 1000 )
		{
			return metres + "m";
		}
		if( metres % 1000 == 0 || metres >= 100000 )
		{
			return ( metres / 1000 ) + "km";
		}
		return ( metres / 1000 ) + "." + ( metres % 1000 / 100 ) + "km";
	}

	/**
	 * Distance in centimetres between two camera points (milliseconds of arc; a latitude offset by
	 * 90 degrees is taken off as CoordUtil.wrapLat does); the longitude span shrinks by the cosine
	 * of the mean latitude.
	 * */
	public static int formatScale( long x1 , long y1 , long x2 , long y2 )
	{
		double mean = ( y1 + y2 ) / 2.0;
		double meanLat = ( mean >= LAT_OFFSET ? mean - LAT_OFFSET : mean ) / 3600000.0;
		double dx = ( x2 - x1 ) * METRES_PER_MS * Math.cos( Math.toRadians( meanLat ) );
		double dy = ( y2 - y1 ) * METRES_PER_MS;
		return (int)Math.round( Math.sqrt( dx * dx + dy * dy ) * 100.0 );
	}
}
