/*
 * Reply wrapper for a page of Examinate; check getStatus before reading getData().getList().
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.Examinate;
import com.cn.xm.yunluhealth.entity.ListEntity;

/**
 * Response wrapper whose data field holds ListEntity of Examinate.
 */
public class ExaminateWrapper extends EntityWrapper {

	private ListEntity<Examinate> data;

	public ListEntity<Examinate> getData() {
		return data;
	}
}
