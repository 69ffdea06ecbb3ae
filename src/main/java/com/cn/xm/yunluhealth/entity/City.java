/*
 * ORMLite row keyed by the string id. MyDatabase.onCreate fills it from city.csv, reading id,
 * parent_id and name in that order.
 */
package com.cn.xm.yunluhealth.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * City row stored by ORMLite; a parent_id of 0 marks a province.
 */
public class City {

	/**
	 * Primary key, so two rows with the same id cannot both be created.
	 */
	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String parent_id;

	@DatabaseField
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
