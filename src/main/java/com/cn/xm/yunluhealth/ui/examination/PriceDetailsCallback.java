/*
 * Fills ExaPriceDetailsActivity's price list from the server reply. Either outcome closes the
 * loading dialog, and a failure shows a network error. A status "1" reply takes the server list,
 * marks every item selected and shows the sum with two decimals in totalView. Any other status
 * shows the server's message and leaves prices as an empty list, so nothing is listed and the
 * total is not changed.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Price;
import com.cn.xm.yunluhealth.entity.wrapper.PriceListWrapper;
import com.cn.xm.yunluhealth.ui.examination.adapter.PriceAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

class PriceDetailsCallback extends AjaxCallBack<String> {

	final ExaPriceDetailsActivity activity;

	PriceDetailsCallback(ExaPriceDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		activity.dialog.dismiss();
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		LogUtil.logMessage(result);
		activity.dialog.dismiss();
		Gson gson = new Gson();
		PriceListWrapper priceWrapper = gson.fromJson(result,
				PriceListWrapper.class);
		activity.prices = new ArrayList<Price>();
		if (priceWrapper.getStatus().equals("1")) {
			activity.prices = priceWrapper.getData().getList();
		} else {
			CommonUtils
					.showToast(activity.context, priceWrapper.getMsg());
		}
		if (activity.prices.size() != 0) {
			double total = 0.0;
			for (int i = 0; i < activity.prices.size(); i++) {
				activity.prices.get(i).setSelected(true);
				// Each price string is parsed as a double: prices "120" and "35.5" give a total
				// shown as "155.50". A non-numeric price makes parseDouble throw.
				double price = Double.parseDouble(activity.prices.get(i)
						.getPrice());
				total += price;
				activity.totalView.setText(String.format("%.2f", total));
				activity.adapter = new PriceAdapter(
						activity.prices, activity.context,
						activity.clickListener);
				activity.listView.setAdapter(activity.adapter);
			}
		}
	}

}
