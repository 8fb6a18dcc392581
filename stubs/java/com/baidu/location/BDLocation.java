/* Stand-in for the Baidu location SDK (com.baidu.location), written from this app's callers: one location fix. */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {

	/** getLocType()：卫星定位 */
	public static final int TypeGpsLocation = 61;
	/** getLocType()：网络定位 */
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final long time;
	private final int locType;

	/** 由 Android 的 Location 得到 */
	public BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
		time = location.getTime();
		locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation
				: TypeNetWorkLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 精度（米） */
	public float getRadius() {
		return radius;
	}

	/** 定位时刻（毫秒） */
	public long getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}
}
