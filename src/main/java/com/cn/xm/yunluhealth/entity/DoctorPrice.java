package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * 医生的一项服务价格：type 1 图文，2 电话，3 私人医生(周)，4 私人医生(月)，5 线下；status "1" 为开通。
 */
public class DoctorPrice implements Serializable {

	private static final long serialVersionUID = 3283504794315334565L;

	private String type;
	private String status;
	private String ordermoney;

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getOrdermoney() {
		return ordermoney;
	}
}
