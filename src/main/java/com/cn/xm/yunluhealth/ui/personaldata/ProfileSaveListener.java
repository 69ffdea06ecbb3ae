package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

 /**
  * Sends the profile update once the paired step has produced its result.
  */
 class ProfileSaveListener implements PairCallback {

     final BasicInformationActivity activity;

     ProfileSaveListener(BasicInformationActivity activity) {
         this.activity = activity;
     }

     @Override
     public void accept(String rsaResult, String personJson) {
         // A result of "false" means no request is sent and no message is shown.
         if (!rsaResult.equals("false")) {
             YunluApi.updateMemberProfile(personJson, rsaResult, activity.maritalStatus, activity.profession, activity.birthday, activity.realName, activity.sex, activity.age, activity.infoSaveCallback);
         }
     }
 }
