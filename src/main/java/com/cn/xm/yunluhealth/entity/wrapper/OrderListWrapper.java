/*
 * Reply wrapper for a page of GetOrder; check getStatus before reading getData().getList().
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.entity.ListEntity;

/**
 * Response wrapper whose data field holds ListEntity of GetOrder.
 */
public class OrderListWrapper extends EntityWrapper {

	private ListEntity<GetOrder> data;

	public ListEntity<GetOrder> getData() {
		return data;
	}
}
