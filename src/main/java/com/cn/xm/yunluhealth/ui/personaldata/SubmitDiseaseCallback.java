/*
 * Handles the reply to submitting a disease description order. A failure or a status other than
 * "1" dismisses the loading dialog, re-enables the submit button and shows an error toast. A
 * success posts a "paied" event and builds a Question from the screen's diseaseDescible, disease
 * type, source and doctor. It saves the Question through QuestionDao, then opens the chat screen
 * for the new sickdesId and finishes the current screen.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.content.Intent;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.QuestionDao;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.entity.Remark;
import com.cn.xm.yunluhealth.entity.RemarkArr;
import com.cn.xm.yunluhealth.entity.wrapper.DiseaseDesWrapper;
import com.cn.xm.yunluhealth.ui.consult.ChatActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

 class SubmitDiseaseCallback extends AjaxCallBack<String> {

     final DiseaseDescribeActivity activity;

     SubmitDiseaseCallback(DiseaseDescribeActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onFailure(Throwable t, int errorNo, String strMsg) {
         super.onFailure(t, errorNo, strMsg);
         LogUtil.logMessage(strMsg);
         activity.loadingDialog.dismiss();
         activity.rightButton.setClickable(true);
         CommonUtils.showToastRes(activity.context, R.string.network_error);
     }

     @Override
     public void onSuccess(String t) {
         super.onSuccess(t);
         LogUtil.logMessage("DiseaseDescribeActivity\n" + t);
         activity.loadingDialog.dismiss();
         DiseaseDesWrapper wrapper = new Gson().fromJson(t, DiseaseDesWrapper.class);
         if (wrapper.getStatus().equals("1")) {
             // 下列操作以保证数据已保存为前提
             HashMap<String, Object> map = new HashMap<String, Object>();
             // The map with "paied" set to true is posted on the default EventBus for any
             // subscriber that listens for maps.
             map.put("paied", true);
             EventBus.getDefault().post(map);
             Question question = new Question();
             // The sickdesId assigned by the server becomes the question id and is also passed to
             // the chat screen, which ties the local record to the server one.
             question.setId(wrapper.getData().getSickdesId());
             question.setClinicsick(activity.diseaseDescible.getaSymptoms());
             question.setMainsick(activity.diseaseDescible.getMainSymptoms());
             question.setSickdated(activity.diseaseDescible.getSymptomsDur());
             question.setSickhistory(activity.diseaseDescible.getClinicExperience());
             Remark remark = new Remark();
             // Name, sex, age and description come from the remark in diseaseDescible. The description is
             // also stored on its own as the remark.
             remark = activity.diseaseDescible.getRemark();
             RemarkArr remarkArr = new RemarkArr();
             remarkArr.setName(remark.getName());
             remarkArr.setSex(remark.getSex());
             remarkArr.setOld(remark.getOld());
             remarkArr.setDescription(remark.getDescription());
             question.setRemarkArr(remarkArr);
             // The description is stored twice, once inside remarkArr and once as the plain remark
             // string.
             question.setRemark(activity.diseaseDescible.getRemark().getDescription());
             question.setType(activity.diseaseType);
             question.setFrom(activity.diseaseFrom);
             // A new question starts with a talk count of "0" and the current time as its last
             // created time.
             question.setUsertalkcount("0");
             question.setLastcreatedate(DateUtil.getCurrentDateTime());
             question.setDatabaseMsg();
             // Doctor name and photo are copied only when the doctor info request has already
             // succeeded, otherwise they stay unset on the saved question.
             if (activity.doctor != null) {
                 question.setdName(activity.doctor.getName());
                 question.setdPhoto(activity.doctor.getPhoto());
             }
             QuestionDao.getInstance().saveQuestion(question);
             activity.intent = new Intent(activity.activity, ChatActivity.class);
             activity.intent.putExtra("sickdesId", wrapper.getData().getSickdesId());
             activity.intent.putExtra("doctorId", activity.doctorId);
             activity.intent.putExtra("type", 1001);
             activity.intent.putExtra("free", activity.diseaseType);
             activity.intent.putExtra("from", activity.diseaseFrom);
             activity.activity.startActivity(activity.intent);
             // Finishing removes this screen from the back stack, so Back from the chat does not
             // return to the submitted form.
             activity.activity.finish();
         } else {
             activity.loadingDialog.dismiss();
             // Re-enabling the button lets the user submit again after the server rejects the
             // order.
             activity.rightButton.setClickable(true);
             CommonUtils.showToast(activity.context, wrapper.getMsg());
         }
     }
 }
