/*
 * Shows the user's paid orders in a pull-to-refresh list that loads one page at a time. loadOrders
 * checks the network and starts a token check whose callback fetches a page; appendOrders then
 * adds the page to the list. Scrolling to the end asks for the next page while hasMore is set and
 * no request is loading. A pull to refresh clears the list and starts again at page 1, and tapping
 * a row opens its details.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.ui.personaldata.OrderDetailActivity;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.GetOrderAdapter;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

public class PaidOrderFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	Context context;
	PullToRefreshListView listView;
	private ArrayList<GetOrder> orders;
	private TextView noneOrderText;
	private View networkErrorView;
	private GetOrderAdapter orderAdapter;
	/**
	 * The next page to request; it starts at 1 and goes up only after a full page arrives.
	 */
	int pageIndex = 1;
	private boolean hasMore = true;
	// Set while a list request is on its way, so the last item showing again does not ask for the
	// same page twice.
	boolean loading;
	/**
	 * Passed to every GetOrderAdapter made here.
	 */
	String statusKey = "moneyStatus";
	private ListFooterLoader listHelper;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_order_paid;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = this.getActivity();
		networkErrorView = activity.findViewById(R.id.rlNetWork);
		noneOrderText = (TextView) activity.findViewById(R.id.tvNonePaid);
		listView = (PullToRefreshListView) activity
				.findViewById(R.id.paidListView);

		// The footer wraps the inner ListView and stays hidden until the last item comes into
		// view.
		listHelper = new ListFooterLoader(context,
				listView.getRefreshableView());
		listHelper.hideFooter();
		orders = new ArrayList<GetOrder>();
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnItemClickListener(this);
		// This adapter is not set on the list here; appendOrders sets one on the list when the
		// first batch arrives.
		orderAdapter = new GetOrderAdapter(activity, orders, statusKey);
		loadOrders();
	}

	private void loadOrders() {
		// With no connection the error view is shown and no request is made, so pageIndex and
		// orders stay unchanged.
		if (!NetworkUtils.isNetworkConnected(context)) {
			networkErrorView.setVisibility(View.VISIBLE);
		} else {
			networkErrorView.setVisibility(View.GONE);
			LoginManager.ensureValidToken(context,
					new PaidOrderActionCallback(this));
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// With no network the list is not cleared; PaidOrderHideLoadingTask is posted to run
			// 200 ms later instead.
			new Handler().postDelayed(new PaidOrderHideLoadingTask(this), 200);
		} else {
			listView.setRefreshing();
			resetList();
		}
	}

	public void resetList() {
		noneOrderText.setVisibility(View.GONE);
		pageIndex = 1;
		// Clearing the shared list and notifying the adapter empties the rows before page 1 is
		// requested again.
		orders.clear();
		orderAdapter.notifyDataSetChanged();
		loadOrders();
		hasMore = true;
	}

	void appendOrders(ArrayList<GetOrder> addOrders) {
		listHelper.hideFooter();
		if (addOrders != null) {
			// On the first batch after a reset a new adapter is made over the same orders list and
			// set on the list view. Later batches only notify the existing adapter.
			if (orders == null || orders.size() == 0) {
				orders.addAll(addOrders);
				orderAdapter = new GetOrderAdapter(context, orders, statusKey);
				listView.setAdapter(orderAdapter);
			} else {
				orders.addAll(addOrders);
				orderAdapter.notifyDataSetChanged();
			}
		}
		// 满一页才继续翻页
		if (addOrders != null && addOrders.size() >= 10) {
			// For example, a page of 10 orders moves pageIndex from 1 to 2, while a page of 7 or a
			// null batch sets hasMore to false and stops paging.
			pageIndex++;
		} else {
			hasMore = false;
		}
		// The empty-state text follows the total list size, not the size of the last batch.
		if (orders.size() == 0)
			noneOrderText.setVisibility(View.VISIBLE);
		else
			noneOrderText.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of orders, so position 1 maps to orders[0]. The check drops
		// position 0 and any position past the last order.
		if (position >= 1 && position - 1 < orders.size()) {
			GetOrder order = orders.get(position - 1);
			Intent intent = new Intent();
			intent.setClass(context, OrderDetailActivity.class);
			intent.putExtra("values", orders.get(position - 1));
			startActivity(intent);
		}
	}

	@Override
	public void onLastItemVisible() {
		// Paging starts only while hasMore is set and no request is loading; the footer's spinner
		// is shown before the request goes out.
		if (hasMore && !loading) {
			listHelper.showFooter();
			listHelper.startLoading();
			loadOrders();
		}

	}

	AjaxCallBack<String> httpCallback = new PaidOrderHttpCallback(this);

}
