package com.cn.xm.yunluhealth.entity.wrapper;

/**
 * 接口返回的公共部分：status "1" 为成功，msg 为提示信息。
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
