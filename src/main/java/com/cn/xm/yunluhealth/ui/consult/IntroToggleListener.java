package com.cn.xm.yunluhealth.ui.consult;

import android.view.View;
import android.widget.Button;

import com.cn.xm.yunluhealth.util.CommonUtils;

/**
 * Listener for the button to hide/expand doctor's
 * brief description.
 */
class IntroToggleListener implements View.OnClickListener {

    final DoctorActivity activity;

    private final Button button;

    IntroToggleListener(DoctorActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    /**
     * introExpanded is shared with IntroExpandListener. Expanding shows
     * only the labels whose field is non-blank, while collapsing hides all three. activity.doctor
     * must already be loaded.
     */
    @Override
    public void onClick(View v) {
        if (!activity.introExpanded) {
            button.setText("点击收缩介绍");
            activity.introExpanded = true;
            if (!CommonUtils.isBlank(activity.doctor.getBackground())) {
                activity.backgroundLabel.setVisibility(View.VISIBLE);
            }
            if (!CommonUtils.isBlank(activity.doctor.getJob())) {
                activity.jobLabel.setVisibility(View.VISIBLE);
            }
            if (!CommonUtils.isBlank(activity.doctor.getResult())) {
                activity.resultLabel.setVisibility(View.VISIBLE);
            }
        } else {
            button.setText("点击展开介绍");
            activity.introExpanded = false;
            activity.backgroundLabel.setVisibility(View.GONE);
            activity.resultLabel.setVisibility(View.GONE);
            activity.jobLabel.setVisibility(View.GONE);
        }
    }
}
