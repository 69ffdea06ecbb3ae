/*
 * Plain latitude and longitude holder. Both values start at 0.0, and the setters accept any double
 * without a range check.
 */
package com.cn.xm.yunluhealth.entity;

/**
 * Latitude and longitude, 0,0 until located.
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
