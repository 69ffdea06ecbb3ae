/*
 * All four LocationListener callbacks do nothing, so updates delivered here are dropped and a fix
 * has to be read back from the LocationManager.
 */
package com.cn.xm.yunluhealth.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 网络定位更新监听，LoginManager只用它触发定位，读取时用getLastKnownLocation
 */
class LocationUpdateListener implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
