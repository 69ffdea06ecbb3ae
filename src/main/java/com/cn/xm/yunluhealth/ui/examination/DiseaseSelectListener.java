/*
 * With a usable token, asks for the sick list and hands the reply to SelectDiseaseActivity's
 * loadCallback; a token of "false" ends the call with no request and no dialog.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class DiseaseSelectListener implements PairCallback
{
    final SelectDiseaseActivity activity;

    DiseaseSelectListener (SelectDiseaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void accept (String token, String userId)
    {
        if (token.equals ("false")) {
            return;
        }
        YunluApi.getSickList (token, activity.loadCallback);
    }
}
