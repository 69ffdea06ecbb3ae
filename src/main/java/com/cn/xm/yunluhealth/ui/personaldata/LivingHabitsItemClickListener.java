/*
 * Toggles the selected flag of a living-habit item when its view is clicked. It reads the item
 * index from the view's R.id.position tag and the current state from its default tag, then
 * refreshes habitAdapter.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class LivingHabitsItemClickListener implements View.OnClickListener {
    private Boolean selected;
    private Integer position;
    final LivingHabitsActivity activity;

    LivingHabitsItemClickListener(LivingHabitsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        position = (Integer) v.getTag(R.id.position);
        selected = (Boolean) v.getTag();
        activity.habits.get(position).setSelected(!selected);
        activity.habitAdapter.notifyDataSetChanged();
    }
}
