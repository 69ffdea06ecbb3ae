/*
 * Handles the member-info response for EditPersonInfoActivity. It saves the returned Login, fills
 * the avatar and profile fields, then chooses how to load the symptom and habit catalogues. If
 * either cached catalogue JSON is blank it goes to the network: symptoms first through
 * SickSymptomsFetchCallback (FreqDiseaseCallback then chains the habits), or habits alone through
 * LivingHabitsFetchCallback. Otherwise it rebuilds both grids from the cached JSON. All results
 * pass through the activity's fields: login, the id lists, the catalogue lists and the adapters.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.entity.wrapper.LoginWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.AllItemsAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 加载个人资料完成之后的回调函数
 *
 */
class PersonInfoLoadCallback extends AjaxCallBack<String> {
    
    final EditPersonInfoActivity activity;
    /**
     * Holds the parsed cached symptom catalogue; the habit catalogue is parsed into
     * activity.itemsWrapper instead.
     */
    private AllItemsWrapper itemsWrapper;
    
    PersonInfoLoadCallback(EditPersonInfoActivity activity) {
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
        // Closed as soon as the response arrives; the catalogue callbacks later call dismiss on
        // the same field.
        activity.loadingDialog.dismiss();
        LoginWrapper wrapper = new Gson().fromJson(t, LoginWrapper.class);
        // Any other status only toasts; rootView stays hidden and no catalogue is loaded.
        if (wrapper.getStatus().equals("1")) {
            activity.login = wrapper.getData();
            // Saving here means later LoginManager.loadLogin calls, such as the photo upload's
            // user id lookup, see the refreshed profile.
            LoginManager.saveLogin(activity.context, activity.login);
            ImageLoader.getInstance().displayImage(activity.login.getPhoto(), activity.iconView, activity.avatarOptions);
            CommonUtils.setTextOrEmpty(activity.realNameText, activity.login.getName());
            if (!CommonUtils.isBlank(activity.login.getSex())) {
                activity.sexText.setText(activity.login.getSex());
            }
            if (!CommonUtils.isBlank(activity.login.getIsmarry())) {
                activity.maritalText.setText(activity.login.getIsmarry());
            }
            if (!CommonUtils.isBlank(activity.login.getJob())) {
                activity.professionText.setText(activity.login.getJob());
            }
            // The age suffix is always added, e.g. 30 shows as "30岁".
            activity.ageText.setText(activity.login.getOld() + "岁");
            if (!CommonUtils.isBlank(activity.login.getHeight())) {
                activity.heightText.setText(activity.login.getHeight() + "cm");
                // The height string must be an integer: "172" gives 172 as the picker default and
                // the saved value, while a value such as "172.5" throws NumberFormatException.
                activity.defaultHeight = Integer.parseInt(activity.login.getHeight());
            }
            if (!CommonUtils.isBlank(activity.login.getWeight())) {
                activity.weightText.setText(activity.login.getWeight() + "kg");
                // Same rule as height: "65" gives defaultWeight 65.
                activity.defaultWeight = Integer.parseInt(activity.login.getWeight());
            }
            if (!CommonUtils.isBlank(activity.login.getSickhistory())) {
                activity.previousDiseaseEdit.setText(activity.login.getSickhistory());
            }
            if (!CommonUtils.isBlank(activity.login.getHomehistory())) {
                activity.familyDiseaseEdit.setText(activity.login.getHomehistory());
            }
            if (!CommonUtils.isBlank(activity.login.getOthersymptoms())) {
                activity.otherEdit.setText(activity.login.getOthersymptoms());
            }
            activity.habitsJson = PreferenceUtils.getString("LivingHabits", activity.context);
            activity.freqDiseaseJson = PreferenceUtils.getString("FreqDisease", activity.context);
            // A blank cache for either catalogue sends both through the network path, even if the
            // other one is cached.
            if (CommonUtils.isBlank(activity.habitsJson) || CommonUtils.isBlank(activity.freqDiseaseJson)) {
                // Symptoms take priority because FreqDiseaseCallback goes on to fetch the habits
                // itself when the login has any.
                if (!CommonUtils.isBlank(activity.login.getSicksymptoms())) {
                    LoginManager.ensureValidToken(activity.context, new SickSymptomsFetchCallback(this));
                    activity.freqDiseaseIds = activity.splitIds(activity.login.getSicksymptoms());
                } else if (!CommonUtils.isBlank(activity.login.getLivhabits())) {
                    // Reached only when no symptoms are recorded, so only the habits catalogue is
                    // fetched.
                    LoginManager.ensureValidToken(activity.context, new LivingHabitsFetchCallback(this));
                    activity.habitIds = activity.splitIds(activity.login.getLivhabits());
                } else {
                    // Nothing recorded in either section: empty labels are shown and the page is
                    // revealed with no request.
                    activity.freqDiseaseEmptyText.setVisibility(View.VISIBLE);
                    activity.habitsText.setVisibility(View.VISIBLE);
                    activity.rootView.setVisibility(View.VISIBLE);
                    activity.loadingDialog.dismiss();
                }
            } else {
                // Cache path: both catalogues come from the saved JSON, with no network request.
                if (!CommonUtils.isBlank(activity.login.getLivhabits())) {
                    activity.habitsGrid.setVisibility(View.VISIBLE);
                    activity.itemsWrapper = new Gson().fromJson(activity.habitsJson, AllItemsWrapper.class);
                    activity.allHabits = activity.itemsWrapper.getData().getList();
                    if (activity.allHabits != null && activity.allHabits.size() > 0) {
                        // Selections are parsed just before markSelectedHabits() runs, and only
                        // when the cached catalogue has items.
                        activity.habitIds = activity.splitIds(activity.login.getLivhabits());
                        activity.markSelectedHabits();
                        activity.habitsText.setVisibility(View.GONE);
                    }
                    // The adapter is attached even when the cached catalogue is empty; it wraps
                    // selectedHabits, not allHabits.
                    activity.habitAdapter = new AllItemsAdapter(activity.selectedHabits, activity.context);
                    activity.habitsGrid.setAdapter(activity.habitAdapter);
                } else {
                    activity.habitsText.setVisibility(View.VISIBLE);
                }
                // Mirrors the habits block for symptoms, using the cached "FreqDisease" JSON.
                if (!CommonUtils.isBlank(activity.login.getSicksymptoms())) {
                    activity.freqDiseaseGrid.setVisibility(View.VISIBLE);
                    itemsWrapper = new Gson().fromJson(activity.freqDiseaseJson, AllItemsWrapper.class);
                    activity.allFreqDiseases = itemsWrapper.getData().getList();
                    if (activity.allFreqDiseases != null && activity.allFreqDiseases.size() > 0) {
                        activity.freqDiseaseIds = activity.splitIds(activity.login.getSicksymptoms());
                        activity.markSelectedFreqDiseases();
                        activity.freqDiseaseEmptyText.setVisibility(View.GONE);
                    }
                    activity.freqDiseaseAdapter = new AllItemsAdapter(activity.selectedFreqDiseases, activity.context);
                    activity.freqDiseaseGrid.setAdapter(activity.freqDiseaseAdapter);
                } else {
                    activity.freqDiseaseEmptyText.setVisibility(View.VISIBLE);
                }
                // Only the cache path reveals the page here; on the network path the catalogue
                // callbacks do it.
                activity.rootView.setVisibility(View.VISIBLE);
            }
        } else {
            CommonUtils.showToast(activity.activity, wrapper.getMsg());
        }
    }
}
