/*
 * Serializable doctor profile. DoctorInfoWrapper returns it, and GetOrder nests it as d. Only id,
 * doctorid and the five price strings have setters, so every other field is filled by parsing
 * alone. Prices stay strings exactly as stored.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Doctor details; dprice lists the price of each service, and the *Price fields are filled from it.
 */
public class Doctor implements Serializable {

	/**
	 * Fixed so that serialized Doctor objects, including those nested inside a GetOrder, stay
	 * readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -8907186339906318643L;

	/**
	 * Kept apart from doctorid. Both have setters, so a Doctor built in code can carry either id.
	 */
	private String id;
	private String doctorid;
	private String name;
	private String photo;
	private String hospitalname;
	private String keshiname;// 科室
	private String zhicheng;// 职称
	private String job;
	private String gxsign;// 个性签名
	private String des;// 简介
	private String background;// 背景
	private String result;// 成果
	private String foucsys;// 是否已关注
	private String fscount;// 粉丝数
	private String isprvi;
	private String prvdoctor;// 私人医生状态
	private String prvordersn;
	private String appointment;
	/**
	 * These five prices line up with DoctorPrice types 1 to 5 in field order. The setters are how
	 * values from dprice are copied in.
	 */
	private String ptPrice;// 图文咨询价格
	private String tpPrice;// 电话咨询价格(每分钟)
	private String pdwPrice;// 私人医生价格(每周)
	private String pdyPrice;// 私人医生价格(每月)
	private String linePrice;// 线下预约价格(每次)
	/**
	 * Has no setter. getDprice returns this list itself, so changes made through it alter this
	 * Doctor, and it is null if the reply has no dprice.
	 */
	private ArrayList<DoctorPrice> dprice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public String getKeshiname() {
		return keshiname;
	}

	public String getZhicheng() {
		return zhicheng;
	}

	public String getJob() {
		return job;
	}

	public String getGxsign() {
		return gxsign;
	}

	public String getDes() {
		return des;
	}

	public String getBackground() {
		return background;
	}

	public String getResult() {
		return result;
	}

	public String getFoucsys() {
		return foucsys;
	}

	public String getFscount() {
		return fscount;
	}

	public String getIsprvi() {
		return isprvi;
	}

	public String getPrvdoctor() {
		return prvdoctor;
	}

	public String getPrvordersn() {
		return prvordersn;
	}

	public String getAppointment() {
		return appointment;
	}

	public String getPtPrice() {
		return ptPrice;
	}

	public void setPtPrice(String ptPrice) {
		this.ptPrice = ptPrice;
	}

	public String getTpPrice() {
		return tpPrice;
	}

	public void setTpPrice(String tpPrice) {
		this.tpPrice = tpPrice;
	}

	public String getPdwPrice() {
		return pdwPrice;
	}

	public void setPdwPrice(String pdwPrice) {
		this.pdwPrice = pdwPrice;
	}

	public String getPdyPrice() {
		return pdyPrice;
	}

	public void setPdyPrice(String pdyPrice) {
		this.pdyPrice = pdyPrice;
	}

	public String getLinePrice() {
		return linePrice;
	}

	public void setLinePrice(String linePrice) {
		this.linePrice = linePrice;
	}

	public ArrayList<DoctorPrice> getDprice() {
		return dprice;
	}
}
