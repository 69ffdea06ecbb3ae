/*
 * One read-only entry of Doctor.dprice. status and ordermoney stay strings, so a check such as
 * status 1 is a string comparison, and money needs parsing before any arithmetic.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * One service price of a doctor: type 1 pic-text, 2 phone, 3 week, 4 month, 5 offline; status "1" = on.
 */
public class DoctorPrice implements Serializable {

	private static final long serialVersionUID = 3283504794315334565L;

	private String type;
	private String status;
	private String ordermoney;

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getOrdermoney() {
		return ordermoney;
	}
}
