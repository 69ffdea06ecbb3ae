/*
 * Serializable pair of a LimitActivity list and a servicetime string. Both are null until set, and
 * the list is handed out by reference.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Limit implements Serializable {

	private static final long serialVersionUID = -250178706693109606L;
	
	private ArrayList<LimitActivity> activity;
	private String servicetime;

	public ArrayList<LimitActivity> getActivity() {
		return activity;
	}

	public void setActivity(ArrayList<LimitActivity> activity) {
		this.activity = activity;
	}

	public String getServicetime() {
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}
	
	

}
