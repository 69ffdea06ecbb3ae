/*
 * Handles the server reply for one page of the doctor search. Either outcome stops the
 * pull-to-refresh spinner and clears SearchDoctorActivity's loading flag. A network failure then
 * shows a network error toast, and a reply whose status is not "1" shows the server's message
 * instead of adding rows.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.DoctorWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 医生列表的回调：结束刷新，状态"1"时把这一页交给addDoctors
 */
class DoctorListCallback extends AjaxCallBack<String> {
	final SearchDoctorActivity activity;
	DoctorListCallback(SearchDoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		activity.doctorListView.onRefreshComplete();
		// loading is reset on failure as well as on success, so the flag never stays set after a
		// request has ended.
		activity.loading = false;
		CommonUtils.showToastRes(activity.activity, R.string.network_error);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		activity.doctorListView.onRefreshComplete();
		activity.loading = false;
		// The whole reply is parsed with Gson before the status is read, so the status check
		// depends on the JSON holding a status field.
		DoctorWrapper wrapper = new Gson().fromJson(t, DoctorWrapper.class);
		if (wrapper.getStatus().equals("1")) {
			activity.addDoctors(wrapper.getData().getList());
		} else {
			CommonUtils.showToast(activity.activity, wrapper.getMsg());
		}
	}
}
