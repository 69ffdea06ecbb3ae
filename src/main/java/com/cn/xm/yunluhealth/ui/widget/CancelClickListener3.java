package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;

class CancelClickListener3 implements View.OnClickListener {
    final DateTimePickerDialog2 picker;

    CancelClickListener3(DateTimePickerDialog2 picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.dismiss();
    }
}
