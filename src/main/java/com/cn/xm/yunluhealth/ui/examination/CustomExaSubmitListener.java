/*
 * Same token check and page request as the select listener, but it first creates and shows a
 * loading dialog kept in activity.dialog.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class CustomExaSubmitListener implements PairCallback
{
    final CustomExaActivity activity;

    CustomExaSubmitListener (CustomExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void accept (String token, String userId)
    {
        if (token.equals ("false")) {
            return;
        }
        // The dialog is assigned before the request starts, so the field already holds it by the
        // time any reply can arrive.
        activity.dialog = CommonUtils.showLoadingDialog (activity.context);
        activity.dialog.show ();
        activity.loading = true;
        YunluApi.getMedicalList (activity.requestCallback, String.valueOf (activity.pageIndex), token);
    }
}
