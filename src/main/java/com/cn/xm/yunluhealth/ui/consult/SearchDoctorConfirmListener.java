package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class SearchDoctorConfirmListener implements PairCallback {
	final SearchDoctorActivity activity;
	SearchDoctorConfirmListener(SearchDoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		if(!token.equals("false")){
			// Departments are requested only when token is not the string "false" and
			// departmentCache is still blank.
			if(CommonUtils.isBlank(activity.departmentCache)){
				YunluApi.getKeshiList(activity.departmentCallback, token);
			} 
		}
	}
}
