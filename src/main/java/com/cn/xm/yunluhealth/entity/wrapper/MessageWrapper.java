/*
 * Reply wrapper whose data is a single Chat message.
 */
package com.cn.xm.yunluhealth.entity.wrapper;

import com.cn.xm.yunluhealth.entity.Chat;

/**
 * Response wrapper whose data field holds Chat.
 */
public class MessageWrapper extends EntityWrapper {

	private Chat data;

	public Chat getData() {
		return data;
	}
}
