package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;

import net.tsz.afinal.http.AjaxCallBack;

class FindDoctorExaCallback extends AjaxCallBack<String>
{
    final FindDoctorExaActivity activity;

    FindDoctorExaCallback (FindDoctorExaActivity activity)
    {
        super ();
        this.activity = activity;
    }

    @Override
    public void onFailure (Throwable t, int errorNo, String strMsg)
    {
        super.onFailure (t, errorNo, strMsg);
        LogUtil.logMessage (strMsg);
        activity.extraDialog.dismiss ();
        CommonUtils.showToastRes (activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess (String s)
    {
        super.onSuccess (s);
        LogUtil.logMessage (s);
        activity.extraDialog.dismiss ();
    }
}
