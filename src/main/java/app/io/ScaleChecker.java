package app.io;

/**
 * 詳細地図エリア判定 f.
 * Tells whether a point (milliseconds of arc; offsets of 180 and 90 degrees, as the map camera
 * holds them, are taken off as CoordUtil.wrapLon/wrapLat do) lies inside the detailed map area
 * around Japan.
 * */
public class ScaleChecker
{
	private static final long MS = 3600000L;
	/** 範囲: 東経122度〜154度、北緯20度〜46度 */
	private static final long LEFT = 122 * MS;
	private static final long RIGHT = 154 * MS;
	private static final long BOTTOM = 20 * MS;
	private static final long TOP = 46 * MS;

	public boolean isInside( long x , long y )
	{
		long lon = x >= 180 * MS ? x - 180 * MS : x;
		long lat = y >= 90 * MS ? y - 90 * MS : y;
		return LEFT <= lon && lon <= RIGHT && BOTTOM <= lat && lat <= TOP;
	}
}
