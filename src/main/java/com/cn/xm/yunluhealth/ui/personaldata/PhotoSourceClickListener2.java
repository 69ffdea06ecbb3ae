/*
 * Handles the two buttons of the photo source dialog: each closes the dialog first, then one
 * starts taking a photo and the other starts picking from the gallery. A click from any other view
 * id does nothing.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class PhotoSourceClickListener2 implements View.OnClickListener {

    final BasicInformationActivity activity;

    PhotoSourceClickListener2(BasicInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photos:// 拍照
                activity.photoDialog.dismiss();
                activity.takePhoto();
                break;
            case R.id.btn_scan_album:// 从相册中选择
                activity.photoDialog.dismiss();
                activity.pickFromGallery();
                break;
        }
    }
}
