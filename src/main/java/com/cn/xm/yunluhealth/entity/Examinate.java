/*
 * Serializable person for an exam booking. Every field has a getter and a setter, and selected is
 * a flag that lives only in memory. old and birthday are stored independently, and nothing here
 * keeps them consistent.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * Person who takes a health examination.
 */
public class Examinate implements Serializable {

	/**
	 * Fixed so that serialized instances survive compatible changes to the class.
	 */
	private static final long serialVersionUID = 1739443552384596695L;

	private String id;
	private String name;
	private String sex;
	private String old;
	private String birthday;
	/**
	 * Free text with no format check here.
	 */
	private String ia;// 身份证号
	private String ismarry;
	private String tel;
	/**
	 * Kept as a string, and no code here parses it.
	 */
	private String ordertime;// 预约体检时间
	/**
	 * Starts false, and only setSelected changes it.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getOld() {
		return old;
	}

	public void setOld(String old) {
		this.old = old;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIa() {
		return ia;
	}

	public void setIa(String ia) {
		this.ia = ia;
	}

	public String getIsmarry() {
		return ismarry;
	}

	public void setIsmarry(String ismarry) {
		this.ismarry = ismarry;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
