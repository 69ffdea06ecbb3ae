/*
 * Serializable holder for a case description: four free-text strings plus a Remark object, each
 * exposed through plain accessors.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

public class DiseaseDescible implements Serializable {

	private static final long serialVersionUID = 7811189779474297073L;

	// 各项检查结果
	private Remark remark;

	// 主诉
	private String mainSymptoms;

	// 症状持续时长
	private String symptomsDur;

	// 伴随症状
	private String aSymptoms;

	// 相关临床治疗经过
	private String clinicExperience;

	/**
	 * Returns the stored Remark reference itself, so changes made through it show up on this
	 * object.
	 */
	public Remark getRemark() {
		return remark;
	}

	public void setRemark(Remark remark) {
		this.remark = remark;
	}

	public String getMainSymptoms() {
		return mainSymptoms;
	}

	public void setMainSymptoms(String mainSymptoms) {
		this.mainSymptoms = mainSymptoms;
	}

	public String getSymptomsDur() {
		return symptomsDur;
	}

	public void setSymptomsDur(String symptomsDur) {
		this.symptomsDur = symptomsDur;
	}

	/**
	 * The lowercase-a accessor pair getaSymptoms and setaSymptoms matches the JavaBeans property
	 * name aSymptoms. Renaming the field requires renaming both accessors.
	 */
	public String getaSymptoms() {
		return aSymptoms;
	}

	public void setaSymptoms(String aSymptoms) {
		this.aSymptoms = aSymptoms;
	}

	public String getClinicExperience() {
		return clinicExperience;
	}

	public void setClinicExperience(String clinicExperience) {
		this.clinicExperience = clinicExperience;
	}

}
