/*
 * Row model for a selection dialog: name is the label, rId the integer id given to that row's
 * View, and select its checked flag.
 */
package com.cn.xm.yunluhealth.entity;

/**
 * One row of a selection dialog; rId becomes the id of that row's View.
 */
public class ItemName {

	private String name;
	/**
	 * Use a positive value that is unique within the dialog, so that a lookup by View id finds
	 * exactly one row.
	 */
	private int rId;
	private boolean select;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getrId() {
		return rId;
	}

	public void setrId(int rId) {
		this.rId = rId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
