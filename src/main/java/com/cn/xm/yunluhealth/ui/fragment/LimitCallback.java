/*
 * Handles the limit response for MeFragment and decides whether the new-activity badge shows. On
 * status "1" the data goes into meFragment.limit and the "limit" preference, and its activity list
 * is then compared with cachedLimit. A longer list shows the badge and sets unreadCount to 1. A
 * list of equal length is checked position by position. Any other status and any failure leave the
 * badge alone, and a failure shows network_error.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.LimitWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class LimitCallback extends AjaxCallBack<String> {

	final MeFragment meFragment;

	LimitCallback(MeFragment group) {
		super();
		this.meFragment = group;
	}

	@Override
	public void onFailure(Throwable t, int errorCode, String strMsg) {
		super.onFailure(t, errorCode, strMsg);
		CommonUtils.showToastRes(meFragment.activity,
				R.string.network_error);
	}

	@Override
	public void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		LogUtil.logMessage(jsonString);
		LimitWrapper wrapper = new Gson().fromJson(jsonString,
				LimitWrapper.class);
		if (wrapper.getStatus().equals("1")) { 
			meFragment.limit = wrapper.getData();
			PreferenceUtils.saveString("limit",
					new Gson().toJson(meFragment.limit),
					meFragment.activity);
			// When either limit is null, nothing is compared and postUnreadState is not called.
			if (meFragment.limit != null && meFragment.cachedLimit != null) {
				if (meFragment.limit.getActivity().size() > meFragment.cachedLimit
						.getActivity().size()) {
					meFragment.newActivityText.setVisibility(View.VISIBLE);
					meFragment.unreadCount = 1;
				} else if (meFragment.limit.getActivity().size() == meFragment.cachedLimit
						.getActivity().size()) {
					meFragment.limitActivities = meFragment.limit
							.getActivity();
					meFragment.cachedLimitActivities = meFragment.cachedLimit
							.getActivity();
					// Only positions whose ids differ update the badge, and each one overwrites
					// the last. For example, cached ids [a,b] against new ids [a,c] check only
					// index 1: if that activity's endtime is not after serviceTime, the badge is
					// hidden, otherwise it is shown. A shorter list, or ids that all match, leaves
					// the badge and unreadCount as they were.
					for (int i = 0; i < meFragment.limitActivities
							.size(); i++) {
						if (!meFragment.limitActivities.get(i).getId()
								.equals(meFragment.cachedLimitActivities
										.get(i).getId())) {
							if (DateUtil
									.isNotAfterSecond(
											meFragment.limitActivities
													.get(i).getEndtime(),
											meFragment.serviceTime)) {
								meFragment.newActivityText
										.setVisibility(View.GONE);
								meFragment.unreadCount = 0;
							} else {
								meFragment.newActivityText
										.setVisibility(View.VISIBLE);
								meFragment.unreadCount = 1;
							}
						}
					}
				}
			
				meFragment.postUnreadState();
			}
		}
	}
}
