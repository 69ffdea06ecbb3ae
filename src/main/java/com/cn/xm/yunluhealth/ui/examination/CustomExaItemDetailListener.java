/*
 * Opens an ItemDialog with the details of the CustomExaActivity item behind a clicked list row,
 * stretched to full width and closed by a touch outside it.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.examination.dialog.ItemDialog;

class CustomExaItemDetailListener implements AdapterView.OnItemClickListener
{
    final CustomExaActivity activity;
    private int lastPosition;

    CustomExaItemDetailListener (CustomExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick (AdapterView< ? > parent, View view, int position, long id)
    {
        // list positions are one ahead of the item index
        if (position <= activity.items.size ()) {
            lastPosition = position - 1;
            activity.itemDialog = new ItemDialog (
                activity, R.style.exaItem_dialog, activity.items.get ( position - 1 ) );
            activity.itemDialog.setCanceledOnTouchOutside (true);
            activity.itemDialog.getWindow ().setLayout (LayoutParams.MATCH_PARENT,
                                                          LayoutParams.WRAP_CONTENT);
            activity.itemDialog.show ();
        }
    }
}
