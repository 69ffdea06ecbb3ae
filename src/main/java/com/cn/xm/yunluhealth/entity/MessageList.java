package com.cn.xm.yunluhealth.entity;

/**
 * 聊天消息列表及服务器时间。
 */
public class MessageList extends ListEntity<Chat> {

	private String servicetime;

	public String getServicetime() {
		return servicetime;
	}
}
