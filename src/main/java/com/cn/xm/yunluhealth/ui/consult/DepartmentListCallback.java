/*
 * Handles the afinal reply for the department list and writes straight into SearchDoctorActivity
 * fields. On success it parses the JSON with Gson. When the status is 1 it caches the raw JSON,
 * swaps in the parsed list with a synthetic first entry, and attaches a new adapter to the filter
 * list. Any other status shows the server message, and a network failure shows a fixed error
 * string.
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
 * 科室列表的回调：缓存到"Keshi"，在列表头加"全部科室"，并显示到过滤列表中
 */
class DepartmentListCallback extends AjaxCallBack<String> {
	final SearchDoctorActivity activity;
	DepartmentListCallback(SearchDoctorActivity activity){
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
		// Only the string 1 counts as success; every other status shows msg as a toast.
		if (wrapper.getStatus().equals("1")) {
			// loadInitialData reads the same JSON back from "Keshi"
			PreferenceUtils.saveString("Keshi", t, activity.self);
			// Replaces the activity's list with the parsed one; the add below then changes that
			// same list in place.
			activity.departments = wrapper.getData().getList();
			AllItems wholeDepartment = new AllItems();
			wholeDepartment.setId("");
			wholeDepartment.setName("全部科室");
			// Inserted after caching, so the stored JSON never contains this entry, and code
			// reading Keshi must add it again to keep index 0 the same.
			activity.departments.add(0, wholeDepartment);
			// A fresh adapter is built and set on every success, not notified, so the ListView
			// always shows the new list.
			activity.filterAdapter = new AllItemsAdapter(activity.departments, activity.self);
			activity.filterListView.setAdapter(activity.filterAdapter);
		} else {
			CommonUtils.showToast(activity.activity, wrapper.getMsg());
		}
	}
}
