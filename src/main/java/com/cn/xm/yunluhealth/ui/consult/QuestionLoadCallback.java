/*
 * Handles the HTTP reply that loads a consultation question into the chat activity. A failure is
 * logged and shows a network-error toast. On success the JSON is parsed with Gson. Status "1"
 * saves the question locally, adds a header view for it above the chat list, and copies its
 * source, type and talk count into the activity. Any other status shows the server's message.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.util.Log;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.QuestionDao;
import com.cn.xm.yunluhealth.entity.wrapper.QuestionWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class QuestionLoadCallback extends AjaxCallBack<String> {
	final ChatActivity activity;

	QuestionLoadCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		Log.e("====onFailure====",strMsg);
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		Log.e("====onSuccess====", t);
		
		Gson gson = new Gson();
		QuestionWrapper wrapper = gson.fromJson(t, QuestionWrapper.class);
		if (wrapper.getStatus().equals("1")) {
			
			activity.question = wrapper.getData();
			activity.question.setDatabaseMsg();
			QuestionDao.getInstance().saveQuestion(activity.question);
			activity.headerView = new ChatHeaderView(activity.context,activity.question);
			activity.listView.getRefreshableView().addHeaderView(activity.headerView);
			
			if(!CommonUtils.isBlank(activity.question.getFrom())){
				activity.fromSource = activity.question.getFrom();
			}
			if(!CommonUtils.isBlank(activity.question.getType())){
				activity.questionType = activity.question.getType();
			}
			// A blank type from the reply leaves the activity's earlier questionType in place.
			// Only type "1" tracks talkCount, and a blank count is read as 0.
			if(activity.questionType.equals("1")) {
				if(CommonUtils.isBlank(activity.question.getUsertalkcount())){
					activity.talkCount = 0;
				}else{
					activity.talkCount = Integer.parseInt(activity.question.getUsertalkcount());
				}
			}
			
		}else {
			CommonUtils.showToast(activity.activity, wrapper.getMsg());
		}
		
	}

	
}
