/*
 * Static factory for a centred loading dialog. Each call inflates the progress layout, puts the
 * message in its text view and wraps it in a new dialog with the loading style. The dialog is
 * returned without being shown; the caller shows and dismisses it.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.CommonUtils;

public class LoadingDialogs {
    /**
     * Every call overwrites both fields, so they refer only to the most recently created dialog.
     */
    private static View progressView = null;
    private static Dialog progressDialog = null;

    public static Dialog createLoadingDialog(Context context, String msg) {
        progressView = LayoutInflater.from(context).inflate(R.layout.progressdialog_layout, null);
        TextView loadingText = (TextView) progressView.findViewById(R.id.progressdialog_msg);
        loadingText.setText(msg);
        progressDialog = new Dialog(context, R.style.loading_dialog);
        Window dialogWindow = progressDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The window is made 240 dp square, converted to pixels for the screen density by
        // CommonUtils.dpToPx.
        lp.width = CommonUtils.dpToPx(context, 240.0F);
        lp.height = CommonUtils.dpToPx(context, 240.0F);
        dialogWindow.setAttributes(lp);
        // The view is set straight on the window with MATCH_PARENT params, so it fills the 240 dp
        // box.
        dialogWindow.setContentView(progressView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        return progressDialog;
    }

    /**
     * 创建加载框
     */
    public static Dialog createLoadingDialog(Context context, int resId) {
        // Works like the String overload but takes a string resource. It leaves the window's width
        // and height as they are rather than setting the 240 dp size.
        progressView = LayoutInflater.from(context).inflate(R.layout.progressdialog_layout, null);
        TextView loadingText = (TextView) progressView.findViewById(R.id.progressdialog_msg);
        loadingText.setText(context.getResources().getString(resId));
        progressDialog = new Dialog(context, R.style.loading_dialog);
        Window dialogWindow = progressDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setContentView(progressView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        return progressDialog;
    }
}
