/*
 * Receives a token and user id and, unless the token is the string "false", requests the doctor's
 * info with the screen's doctor id and extra value, sending the reply to the screen's
 * doctorInfoCallback.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

 class DiseaseFieldSaveListener implements PairCallback {

     final DiseaseDescribeActivity activity;
     private final String extraValue;

     DiseaseFieldSaveListener(DiseaseDescribeActivity activity, String extraValue) {
         this.activity = activity;
         this.extraValue = extraValue;
     }

     @Override
     public void accept(String token, String userId) {
         // A token of "false" means no request is sent and the loading dialog is closed.
         if (!token.equals("false")) {
             YunluApi.getDoctorInfo(activity.doctorInfoCallback, activity.doctorId, token, extraValue);
         } else {
             activity.loadingDialog.dismiss();
         }
     }
 }
