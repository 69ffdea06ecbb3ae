/*
 * Consultation case that is both the data type of QuestionWrapper and QuestionListWrapper and an
 * ORMLite row keyed by id. Each annotated field becomes a column of the table that
 * MyDatabase.onCreate creates, so the columns are fixed when that table is first built. Before a
 * row is saved, setLastcreatedate and then setDatabaseMsg must run, so that msgLongTime matches
 * the last message time. The nested remarkArr is kept in a single column as Java-serialized bytes.
 */
package com.cn.xm.yunluhealth.entity;

import com.cn.xm.yunluhealth.util.DateUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Case row stored by ORMLite, keyed by case id; msgLongTime comes from lastcreatedate, for display.
 */
public class Question implements Serializable {

	/**
	 * Fixed so that serialized cases survive compatible changes to the class.
	 */
	private static final long serialVersionUID = -1566622676683807415L;

	/**
	 * Primary key. A second Question with the same id maps to the same row, whether it conflicts
	 * with or replaces the first depends on the DAO call used.
	 */
	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String doctorid;

	@DatabaseField
	private String type;

	@DatabaseField
	private String from;// 来源

	@DatabaseField
	private String name;

	@DatabaseField
	private String old;

	@DatabaseField
	private String sex;

	@DatabaseField
	private String remark;

	@DatabaseField
	private String mainsick;// 主诉

	@DatabaseField
	private String clinicsick;// 伴随症状

	@DatabaseField
	private String sickdated;// 症状持续时长

	@DatabaseField
	private String sickhistory;// 临床治疗经过

	@DatabaseField
	private String status;

	/**
	 * Kept as text, so parse it before counting down.
	 */
	@DatabaseField
	private String usertalkcount;// 可以聊天的次数

	@DatabaseField
	private String dName;// 医生名字

	@DatabaseField
	private String dPhoto;// 医生头像

	/**
	 * The three lastmessage fields are separate columns, set one by one, and nothing here keeps
	 * them in step.
	 */
	@DatabaseField
	private String lastmessage;

	@DatabaseField
	private String lastmessageid;

	@DatabaseField
	private String lastmessagetype;

	/**
	 * Stored as text and read by setDatabaseMsg. It has no getter, so code reads times through
	 * msgLongTime.
	 */
	@DatabaseField
	private String lastcreatedate;// 最后消息时间

	/**
	 * Long column, so ordering by it sorts numerically. On a fresh object it stays 0 until
	 * setDatabaseMsg runs.
	 */
	@DatabaseField
	private long msgLongTime;

	/**
	 * Stored as one serialized blob. RemarkArr must therefore stay Serializable with an unchanged
	 * serialVersionUID, or stored rows fail to load.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private RemarkArr remarkArr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getName() {
		return name;
	}

	public String getOld() {
		return old;
	}

	public String getSex() {
		return sex;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMainsick() {
		return mainsick;
	}

	public void setMainsick(String mainsick) {
		this.mainsick = mainsick;
	}

	public String getClinicsick() {
		return clinicsick;
	}

	public void setClinicsick(String clinicsick) {
		this.clinicsick = clinicsick;
	}

	public String getSickdated() {
		return sickdated;
	}

	public void setSickdated(String sickdated) {
		this.sickdated = sickdated;
	}

	public String getSickhistory() {
		return sickhistory;
	}

	public void setSickhistory(String sickhistory) {
		this.sickhistory = sickhistory;
	}

	public String getStatus() {
		return status;
	}

	public String getUsertalkcount() {
		return usertalkcount;
	}

	public void setUsertalkcount(String usertalkcount) {
		this.usertalkcount = usertalkcount;
	}

	public String getdName() {
		return dName;
	}

	public void setdName(String dName) {
		this.dName = dName;
	}

	public String getdPhoto() {
		return dPhoto;
	}

	public void setdPhoto(String dPhoto) {
		this.dPhoto = dPhoto;
	}

	public String getLastmessage() {
		return lastmessage;
	}

	public void setLastmessage(String lastmessage) {
		this.lastmessage = lastmessage;
	}

	public String getLastmessageid() {
		return lastmessageid;
	}

	public void setLastmessageid(String lastmessageid) {
		this.lastmessageid = lastmessageid;
	}

	public String getLastmessagetype() {
		return lastmessagetype;
	}

	public void setLastmessagetype(String lastmessagetype) {
		this.lastmessagetype = lastmessagetype;
	}

	public void setLastcreatedate(String lastcreatedate) {
		this.lastcreatedate = lastcreatedate;
	}

	public long getMsgLongTime() {
		return msgLongTime;
	}

	public void setRemarkArr(RemarkArr remarkArr) {
		this.remarkArr = remarkArr;
	}

	/**
	 * 由 lastcreatedate (yyyy-MM-dd HH:mm:ss) 得出 msgLongTime，保存前调用
	 */
	public void setDatabaseMsg() {
		// Needs lastcreatedate to be set first. What a null or malformed value yields depends on
		// DateUtil.parseDateTimeMillis.
		msgLongTime = DateUtil.parseDateTimeMillis(lastcreatedate);
	}
}
