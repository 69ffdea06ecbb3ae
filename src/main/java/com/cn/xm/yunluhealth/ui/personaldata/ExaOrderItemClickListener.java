/*
 * Opens ExaOrderInfoActivity for the tapped examination order and passes the order's id under the
 * "orderId" extra.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 体检订单页面列表项单击监听器类
 */
class ExaOrderItemClickListener implements AdapterView.OnItemClickListener {

    final ExaOrderActivity activity;
    private int position;

    ExaOrderItemClickListener(ExaOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of order indexes: position 1 opens orders.get(0), and with
        // 5 orders position 5 opens orders.get(4).
        if (position <= activity.orders.size()) {
            this.position = position - 1;
            Intent intent = new Intent(activity.activity, ExaOrderInfoActivity.class);
            intent.putExtra("orderId",  activity.orders.get(position - 1).getId());
            activity.startActivity(intent);
        }
    }

}
