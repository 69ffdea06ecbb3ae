/*
 * Handles the cancel button of the download progress dialog: it closes the dialog and sets the
 * manager's shared cancelled flag.
 */
package com.cn.xm.yunluhealth.util;

import android.content.DialogInterface;

/**取消下载**/
class CancelDownloadListener implements DialogInterface.OnClickListener{
    UpdateManager manager;
    CancelDownloadListener(UpdateManager updateManager){
        manager = updateManager;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.cancelled = true;
    }
}
