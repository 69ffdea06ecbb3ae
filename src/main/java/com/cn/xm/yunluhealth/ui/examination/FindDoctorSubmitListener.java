/*
 * Submits the FindDoctorExaActivity form once a token is supplied: it shows a "正在提交。。。" message
 * dialog held in submitDialog, then sends the stored form fields through YunluApi.addZysTjr, with
 * the reply going to requestCallback.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class FindDoctorSubmitListener implements PairCallback
{
    final FindDoctorExaActivity activity;

    FindDoctorSubmitListener (FindDoctorExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void accept (String token, String userId)
    {
        if (token.equals ("false")) {
            return;
        }
        activity.submitDialog = CommonUtils.showMessageDialog (activity.context, "正在提交。。。");
        activity.submitDialog.show ();
        // birthday is written by AgeFromBirthListener, and heightValue and weightValue by the
        // height and weight wheel listeners; the second argument is always an empty string.
        YunluApi.addZysTjr (activity.requestCallback, "", token, activity.realName, activity.phone,
                              activity.sexValue, activity.ageValue, activity.diseaseIds, activity.birthday,
                              activity.heightValue, activity.weightValue, activity.bodySizeValue,
                              activity.sickHistory, activity.homeHistory);
    }
}
