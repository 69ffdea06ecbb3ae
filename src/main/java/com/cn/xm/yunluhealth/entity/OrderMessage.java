/*
 * Serializable bean of five strings (order time, subject, body, fastphone_id and order_sn) with
 * plain accessors.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

public class OrderMessage implements Serializable {

	private static final long serialVersionUID = 1485089283008069725L;
	
	/**
	 * ordertime is kept as an unparsed string. No date format is checked here.
	 */
	private String ordertime;
	private String subject;
	private String body;
	private String fastphone_id;
	private String order_sn;
	
	public String getOrdertime() {
		return ordertime;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	/**
	 * Unlike Order, these accessors keep the underscore field name, so the same id is read as
	 * getFastphone_id here.
	 */
	public String getFastphone_id() {
		return fastphone_id;
	}
	public void setFastphone_id(String fastphone_id) {
		this.fastphone_id = fastphone_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	
	

}
