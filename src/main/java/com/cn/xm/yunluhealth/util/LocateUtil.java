package com.cn.xm.yunluhealth.util;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;

/**
 * Activity that keeps the most recently resolved city name in city while it is alive.
 */
public class LocateUtil extends Activity {
	
	LocationManager locationManager;
	private LocationListener locationListener = new LocateListener(this);
	String city;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener so location callbacks stop reaching this destroyed activity.
		locationManager.removeUpdates(locationListener);
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		// 1.地理位置管理器
		//LocationManager提供了一系列的方法来获得当前的位置和距离信息、监控位置的变化,或者接近位置的接近警报和通知提供的地理位置信息是与每一个Provider相对应的,它们都是用LocationProvider的子类
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE); 
	    // 2.查找到服务信息
	    Criteria criteria = new Criteria(); 
	    criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度 
	    criteria.setAltitudeRequired(false); // 无海拔要求 
	    criteria.setBearingRequired(false); // 无方位要求 
	    criteria.setCostAllowed(true); // 允许有花费 
	    criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗 
		
	    // 3.getBestProvider 会返回一个最好的（最准确的）定位方式，但是这种方式不一定可以用或已经打开，所以在尝试连接之前最好先判断一下传回的provider是不是有效的。 
	    String provider = locationManager.getBestProvider(criteria, true); // 获取最佳定位方式 
	    // May be null when no fix is cached or no provider is enabled; updateCity ignores null.
	    Location location = provider == null ? null : locationManager.getLastKnownLocation(provider); // 获取最后已知位置 
	    updateCity(location); 
	    // 4.通过网络定位监听位置的变化 
	    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, locationListener); 

	} 
	
	final void updateCity(Location location) { 
		Geocoder gc = new Geocoder(this); 
		if (location != null) {
			//得到纬度 
			double lat = location.getLatitude(); 
			//得到经度 
			double lng = location.getLongitude(); 
			List<Address> allAddr = null; 
		    try { 
			    allAddr = gc.getFromLocation(lat, lng, 1); 
			    System.out.println(allAddr);
		    } catch (IOException e) { 
		    	e.printStackTrace(); 
		    } 
		    // Keeps the text before the first "市", e.g. "厦门市" becomes "厦门". Without an address or
		    // locality the last resolved city stays.
		    if (allAddr != null && allAddr.size() != 0 && allAddr.get(0).getLocality() != null) {
		    	city = allAddr.get(0).getLocality().split("市")[0] ; 
		    }
		}  
	}

}
