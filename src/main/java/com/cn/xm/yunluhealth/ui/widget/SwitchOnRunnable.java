/*
 * Tells a MySwitchButton's switchListener that the switch turned on by passing true.
 * switchListener must be set before this runs.
 */
package com.cn.xm.yunluhealth.ui.widget;

class SwitchOnRunnable implements Runnable {
	final MySwitchButton switchButton;

	SwitchOnRunnable(MySwitchButton switchButton) {
		this.switchButton = switchButton;
	}

	@Override
	public void run() {
		switchButton.switchListener.onSwitchChanged(true);
	}
}
