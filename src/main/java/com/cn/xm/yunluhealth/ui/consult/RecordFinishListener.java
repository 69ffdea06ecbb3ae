package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class RecordFinishListener implements PairCallback {

    final ChatActivity activity;

    RecordFinishListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String reportId, String reportDetail) {
        // The literal "false" means no report id, so no request is sent. A null reportId would
        // throw here.
        if (!reportId.equals("false")) {
            YunluApi.getSickDescriptionInfo(activity.sendCallback, activity.sickDesId, reportId);
        }
    }
}
