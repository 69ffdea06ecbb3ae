/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {

    final ChatActivity activity;

    DismissDialogListener4(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
