/*
 * Shows the user's examination orders in a pull-to-refresh list that loads in pages. onCreate
 * checks connectivity. When offline it shows only a network panel, and tapping that panel retries.
 * When online it asks LoginManager for a valid token and hands over to an ExaOrderPayCallback.
 * Later requests go through loadOrders, and batches come back through onOrdersLoaded, which
 * appends to the shared orders list and either advances page or clears hasMore. Pulling down
 * resets page, orders and hasMore; reaching the last row asks for more while hasMore is set and
 * loading is not.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.MyOrder;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.MyOrderAdapter;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

public class ExaOrderActivity extends BaseActivity implements OnClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
    PullToRefreshListView listView;
    Dialog dialog;
    ArrayList<MyOrder> orders;
    /**
     * Number of the next page to ask for. It starts at 1, grows by one after each full batch and
     * returns to 1 on refresh.
     */
    int page = 1;
    MyOrderAdapter orderAdapter;
    /**
     * Cleared when a batch is null or has fewer than 10 orders. onLastItemVisible then does nothing until
     * onRefresh sets it back.
     */
    private boolean hasMore = true;
    /**
     * Set while a list request is on its way, so the last item showing again does not ask for the
     * same page twice.
     */
    boolean loading;

    private View netWorkView;
    private ListFooterLoader loadMoreHelper;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle(getResources().getString(R.string.exa_myorder));
        setLeftBackIcon(R.drawable.regist_back);

        setContentView(R.layout.exa_myorder);

        initViews();
        checkNetworkAndLoad();
    }

    private void initViews() {
        orders = new ArrayList<MyOrder>();
        netWorkView = findViewById(R.id.rlNetWork);
        emptyView = (TextView) activity.findViewById(R.id.tvNullWD);
        netWorkView.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.lvMyOrder);
        loadMoreHelper = new ListFooterLoader(activity, listView.getRefreshableView());
        // The footer stays hidden until onLastItemVisible shows it, and onOrdersLoaded hides it again.
        loadMoreHelper.hideFooter();
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(new ExaOrderItemClickListener(this));
    }

    private void checkNetworkAndLoad() {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            netWorkView.setVisibility(View.VISIBLE);
        } else {
            netWorkView.setVisibility(View.GONE);
            LoginManager.ensureValidToken(context, new ExaOrderPayCallback(this));
        }
    }

    /**
     * Built when the activity object is constructed, before onCreate runs, and bound to this
     * activity.
     */
    AjaxCallBack<String> ordersCallback = new ExaOrderListCallback(this);

    /**
     * Every page load, first or later, goes through a token check with an ExaOrderStatusCallback;
     * page and hasMore are changed by onOrdersLoaded and onRefresh, not here.
     */
    private void loadOrders() {
        LoginManager.ensureValidToken(context, new ExaOrderStatusCallback(this));
    }

    protected void onOrdersLoaded(ArrayList<MyOrder> arrayList) {
        // Runs before the null check, so the footer is removed even when arrayList is null.
        loadMoreHelper.hideFooter();
        if (arrayList != null) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // An empty list means either the first batch or the first batch after a refresh
            // cleared it, so a new adapter is built and attached; later batches reuse the adapter
            // and only notify it.
            if (orders == null || orders.size() == 0) {
                orders.addAll(arrayList);
                // 适配器
                orderAdapter = new MyOrderAdapter(this, orders);
                listView.setAdapter(orderAdapter);
            } else {
                orders.addAll(arrayList);
                orderAdapter.notifyDataSetChanged();
            }
        }
        // The empty text shows only while no order has been loaded.
        if (orders.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // a full page of 10 means another page may follow
        if (arrayList != null && arrayList.size() >= 10) {
            page++;
        } else {
            hasMore = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlNetWork:
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    checkNetworkAndLoad();
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, the list is left as it is and an ExaOrderRefreshTask is posted to run 200 ms
        // later on this thread's Handler.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            new Handler().postDelayed(new ExaOrderRefreshTask(this), 200);
        } else {
            // Online, the pull indicator is closed at once, before the request completes, and the
            // list is emptied so that onOrdersLoaded takes its new-adapter path.
            listView.onRefreshComplete();
            emptyView.setVisibility(View.GONE);
            page = 1;
            orders.clear();
            if (orderAdapter != null) orderAdapter.notifyDataSetChanged();
            loadOrders();
            hasMore = true;
        }
    }

    @Override
    public void onLastItemVisible() {
        // The footer is shown and set spinning here; onOrdersLoaded hides it when the batch
        // arrives.
        if (hasMore && !loading) {
            loadMoreHelper.showFooter();
            loadMoreHelper.startLoading();
            loadOrders();
        }
    }
}
