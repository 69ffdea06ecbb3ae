/*
 * Advances the appointment dialog by one day, updating its title and then showing cached slots or
 * requesting them.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;

import com.cn.xm.yunluhealth.ui.consult.adapter.AppointmentTimeAdapter;
import com.cn.xm.yunluhealth.util.DateUtil;

class NextDayClickListener implements View.OnClickListener {
    final AppointmentTimeDialog dialog;

    NextDayClickListener(AppointmentTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The date and title change first, because loadTimes and showTimes key their request and
        // cache entry on this new date.
        dialog.date = DateUtil.getNextDay(dialog.date);
        dialog.titleView.setText(DateUtil.getWeekdayName(DateUtil.parseDate(dialog.date)) + "  " + dialog.date);
        // containsKey rather than a null check, so a date cached with an empty list shows the
        // empty label without a new request.
        if (dialog.timeTableCache.containsKey(dialog.date)) {
            dialog.timeTables = dialog.timeTableCache.get(dialog.date);
            if (dialog.timeTables == null || dialog.timeTables.size() < 1) {
                dialog.emptyView.setVisibility(View.VISIBLE);
                dialog.timeGrid.setVisibility(View.GONE);
                dialog.timeTableCache.put(dialog.date, dialog.timeTables);
            } else {
                dialog.emptyView.setVisibility(View.GONE);
                dialog.timeGrid.setVisibility(View.VISIBLE);
                // A fresh adapter is built for the cached list so the grid redraws its slots.
                dialog.adapter = new AppointmentTimeAdapter(dialog.timeTables, dialog.context, dialog.itemClickListener);
                dialog.timeGrid.setAdapter(dialog.adapter);
            }
        } else {
            // On a cache miss, showTimes fills the grid and the cache later, and only if the
            // network is up.
            dialog.loadTimes();
        }
    }
}
