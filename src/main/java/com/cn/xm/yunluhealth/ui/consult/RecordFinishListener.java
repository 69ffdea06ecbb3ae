package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class RecordFinishListener implements PairCallback {

    final ChatActivity activity;

    RecordFinishListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String token, String userId) {
        // The literal "false" means no valid token, so no request is sent. A null token would
        // throw here.
        if (!token.equals("false")) {
            YunluApi.getSickDescriptionInfo(activity.questionCallback, activity.sickDesId, token);
        }
    }
}
