/*
 * Once a token and user id have been obtained, shows a loading dialog and asks the server for one
 * page of examinees; activity.loadCallback handles the response.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class AddPersonSubmitListener implements PairCallback {

	final ExaAddPersonActivity activity;

	AddPersonSubmitListener(ExaAddPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(String token, String userId) {
		// A token of the literal string "false" means no usable login, so nothing is requested and
		// no dialog appears.
		if (!token.equals("false")) {
			activity.dialog = CommonUtils.showLoadingDialog(activity.context);
			activity.dialog.show();
			// The page comes from activity.pageIndex as a string, and the trailing "0" is passed
			// to the API unchanged.
			YunluApi.getTjrList(activity.loadCallback,
					String.valueOf(activity.pageIndex), token, userId, "0");
		}
	}

}
