/*
 * Adds servicetime to a page of Chat rows; getList comes from ListEntity.
 */
package com.cn.xm.yunluhealth.entity;

/**
 * Chat message list together with the server time.
 */
public class MessageList extends ListEntity<Chat> {

	private String servicetime;

	public String getServicetime() {
		return servicetime;
	}
}
