/*
 * Handles responses for ConsultFragment's current question list. It ends the refresh on
 * currentList and clears currentLoading in every outcome, then parses a QuestionListWrapper. On
 * status "1", each returned question is prepared with setDatabaseMsg and saved through the
 * QuestionDao singleton, and then the same list is appended to the screen. Other statuses toast
 * the server msg, and a network failure toasts network_error.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import android.util.Log;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.QuestionDao;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.entity.wrapper.QuestionListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

class ConsultCurrentCallback extends AjaxCallBack<String> {

	final ConsultFragment consultFragment;

	ConsultCurrentCallback(ConsultFragment group) {
		super();
		this.consultFragment = group;
	}

	@Override
	public void onFailure(Throwable t, int errorCode, String strMsg) {
		super.onFailure(t, errorCode, strMsg);
		LogUtil.logMessage(strMsg);
		consultFragment.currentList.onRefreshComplete();
		consultFragment.currentLoading = false;
		CommonUtils.showToastRes(consultFragment.context,
				R.string.network_error);
	}

	@Override
	public void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
			// The whole body is written to the error log and also passed to LogUtil.
			Log.e("=========Current=========", jsonString);
			LogUtil.logMessage(jsonString);
			consultFragment.currentList.onRefreshComplete();
			consultFragment.currentLoading = false;
			QuestionListWrapper wrapper = new Gson().fromJson(
					jsonString, QuestionListWrapper.class);
			if (wrapper.getStatus().equals("1")) {
				ArrayList<Question> questions = wrapper.getData().getList();
				QuestionDao questionDao = QuestionDao.getInstance();
				// The null and empty check guards only the database loop; appendCurrentQuestions
				// still receives the list, even when it is null.
				if (questions != null && questions.size() > 0) {
					for (Question question : questions) {
						// Each question is prepared before it is saved, and all saving finishes
						// before the list is appended.
						question.setDatabaseMsg();
						questionDao.saveQuestion(question);
					}
				}
				consultFragment.appendCurrentQuestions(wrapper.getData().getList());
			} else {
				CommonUtils.showToast(consultFragment.activity,
						wrapper.getMsg());
			}
	}

}
