/*
 * Gson target for lists of AllItems. DepartmentListCallback checks getStatus for 1 before reading
 * getData().getList().
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.entity.ListEntity;

/**
 * Response wrapper whose data field holds ListEntity of AllItems.
 */
public class AllItemsWrapper extends EntityWrapper {

	private ListEntity<AllItems> data;

	public ListEntity<AllItems> getData() {
		return data;
	}
}
