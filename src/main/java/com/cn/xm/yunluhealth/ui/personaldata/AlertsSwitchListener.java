/*
 * Receives on/off changes from a MySwitchButton for an AlertsActivity, but its handler ignores
 * every change and touches nothing on the activity.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.ui.widget.MySwitchButton;

class AlertsSwitchListener implements MySwitchButton.OnSwitchChangedListener {

    final AlertsActivity activity;
    AlertsSwitchListener(AlertsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSwitchChanged(boolean onOff) {
        // Switch changes are not handled.
    }
}
