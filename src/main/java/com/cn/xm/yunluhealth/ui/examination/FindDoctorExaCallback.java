/*
 * Handles the reply to the FindDoctorExaActivity submission. Both outcomes close submitDialog
 * first; a failure shows the network error toast, and a success parses an EntityWrapper. Status
 * "1" opens ExaPaySucceedActivity carrying examTag as "tag"; any other status, including a missing
 * one, shows the server's message.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.content.Intent;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.EntityWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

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
        // FindDoctorSubmitListener creates submitDialog before sending the request, so the field
        // is set whenever a reply to that submission arrives.
        activity.submitDialog.dismiss ();
        CommonUtils.showToastRes (activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess (String s)
    {
        super.onSuccess (s);
        LogUtil.logMessage (s);
        activity.submitDialog.dismiss ();
        EntityWrapper wrapper = new Gson ().fromJson (s, EntityWrapper.class);
        if ("1".equals (wrapper.getStatus ())) {
            Intent intent = new Intent (activity.context, ExaPaySucceedActivity.class);
            intent.putExtra ("tag", activity.examTag);
            activity.startActivity (intent);
        } else {
            CommonUtils.showToast (activity.context, wrapper.getMsg ());
        }
    }
}
