/*
 * Toggles the selection of an IntelligentExaActivity disease from the clicked view's R.id.position
 * and default Boolean tags, then redraws diseaseAdapter.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class IntelligentItemClickListener implements View.OnClickListener
{
    final IntelligentExaActivity activity;
    private Integer position;
    private Boolean selected;

    IntelligentItemClickListener (IntelligentExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        position = (Integer) v.getTag (R.id.position);
        //第一项默认选中，点击无反应
        if (position != 0) {
            selected = (Boolean) v.getTag ();
            activity.diseaseList.get (position).setSelected (!selected);
            activity.diseaseAdapter.notifyDataSetChanged ();
        }
    }
}
