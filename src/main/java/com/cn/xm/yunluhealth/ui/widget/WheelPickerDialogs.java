/*
 * Builds a full-width bottom dialog with one numeric wheel and returns it without showing it. The
 * picked value lives in the single static selectedValue: createWheelDialog seeds it with the
 * default, WheelValueRecorder overwrites it on each wheel change, and ConfirmClickListener passes
 * it to the caller. Because the field is static, two dialogs open at the same time would share one
 * value.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.widget.wheel.NumericWheelAdapter;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

@SuppressLint("InflateParams")
public class WheelPickerDialogs {
    /**
     * Written by createWheelDialog and WheelValueRecorder, and read by ConfirmClickListener.
     */
    static int selectedValue;

    public interface OnWheelValueSelectedListener {
        void onValueSelected(int value);
    }

    public static Dialog showWheelDialog(Activity activity, int defaultValue, OnWheelValueSelectedListener listener) {
        // Range 0 to 220, with an empty title and unit.
        return createWheelDialog(activity, 0, 220, defaultValue, listener, "", "");
    }

    public static Dialog showDefaultWheelDialog(Activity activity, int defaultValue, OnWheelValueSelectedListener listener) {
        // Same as the method above, but the range stops at 200.
        return createWheelDialog(activity, 0, 200, defaultValue, listener, "", "");
    }

    public static Dialog createWheelDialog(Activity activity, int minNum, int maxNum, int defaultValue, OnWheelValueSelectedListener listener, String unit, String title) {
        Button cancel;
        Button confirm;
        selectedValue = defaultValue;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.bottom_select_wheel, null);
        cancel = (Button) dialogView.findViewById(R.id.btnCancel);
        confirm = (Button) dialogView.findViewById(R.id.btnConfirm);

        TextView titleView = (TextView) dialogView.findViewById(R.id.tvTitle);
        // The title and unit are joined as title(unit).
        titleView.setText(title + "(" + unit + ")");

        WheelView amWheel = (WheelView) dialogView.findViewById(R.id.wheel);
        NumericWheelAdapter adapter = new NumericWheelAdapter(minNum, maxNum);
        amWheel.setAdapter(adapter);
        amWheel.setCyclic(false);
        // The default is used as an index: with minNum 0 the index and the number match, but with
        // minNum 10 a default of 5 shows 15.
        amWheel.setCurrentItem(defaultValue);

        Dialog dialog = new Dialog(activity, R.style.bottom_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wmLP = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);// 设置对话框从底部弹出
        window.setWindowAnimations(R.style.BottomAlertAni); // 添加动画
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        // The width is the display's pixel width, applied to both the window attributes and the
        // content params.
        wmLP.width = dm.widthPixels;
        wmLP.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(wmLP);
        window.setContentView(dialogView, new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        // The value from computeItemHeight is used as the wheel's text size.
        int itemHeight = computeItemHeight(dialog.getWindow().getWindowManager());
        amWheel.textSize = itemHeight;
        amWheel.textColor = 0xff609efe;
        cancel.setOnClickListener(new ButtonDismissListener(dialog));
        // Confirm reports the value but leaves the dialog open; the cancel button and touches
        // outside the sheet close it.
        confirm.setOnClickListener(new ConfirmClickListener(listener));

        // Keeps selectedValue in step with the wheel, recording the wheel index rather than the
        // number it shows.
        amWheel.addChangingListener(new WheelValueRecorder());
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static int computeItemHeight(WindowManager windowManager) {
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        // Width bands: up to 240 pixels gives 16, up to 320 gives 20, up to 540 keeps 30, up to
        // 800 gives 36, and anything wider gives 60; a screen 720 pixels wide gives 36.
        int defaultHeight = 30;
        if (screenWidth <= 240) {
            defaultHeight = 16;
        } else if (screenWidth <= 320) {
            defaultHeight = 20;
        } else if (screenWidth <= 480) {
            // keeps the default
        } else if (screenWidth <= 540) {
            // keeps the default
        } else if (screenWidth <= 800) {
            defaultHeight = 36;
        } else {
            defaultHeight = 60;
        }
        return defaultHeight;
    }
}
