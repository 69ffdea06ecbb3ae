/*
 * Reply wrapper whose data is an OrderMessage, read after getStatus is checked.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.OrderMessage;

/**
 * Response wrapper whose data field holds OrderMessage.
 */
public class OrderMessageWrapper extends EntityWrapper {

	private OrderMessage data;

	public OrderMessage getData() {
		return data;
	}
}
