/*
 * With a usable token, creates and shows a loading dialog in IntelligentExaActivity.loadingDialog
 * and then requests the sick list with loadCallback. The dialog is set first so the reply handlers
 * that dismiss loadingDialog find it; a "false" token does nothing.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class IntelligentLoadListener implements PairCallback
{
    final IntelligentExaActivity activity;

    IntelligentLoadListener (IntelligentExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void accept (String token, String userId)
    {
        if (token.equals ("false")) {
            return;
        }
        activity.loadingDialog = CommonUtils.showLoadingDialog (activity.context);
        activity.loadingDialog.show ();
        YunluApi.getSickList (token, activity.loadCallback);
    }
}
