package com.cn.xm.yunluhealth;

import android.view.View;

/**
 * 标题栏返回键：关闭当前界面
 */
class BackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
