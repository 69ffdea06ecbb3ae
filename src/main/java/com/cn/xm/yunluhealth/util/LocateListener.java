/*
 * Feeds location events into its LocateUtil: new fixes and the last known fix of a newly enabled
 * provider go to updateCity, which resolves the city name, while status changes are only logged.
 */
package com.cn.xm.yunluhealth.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

class LocateListener implements LocationListener {
	final LocateUtil locateUtil;

	LocateListener(LocateUtil locateUtil) {
		this.locateUtil = locateUtil;
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d("定位", "onLocationChanged"); 
		locateUtil.updateCity(location); 
		Log.i("定位", "经度：" + location.getLongitude()); 
		Log.i("定位", "纬度：" + location.getLatitude());
		
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("定位", "onProviderEnabled"); 
		// getLastKnownLocation can return null, which updateCity ignores, keeping the previous
		// city.
		Location location = locateUtil.locationManager.getLastKnownLocation(provider); 
		locateUtil.updateCity(location); 
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.d("定位", "onProviderDisabled"); 
		// Passing null changes nothing in updateCity, so the last resolved city stays after the
		// provider is disabled.
		locateUtil.updateCity(null); 
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("定位", "onStatusChanged"); 
		switch (status) { 
		//OUT_OF_SERVICE = 0; 
		case LocationProvider.OUT_OF_SERVICE: 
			Log.i("定位", "当前GPS状态为服务区外状态"); 
			break; 
		//TEMPORARILY_UNAVAILABLE = 1; 
		case LocationProvider.TEMPORARILY_UNAVAILABLE: 
			Log.i("定位", "当前GPS状态为暂停服务状态"); 
			break; 
		//AVAILABLE = 2; 
		case LocationProvider.AVAILABLE: 
			Log.i("定位", "当前GPS状态为可见状态"); 
			break; 
		} 
	}

}
