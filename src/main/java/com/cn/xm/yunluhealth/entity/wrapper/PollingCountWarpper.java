/*
 * Reply wrapper whose data is a PollingCount, read after getStatus is checked.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.PollingCount;

/**
 * Response wrapper whose data field holds PollingCount.
 */
public class PollingCountWarpper extends EntityWrapper {

	private PollingCount data;

	public PollingCount getData() {
		return data;
	}
}
