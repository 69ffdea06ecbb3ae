/*
 * Receives the re-login response started by ensureValidToken and reports a token to its callback.
 * When the status is 1, it stores the new login and passes the new access token. Any other status,
 * or a network failure, passes the string false and, for failures, also shows a toast. The id
 * given to the callback always comes from the old login passed in, not from the response.
 */
package com.cn.xm.yunluhealth.util;

import android.content.Context;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.wrapper.LoginWrapper;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class TokenRequest extends AjaxCallBack<String> {
  private final PairCallback callback;
  private final Login login;
  private final Context context;

  TokenRequest(PairCallback callback, Login login, Context context) {
    super();
    this.callback = callback;
    this.login = login;
    this.context = context;
  }

  @Override
  public void onFailure(Throwable e, int errorNo, String strMsg) {
    super.onFailure(e, errorNo, strMsg);
    LogUtil.logMessage(strMsg);
    callback.accept("false", login.getId());
    CommonUtils.showToast(context, "网络出错了，请检查网络");
  }

  @Override
  public void onSuccess(String result) {
    super.onSuccess(result);
    LogUtil.logMessage("getToken()");
    LoginWrapper wrapper = new Gson().fromJson(result, LoginWrapper.class);
    if (wrapper.getStatus().equals("1")) {
      LoginManager.saveLogin(context, wrapper.getData());
      callback.accept(wrapper.getData().getAccessToken(), login.getId());
    } else {
      LogUtil.logMessage("获取Token失败");
      callback.accept("false", login.getId());
    }
  }
}
