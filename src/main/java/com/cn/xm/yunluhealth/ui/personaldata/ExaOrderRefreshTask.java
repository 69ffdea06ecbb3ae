package com.cn.xm.yunluhealth.ui.personaldata;

class ExaOrderRefreshTask implements Runnable {

    final ExaOrderActivity activity;

    ExaOrderRefreshTask(ExaOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The same listView.onRefreshComplete() call the order-list callback makes when a response arrives.
        activity.listView.onRefreshComplete();
    }
}
