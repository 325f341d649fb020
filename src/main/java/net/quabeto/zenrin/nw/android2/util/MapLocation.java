/*
 * Holds one position fix in the map's integer coordinates: the Location constructor applies a
 * fixed linear correction and scales to thousandths of an arc-second, and the fix also keeps time,
 * accuracy, provider and mock status. Constructors convert a Location, build a fix from a map
 * point with a fixed 50 m accuracy, or copy another fix. Each one turns the provider string into a
 * bit flag that hasFlag tests. toLocation and toJson turn the fix back into a Location or a JSON
 * string.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.location.Location;

import device.DeviceCapabilities;

import java.util.Date;
import java.util.Locale;

public class MapLocation {
	/**
	 * 0.001秒単位の経度緯度。
	 */
	public final GeoPoint point;
	
	/**
	 * {@link #time} の作られ方を表すフラグ。trueなら位置情報のtime、falseなら現在時刻。
	 */
	public boolean coarse;
	
	/**
	 * 時刻[ms]。
	 */
	public final long time;
	
	/**
	 * 精度[m]
	 */
	public final int accuracy;
	
	/**
	 * 取得したproviderを示す文字列。nullの可能性あり
	 */
	public final String provider;
	
	/**
	 * {@link Clock#elapsedRealtime()}で取得した時間。
	 */
	public final long elapsedRealtime;
	
	/**
	 * Set by providerToFlag; it is 0 when the provider is null or unknown, so hasFlag is then
	 * false for every mask.
	 */
	private final long providerFlags;
	
	/**
	 * mockの位置情報の場合はtrue
	 */
	public boolean mock;
	
	public MapLocation(Location location) {
		this(location, false);
	}
	
	/**
	 * Maps a provider name to one bit, e.g. "gps" to 1 and "fused" to 8; the match is
	 * case-sensitive, and null or any other name gives 0.
	 */
	private static long providerToFlag(String provider) {
		long result = 0;
		
		if (provider != null) {
			switch(provider) {
			case "gps": result = 1; break;
			case "network": result = 2; break;
			case "fused": result = 8; break;
			case "TunnelMoveMode": result = 16; break;
			case "debugLocation": result = 64; break;
			case "SetForcedLocation": result = 32; break;
			case "RouteMatch": result = 128; break;
			}
		}
		return result;
	}
	
	/**
	 * Only these two API ranges set mock; below API 18 it stays false.
	 */
	private void checkMock(Location location) {
		if (DeviceCapabilities.isApi31OrHigher()) checkMockApi31(location);
		else if (DeviceCapabilities.isApi18OrHigher()) checkMockLegacy(location);
	}
	
	private void checkMockLegacy(Location location) {
		mock = location.isFromMockProvider();
	}
	
	private void checkMockApi31(Location location) {
		mock = location.isMock();
	}
	
	/**
	 * providerが指定したものか確認する。
	 */
	public boolean hasFlag(long val) {
		// True if any bit of val is set, e.g. hasFlag(1 | 2) is true for a "gps" fix.
		return (val & providerFlags) != 0;
	}
	
	/**
	 * 位置情報をJSON文字列に変換する。
	 */
	public String toJson() {
		// A null provider is written as the text null inside the quotes.
		return String.format(
				Locale.JAPAN,
				"{\"x\":%d,\"y\":%d,\"accuracy\":%d,\"time\":%d,\"provider\":\"%s\"}",
				point.xMilliSec,
				point.yMilliSec,
				accuracy,
				time,
				provider);
	}
	
	/**
	 * Map用座標系から経度緯度に変換したLocationを返す。
	 */
	public Location toLocation() {
		// 2.7777777777777776e-07 is 1/3,600,000, turning thousandths of an arc-second back into
		// degrees before a correction close to the inverse of the constructor's is applied.
		double x = point.xMilliSec * 2.7777777777777776e-07;
		double y = point.yMilliSec * 2.7777777777777776e-07;
		
		Location location = new Location(provider);
		location.setLongitude(x - 4.6038e-05 * y - 8.3043e-05 * x + 0.01004);
		location.setLatitude(y - 0.00010695 * y + x * 1.7464e-05 + 0.0046017);
		
		location.setAccuracy(accuracy);
		location.setTime(time);
		
		return location;
	}
	
	public MapLocation withCurrentElapsedRealtime() {
		return new MapLocation(this, Clock.elapsedRealtime());
	}
	
	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(point.toString())
		.append(' ')
		.append(accuracy)
		.append(' ')
		.append(provider)
		.append(' ')
		.append(new Date(time))
		.append(' ')
		.append(coarse? "coarse" : "fine")
		.append(' ')
		.append(mock? "mock" : "")
		;
		return sb.toString();
	}

	public MapLocation(Location location, boolean coarse) {
		GeoPoint point = null;
		// Map用座標系に変換
		{
			double x = location.getLongitude();
			double y = location.getLatitude();
			// Corrects the degrees linearly, then multiplies by 3.6e6; the int cast truncates
			// toward zero.
			point = new GeoPoint(
					(int) ((4.6047e-05 * y + x + 8.3049e-05 * x - 0.010041) * 3.6E06),
					(int) ((y + 0.00010696 * y - x * 1.7467e-05 - 0.004602) * 3.6E06)
					);
		}
		
		this.point = point;
		this.coarse = coarse;
		if (coarse) {
			this.time = location.getTime();
		} else {
			this.time = System.currentTimeMillis();
		}
		// The cast drops sub-meter precision, so toLocation returns whole meters.
		this.accuracy = (int)location.getAccuracy();
		this.provider = location.getProvider();
		this.elapsedRealtime = Clock.elapsedRealtime();
		
		this.providerFlags = providerToFlag(this.provider);
		// Runs last, from the source Location; the other constructors copy mock or leave it false.
		checkMock(location);
	}
	
	/**
	 * Fix without a Location: accuracy is fixed at 50 m, time is now, and coarse and mock stay
	 * false.
	 */
	public MapLocation(GeoPoint point, String provider) {
		this.point = new GeoPoint(point.xMilliSec, point.yMilliSec);
		this.accuracy = 50;
		this.time = System.currentTimeMillis();
		this.provider = provider;
		this.elapsedRealtime = Clock.elapsedRealtime();
		providerFlags = providerToFlag(provider);
	}
	
	public MapLocation(MapLocation other) {
		point = new GeoPoint(other.point);
		provider = other.provider;
		accuracy = other.accuracy;
		time = other.time;
		elapsedRealtime = other.elapsedRealtime;
		providerFlags = providerToFlag(provider);
		coarse = other.coarse;
		mock = other.mock;
	}
	
	private MapLocation(MapLocation other, long newElapsedRealtime) {
		point = new GeoPoint(other.point);
		provider = other.provider;
		accuracy = other.accuracy;
		time = other.time;
		elapsedRealtime = newElapsedRealtime;
		providerFlags = providerToFlag(provider);
		coarse = other.coarse;
		mock = other.mock;
	}
}
