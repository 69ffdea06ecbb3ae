package com.cn.xm.yunluhealth.ui.consult;

import android.content.DialogInterface;
import android.view.View;

/**
 * Listener that removes the second time row.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final OfflineActivity activity;

    ConfirmDialogListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removing the second time row lowers timeRowCount by one. It shows llAddTime again so a
        // row can be added back.
        dialog.dismiss();
        activity.timeRowCount--;
        activity.rlTime2.setVisibility(View.GONE);
        activity.llAddTime.setVisibility(View.VISIBLE);
    }
}
