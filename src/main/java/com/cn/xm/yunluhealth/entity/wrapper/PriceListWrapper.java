/*
 * Reply wrapper for a page of Price; check getStatus before reading getData().getList().
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.ListEntity;
import com.cn.xm.yunluhealth.entity.Price;

/**
 * Response wrapper whose data field holds ListEntity of Price.
 */
public class PriceListWrapper extends EntityWrapper {

	private ListEntity<Price> data;

	public ListEntity<Price> getData() {
		return data;
	}
}
