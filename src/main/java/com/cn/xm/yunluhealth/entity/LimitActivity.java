/*
 * Holds only id and endtime, both strings filled by parsing, since the class has no setters.
 * endtime is not parsed into a date here.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * Limited-time activity.
 */
public class LimitActivity implements Serializable {

	private static final long serialVersionUID = 4590918294016240934L;

	private String id;
	private String endtime;

	public String getId() {
		return id;
	}

	public String getEndtime() {
		return endtime;
	}
}
