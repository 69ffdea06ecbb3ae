/*
 * Dialog with a title and a fixed layout whose btnClose button gets a DialogDismissListener bound
 * to this dialog.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.cn.xm.yunluhealth.R;

/**
 * 忘记密码对话框（登录界面）
 */
public class ForgetPasswordDialog extends Dialog {

	public ForgetPasswordDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.forget_password_title);
		setContentView(R.layout.dialog_forget_password);
		// The button exists only after setContentView, so this lookup must stay after it.
		findViewById(R.id.btnClose).setOnClickListener(new DialogDismissListener(this));
	}
}
