/*
 * Holds the single id that DiseaseDesWrapper.getData carries back.
 */
package com.cn.xm.yunluhealth.entity;

/**
 * Case id returned after an illness description is submitted.
 */
public class DiseaseDes {

	private String sickdesId;

	public String getSickdesId() {
		return sickdesId;
	}
}
