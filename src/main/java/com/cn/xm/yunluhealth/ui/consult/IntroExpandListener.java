/*
 * Toggles the background, job and result labels of DoctorActivity's intro and relabels openButton,
 * using the activity's introExpanded flag to choose the direction.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.view.View;
import android.widget.Button;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.CommonUtils;

/**
 * Listener to expand/hide doctor's brief description.
 */
class IntroExpandListener implements View.OnClickListener {

    /**
     * Activity holding the flag, the labels and the doctor read on each click.
     */
    final DoctorActivity activity;

    IntroExpandListener(DoctorActivity activity) {
        this.activity = activity;
    }

    /**
     * This uses the same logic and introExpanded flag as IntroToggleListener, and sets the toggle
     * button's text to match.
     */
    @Override
    public void onClick(View v) {
        if (!activity.introExpanded) {
            activity.introExpanded = true;
            ((Button) activity.findViewById(R.id.openButton)).setText("点击收缩介绍");
            // Each label is shown only when its field is non-blank, so a doctor without a job
            // entry keeps that label hidden; activity.doctor must be loaded before any click.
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
            activity.introExpanded = false;
            ((Button) activity.findViewById(R.id.openButton)).setText("点击展开介绍");
            // Collapsing hides all three labels whatever their content.
            activity.backgroundLabel.setVisibility(View.GONE);
            activity.resultLabel.setVisibility(View.GONE);
            activity.jobLabel.setVisibility(View.GONE);
        }
    }
}
