/*
 * Shows unpaid orders in a paged pull-to-refresh list. loadData shows the network view when
 * offline and otherwise asks LoginManager for a valid token through UnPayOrderActionCallback.
 * showOrders appends each page, moves pageIndex forward only after a full page of ten, and toggles
 * the empty view. A pull resets to page 1, reaching the last item loads the next page, a tap opens
 * OrderDetailActivity, and a GetOrder posted on EventBus removes the order with that id.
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

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.ui.personaldata.OrderDetailActivity;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.GetOrderAdapter;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

public class UnPayOrderFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * UnPayRefreshTask reads this to end the refresh animation.
	 */
	PullToRefreshListView listView;
	Context context;

	private ListFooterLoader listHelper;

	private ArrayList<GetOrder> orders;

	private TextView emptyView;
	private View networkView;
	private GetOrderAdapter orderAdapter;
	private GetOrder selectedOrder;

	/**
	 * The page to ask for next; it starts at 1 and grows only when a page brings at least ten
	 * orders.
	 */
	int pageIndex = 1;
	/**
	 * Cleared once a page returns null or fewer than ten orders; resetList sets it back to true.
	 */
	private boolean hasMore = true;
	/**
	 * Set while a list request is on its way, so the last item showing again does not ask for the
	 * same page twice.
	 */
	boolean loading;
	/**
	 * Passed to GetOrderAdapter each time one is built.
	 */
	String statusKey = "moneyStatus";
	AjaxCallBack<String> httpCallback = new UnPayOrderHttpCallback(this);

	@Override
	public int getLayoutId() {
		return R.layout.fragment_order_unpay;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		networkView = activity.findViewById(R.id.rlNetWork);
		emptyView = (TextView) activity.findViewById(R.id.tvNoneUnpay);
		listView = (PullToRefreshListView) activity
				.findViewById(R.id.unpayListView);
		// The footer stays hidden until onLastItemVisible starts loading the next page.
		listHelper = new ListFooterLoader(context, listView.getRefreshableView());
		listHelper.hideFooter();

		orders = new ArrayList<GetOrder>();

		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnItemClickListener(this);
		// This first adapter is never attached to the list; showOrders attaches a fresh one when
		// data first arrives into an empty list.
		orderAdapter = new GetOrderAdapter(activity, orders, statusKey);
		
		loadData();
		EventBus.getDefault().register(this);
	}



	private void loadData() {
		if (!NetworkUtils.isNetworkConnected(context)) {
			networkView.setVisibility(View.VISIBLE);
		} else {
			networkView.setVisibility(View.GONE);
			LoginManager.ensureValidToken(context, new UnPayOrderActionCallback(this));
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no network, nothing is requested; UnPayRefreshTask stops the refresh animation 200
		// ms later.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Handler handler = new Handler();
			handler.postDelayed(new UnPayRefreshTask(this), 200);
		} else {
			listView.setRefreshing();
			resetList();
		}
	}

	public void resetList() {
		emptyView.setVisibility(View.GONE);
		// Back to page 1 with an empty list before loading, so the next response fills from the
		// start.
		pageIndex = 1;
		orders.clear();
		orderAdapter.notifyDataSetChanged();
		loadData();
		hasMore = true;
	}

	void showOrders(ArrayList<GetOrder> data) {
		listHelper.hideFooter();
		if (data != null) {
			// When orders already hold items, the attached adapter is notified. Into an empty
			// list, a new adapter is built and attached, which also covers the first page after a
			// reset.
			if (orders != null && orders.size() != 0) {
				orders.addAll(data);
				orderAdapter.notifyDataSetChanged();
			} else {
				orders.addAll(data);
				orderAdapter = new GetOrderAdapter(context, orders, statusKey);
				listView.setAdapter(orderAdapter);
			}
		}
		// For example, ten rows on page 1 move pageIndex to 2 and allow more loads, while seven
		// rows keep pageIndex where it is and stop further loads.
		if (data != null && data.size() >= 10) {
			pageIndex++;
		} else {
			hasMore = false;
		}
		// 如果列表内容为空显示
		if (orders.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLastItemVisible() {
		// Loads only while pages remain and no request is pending; the footer spinner shows until
		// showOrders hides it.
		if (hasMore && !loading) {
			listHelper.showFooter();
			listHelper.startLoading();
			loadData();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
			long id) {
		// Positions are offset by one, so location 1 opens orders.get(0). Position 0 and positions
		// past the list are ignored.
		if (location >= 1 && (location - 1) < orders.size()) {
			Intent intent = new Intent(context, OrderDetailActivity.class);
			selectedOrder = orders.get(location - 1);
			intent.putExtra("values", orders.get(location - 1));
			intent.putExtra("type", 14);
			startActivity(intent);
		}
	}
	/**
	 * Called through EventBus on the main thread for each posted GetOrder; orders whose id matches
	 * it are removed from the list.
	 */
	public void onEventMainThread(GetOrder order) {
		if (orders != null) {
			for (int i = 0; i < orders.size(); i++) {
				if (order.getId().equals(orders.get(i).getId())) {
					orders.remove(i);
				}
			}
			orderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// This unregister pairs with the register in onActivityCreated.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
