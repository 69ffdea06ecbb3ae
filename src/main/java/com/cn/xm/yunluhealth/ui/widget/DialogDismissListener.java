/*
 * Click listener that dismisses its dialog; the bottom menu attaches it to its cancel button.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
