/*
 * Reply handler that only logs the result or failure message and closes ExaAddPersonActivity's
 * tipDialog; the body is not parsed and nothing else on screen changes.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.util.LogUtil;

import net.tsz.afinal.http.AjaxCallBack;

class ExaAddPersonLoadingCallback extends AjaxCallBack<String>
{
    final ExaAddPersonActivity activity;

    ExaAddPersonLoadingCallback (ExaAddPersonActivity activity)
    {
        super ();
        this.activity = activity;
    }

    @Override
    public void onFailure (Throwable t, int errorNo, String strMsg)
    {
        super.onFailure (t, errorNo, strMsg);
        LogUtil.logMessage (strMsg);
        activity.tipDialog.dismiss ();
    }

    @Override
    public void onSuccess (String s)
    {
        super.onSuccess (s);
        LogUtil.logMessage (s);
        activity.tipDialog.dismiss ();
    }
}
