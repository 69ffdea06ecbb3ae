/*
 * Click listener that dismisses the dialog it was built with; the wheel picker dialog uses it for
 * its cancel button.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.app.Dialog;
import android.view.View;

class ButtonDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    ButtonDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
