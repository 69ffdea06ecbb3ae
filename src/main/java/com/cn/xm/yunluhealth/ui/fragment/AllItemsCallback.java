/*
 * Handles a JSON response on behalf of MainFragment. The body is parsed into AllItemsWrapper. When
 * status is "1", the wrapper is saved under the "advert" preference. Any other status shows the
 * server's msg as a toast, and a transport failure shows the network_error string.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class AllItemsCallback extends AjaxCallBack<String> {

	final MainFragment mainFragment;

	AllItemsCallback(MainFragment group) {
		super();
		this.mainFragment = group;
	}

	@Override
	public void onFailure(Throwable t, int errorCode, String strMsg) {
		super.onFailure(t, errorCode, strMsg);
		LogUtil.logMessage(strMsg);
		CommonUtils.showToastRes(mainFragment.activity,
				R.string.network_error);
	}

	@Override
	public void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		LogUtil.logMessage(jsonString);
		AllItemsWrapper wrapper = new Gson().fromJson(jsonString,
				AllItemsWrapper.class);
		if (wrapper.getStatus().equals("1")) {
			// What gets stored is the wrapper serialized again by Gson, not the raw body, so any
			// JSON fields that AllItemsWrapper does not declare are dropped.
			PreferenceUtils.saveString("advert", new Gson().toJson(wrapper),
					mainFragment.getActivity());
		} else {
			CommonUtils.showToast(mainFragment.activity,
					wrapper.getMsg());
		}
	}
}
