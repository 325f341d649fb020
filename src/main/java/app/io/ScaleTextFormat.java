package app.io;

import app.geo.CoordUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.quabeto.zenrin.nw.android2.util.GeoMath;

/**
 * 縮尺表示の文字列と距離、ストリーム読み込み f.
 * */
public abstract class ScaleTextFormat
{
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
	 * Distance in centimetres between two camera points (milliseconds of arc; the latitude offset by
	 * 90 degrees is taken off by CoordUtil.wrapLat), in GeoMath's flat projection.
	 * */
	public static int formatScale( long x1 , long y1 , long x2 , long y2 )
	{
		return (int)Math.round( Math.sqrt( GeoMath.squaredDistance( (int)x1 , CoordUtil.wrapLat( (int)y1 ) , (int)x2 , CoordUtil.wrapLat( (int)y2 ) ) ) * 100.0 );
	}
}
