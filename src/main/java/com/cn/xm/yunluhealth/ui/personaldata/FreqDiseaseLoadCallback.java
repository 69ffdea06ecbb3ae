/*
 * Handles the response listing the selectable disease items for a FreqDiseaseActivity. On status
 * "1" it stores the list, caches the whole wrapper as JSON under the preference key "FreqDisease",
 * marks the items already chosen, and binds them through a SelectableItemAdapter. Other statuses
 * show the server message, and network failures are only logged.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.SelectableItemAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class FreqDiseaseLoadCallback extends AjaxCallBack<String> {
    final FreqDiseaseActivity activity;

    FreqDiseaseLoadCallback(FreqDiseaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        AllItemsWrapper wrapper = new Gson().fromJson(t, AllItemsWrapper.class);
        if (wrapper.getStatus().equals("1")) {
            activity.items = wrapper.getData().getList();
            // A null or empty list skips caching and adapter setup, which leaves any earlier
            // adapter in place. activity.items has already been replaced by this point.
            if (activity.items != null && activity.items.size() > 0) {
                PreferenceUtils.saveString("FreqDisease",
                        new Gson().toJson(wrapper), activity.context);
                activity.markSelected();
                activity.diseaseAdapter = new SelectableItemAdapter(activity.items, activity.context, activity.submitListener);
                activity.listView.setAdapter(activity.diseaseAdapter);
            }
        } else {
            CommonUtils.showToast(activity.context, wrapper.getMsg());
        }
    }
}
