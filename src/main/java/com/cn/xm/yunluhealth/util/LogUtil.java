/*
 * Both methods are empty, so every logging call here outputs nothing.
 */
package com.cn.xm.yunluhealth.util;

/**
 * @category 调试日志消息类，当前不输出任何内容
 * 
 */
public class LogUtil {

	public static void logMessage(String message) {
	}

	public static void logKeyValue(String key, String value) {
	}
    
}
