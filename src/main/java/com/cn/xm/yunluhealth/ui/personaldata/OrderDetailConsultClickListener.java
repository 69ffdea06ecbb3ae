/*
 * Starts a consultation for the order: with an existing description it opens the chat for it;
 * otherwise it opens the description form, filled with the order's doctor, user, order number and
 * source.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.content.Intent;
import android.view.View;

import com.cn.xm.yunluhealth.ui.consult.ChatActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;

class OrderDetailConsultClickListener implements View.OnClickListener{

	final OrderDetailActivity activity;
	OrderDetailConsultClickListener(OrderDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
			Intent intent=new Intent(activity.context,ChatActivity.class);
			if (activity.order.getS()!=null) {
				intent.putExtra("sickdesId", activity.order.getS().getId());
				// Only a non-blank status equal to "2" adds type 1000; any other status opens the
				// chat without a type extra.
				if (!CommonUtils.isBlank(activity.order.getS().getStatus())&&activity.order.getS().getStatus().equals("2")) {
					intent.putExtra("type", 1000);
				}
				intent.putExtra("free", "2");
				intent.putExtra("from", activity.order.getFrom());
				activity.startActivity(intent);
			}else{
				Intent consultIntent=new Intent();
				// No description exists yet, so the user is sent to write one for this order, with
				// diseasetype "2".
				consultIntent.setClass(activity.context, DiseaseDescribeActivity.class);
				consultIntent.putExtra("doctorid", activity.order.getDoctorid());
				consultIntent.putExtra("userid", activity.order.getUserid());
				consultIntent.putExtra("orderId", activity.order.getOrder_sn());
				consultIntent.putExtra("diseasefrom", activity.order.getFrom());
				consultIntent.putExtra("diseasetype", "2");
				activity.startActivity(consultIntent);
			}
	}

}
