/*
 * Response holder for one MyOrder, kept in data, unlike MyOrderWrapper, which holds a list.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.MyOrder;

public class MyOrderDetailsWrapper extends EntityWrapper {
	
	
	private MyOrder data;

	
	public MyOrder getData() {
		return data;
	}


	public void setData(MyOrder data) {
		this.data = data;
	}


}
