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
     public void accept(String token, String userId) {
         // A token of "false" means no request is sent and no message is shown.
         if (!token.equals("false")) {
             YunluApi.updateMemberProfile(userId, token, activity.maritalStatus, activity.profession, activity.birthday, activity.realName, activity.sex, activity.age, activity.infoSaveCallback);
         }
     }
 }
