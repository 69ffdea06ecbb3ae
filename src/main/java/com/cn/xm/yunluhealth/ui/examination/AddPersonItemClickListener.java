/*
 * Opens the edit screen for a tapped person in the examinee list on ExaAddPersonActivity, handing
 * over the whole list so the edit screen can work on one entry in place.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AddPersonItemClickListener implements AdapterView.OnItemClickListener {

	final ExaAddPersonActivity activity;

	AddPersonItemClickListener(ExaAddPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The full persons list and the tapped index both travel as extras, so the edit screen
		// gets the entry and its neighbours, and request code 0 marks the returned result.
		Intent intent = new Intent(activity, ExaEditInfoAcitivty.class);
		intent.putExtra("values", activity.persons);
		intent.putExtra("position", position);
		activity.startActivityForResult(intent, 0);
	}

}
