/*
 * Mirrors RemarkArr field for field but is a separate type. Question stores only RemarkArr, so
 * copy the four values across when a Remark must be saved with a case.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * Patient details within an illness description.
 */
public class Remark implements Serializable {

	/**
	 * Fixed so that serialized instances survive compatible changes to the class.
	 */
	private static final long serialVersionUID = -3196725921109904760L;

	private String name;
	private String sex;
	private String old;
	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
