/*
 * A click listener that holds MainFragment; its onClick does nothing.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import android.view.View;

class MainClickListener implements View.OnClickListener {
	 
	final MainFragment mainFragment;
	
	MainClickListener(MainFragment group) {
		this.mainFragment = group;
	}

	@Override
	public void onClick(View view) {
	}

}
