/*
 * Validates the feedback form when the submit button is clicked. If the form passes, it asks
 * LoginManager for a valid token and hands the form data to a FeedBackConfirmCallback, which
 * performs the upload.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PhoneValidator;

class FeedBackSubmitClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSubmitClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String userId = LoginManager.loadLogin(activity.context).getId();
        String content = activity.feedBackEdit.getText().toString();
        String phone = activity.phoneEdit.getText().toString();
        // The content is checked before the phone, so only the first failure is reported. When
        // isNetworkAvailable returns false, no request is made.
        if (CommonUtils.isBlank(content)) {
            CommonUtils.showToastRes(activity.context, R.string.nullfeedback);
        } else if (!PhoneValidator.isValidPhone(phone)) {
            CommonUtils.showToastRes(activity.context, R.string.input_right_phone);
        }else{
            if (NetworkUtils.isNetworkAvailable(activity.activity))
                LoginManager.ensureValidToken(activity.context, new FeedBackConfirmCallback(this, phone, userId, content));
        }
    }
}
