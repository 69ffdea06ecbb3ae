/*
 * Both methods report whether the connectivity manager has an active network. isNetworkAvailable
 * also shows the network_error toast when there is none, so isNetworkConnected is the one for
 * checks that must stay silent.
 */
package com.cn.xm.yunluhealth.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cn.xm.yunluhealth.R;

/**
 * 网络连接型工具类
 *
 */
public class NetworkUtils {

  /**
   * 网络是否可用
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager conn = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // 检查网络连接，如果无网络可用，就不需要进行连网操作等
    if (conn.getActiveNetworkInfo() == null) {
      CommonUtils.showToastRes(context, R.string.network_error);
      return false;
    } else {
      return true;
    }
  }

  /**
   * 网络是否连接
   */
  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // 检查网络连接，如果无网络可用，就不需要进行连网操作等
    return (conn.getActiveNetworkInfo() != null);
  }
}
