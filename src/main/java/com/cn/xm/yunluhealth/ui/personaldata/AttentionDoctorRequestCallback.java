/*
 * Handles the followed-doctor list reply: it parses the JSON into a DoctorWrapper and, on status
 * "1", passes the doctor list to activity.onDoctorsLoaded; any other status shows the server's
 * message as a toast.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.wrapper.DoctorWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

/**
 * Loads the followed doctors. Both outcomes call the list's onRefreshComplete() and close the loading dialog
 * first.
 */
class AttentionDoctorRequestCallback extends AjaxCallBack<String>{

	/**
	 * Holds the last parsed reply; each success replaces it.
	 */
	private DoctorWrapper doctorWrapper;
	final AttentionDoctorActivity activity;
	AttentionDoctorRequestCallback(AttentionDoctorActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		activity.refreshListView.onRefreshComplete();
		activity.loadingDialog.dismiss();
		// Clearing the loading flag on both outcomes lets the activity start another page request.
		activity.loading = false;
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	}
	
	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		// The dialog, the refresh state and the loading flag are reset before parsing, so they
		// close even when the server reports an error.
		activity.loadingDialog.dismiss();
		activity.refreshListView.onRefreshComplete();
		activity.loading = false;
		doctorWrapper=new Gson().fromJson(t, DoctorWrapper.class);
		if (doctorWrapper.getStatus().equals("1")) {
			ArrayList<Doctor> doctorList=doctorWrapper.getData().getList();
			activity.onDoctorsLoaded(doctorList);
		}else{
			CommonUtils.showToast(activity.activity,doctorWrapper.getMsg());
		}
	}
	
}
