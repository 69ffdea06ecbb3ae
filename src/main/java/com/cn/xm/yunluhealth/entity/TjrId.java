/*
 * Serializable holder for a single tjr_id string with plain accessors.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

public class TjrId implements Serializable {

	private static final long serialVersionUID = 2893293199191114278L;

	private String tjr_id;

	public String getTjr_id() {
		return tjr_id;
	}

	public void setTjr_id(String tjr_id) {
		this.tjr_id = tjr_id;
	}

}
