/*
 * One cell's label and selection flag; selected starts false, and only setSelected changes it.
 */
package com.cn.xm.yunluhealth.entity;

/**
 * One cell of the appointment timetable.
 */
public class TimeTable {

	private String text;
	private boolean selected;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
