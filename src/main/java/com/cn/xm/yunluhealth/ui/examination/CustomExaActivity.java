/*
 * Shows a paged list of examination items to choose from and sends the chosen item ids on to the
 * price list screen. Loading is started through LoginManager.ensureValidToken with listener
 * objects bound to this activity, and each returned page is passed to appendItems. appendItems
 * grows the shared items list and decides whether more pages exist from the page size.
 * Pull-to-refresh resets the paging state, and reaching the last row asks for the next page. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy, closing itself when an
 * "exaFirstHome" event arrives.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.ui.examination.adapter.AllItemsAdapter;
import com.cn.xm.yunluhealth.ui.examination.dialog.ItemDialog;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * @overview 自选体检主界面
 * @function 项目选择
 */

public class CustomExaActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView>{
    PullToRefreshListView refreshListView;
    private ListFooterLoader listHelper;
    AllItemsAdapter itemAdapter;
    ItemDialog itemDialog;
    ArrayList<AllItems> items;
    private View networkErrorView;
    Dialog dialog;
    /**
     * Rebuilt from scratch on every submit, so ids from an earlier submit never carry over.
     */
    private StringBuffer selectedIds;
    private String selectedIdString;
    /**
     * Starts at 1, goes back to 1 on refresh, and is raised by appendItems only when a page brings
     * at least 10 items.
     */
    int pageIndex = 1;
    /**
     * Cleared by appendItems when a page is null or has fewer than 10 items, which stops
     * onLastItemVisible from asking again; a refresh sets it back to true.
     */
    private boolean hasMore = true;
    boolean loading; // 请求正在进行，最后一项再次出现时不重复请求同一页
    /**
     * Always 1 here and forwarded unchanged as the "tag" extra when the selection is submitted.
     */
    private int tag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exa_allitems);
        setCenterTitleResourceAndClear(R.string.exa_title);
        setRightClickListener(this);
        setLeftBackIcon(R.drawable.regist_back);
        initViews();
        checkNetworkAndLoad();
        // Registration lets onEventMainThread receive posted maps; it must be paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void initViews() {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("");
        rightButton.setBackgroundResource(R.drawable.btn_commit);
        rightButton.setOnClickListener(this);

        items = new ArrayList<AllItems>();
        refreshListView = (PullToRefreshListView) findViewById(R.id.lvItem);

        // The footer loader is attached to the inner ListView and stays hidden until the last row
        // becomes visible.
        listHelper = new ListFooterLoader(activity, refreshListView.getRefreshableView());
        listHelper.hideFooter();
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnLastItemVisibleListener(this);
        refreshListView.setOnItemClickListener(new CustomExaItemDetailListener(this));
        networkErrorView = findViewById(R.id.rlNetWork);
        networkErrorView.setOnClickListener(this);

    }
    /**
     * Offline, only the error view is shown, and tapping it retries through onClick; online, the
     * list is shown and loading begins behind the token check.
     */
    private void checkNetworkAndLoad(){
        if (!NetworkUtils.isNetworkConnected(activity)){
            refreshListView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }else {
            networkErrorView.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            LoginManager.ensureValidToken(context, new CustomExaSubmitListener(this));
        }
    }
    // 体检项目
    private void requestItems() {
        LoginManager.ensureValidToken(context, new CustomExaSelectListener(this));
    }

    /**
     * Created as a field initializer, so it is bound to this instance before onCreate runs.
     */
    net.tsz.afinal.http.AjaxCallBack<String> requestCallback = new ExaItemsCallback(this);

    /**
     * The first batch after the list is empty builds a new adapter over the shared items list;
     * later batches append and notify. For example, a page of 10 moves pageIndex from 1 to 2,
     * while a page of 7 or a null page sets hasMore to false and leaves pageIndex as it is.
     */
    void appendItems(ArrayList<AllItems> mInfos) {
        // Hidden for every batch, including a null one, so the loading footer never stays on
        // screen.
        listHelper.hideFooter();
        if (mInfos != null){
            // After a refresh clears items, the next batch passes this check and the adapter is
            // rebuilt.
            if (items == null || items.size() == 0) {
                items.addAll(mInfos);
                itemAdapter = new AllItemsAdapter(items, context, itemClickListener);
                refreshListView.setAdapter(itemAdapter);
            } else {
                items.addAll(mInfos);
                itemAdapter.notifyDataSetChanged();
            }
        }
        if (mInfos != null && mInfos.size() >= 10) {
            pageIndex++;
        } else {
            hasMore = false;
        }
    }

    View.OnClickListener itemClickListener = new CustomExaItemClickListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlNetWork:
                // The retry runs only when the network reports available; otherwise the tap does
                // nothing.
                if (NetworkUtils.isNetworkAvailable(activity))
                    checkNetworkAndLoad();
                break;
            case R.id.btn_title_right:
                submitSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the ids of selected items into a comma-joined string, e.g. selected ids 3 and 8
     * build "3,8," and are trimmed to "3,8". With nothing selected, a toast asks for at least one
     * item and no screen opens.
     */
    private void submitSelection() {
        selectedIds = new StringBuffer("");
        int count = 0;
        for (int i = 0; i < items.size(); i++){
            if (items.get(i).isSelected()){
                count++;
                selectedIds.append(items.get(i).getId() + ",");
            }
        }
        // The trailing comma is cut only from a non-empty buffer; substring(0, -1) on an empty one
        // would throw.
        if (!selectedIds.toString().equals("")){
            selectedIdString = selectedIds.substring(0 ,selectedIds.length() -1);
        }else{
            selectedIdString = "";
        }

        if (count == 0)
        {
            CommonUtils.showToast(context, "请至少选择一项");
        }
        else{
            Intent it = new Intent(CustomExaActivity.this, ExaPriceListActivity.class);
            it.putExtra("medicalid", selectedIdString);
            it.putExtra("tag", tag);
            startActivity(it);
        }
    }

    // 收到回到体检首页的事件时关闭本页
    public void onEventMainThread(Map<String, Object> m){
        // The key is posted by ExaConfirmPayActivity's title button, which closes the whole
        // examination flow.
        if (m.containsKey("exaFirstHome")){
            activity.finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network, no request is made; a task is posted on a new Handler to run
                // 200 ms later.
                if(!NetworkUtils.isNetworkAvailable(context)){
                    new Handler().postDelayed(new CustomExaRefreshTask(this), 200);
                }else {
                    refreshListView.setRefreshing();
                    // Paging restarts at page 1, and the list is emptied and redrawn before the
                    // new request, so old rows never mix with the fresh first page.
                    pageIndex = 1;
                    items.clear();
                    if (itemAdapter != null) itemAdapter.notifyDataSetChanged();
                    requestItems();
                    // Set after the request starts so that later last-row events may load further
                    // pages.
                    hasMore = true;
                }
    }

    @Override
    public void onLastItemVisible() {
        // Both guards must pass: no request once the final page has arrived, and none while
        // loading is set.
        if (hasMore && !loading) {
            listHelper.showFooter();
            listHelper.startLoading();
            requestItems();
        }
    }
}
