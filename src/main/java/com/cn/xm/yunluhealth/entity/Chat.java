/*
 * Serializable chat message, mapped by ORMLite to a table whose primary key is the string id. All
 * instance fields except usertalkcount carry @DatabaseField and are stored. ChatDao fills dateTime
 * from createtime before each write and filters on the sickdesid and unRead columns.
 */
package com.cn.xm.yunluhealth.entity;

import com.cn.xm.yunluhealth.util.CommonUtils;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Chat implements Serializable {

	private static final long serialVersionUID = 3237547055336788598L;
	/**
	 * Primary key. createOrUpdate and queryForSameId in ChatDao both match rows on this value.
	 */
	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String did;// 聊天id

	@DatabaseField
	private String message;// 内容

	@DatabaseField
	private String createtime;// 时间

	@DatabaseField
	private String doctorid;// 医生id

	@DatabaseField
	private String userid;// 用户id

	@DatabaseField
	private String userphoto;// 用户头像

	@DatabaseField
	private String type;// 类型

	@DatabaseField
	private String from;// 来源

	@DatabaseField
	private String dname;// 医生名字

	@DatabaseField
	private String uname;// 用户名字

	@DatabaseField
	private String voicetime;// 语音时间

	@DatabaseField
	private String doctortel;

	@DatabaseField
	private String sexy;

	@DatabaseField
	private String email;

	@DatabaseField
	private String doctorphoto;// 医生头像

	@DatabaseField
	private String talktype;// 聊天类型

	@DatabaseField
	private String status;// 是否已经回复

	private String usertalkcount;// 可以聊天的次数

	@DatabaseField
	private boolean voice = false;// 是否是语音 true：是语音

	/**
	 * ChatDao refers to this column by the literal name "unRead" in its queries and update, so
	 * renaming the field breaks them.
	 */
	@DatabaseField
	private boolean unRead;// 是否读过

	@DatabaseField
	private String ypPath;// 本地语音文件路径

	@DatabaseField
	private String myname;

	@DatabaseField
	private String hename;

	/**
	 * Matched by the literal column name "sickdesid" in every ChatDao query, so this name must
	 * stay as it is.
	 */
	@DatabaseField
	private String sickdesid;// 病例id

	@DatabaseField
	private String message_id;// id 

	/**
	 * Derived by ChatDao from createtime through DateUtil.parseDateTimeMillis, and ordered on by
	 * the column name "dateTime".
	 */
	@DatabaseField
	private long dateTime;//  用于排序，显示准确的聊天顺序

	@DatabaseField
	private String mtype;

	/**
	 * Persisted like the other columns, so its value survives a save and reload.
	 */
	@DatabaseField
	private boolean onLoading;

	public String getHename() {
		return hename;
	}

	public void setHename(String hename) {
		this.hename = hename;
	}

	public String getMyname() {
		return myname;
	}

	public void setMyname(String myname) {
		this.myname = myname;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVoicetime() {
		return voicetime;
	}

	public void setVoicetime(String voicetime) {
		this.voicetime = voicetime;
	}

	public String getUsertalkcount() {
		return usertalkcount;
	}

	public void setUsertalkcount(String usertalkcount) {
		this.usertalkcount = usertalkcount;
	}

	public boolean isUnRead() {
		return unRead;
	}

	/**
	 * ChatDao.loadChats sets this to false and saves each chat it returns.
	 */
	public void setUnRead(boolean unRead) {
		this.unRead = unRead;
	}

	public String getYpPath() {
		return ypPath;
	}

	public void setYpPath(String ypPath) {
		this.ypPath = ypPath;
	}

	public long getDateTime() {
		return dateTime;
	}

	/**
	 * Values set here are overwritten whenever the chat goes through ChatDao.saveChat or
	 * saveChatIfAbsent.
	 */
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getTalktype() {
		// When CommonUtils.isBlank reports the value blank, the field itself is replaced with an
		// empty string. Calling this getter therefore changes the object's state, and a later save
		// stores "".
		if (CommonUtils.isBlank(talktype)) {
			talktype = "";
		}
		return talktype;
	}

	public void setTalktype(String talktype) {
		this.talktype = talktype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getDoctortel() {
		return doctortel;
	}

	public void setDoctortel(String doctortel) {
		this.doctortel = doctortel;
	}

	public String getSexy() {
		return sexy;
	}

	public void setSexy(String sexy) {
		this.sexy = sexy;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDoctorphoto() {
		return doctorphoto;
	}

	public void setDoctorphoto(String doctorphoto) {
		this.doctorphoto = doctorphoto;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}

	public String getSickdesid() {
		return sickdesid;
	}

	public void setSickdesid(String sickdesid) {
		this.sickdesid = sickdesid;
	}

	public boolean isVoice() {
		return voice;
	}

	public void setVoice(boolean voice) {
		this.voice = voice;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public boolean isOnLoading() {
		return onLoading;
	}

	public void setOnLoading(boolean onLoading) {
		this.onLoading = onLoading;
	}
}
