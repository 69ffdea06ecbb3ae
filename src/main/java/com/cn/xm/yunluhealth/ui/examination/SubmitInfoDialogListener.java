/*
 * After login data arrives, shows a "submitting" dialog and sends the person's details from the
 * edit form to the server; activity.requestCallback receives the reply.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class SubmitInfoDialogListener implements PairCallback {

	final ExaEditInfoAcitivty activity;

	SubmitInfoDialogListener(ExaEditInfoAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void accept(String token, String userId) {
		// A token equal to "false" skips the request, and no dialog is shown.
		if (!token.equals("false")) {
			activity.dialog = CommonUtils.showMessageDialog(activity.context, "正在提交。。。");
			activity.dialog.show();
			// Age is turned into a string, and the last five arguments are sent as empty strings.
			YunluApi.addOrderFull(activity.requestCallback, token,
					activity.examinateId, userId, activity.name,
					activity.birthday, activity.marital, activity.phone,
					activity.idCard, activity.sex, activity.examDate, activity.age + "", "",
					"", "", "", "");
		}
	}
}
