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
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

public class CompletedOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    PullToRefreshListView listView;

    /**
     * 上下文
     */
    Context context;
    /**
     * 加载更多视图帮助类
     */
    private ListFooterLoader listHelper;
    /**
     * 预约单列表
     */
    private ArrayList<GetOrder> orders;

    /**
     * 空数据异常
     */
    private TextView emptyView;
    /**
     * 网络异常
     */
    private View networkView;
    /**
     * 预约单列表适配器
     */
    private GetOrderAdapter orderAdapter;
    /**
     * 预约单页码
     */
    int page = 1;
    /**
     * 判断是否还有更多预约单
     */
    private boolean hasMore = true;
    /**
     * 请求正在进行，最后一项再次出现时不重复请求同一页
     */
    boolean loading;

    String statusKey = "status";

    /**
     * 预约单请求回调
     */
    AjaxCallBack<String> orderCallback = new CompletedOrderCallback(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_complete;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        networkView = rootView.findViewById(R.id.rlNetWork);
        emptyView = (TextView) rootView.findViewById(R.id.tvNonetComplete);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.completeListView);

        listHelper = new ListFooterLoader(context, listView.getRefreshableView());
        listHelper.hideFooter();

        orders = new ArrayList<>();

        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(this);
        orderAdapter = new GetOrderAdapter(context, orders, statusKey);


        //检测网络并加载
        checkNetworkAndLoad();
    }

    private void checkNetworkAndLoad() {
        //没有网络
        if (!NetworkUtils.isNetworkConnected(context)) {
            networkView.setVisibility(View.VISIBLE);
            //有网络
        } else {
            networkView.setVisibility(View.GONE);
            // The token check comes first; the listener holding this fragment makes the request.
            LoginManager.ensureValidToken(context, new CompletedOrderListener(this));

        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //没有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // With no network nothing is reloaded; a task is posted to run after 200 ms instead.
            new Handler().postDelayed(new CompletedRefreshTask(this), 200);
            //有网络
        } else {
            listView.setRefreshing();
            reload();
        }
    }

    /**
     * 重新刷新
     */
    public void reload() {

        emptyView.setVisibility(View.GONE);

        // Page 1 and an empty list send the next append into the first-batch branch, which
        // rebuilds the adapter.
        page = 1;
        orders.clear();
        orderAdapter.notifyDataSetChanged();
        checkNetworkAndLoad();
        hasMore = true;
    }

    /**
     * 追加预约单
     *
     * @param addOrders 追加的预约单
     */
    void appendOrders(ArrayList<GetOrder> addOrders) {
        listHelper.hideFooter();
        if (addOrders != null) {
            // The first batch after a reset gets a new adapter, attached to the list view. Later
            // batches are appended in place and only notify.
            if (orders == null || orders.size() == 0) {
                orders.addAll(addOrders);
                orderAdapter = new GetOrderAdapter(context, orders, statusKey);
                listView.setAdapter(orderAdapter);
            } else {
                orders.addAll(addOrders);
                orderAdapter.notifyDataSetChanged();
            }
        }
        // 10 or more orders in a batch mean more may follow. For example, a full page 1 moves page
        // to 2, while 4 orders or a null batch set hasMore to false for good.
        if (addOrders != null && addOrders.size() >= 10) {
            page++;
        } else {
            hasMore = false;
        }
        // Emptiness is judged on the whole list, not on the last batch.
        if (orders.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLastItemVisible() {

        // Once a short or null batch has cleared hasMore, load more does nothing. The footer
        // started here is finished in appendOrders.
        if (hasMore && !loading) {
            listHelper.showFooter();
            listHelper.startLoading();
            checkNetworkAndLoad();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The data index is position minus one, so position 1 opens orders[0]. Positions beyond
        // the data are ignored.
        if (position - 1 < orders.size()) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("values", orders.get(position - 1));
            startActivity(intent);
        }
    }
}
