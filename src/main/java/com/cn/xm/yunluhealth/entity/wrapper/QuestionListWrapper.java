/*
 * Reply wrapper for a page of Question; check getStatus before reading getData().getList().
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.ListEntity;
import com.cn.xm.yunluhealth.entity.Question;

/**
 * Response wrapper whose data field holds ListEntity of Question.
 */
public class QuestionListWrapper extends EntityWrapper {

	private ListEntity<Question> data;

	public ListEntity<Question> getData() {
		return data;
	}
}
