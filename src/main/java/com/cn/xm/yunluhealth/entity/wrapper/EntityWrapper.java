/*
 * Base of every reply wrapper. Subclasses add only a typed data field, so Gson fills status and
 * msg from the same JSON object.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

/**
 * Common part of every API reply: status "1" is success and msg is the message to show.
 */
public class EntityWrapper {

	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
