/* Stand-in for the Baidu location SDK (com.baidu.location), written from this app's callers: how LocationClient locates. */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps = true;
	String coorType = "gcj02";
	int scanSpan = 0;

	/** false 时不用 gps */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** 只记下坐标系名：报告的是 Android 给出的坐标（WGS84） */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** 小于 1000 毫秒只定位一次，否则每隔 scanSpan 毫秒报告一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
