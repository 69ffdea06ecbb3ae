package com.cn.xm.yunluhealth.entity;

/**
 * 经纬度，未定位时为 0,0。
 */
public class LocationEntity {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
