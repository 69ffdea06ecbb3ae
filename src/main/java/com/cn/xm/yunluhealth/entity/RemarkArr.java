/*
 * Has setters but no getters. Question.remarkArr writes it into the database as serialized bytes.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * Patient details stored with a case.
 */
public class RemarkArr implements Serializable {

	/**
	 * Must stay unchanged, or rows already stored fail to deserialize.
	 */
	private static final long serialVersionUID = -3692030070762553288L;

	private String name;
	private String sex;
	private String old;
	private String description;

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setOld(String old) {
		this.old = old;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
