/*
 * Flips the selection of one CustomExaActivity item when its row is clicked, reading the item
 * index from the view's R.id.position tag and the old state from its default tag, then redraws
 * through itemAdapter.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class CustomExaItemClickListener implements View.OnClickListener
{
    final CustomExaActivity activity;
    private Integer position;
    private Boolean selected;

    CustomExaItemClickListener (CustomExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        position = (Integer) v.getTag (R.id.position);
        // The default tag must hold a Boolean; the new state is its negation, not the negation of
        // the item's own flag.
        selected = (Boolean) v.getTag ();
        activity.items.get (position).setSelected (!selected);
        activity.itemAdapter.notifyDataSetChanged ();
    }
}
