/*
 * Serializable wrapper for a single fastphone_id string, exposed under the property name orderId.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

public class Order implements Serializable {

	private static final long serialVersionUID = 1002560900459452117L;
	
	private String fastphone_id;

	/**
	 * The accessor name differs from the field name, so anything that maps by field name sees
	 * fastphone_id rather than orderId.
	 */
	public String getOrderId() {
		return fastphone_id;
	}

	public void setOrderId(String fastphone_id) {
		this.fastphone_id = fastphone_id;
	}

}
