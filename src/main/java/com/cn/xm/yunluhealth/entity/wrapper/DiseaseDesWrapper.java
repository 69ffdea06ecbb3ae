/*
 * Reply wrapper carrying the case id returned after a description is submitted.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.DiseaseDes;

/**
 * Response wrapper whose data field holds DiseaseDes.
 */
public class DiseaseDesWrapper extends EntityWrapper {

	private DiseaseDes data;

	public DiseaseDes getData() {
		return data;
	}
}
