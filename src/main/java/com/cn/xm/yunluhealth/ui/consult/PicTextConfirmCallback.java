/*
 * After the token check on PicTextConsultActivity, sends a picture-and-text consultation order
 * with the chosen pay type and the doctor's ptPrice, passing an empty string as the last argument.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * 图文咨询下单：与LinepayActivity的PayConfirmCallback相同，addOrderType3的回复由callback处理
 */
class PicTextConfirmCallback implements PairCallback {
	final PicTextConsultActivity activity;
	PicTextConfirmCallback(PicTextConsultActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		// A token of "false" skips the order, so the button stays enabled and no dialog is shown.
		if (!token.equals("false")) {
			// confirmBuyButton stays disabled until PicTextPayCallback answers.
			activity.confirmBuyButton.setEnabled(false);
			activity.payDialog = CommonUtils.showMessageDialog(activity.context, "创建订单");
			activity.payDialog.show();
			YunluApi.addOrderType3(activity.callback, token, activity.doctor.getId(), userId,
					String.valueOf(activity.payType), activity.doctor.getPtPrice(), "");
		}
	}
}
