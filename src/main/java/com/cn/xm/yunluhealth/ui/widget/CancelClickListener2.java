package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;

class CancelClickListener2 implements android.view.View.OnClickListener {
    final DateTimePickerDialog dialog;

    CancelClickListener2(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
