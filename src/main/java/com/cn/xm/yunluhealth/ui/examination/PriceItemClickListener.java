/*
 * Toggles one price item on the price details screen when it is tapped, then recomputes the
 * displayed total from every selected item.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class PriceItemClickListener implements View.OnClickListener {

	final ExaPriceDetailsActivity activity;

	private Integer position;
	private Boolean wasSelected;

	PriceItemClickListener(ExaPriceDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Each item view carries two tags: its list index under R.id.isSelected, and its previous
		// selection state as the plain tag.
		position = (Integer) view.getTag(R.id.isSelected);
		wasSelected = (Boolean) view.getTag();

		activity.prices.get(position).setSelected(!wasSelected);
		// The total is rebuilt from scratch on every tap rather than adjusted. Selected prices
		// "100" and "58.5" show "158.50".
		double total = 0.0;
		for (int j = 0; j < activity.prices.size(); j++)
			if (activity.prices.get(j).isSelected())
				total += Double.parseDouble(activity.prices.get(j).getPrice());
		activity.totalView.setText(String.format("%.2f", total));
		// The adapter is refreshed so the rows redraw their new selection state.
		activity.adapter.notifyDataSetChanged();
	}

}
