/*
 * Reply wrapper whose data is one Question, or null when absent.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.Question;

/**
 * Response wrapper whose data field holds Question.
 */
public class QuestionWrapper extends EntityWrapper {

	private Question data;

	public Question getData() {
		return data;
	}
}
