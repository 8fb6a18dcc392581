/*
 * Wraps a Baidu LocationClient for a one-shot fix. startLocation begins updates, and the first
 * non-null location writes longitude and latitude into the static J_String fields and then stops
 * the client.
 */
package fly.secret.holiday.model.myholiday.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import fly.secret.holiday.common.J_String;

/**
 * 百度定位：取得位置后把经纬度存到 J_String.longitude / latitude（周边店铺查询用），然后停止定位。
 */
public class MyBaiduLocation {
	private LocationClient mLocationClient;

	public MyBaiduLocation(Context context) {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null callback returns without stopping, so the client keeps running and a
				// later fix can still arrive.
				if (location == null) {
					return;
				}
				J_String.longitude = location.getLongitude();
				J_String.latitude = location.getLatitude();
				mLocationClient.stop();
			}
		});
	}

	public void startLocation() {
		mLocationClient.start();
	}
}
