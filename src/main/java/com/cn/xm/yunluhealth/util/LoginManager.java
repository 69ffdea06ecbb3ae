/*
 * Keeps the stored login and gives callers a usable access token. ensureValidToken reads the login
 * saved by saveLogin and passes it straight to the callback while it has not expired. Otherwise it
 * logs in again with the saved phone, password and GPS JSON, and TokenRequest stores the new login
 * and answers the callback. clearLogin deletes the stored login and stops chat polling.
 * getCurrentLocation reads a last known fix and registers the shared listener for network updates.
 */
package com.cn.xm.yunluhealth.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.entity.LocationEntity;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.polling.ChatService;
import com.cn.xm.yunluhealth.polling.PollingAlarm;
import com.google.gson.Gson;

public class LoginManager {

  // One listener for every call: asking again replaces its request instead of adding another.
  private static final LocationUpdateListener locationListener = new LocationUpdateListener();

  /**
   * Returns null when nothing is stored or reading fails; the exception is printed, not rethrown.
   */
  public static Login loadLogin(Context context){
    Login login=null;
    try{
      login=(Login)new FileUtils(context).loadObject("login");
    }catch (Exception e){
      e.printStackTrace();
    }
    return login;
  }

  /**
   * The callback gets the literal string false as its token when there is no login or a refresh
   * fails, so callers must test for it. It is called at once for the first two branches, or later
   * from the network callback when a re-login is needed.
   */
  public static void ensureValidToken(Context context,PairCallback tokenCallback){
    if(tokenCallback==null)
      throw new NullPointerException("tokenCallback==null");

    Login login=loadLogin(context);
    if(login==null){
      tokenCallback.accept("false", null);
    }else if(DateUtil.isAfterMinute(login.getExpiredTime(), DateUtil.getCurrentDateTime())){
      tokenCallback.accept(login.getAccessToken(), login.getId());
    }else{
      String phone = PreferenceUtils.getString("phone",context);
      String psw = PreferenceUtils.getString("psw", context);
      String GPS = PreferenceUtils.getString("GPS", context);
      // Without a saved GPS string, the coordinates sent come from a fresh LocationEntity.
      LocationEntity locationEntity = new LocationEntity();
      if (!CommonUtils.isBlank(GPS)) {
        locationEntity = new Gson().fromJson(GPS, LocationEntity.class);
      }
      YunluApi.loginUser(phone, psw, locationEntity.getLongitude() + "", locationEntity.getLatitude() + "", new TokenRequest(tokenCallback, login, context));
    }
  }

  /**
   * Always returns an entity. Coordinates are filled only when a last known GPS or network fix
   * exists; otherwise a long toast asks the user to enable location.
   */
  public static LocationEntity getCurrentLocation(Context context){
    LocationEntity locationEntity = new LocationEntity();
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      if (location != null) {
        locationEntity.setLatitude(location.getLatitude());
        locationEntity.setLongitude(location.getLongitude());
      } else {
        // Asks for network updates every 1000 ms with no minimum distance. The read just after
        // still only sees the last fix the system already had.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
          locationEntity.setLatitude(location.getLatitude());
          locationEntity.setLongitude(location.getLongitude());
        } else {
          Toast.makeText(context, "请打开GPS网络获取，获取不到您的位置", Toast.LENGTH_LONG).show();
        }
      }
    } else {
      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
      location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      if (location != null) {
        locationEntity.setLatitude(location.getLatitude());
        locationEntity.setLongitude(location.getLongitude());
      } else {
        Toast.makeText(context, "请在设置中 ，打开GPS定位权限！", Toast.LENGTH_LONG).show();
      }
    }
    return locationEntity;
  }

  /**
   * If the write fails, clearLogin removes any stored login and stops polling, so an older login
   * is not left in place.
   */
  public static void saveLogin(Context context,Login login){
    try{
      new FileUtils(context).saveObject("login", login);
    }catch(Exception e){
      clearLogin(context);
    }
  }

  /**
   * Every exception here is swallowed. If the delete throws, the polling stop after it is never
   * reached.
   */
  public static void clearLogin(Context context){
    try {
      new FileUtils(context).deleteStoredFile(FileUtils.StoreType.App, "login");
      PollingAlarm.stopPolling(context,ChatService.class, "com.cn.xm.yunluhealth.polling");
    }catch (Exception e){
    }
  }
}
