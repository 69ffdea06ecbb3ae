/*
 * Listener that records each new wheel index into the static WheelPickerDialogs.selectedValue,
 * where the confirm listener later reads it.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelChangedListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

class WheelValueRecorder implements OnWheelChangedListener {
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        WheelPickerDialogs.selectedValue = newValue;
    }
}
