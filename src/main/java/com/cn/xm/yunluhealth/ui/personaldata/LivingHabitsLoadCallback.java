/*
 * Handles the response listing the living-habit items for a LivingHabitsActivity. On status "1" it
 * caches the whole wrapper as JSON under "LivingHabits", stores the list, marks the habits already
 * chosen, and binds them with an IntelligentExamAdapter wired to the activity's itemClickListener.
 * Other statuses show the server message, and network failures show an error toast.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.examination.adapter.IntelligentExamAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class LivingHabitsLoadCallback extends AjaxCallBack<String> {
    final LivingHabitsActivity activity;

    LivingHabitsLoadCallback(LivingHabitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        AllItemsWrapper wrapper = new Gson().fromJson(t, AllItemsWrapper.class);
        if (wrapper.getStatus().equals("1")) {
            // The cache is written before the emptiness check, unlike in FreqDiseaseLoadCallback,
            // so an empty list is still saved.
            PreferenceUtils.saveString("LivingHabits", new Gson().toJson(wrapper), activity.context);
            activity.habits = wrapper.getData().getList();
            if (activity.habits != null && activity.habits.size() > 0) {
                activity.markSelected();
                activity.habitAdapter = new IntelligentExamAdapter(activity.habits, activity.context, activity.itemClickListener);
                activity.listView.setAdapter(activity.habitAdapter);
            }
        } else {
            CommonUtils.showToast(activity.activity, wrapper.getMsg());
        }
    }
}
