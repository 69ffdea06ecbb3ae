/*
 * Handles the reply to the ExaAddPersonActivity person request: both outcomes first close
 * activity.dialog, a failure shows the network error toast, and a success parses the JSON into an
 * ExaminateWrapper. With status "1" the person list and a new ExaminateAdapter replace the old
 * ones; any other status shows the server's message.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.ExaminateWrapper;
import com.cn.xm.yunluhealth.ui.examination.adapter.ExaminateAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class ExaAddPersonCallback extends AjaxCallBack<String>
{
    final ExaAddPersonActivity activity;

    ExaAddPersonCallback (ExaAddPersonActivity activity)
    {
        super ();
        this.activity = activity;
    }

    @Override
    public void onFailure (Throwable t, int errorNo, String strMsg)
    {
        super.onFailure (t, errorNo, strMsg);
        LogUtil.logMessage (strMsg);
        activity.dialog.dismiss ();
        CommonUtils.showToastRes (activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess (String s)
    {
        super.onSuccess (s);
        LogUtil.logMessage (s);
        activity.dialog.dismiss ();
        ExaminateWrapper wrapper = new Gson ().fromJson (s, ExaminateWrapper.class);
        // Comparing from the literal means a missing status counts as failure and goes to the
        // message branch.
        if ("1".equals (wrapper.getStatus ())) {
            // persons is replaced before the adapter is built, so ExaminateItemClickListener,
            // which indexes activity.persons, sees the same list the rows were drawn from.
            activity.persons = wrapper.getData ().getList ();
            activity.personAdapter = new ExaminateAdapter (activity.persons, activity,
                                                                 activity.itemClickListener);
            activity.personListView.setAdapter (activity.personAdapter);
        } else {
            CommonUtils.showToast (activity.context, wrapper.getMsg ());
        }
    }
}
