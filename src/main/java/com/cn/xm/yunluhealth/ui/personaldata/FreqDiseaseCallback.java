/*
 * Handles the common-symptom catalogue response for EditPersonInfoActivity. Status "1" caches the
 * wrapper JSON under "FreqDisease", stores the list, marks the user's choices and binds
 * freqDiseaseGrid. If the login has living habits, it then chains a token check through
 * FreqDiseaseLinkCallback to fetch them, leaving the loading dialog open for the habits step;
 * otherwise it reveals the page itself. A failure or any other status shows error text in both
 * sections and reveals the page.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.AllItemsAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 加载常见症状信息完成之后的回调函数
 *
 */
class FreqDiseaseCallback extends AjaxCallBack<String> {
    
    final EditPersonInfoActivity activity;
    
    FreqDiseaseCallback(EditPersonInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        CommonUtils.showToastRes(activity.context, R.string.network_error);
        activity.freqDiseaseEmptyText.setVisibility(View.VISIBLE);
        activity.freqDiseaseEmptyText.setText(R.string.obtain_error);
        activity.habitsText.setVisibility(View.VISIBLE);
        activity.habitsText.setText(R.string.obtain_error);
        activity.rootView.setVisibility(View.VISIBLE);
        activity.loadingDialog.dismiss();
    }
    
    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        AllItemsWrapper wrapper = new Gson().fromJson(t, AllItemsWrapper.class);
        if (wrapper.getStatus().equals("1")) {
            // 保存数据
            PreferenceUtils.saveString("FreqDisease", new Gson().toJson(wrapper), activity.context);
            activity.allFreqDiseases = wrapper.getData().getList();
            // Called only after allFreqDiseases holds the list just received.
            activity.markSelectedFreqDiseases();
            // The adapter wraps selectedFreqDiseases; the list just received is kept in
            // allFreqDiseases.
            activity.freqDiseaseAdapter = new AllItemsAdapter(activity.selectedFreqDiseases, activity.context);
            activity.freqDiseaseGrid.setAdapter(activity.freqDiseaseAdapter);
            activity.freqDiseaseEmptyText.setVisibility(View.GONE);
            activity.freqDiseaseGrid.setVisibility(View.VISIBLE);
            if (!CommonUtils.isBlank(activity.login.getLivhabits())) {
                // Habits are fetched next, so this branch does not reveal the page or close the
                // dialog.
                LoginManager.ensureValidToken(activity.context, new FreqDiseaseLinkCallback(this));
                // habitIds is filled from the login's living-habit string alongside starting the
                // habits chain.
                activity.habitIds = activity.splitIds(activity.login.getLivhabits());
            } else {
                // No habits to fetch: the symptom step is the last one, so the page is shown and
                // the dialog closed here.
                activity.habitsText.setVisibility(View.VISIBLE);
                activity.rootView.setVisibility(View.VISIBLE);
                activity.loadingDialog.dismiss();
            }
        } else {
            // Same error display as onFailure, but the toast shows the server's message.
            CommonUtils.showToast(activity.context, wrapper.getMsg());
            activity.freqDiseaseEmptyText.setVisibility(View.VISIBLE);
            activity.freqDiseaseEmptyText.setText(R.string.obtain_error);
            activity.habitsText.setVisibility(View.VISIBLE);
            activity.habitsText.setText(R.string.obtain_error);
            activity.rootView.setVisibility(View.VISIBLE);
            activity.loadingDialog.dismiss();
        }
    }
}
