/*
 * Toggles the selected flag of the SelectDiseaseActivity disease whose index is in the clicked
 * view's R.id.position tag, using the view's default Boolean tag as the old state, and redraws
 * diseaseAdapter.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class DiseaseItemClickListener implements View.OnClickListener
{
    final SelectDiseaseActivity activity;
    private Integer position;
    private Boolean selected;

    DiseaseItemClickListener (SelectDiseaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        position = (Integer) v.getTag (R.id.position);
        selected = (Boolean) v.getTag ();
        activity.allDiseases.get (position).setSelected (!selected);
        activity.diseaseAdapter.notifyDataSetChanged ();
    }
}
