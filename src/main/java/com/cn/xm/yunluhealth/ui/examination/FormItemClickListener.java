/*
 * Flips the selected flag of the FormActivity medical item whose index the clicked view holds in
 * its R.id.position tag, taking the view's default Boolean tag as the old state, and redraws
 * sickItemAdapter.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class FormItemClickListener implements View.OnClickListener
{
    final FormActivity activity;
    private Integer position;
    private Boolean selected;

    FormItemClickListener (FormActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        position = (Integer) v.getTag (R.id.position);
        selected = (Boolean) v.getTag ();
        activity.medicalList.get (position).setSelected (!selected);
        activity.sickItemAdapter.notifyDataSetChanged ();
    }
}
