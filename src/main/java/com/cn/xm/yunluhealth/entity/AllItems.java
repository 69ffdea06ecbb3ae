package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * 通用条目：疾病、体检项目、生活习惯、科室、医院、广告（adurl）。
 * selected 只在界面勾选时使用。
 */
public class AllItems implements Serializable {

	private static final long serialVersionUID = 6733131366023003391L;

	private String id;
	private String name;
	private String remark;// 说明
	private String adurl;// 广告图片地址
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public String getAdurl() {
		return adurl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
