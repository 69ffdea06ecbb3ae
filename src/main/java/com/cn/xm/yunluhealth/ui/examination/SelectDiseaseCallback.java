/*
 * Loads SelectDiseaseActivity's disease list from the sick list reply; there is no dialog to
 * close, and a failure shows the network error toast. On status "1" a non-null list replaces
 * allDiseases and, if allDiseases has items, a SelectableItemAdapter wired to clickListener is set
 * on diseaseListView; any other status shows the server's message.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.SelectableItemAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class SelectDiseaseCallback extends AjaxCallBack<String>
{
    final SelectDiseaseActivity activity;

    SelectDiseaseCallback (SelectDiseaseActivity activity)
    {
        super ();
        this.activity = activity;
    }

    @Override
    public void onFailure (Throwable t, int errorNo, String strMsg)
    {
        super.onFailure (t, errorNo, strMsg);
        LogUtil.logMessage (strMsg);
        CommonUtils.showToastRes (activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess (String s)
    {
        super.onSuccess (s);
        LogUtil.logMessage (s);
        AllItemsWrapper wrapper = new Gson ().fromJson (s, AllItemsWrapper.class);
        if (wrapper.getStatus ().equals ("1")) {
            // A reply without a list keeps the empty list, so submit still finds one.
            if (wrapper.getData ().getList () != null) {
                // DiseaseItemClickListener indexes allDiseases, so the adapter must be built from
                // this same list.
                activity.allDiseases = wrapper.getData ().getList ();
            }
            // An empty list sets no adapter, so the view keeps whatever it showed before.
            if (activity.allDiseases.size () > 0) {
                activity.diseaseAdapter = new SelectableItemAdapter (activity.allDiseases, activity.context,
                                                                           activity.clickListener);
                activity.diseaseListView.setAdapter (activity.diseaseAdapter);
            }
        } else {
            CommonUtils.showToast (activity.context, wrapper.getMsg ());
        }
    }
}
