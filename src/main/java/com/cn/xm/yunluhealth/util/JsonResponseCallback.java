/*
 * Wraps another AjaxCallBack so callers mostly receive JSON text through onSuccess: valid
 * responses pass unchanged, while unparsable bodies and connection errors are replaced by an
 * EntityWrapper carrying a status code and message. Only failures other than the three checked
 * exception types reach the wrapped onFailure. Progress calls go to the superclass, not to the
 * wrapped callback.
 */
package com.cn.xm.yunluhealth.util;

import com.cn.xm.yunluhealth.entity.wrapper.EntityWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * 
 * @category	网络请求信息类包装类
 *
 */
class JsonResponseCallback extends AjaxCallBack<String> {

	private final AjaxCallBack callback;

	JsonResponseCallback(AjaxCallBack callback) {
		this.callback = callback;
	}

	private EntityWrapper wrapper;

	@Override
	public boolean isProgress() {
		return super.isProgress();
	}
	
	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		try {
			// Parsing only checks the syntax; the parsed object is discarded and the raw text is
			// forwarded.
			EntityWrapper wrapper = new Gson().fromJson(t, EntityWrapper.class);  // 校验返回内容是否为合法JSON
			callback.onSuccess(t);
		} catch (JsonSyntaxException jse) {  // JSON解析失败
			EntityWrapper wrapper = new EntityWrapper();
			wrapper.setStatus("3");
			wrapper.setMsg("json解析失败");
			callback.onSuccess(new Gson().toJson(wrapper));
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// 网络异常
		if(t instanceof NoHttpResponseException){
			wrapper = new EntityWrapper();
			wrapper.setStatus("404");
			wrapper.setMsg("系统正在升级...");
			callback.onSuccess(new Gson().toJson(wrapper));
		} else if(t instanceof HttpHostConnectException || t instanceof ConnectTimeoutException) {
			wrapper = new EntityWrapper();
			wrapper.setStatus("3");
			wrapper.setMsg("网络连接失败");
			callback.onSuccess(new Gson().toJson(wrapper));
		} else {
			callback.onFailure(t, errorNo, strMsg);
		}
	}

	@Override
	public void onLoading(long current, long count) {
		super.onLoading(current, count);
	}

}
