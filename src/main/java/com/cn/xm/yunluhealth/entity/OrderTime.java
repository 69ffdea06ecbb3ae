/*
 * Holds only begtime, a string read from OrderTimeListWrapper's list.
 */
package com.cn.xm.yunluhealth.entity;

/**
 * Time slot of a doctor that is already booked.
 */
public class OrderTime {

	private String begtime;

	public String getBegtime() {
		return begtime;
	}
}
