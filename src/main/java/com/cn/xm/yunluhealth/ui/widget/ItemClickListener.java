/*
 * One click handler is shared by every row of an ItemSelectDialog. It closes the dialog, then
 * hands the clicked row view, whose id ItemSelectDialog sets from the item's getrId(), to the
 * dialog's listener.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final ItemSelectDialog dialog;

	ItemClickListener(ItemSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Throws before dismissing, so a missing listener leaves the dialog on screen.
		if (dialog.listener == null) {
			throw new NullPointerException("onSelectItemListener=null");

		}
		dialog.dismiss();
		dialog.listener.onItemSelected(v);
	}

}
