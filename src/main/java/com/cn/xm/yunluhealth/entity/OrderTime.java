package com.cn.xm.yunluhealth.entity;

/**
 * 医生已被预约的时间段。
 */
public class OrderTime {

	private String begtime;

	public String getBegtime() {
		return begtime;
	}
}
