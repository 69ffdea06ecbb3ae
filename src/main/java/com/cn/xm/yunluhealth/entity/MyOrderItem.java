/*
 * Single read-only name, used for hospital, package and user entries alike, and Serializable like
 * the other order entities.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * Hospital, package or user name within an exam order.
 */
public class MyOrderItem implements Serializable {

	private static final long serialVersionUID = -6921692654056874783L;

	private String name;

	public String getName() {
		return name;
	}
}
