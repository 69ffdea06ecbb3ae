/*
 * Holds the version-check reply from CheckVersionWrapper.getData. It has no setters, so only
 * parsing fills its three strings.
 */
package com.cn.xm.yunluhealth.entity;

/**
 * Version check result: isupgrade "1" forces the update, vint is the new version, srcdes the APK URL.
 */
public class CheckVersion {

	private String isupgrade;
	private String vint;
	private String srcdes;

	public String getIsupgrade() {
		return isupgrade;
	}

	public String getVint() {
		return vint;
	}

	public String getSrcdes() {
		return srcdes;
	}
}
