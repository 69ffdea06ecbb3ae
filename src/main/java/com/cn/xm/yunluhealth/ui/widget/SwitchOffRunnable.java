/*
 * Tells a MySwitchButton's switchListener that the switch turned off by passing false.
 * switchListener must be set before this runs.
 */
package com.cn.xm.yunluhealth.ui.widget;

class SwitchOffRunnable implements Runnable {
	final MySwitchButton switchButton;

	SwitchOffRunnable(MySwitchButton switchButton) {
		this.switchButton = switchButton;
	}

	@Override
	public void run() {
		switchButton.switchListener.onSwitchChanged(false);
	}
}
