/*
 * Logs each key=value pair through LogUtil before storing it as a string parameter.
 */
package com.cn.xm.yunluhealth.util;

import net.tsz.afinal.http.AjaxParams;

public class LoggingAjaxParams extends AjaxParams {
	
	@Override
	public void put(String key, String value) {
		
		LogUtil.logMessage(key + "=" + value + "\n");
		
		// The concatenation stores a null value as the text "null".
		super.put(key, value + "");
	}
	
	public void putInt(String key, int value) {
		
		LogUtil.logMessage(key + "=" + value + "\n");
		
		super.put(key, value + "");
	}

}
