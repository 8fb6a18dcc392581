/* Stand-in for the Baidu location SDK (com.baidu.location), written from this app's callers: reports the location Android's LocationManager has. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	private final LocationListener updateListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			locationManager.removeUpdates(this);
			report(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * 开始定位：有已知的最后位置（已启用的提供者中最新的一个）就在主线程报告它；
	 * 没有时向这些提供者请求一次更新，到了再报告。
	 */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			Location best = null;
			for (String provider : locationManager.getProviders(true)) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			if (best != null) {
				final Location found = best;
				mainHandler.post(new Runnable() {
					public void run() {
						report(found);
					}
				});
				return;
			}
			for (String provider : locationManager.getProviders(true)) {
				locationManager.requestLocationUpdates(provider, 0, 0, updateListener, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// 没有定位权限：不报告
		}
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(updateListener);
	}

	private void report(Location location) {
		if (!started) {
			return;
		}
		BDLocation bdLocation = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
