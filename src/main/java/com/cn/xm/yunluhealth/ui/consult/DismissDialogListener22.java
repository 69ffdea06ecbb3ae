/*
 * Dialog button handler for OfflineActivity whose click only dismisses the dialog, leaving time
 * rows, counters and other activity fields as they were.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.DialogInterface;

/**
 * Listener that dismisses the dialog.
 */
class DismissDialogListener22 implements DialogInterface.OnClickListener {

    final OfflineActivity activity;

    DismissDialogListener22(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
