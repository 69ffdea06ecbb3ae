/*
 * Serializable item shared by several pickers. DepartmentListCallback parses lists of it from JSON
 * and puts one extra entry, built with setId and setName, at the head.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * Common item: disease, exam item, habit, department, hospital or advert (adurl); selected is UI-only.
 */
public class AllItems implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 6733131366023003391L;

	private String id;
	private String name;
	private String remark;// 说明
	private String adurl;// 广告图片地址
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

	public String getRemark() {
		return remark;
	}

	/**
	 * remark and adurl have no setters, so only parsing fills them.
	 */
	public String getAdurl() {
		return adurl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
