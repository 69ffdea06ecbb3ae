/*
 * Serializable set of counters and a service time, all held as strings with plain accessors and no
 * validation.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

public class PollingCount implements Serializable {

	private static final long serialVersionUID = -7616848241380318890L;

	/**
	 * Every value stays null until its setter runs. A caller comparing or adding these counts must
	 * parse them first and handle null or non-numeric text.
	 */
	private String speedorder;// 加速跟进可抢单
	/**
	 * servicetime sits among the counters but is only stored and returned; no format is checked.
	 */
	private String servicetime;
	private String givesr;// 可赠送的sr
	private String giveorder;// 赠送跟进可抢的单
	private String srorder;// 使用sr可抢的单
	private String allorder;// 所有跟进可抢的单
	private String fs;// 加速
	private String tw;// 提问
	private String fp;// 放飞
	private String sr;// SR

	public String getSpeedorder() {
		return speedorder;
	}

	public void setSpeedorder(String speedorder) {
		this.speedorder = speedorder;
	}

	public String getGivesr() {
		return givesr;
	}

	public void setGivesr(String givesr) {
		this.givesr = givesr;
	}

	public String getGiveorder() {
		return giveorder;
	}

	public void setGiveorder(String giveorder) {
		this.giveorder = giveorder;
	}

	public String getSrorder() {
		return srorder;
	}

	public void setSrorder(String srorder) {
		this.srorder = srorder;
	}

	public String getAllorder() {
		return allorder;
	}

	public void setAllorder(String allorder) {
		this.allorder = allorder;
	}

	public String getFs() {
		return fs;
	}

	public void setFs(String fs) {
		this.fs = fs;
	}

	public String getTw() {
		return tw;
	}

	public void setTw(String tw) {
		this.tw = tw;
	}

	public String getFp() {
		return fp;
	}

	public void setFp(String fp) {
		this.fp = fp;
	}

	public String getSr() {
		return sr;
	}

	public void setSr(String sr) {
		this.sr = sr;
	}

	/**
	 * Returns the raw string exactly as it was set.
	 */
	public String getServicetime() {
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}

}
