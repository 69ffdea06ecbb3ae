/*
 * Read-only service order that OrderListWrapper returns in a list. Parsing fills its strings and
 * the three nested objects: the doctor d, the case s and the user m. The class has no setters.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * Service order; d is the doctor, s the case and m the ordering user.
 */
public class GetOrder implements Serializable {

	/**
	 * Fixed so that serialized orders survive compatible changes to the class.
	 */
	private static final long serialVersionUID = -8302193421795284035L;

	private String id;
	private String order_sn;
	private String type;
	private String status;
	/**
	 * Amount kept as text exactly as received, so parse it before doing arithmetic.
	 */
	private String money;
	private String moneystatus;
	private String minute;
	private String tel;
	private String createtime;
	private String ordertime;
	private String engtime;
	private String content;
	private String from;
	private String doctorid;
	private String userid;
	/**
	 * Doctor, Question and Login all implement Serializable, which Java serialization requires of
	 * these non-transient fields.
	 */
	private Doctor d;
	private Question s;
	private Login m;

	public String getId() {
		return id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getMoney() {
		return money;
	}

	public String getMoneystatus() {
		return moneystatus;
	}

	public String getMinute() {
		return minute;
	}

	public String getTel() {
		return tel;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getEngtime() {
		return engtime;
	}

	public String getContent() {
		return content;
	}

	public String getFrom() {
		return from;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getUserid() {
		return userid;
	}

	public Doctor getD() {
		return d;
	}

	public Question getS() {
		return s;
	}

	public Login getM() {
		return m;
	}
}
