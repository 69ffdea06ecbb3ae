/*
 * With a usable token, replaces IntelligentExaActivity.loadingDialog with a "正在提交。。。" message
 * dialog and sends selectedIdText to YunluApi.getSickMedical, with the reply going to
 * submitCallback. The shared loadingDialog field is the one IntelligentPriceListCallback
 * dismisses.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class IntelligentSubmitListener implements PairCallback
{
    final IntelligentExaActivity activity;

    IntelligentSubmitListener (IntelligentExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void accept (String token, String userId)
    {
        if (token.equals ("false")) {
            return;
        }
        activity.loadingDialog = CommonUtils.showMessageDialog (activity.context, "正在提交。。。");
        activity.loadingDialog.show ();
        YunluApi.getSickMedical (activity.submitCallback, token, activity.selectedIdText);
    }
}
