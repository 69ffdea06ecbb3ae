/*
 * Runnable that ends the pull-to-refresh state of CustomExaActivity's refreshListView when run.
 */
package com.cn.xm.yunluhealth.ui.examination;

class CustomExaRefreshTask implements Runnable
{
    final CustomExaActivity activity;

    CustomExaRefreshTask (CustomExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run ()
    {
        activity.refreshListView.onRefreshComplete();
    }
}
