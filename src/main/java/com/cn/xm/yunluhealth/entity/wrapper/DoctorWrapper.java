/*
 * Response holder whose data field carries a list entity of Doctor records, on top of the fields
 * inherited from EntityWrapper.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.ListEntity;

public class DoctorWrapper extends EntityWrapper{
	private ListEntity<Doctor> data;

	public ListEntity<Doctor> getData() {
		return data;
	}

	public void setData(ListEntity<Doctor> data) {
		this.data = data;
	}
	
}
