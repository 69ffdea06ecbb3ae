/*
 * Toggles the selected flag of a frequent-disease item when its view is clicked. It reads the item
 * index from the view's R.id.position tag and the current state from its default tag, then
 * refreshes the adapter.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class FreqDiseaseItemClickListener implements View.OnClickListener {
    private Boolean selected;
    private Integer position;
    final FreqDiseaseActivity activity;

    FreqDiseaseItemClickListener(FreqDiseaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        position = (Integer) v.getTag(R.id.position);
        selected = (Boolean) v.getTag();
        activity.items.get(position).setSelected(!selected);
        activity.diseaseAdapter.notifyDataSetChanged();
    }
}
