/*
 * Reply wrapper whose data is the version-check result; read getStatus before using getData.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.CheckVersion;

/**
 * Response wrapper whose data field holds CheckVersion.
 */
public class CheckVersionWrapper extends EntityWrapper {

	private CheckVersion data;

	public CheckVersion getData() {
		return data;
	}
}
