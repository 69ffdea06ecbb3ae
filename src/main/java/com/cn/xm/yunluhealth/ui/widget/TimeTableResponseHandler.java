/*
 * Handles the reply to the slot request: on failure it shows a network error toast, and on success
 * it parses the JSON with Gson and passes the slot list to showTimes.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderTimeListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class TimeTableResponseHandler extends AjaxCallBack<String> {
    final AppointmentTimeDialog dialog;

    TimeTableResponseHandler(AppointmentTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // Nothing is cached on failure, so the next visit to this date requests again.
        CommonUtils.showToastRes(dialog.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);

        LogUtil.logMessage(s);
        Gson gson = new Gson();
        OrderTimeListWrapper wrapper = gson.fromJson(s, OrderTimeListWrapper.class);
        // Any status other than "1" leaves the dialog unchanged and caches nothing.
        if (wrapper.getStatus().equals("1")) {
            dialog.showTimes(wrapper.getData());
        }
    }

}
