package com.cn.xm.yunluhealth.entity;

import java.util.ArrayList;

/**
 * 分页数据。
 */
public class ListEntity<T> {

	private ArrayList<T> list;

	public ArrayList<T> getList() {
		return list;
	}
}
