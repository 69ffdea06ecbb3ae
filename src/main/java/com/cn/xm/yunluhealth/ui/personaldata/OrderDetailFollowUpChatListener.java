/*
 * Opens the chat for the order's description with type 1000, cttype 1 and free "2", the same
 * extras OrderDetailPaidChatListener sends.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.content.Intent;
import android.view.View;

import com.cn.xm.yunluhealth.ui.consult.ChatActivity;

class OrderDetailFollowUpChatListener implements View.OnClickListener{

	final OrderDetailActivity activity;
	OrderDetailFollowUpChatListener(OrderDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// When the order has no description, the tap does nothing.
		if (activity.order.getS()!=null) {
			Intent intent=new Intent(activity.context,ChatActivity.class);
			intent.putExtra("sickdesId", activity.order.getS().getId());
			intent.putExtra("type", 1000);
			intent.putExtra("cttype", 1);
			intent.putExtra("free", "2");
			intent.putExtra("from", activity.order.getFrom());
			activity.startActivity(intent);
		}
	}

}
