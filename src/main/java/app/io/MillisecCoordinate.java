package app.io;

/**
 * 日本測地系のミリ秒座標を世界測地系(WGS84)の度に変換する f.
 * Uses the usual first-order approximation for Japan (error of a few metres).
 * */
public final class MillisecCoordinate
{
	private final double latitude;
	private final double longitude;

	private MillisecCoordinate( double latitude , double longitude )
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * @param lonMillis 経度(日本測地系、ミリ秒)
	 * @param latMillis 緯度(日本測地系、ミリ秒)
	 * */
	public static MillisecCoordinate fromMillis( int lonMillis , int latMillis )
	{
		double lat = latMillis / 3600000.0;
		double lon = lonMillis / 3600000.0;
		double wgsLat = lat - 0.00010695 * lat + 0.000017464 * lon + 0.0046017;
		double wgsLon = lon - 0.000046038 * lat - 0.000083043 * lon + 0.010040;
		return new MillisecCoordinate( wgsLat , wgsLon );
	}

	/** WGS84 latitude in degrees. */
	public double getLatitude( )
	{
		return latitude;
	}

	/** WGS84 longitude in degrees. */
	public double getLongitude( )
	{
		return longitude;
	}
}
