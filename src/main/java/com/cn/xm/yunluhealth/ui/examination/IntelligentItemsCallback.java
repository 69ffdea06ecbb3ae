/*
 * Fills IntelligentExaActivity's disease grid from the sick list reply. Both outcomes close
 * loadingDialog, which IntelligentLoadListener creates before the request, and a failure shows the
 * network error toast. A success with status "1" stores the list and, only if it has items, puts
 * an IntelligentExamAdapter on the grid and selects the first item; any other status shows the
 * server's message.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.examination.adapter.IntelligentExamAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class IntelligentItemsCallback extends AjaxCallBack<String>
{
    final IntelligentExaActivity activity;

    IntelligentItemsCallback (IntelligentExaActivity activity)
    {
        super ();
        this.activity = activity;
    }

    @Override
    public void onFailure (Throwable t, int errorNo, String strMsg)
    {
        super.onFailure (t, errorNo, strMsg);
        LogUtil.logMessage (strMsg);
        activity.loadingDialog.dismiss ();
        CommonUtils.showToastRes (activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess (String s)
    {
        super.onSuccess (s);
        LogUtil.logMessage (s);
        activity.loadingDialog.dismiss ();
        AllItemsWrapper wrapper = new Gson ().fromJson (s, AllItemsWrapper.class);
        if (wrapper.getStatus ().equals ("1")) {
            // The list is stored before the check, so a null or empty reply still replaces
            // diseaseList while the grid keeps its old adapter.
            activity.diseaseList = wrapper.getData ().getList ();
            if (activity.diseaseList != null && activity.diseaseList.size () > 0) {
                activity.diseaseAdapter = new IntelligentExamAdapter (activity.diseaseList, activity.context,
                                                                            activity.clickListener);
                activity.diseaseGrid.setAdapter (activity.diseaseAdapter);
                //默认选中第一项
                activity.diseaseList.get (0).setSelected (true);
                activity.diseaseAdapter.notifyDataSetChanged ();
            }
        } else {
            CommonUtils.showToast (activity.context, wrapper.getMsg ());
        }
    }
}
