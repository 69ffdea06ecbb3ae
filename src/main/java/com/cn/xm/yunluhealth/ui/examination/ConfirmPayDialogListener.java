/*
 * After login data arrives, places the examination order on the server with the price, people and
 * payment method gathered on ExaConfirmPayActivity.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class ConfirmPayDialogListener implements PairCallback {

	final ExaConfirmPayActivity activity;

	ConfirmPayDialogListener(ExaConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			// The confirm button is disabled so a second tap cannot send a duplicate order, and
			// OrderMessageCallback turns it back on in both outcomes.
			activity.confirmBuyView.setEnabled(false);
			activity.payDialog = CommonUtils.showMessageDialog(activity.context,
					"");
			activity.payDialog.show();
			// The hospital id is read from prices.get(0), so prices must not be empty. The amount
			// is totalPrice times the number of examinees, rounded to two decimals: 199.5 × 2 ×
			// 100 = 39900, and 39900 / 100.0 gives "399.0".
			YunluApi.addMedicalOrder(activity.payCallback, token, userId, "",
					activity.tag + "", activity.prices.get(0).getHospitalid(),
					activity.totalPrice + "", activity.tjrId,
					activity.medicalNames, activity.medicalIds,
					activity.discount, Math.round(activity.totalPrice
							* activity.examinates.size() * 100) / 100.0 + "", activity.payType);
		}
	}
}
