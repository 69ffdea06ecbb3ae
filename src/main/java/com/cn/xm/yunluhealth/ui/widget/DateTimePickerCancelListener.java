/*
 * Click handler that dismisses the DateTimePickerDialog it holds, whichever view was clicked.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;

class DateTimePickerCancelListener implements android.view.View.OnClickListener {
    final DateTimePickerDialog dialog;

    DateTimePickerCancelListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
