/*
 * Response holder whose data field carries one TjrId beside EntityWrapper's fields.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.TjrId;

public class TjrIdWrapper extends EntityWrapper{
	
	private TjrId data;

	public TjrId getData() {
		return data;
	}

	public void setData(TjrId data) {
		this.data = data;
	}
}
