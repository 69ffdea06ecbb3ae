/*
 * Handles a page of unpaid descriptions for an order: each returned Question is saved locally
 * through QuestionDao after setDatabaseMsg, then the list is passed to activity.showQuestions; any
 * status other than "1" shows the server's message.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.QuestionDao;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.entity.wrapper.QuestionListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

/**
 * Uses the activity's context for toasts. It neither touches the list view nor closes a dialog.
 */
class PrivateDoctorHSRequestCallback extends AjaxCallBack<String>{

	final PrivateDoctorHSActivity activity;
	PrivateDoctorHSRequestCallback(PrivateDoctorHSActivity activity){
		super();
		this.activity=activity;
		
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		// Only the loading flag is reset on failure, so a new page can be requested after the
		// error toast.
		activity.loading = false;
		
		CommonUtils.showToastRes(activity.context,R.string.network_error);
	}
	
	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		activity.loading = false;
		QuestionListWrapper wrapper=new Gson().fromJson(t,QuestionListWrapper.class);
		//判断服务器返回成功
		if (wrapper.getStatus().equals("1")) {
			ArrayList<Question> questions=wrapper.getData().getList();
			QuestionDao dao=QuestionDao.getInstance();
			
			//插入questions数据库中
			
			if (questions != null && questions.size() > 0) {
				for (Question qq : questions) {
					qq.setDatabaseMsg();					
					dao.saveQuestion(qq);
				}
            }
		activity.showQuestions(wrapper.getData().getList());
			
		}else{
			CommonUtils.showToast(activity.activity,wrapper.getMsg());
		}
	}

}
