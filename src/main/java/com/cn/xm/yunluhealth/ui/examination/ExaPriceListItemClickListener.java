/*
 * Opens ExaPriceDetailsActivity for the clicked price row, passing that row's hospital name and
 * hospital id plus the activity's medicalId and tag as extras.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ExaPriceListItemClickListener implements AdapterView.OnItemClickListener
{
    final ExaPriceListActivity activity;

    ExaPriceListItemClickListener (ExaPriceListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick (AdapterView< ? > parent, View view, int position, long id)
    {
        Intent intent = new Intent (activity, ExaPriceDetailsActivity.class);
        // position is used directly as the prices index, so this list must have no header row
        // ahead of its items.
        intent.putExtra ("name", activity.prices.get (position).getHospitalname ());
        intent.putExtra ("hospitalid", activity.prices.get (position).getHospitalid ());
        intent.putExtra ("medicalid", activity.medicalId);
        intent.putExtra ("tag", activity.tag);
        activity.startActivity (intent);
    }
}
