/*
 * Serializable signed-in user and profile, returned by both LoginWrapper and PhotoWrapper. Only
 * name, old, sex, birthday, photo and job have setters. The id, token, expiry, contact and history
 * fields change only when a fresh reply is parsed into a new Login.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

/**
 * Signed-in user and profile; expiredTime is formatted yyyy-MM-dd HH:mm:ss.
 */
public class Login implements Serializable {

	/**
	 * Fixed so that serialized logins stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1876632572181650306L;

	private String id;
	/**
	 * Read-only here, so a new token arrives only with a newly parsed Login.
	 */
	private String accessToken;
	/**
	 * Fields are fixed-width and zero-padded, so two values compare in time order with
	 * String.compareTo.
	 */
	private String expiredTime;
	private String name;
	/**
	 * Stored independently of birthday, and nothing here keeps the two consistent.
	 */
	private String old;
	private String sex;
	private String birthday;
	private String photo;
	private String tel;
	private String ismarry;
	private String job;
	private String height;
	private String weight;
	private String sickhistory;// 既往病史
	private String homehistory;// 家族病史
	private String othersymptoms;
	private String sicksymptoms;// 常见病
	private String livhabits;// 生活习惯
	/**
	 * Kept next to livhabits, with no code here linking the two.
	 */
	private String livhabitids;

	public String getId() {
		return id;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOld() {
		return old;
	}

	public void setOld(String old) {
		this.old = old;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTel() {
		return tel;
	}

	public String getIsmarry() {
		return ismarry;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getSickhistory() {
		return sickhistory;
	}

	public String getHomehistory() {
		return homehistory;
	}

	public String getOthersymptoms() {
		return othersymptoms;
	}

	public String getSicksymptoms() {
		return sicksymptoms;
	}

	public String getLivhabits() {
		return livhabits;
	}

	public String getLivhabitids() {
		return livhabitids;
	}
}
