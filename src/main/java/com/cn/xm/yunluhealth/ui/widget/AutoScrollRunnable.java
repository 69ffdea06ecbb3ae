/*
 * Moves the task's page forward one item; AutoScrollTask posts it to the UI thread.
 */
package com.cn.xm.yunluhealth.ui.widget;

class AutoScrollRunnable implements Runnable {
    final AutoScrollTask task;

    AutoScrollRunnable(AutoScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.page.setCurrentItem(task.page.getCurrentItem() + 1);
    }
}
