/*
 * Runs after the login token check on OfflineActivity and sends the offline clinic order with the
 * chosen pay type, the doctor's line price and the times in timeList.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * 线下门诊下单：最多三个就诊时间，未选的传""，回复由OrderMessageCallback处理
 */
class OfflineConfirmCallback implements PairCallback {
	final OfflineActivity activity;
	OfflineConfirmCallback(OfflineActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		// A token of "false" sends no order and changes nothing on screen.
		if (!token.equals("false")) {
			// tvConfirmBuy stays disabled until OrderMessageCallback answers.
			activity.tvConfirmBuy.setEnabled(false);
			activity.payDialog = CommonUtils.showMessageDialog(activity.context, "创建订单");
			activity.payDialog.show();
			// timeList.get(0) needs at least one time; OfflineActivity only starts the token check
			// when timeList is not empty.
			YunluApi.addOrderType7(activity.orderCallback, token, activity.doctor.getId(), userId,
					String.valueOf(activity.payType), activity.doctor.getLinePrice(),
					activity.timeList.get(0),
					activity.timeList.size() > 1 ? activity.timeList.get(1) : "",
					activity.timeList.size() > 2 ? activity.timeList.get(2) : "");
		}
	}
}
