/*
 * Serializable access token and expiry pair, exposed through camelCase accessors while the fields
 * keep underscore names.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

public class Token implements Serializable {

	private static final long serialVersionUID = -7473060510156221364L;
	private String access_token;
	/**
	 * The expiry is an unparsed string, and nothing here checks whether the token has expired.
	 */
	private String expired_time;
	public String getAccessToken() {
		return access_token;
	}
	public void setAccessToken(String access_token) {
		this.access_token = access_token;
	}
	public String getExpiredTime() {
		return expired_time;
	}
	public void setExpiredTime(String expired_time) {
		this.expired_time = expired_time;
	}
	

}
