package com.cn.xm.yunluhealth.entity;

/**
 * 提交病情描述后返回的病例id。
 */
public class DiseaseDes {

	private String sickdesId;

	public String getSickdesId() {
		return sickdesId;
	}
}
