/*
 * Runs on the main thread, where the handler was created, and turns the background countdown ticks
 * from RegistActivity into button text. Each what == 1 message shows the remaining seconds. When
 * the count reaches zero, it stops the countdown and re-enables the verification-code button.
 */
package com.cn.xm.yunluhealth.ui.launch;

import android.os.Handler;
import android.os.Message;

import com.cn.xm.yunluhealth.R;

class CountdownHandler extends Handler {
	final RegistActivity registActivity;

	CountdownHandler(RegistActivity registActivity) {
		this.registActivity = registActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Starting from 60, the sixtieth tick brings countdown to 0; this branch then sets
			// countdownFinished, so the worker thread stops decrementing.
			if (registActivity.countdown >= 1) {
				registActivity.verificationRepeatTextView.setText(registActivity.getString(
						R.string.regist_input_verification_get, registActivity.countdown));
			} else {
				// 重设标志变量，使线程继续重新倒计时
				registActivity.countdownFinished = true;
				registActivity.verificationRepeatTextView.setText(R.string.regist_get_verification);
				registActivity.verificationRepeatTextView.setEnabled(true);
			}

		}
		super.handleMessage(msg);
	}
}
