/*
 * After the token check, shows the order dialog and sends the quick-see order with the patient
 * fields held on QuickSeeADoctorActivity and a fixed amount of "20".
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * 快速导诊下单（固定20元）：患者姓名、性别、年龄、电话、需求和所在城市，回复由callback处理
 */
class QuickSeeTokenCallback implements PairCallback {
	final QuickSeeADoctorActivity activity;
	QuickSeeTokenCallback(QuickSeeADoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		// A token of "false" sends nothing and shows no dialog.
		if (!token.equals("false")) {
			activity.payDialog = CommonUtils.showMessageDialog(activity.context, "创建订单");
			activity.payDialog.show();
			YunluApi.addOrderType1(activity.callback, token, activity.doctorId, activity.userId,
					String.valueOf(activity.payType), "20", activity.patientName, activity.gender,
					activity.patientAge, activity.patientPhone, activity.requirement,
					activity.cityId, activity.province);
		}
	}
}
