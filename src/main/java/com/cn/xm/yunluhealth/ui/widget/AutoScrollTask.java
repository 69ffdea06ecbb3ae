/*
 * Timer callback that runs off the UI thread, so it hands the page advance to the activity's UI
 * thread through AutoScrollRunnable.
 */
package com.cn.xm.yunluhealth.ui.widget;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
    final AdvViewPage page;

    AutoScrollTask(AdvViewPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.activity.runOnUiThread(new AutoScrollRunnable(this));
    }
}
