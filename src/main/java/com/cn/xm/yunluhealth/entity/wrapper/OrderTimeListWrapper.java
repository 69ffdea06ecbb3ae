/*
 * Reply wrapper whose data is a plain ArrayList of OrderTime, with no ListEntity around it.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.OrderTime;

import java.util.ArrayList;

/**
 * Response wrapper whose data field holds ArrayList of OrderTime.
 */
public class OrderTimeListWrapper extends EntityWrapper {

	private ArrayList<OrderTime> data;

	public ArrayList<OrderTime> getData() {
		return data;
	}
}
