/*
 * Routes clicks in the photo-source dialog: the take-photo and album buttons each close
 * photoDialog, then start camera capture or a gallery pick through the activity; any other view id
 * is ignored.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class PhotoSourceClickListener implements View.OnClickListener {

    final EditPersonInfoActivity activity;

    PhotoSourceClickListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photos:
                // The dialog is closed before the capture or pick starts.
                activity.photoDialog.dismiss();
                activity.takePhoto();
                break;
            case R.id.btn_scan_album:
                activity.photoDialog.dismiss();
                activity.pickFromGallery();
                break;
            default:
                break;
        }
    }
}
