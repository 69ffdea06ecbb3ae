/*
 * Reply wrapper for a page of chat messages plus the server time.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.MessageList;

/**
 * Response wrapper whose data field holds MessageList.
 */
public class MessageListWrapper extends EntityWrapper {

	private MessageList data;

	public MessageList getData() {
		return data;
	}
}
