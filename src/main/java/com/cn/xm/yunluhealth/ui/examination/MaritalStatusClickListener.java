/*
 * Maps the item picked in an ItemSelectDialog to FindDoctorExaActivity's defaultSex and sexView:
 * the R.id.married view sets 1 and shows "男", the R.id.unmarried view sets 0 and shows "女", and
 * any other view leaves both unchanged.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.widget.ItemSelectDialog.OnItemSelectedListener;

class MaritalStatusClickListener implements OnItemSelectedListener
{
    final FindDoctorExaActivity activity;

    MaritalStatusClickListener (FindDoctorExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected (View itemView)
    {
        switch (itemView.getId ()) {
            case R.id.married:
                activity.defaultSex = 1;
                activity.sexView.setText ("男");
                break;
            case R.id.unmarried:
                activity.defaultSex = 0;
                activity.sexView.setText ("女");
                break;
        }
    }
}
