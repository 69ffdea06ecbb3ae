package com.cn.xm.yunluhealth.ui.personaldata;

import android.util.Base64;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;
import com.google.gson.Gson;

 /**
  * Submits the order once the paired step has produced a result.
  */
 class DiseaseSubmitListener implements PairCallback {

     final DiseaseDescribeActivity activity;

     DiseaseSubmitListener(DiseaseDescribeActivity activity) {
         this.activity = activity;
     }

     @Override
     public void accept(String token, String userId) {
         if (!token.equals("false")) {
             // A token of "false" sends nothing, closes the dialog and lets the user submit again.
             // The remark goes as Base64 of its Gson JSON, and Base64.DEFAULT inserts line breaks
             // into long output.
             YunluApi.addOrder(userId, activity.doctorId, token, activity.diseaseDescible.getMainSymptoms(),
                     activity.diseaseDescible.getaSymptoms(), activity.diseaseDescible.getSymptomsDur(), activity.diseaseDescible.getClinicExperience(),
                     Base64.encodeToString(new Gson().toJson(activity.diseaseDescible.getRemark()).getBytes(), Base64.DEFAULT),
                     activity.diseaseType, activity.diseaseFrom, activity.doctorId, activity.orderId, activity.orderCreateCallback);
         } else {
             activity.loadingDialog.dismiss();
             activity.rightButton.setClickable(true);
         }
     }
 }
