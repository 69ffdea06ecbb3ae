/*
 * Reply wrapper for one doctor's details; data is null when the reply has none.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.Doctor;

/**
 * Response wrapper whose data field holds Doctor.
 */
public class DoctorInfoWrapper extends EntityWrapper {

	private Doctor data;

	public Doctor getData() {
		return data;
	}
}
