package com.cn.xm.yunluhealth.ui.fragment;

/**
 * Wraps listView.onRefreshComplete() as a Runnable so it can be posted or scheduled as a task.
 */
class PaidOrderHideLoadingTask implements Runnable {

    final PaidOrderFragment fragment;

    PaidOrderHideLoadingTask(PaidOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.onRefreshComplete();
    }
}
