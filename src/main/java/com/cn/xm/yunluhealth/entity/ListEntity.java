/*
 * Generic page holder; getList returns the stored list itself, or null if none was parsed.
 */
package com.cn.xm.yunluhealth.entity;

import java.util.ArrayList;

/**
 * One page of list data.
 */
public class ListEntity<T> {

	private ArrayList<T> list;

	public ArrayList<T> getList() {
		return list;
	}
}
