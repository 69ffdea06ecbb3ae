/*
 * Response holder whose data field carries a single Limit object beside EntityWrapper's fields.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.Limit;

public class LimitWrapper extends EntityWrapper{
	private Limit data;

	public Limit getData() {
		return data;
	}

	public void setData(Limit data) {
		this.data = data;
	}
	
}
