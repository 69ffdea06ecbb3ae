package com.cn.xm.yunluhealth.entity;

/**
 * 版本检查结果：isupgrade "1" 为强制更新，vint 新版本号，srcdes 安装包地址。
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
