/*
 * Reply wrapper that returns a Login as its data rather than a separate photo type.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.Login;

/**
 * Response wrapper whose data field holds Login.
 */
public class PhotoWrapper extends EntityWrapper {

	private Login data;

	public Login getData() {
		return data;
	}
}
