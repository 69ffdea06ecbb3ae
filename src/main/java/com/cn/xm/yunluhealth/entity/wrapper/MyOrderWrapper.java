/*
 * Response holder whose data field carries a list entity of MyOrder records; MyOrderDetailsWrapper
 * is the single-order counterpart.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.ListEntity;
import com.cn.xm.yunluhealth.entity.MyOrder;

public class MyOrderWrapper extends EntityWrapper{
	private ListEntity<MyOrder> data;
	

	public ListEntity<MyOrder> getData() {
		return data;
	}

	public void setData(ListEntity<MyOrder> data) {
		this.data = data;
	}
}
