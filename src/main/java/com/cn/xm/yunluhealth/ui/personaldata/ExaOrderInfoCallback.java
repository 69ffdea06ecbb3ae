/*
 * Receives the exam-order detail response for an ExaOrderInfoActivity. When the JSON status is
 * "1", it stores the returned list on the activity and binds it to tjrList through a new
 * ExaminateAdapter. Failures are only logged.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.entity.wrapper.ExaminateWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.ExaminateAdapter;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class ExaOrderInfoCallback extends AjaxCallBack<String> {
    final ExaOrderInfoActivity activity;

    ExaOrderInfoCallback(ExaOrderInfoActivity activity) {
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
        ExaminateWrapper wrapper = new Gson().fromJson(t, ExaminateWrapper.class);
        // A new adapter is built on each successful response instead of updating the old one, so
        // the list shows the latest payload.
        if ("1".equals(wrapper.getStatus())) {
            activity.examinates = wrapper.getData().getList();
            activity.examinateAdapter = new ExaminateAdapter(activity.examinates, activity);
            activity.tjrList.setAdapter(activity.examinateAdapter);
        }

    }
}
