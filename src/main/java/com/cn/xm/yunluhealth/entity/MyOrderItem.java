package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * 体检订单中的医院/套餐/用户名称。
 */
public class MyOrderItem implements Serializable {

	private static final long serialVersionUID = -6921692654056874783L;

	private String name;

	public String getName() {
		return name;
	}
}
