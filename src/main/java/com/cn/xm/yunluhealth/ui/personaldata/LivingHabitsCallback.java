/*
 * Handles the living-habits catalogue response for EditPersonInfoActivity. Status "1" caches the
 * wrapper JSON under "LivingHabits", stores the list in allHabits, marks the user's choices and
 * binds habitsGrid. Any other status toasts the server's message and shows error text. Every path,
 * failure included, closes loadingDialog and reveals rootView, so this callback ends the loading
 * sequence.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.AllItemsAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 加载生活习惯信息完成之后的回调函数
 *
 */
class LivingHabitsCallback extends AjaxCallBack<String> {
    
    final EditPersonInfoActivity activity;
    
    LivingHabitsCallback(EditPersonInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // A failure still reveals the page, with error text in the habits section only.
        CommonUtils.showToastRes(activity.context, R.string.network_error);
        activity.rootView.setVisibility(View.VISIBLE);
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
            PreferenceUtils.saveString("LivingHabits", new Gson().toJson(wrapper), activity.context);
            activity.allHabits = wrapper.getData().getList();
            activity.habitsGrid.setVisibility(View.VISIBLE);
            // markSelectedHabits() runs before the adapter over selectedHabits is created.
            activity.markSelectedHabits();
            activity.habitAdapter = new AllItemsAdapter(activity.selectedHabits, activity.context);
            activity.habitsGrid.setAdapter(activity.habitAdapter);
            activity.habitsText.setVisibility(View.GONE);
        } else {
            CommonUtils.showToast(activity.activity, wrapper.getMsg());
            activity.habitsText.setVisibility(View.VISIBLE);
            activity.habitsText.setText(R.string.obtain_error);
        }
        // Placed after the branch so that both outcomes close the dialog and show the page.
        activity.loadingDialog.dismiss();
        activity.rootView.setVisibility(View.VISIBLE);
    }
}
