/*
 * Checks a phone string against one anchored regex; a null phone throws NullPointerException.
 */
package com.cn.xm.yunluhealth.util;

/**
 * 手机号码校验
 */
public class PhoneValidator {

	/**
	 * 11位数字，以1开头
	 */
	public static boolean isValidPhone(String phone) {
		return phone.matches("^1\\d{10}$");
	}
}
