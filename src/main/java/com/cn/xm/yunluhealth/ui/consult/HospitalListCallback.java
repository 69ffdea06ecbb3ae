/*
 * Fills SearchDoctorActivity's hospital filter list from the server's hospital reply. A status "1"
 * reply is stored as raw JSON, and its list becomes activity.hospitals with one extra first entry
 * before a new adapter is set on filterListView. Any other status, or a network failure, only
 * shows a toast and leaves the current hospitals and filter adapter as they were.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.AllItemsAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 医院列表的回调：缓存到"cacheHospitalList"，在列表头加"全部医院"，并显示到过滤列表中
 */
class HospitalListCallback extends AjaxCallBack<String> {
	final SearchDoctorActivity activity;
	HospitalListCallback(SearchDoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		CommonUtils.showToastRes(activity.activity, R.string.network_error);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		AllItemsWrapper wrapper = new Gson().fromJson(t, AllItemsWrapper.class);
		if (wrapper.getStatus().equals("1")) {
			// loadInitialData reads the same JSON back from "cacheHospitalList"
			PreferenceUtils.saveString("cacheHospitalList", t, activity.self);
			activity.hospitals = wrapper.getData().getList();
			AllItems wholeHospital = new AllItems();
			// The empty id marks the all-hospitals entry, which is inserted at index 0, so every
			// hospital from the server moves down one row.
			wholeHospital.setId("");
			wholeHospital.setName("全部医院");
			activity.hospitals.add(0, wholeHospital);
			// A new adapter is built on each reply over the same list that now holds the extra
			// entry.
			activity.filterAdapter = new AllItemsAdapter(activity.hospitals, activity.self);
			activity.filterListView.setAdapter(activity.filterAdapter);
		} else {
			CommonUtils.showToast(activity.activity, wrapper.getMsg());
		}
	}
}
