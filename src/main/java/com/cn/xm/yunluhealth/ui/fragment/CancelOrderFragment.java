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

public class CancelOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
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
    AjaxCallBack<String> orderCallback = new CancelOrderCallback(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_cancel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        networkView = rootView.findViewById(R.id.rlNetWork);
        emptyView = (TextView) rootView.findViewById(R.id.tvNoneCancel);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.cancelListView);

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
            // The order request runs only after the token check, through a listener that holds
            // this fragment.
            LoginManager.ensureValidToken(context, new CancelOrderListener(this));
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //没有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Without a network no reload starts; a task is posted to run 200 ms later instead.
            new Handler().postDelayed(new CancelRefreshTask(this), 200);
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

        // Resetting the page and clearing the list make the next append take the first-batch
        // branch, so the adapter is rebuilt.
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
            // The first batch after a reset builds a new adapter over the same list and attaches
            // it to the view. Later batches only append and notify.
            if (orders == null || orders.size() == 0) {
                orders.addAll(addOrders);
                orderAdapter = new GetOrderAdapter(context, orders, statusKey);
                listView.setAdapter(orderAdapter);
            } else {
                orders.addAll(addOrders);
                orderAdapter.notifyDataSetChanged();
            }
        }
        // A batch of 10 or more means another page may follow. For example, 10 orders on page 1
        // move page to 2, while 7 orders or a null batch clear hasMore and end loading more.
        if (addOrders != null && addOrders.size() >= 10) {
            page++;
        } else {
            hasMore = false;
        }
        // The empty view follows the whole list, not just the last batch.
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

        // Does nothing once a short or null batch has cleared hasMore. The loading footer started
        // here is stopped in appendOrders.
        if (hasMore && !loading) {
            listHelper.showFooter();
            listHelper.startLoading();
            checkNetworkAndLoad();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions are one ahead of the data, so position 1 opens orders[0]. Positions past the
        // data are ignored.
        if (position - 1 < orders.size()) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("values", orders.get(position - 1));
            startActivity(intent);
        }
    }
}
