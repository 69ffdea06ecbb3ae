/*
 * Response holder that pairs the inherited EntityWrapper fields with a list entity of GetOrder
 * records in its data field.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.entity.ListEntity;

public class HisServiceListWrapper extends EntityWrapper {
	
	private ListEntity<GetOrder> data;
	
	
	public ListEntity<GetOrder> getData() {
		return data;
	}


	public void setData(ListEntity<GetOrder> data) {
		this.data = data;
	}
}
