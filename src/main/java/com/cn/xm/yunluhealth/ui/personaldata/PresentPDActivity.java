/*
 * Lists the orders given to the user as gifted private-doctor service, page by page, and opens the
 * consult screen for a tapped order that has not yet ended. onCreate builds the views, shows a
 * loading dialog and starts the first load. loadOrders checks the network and then goes through
 * LoginManager.ensureValidToken with a callback bound to this activity, and pages come back to
 * showOrders. Pull-to-refresh resets paging through reload, and reaching the last row asks for the
 * next page.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.PresentDoctorAdapter;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Date;

/**
 * 私人医生--赠送的服务
 * 
 *
 */
public class PresentPDActivity extends BaseActivity implements OnItemClickListener,OnLastItemVisibleListener,OnRefreshListener<ListView>{
	
	PullToRefreshListView listView; //列表控件
	private View networkView; //网络不可用时候的提示信息布局
	private ListFooterLoader footerLoader; //加载更多提示
	
	private TextView emptyView; //空布局
	
	private ArrayList<GetOrder> orders; //订单
	private PresentDoctorAdapter orderAdapter; //订单adapter
	/**
	 * Next page to request; reload sets it back to 1 and each full page of 10 results moves it up
	 * by one.
	 */
	int page = 1; //页数
	private boolean hasMore = true; //是否需要加载下一页
	boolean loading; //请求正在进行，最后一项再次出现时不重复请求同一页
	/**
	 * Shown as soon as the views are built; loadOrders dismisses it on the offline path.
	 */
	Dialog loadingDialog; //加载框
	AjaxCallBack<String> orderCallback = new PresentPDRequestCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setCenterTitleResourceAndClear(R.string.present_pd); //设置标题
		setLeftBackIcon(R.drawable.regist_back); //设置返回按钮
		setContentView(R.layout.activity_present_pd); //设置页面布局
		initViews(); //初始化控件
		loadOrders(); //加载订单
		
	}
	
	//初始化控件
	private void initViews(){
		networkView = findViewById(R.id.rlNetWork);
		emptyView = (TextView) findViewById(R.id.tvNoneData);
		listView = (PullToRefreshListView) findViewById(R.id.lvOrder);
		footerLoader = new ListFooterLoader(context,listView.getRefreshableView()); //加载更多提示
		footerLoader.hideFooter(); //隐藏加载提示
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this); //滚动条      
		listView.setOnItemClickListener(this); //注册点击事件
		
		orders = new ArrayList<GetOrder>();
		// The dialog is shown before loadOrders runs, so it covers the first request.
		loadingDialog = CommonUtils.showLoadingDialog(context);
		loadingDialog.show();
	}
	
	//加载订单
	private void loadOrders() {
		//判断网络是否连接
		if(!NetworkUtils.isNetworkConnected(context)){
			// Offline, the network notice is shown and no request is sent; the notice is hidden
			// again on the next load that finds a connection.
			networkView.setVisibility(View.VISIBLE);
			loadingDialog.dismiss();
		}else{
			networkView.setVisibility(View.GONE);
			LoginManager.ensureValidToken(context, new PresentPDCallback(this));
		}
		
	}

	
	//显示订单
	@SuppressWarnings("unused")
	void showOrders(ArrayList<GetOrder> results) {
		footerLoader.hideFooter(); //隐藏加载提示
		if (results != null) {
			// An empty list, as on first load or after reload, gets a new adapter set on the view;
			// later pages only notify the existing adapter.
			if (orders == null||orders.size()==0) {
				orders.addAll(results);			
				orderAdapter = new PresentDoctorAdapter(context, orders); //绑定adapter
				listView.setAdapter(orderAdapter);
			} else {
				orders.addAll(results);
				orderAdapter.notifyDataSetChanged(); //更新adapter
			}
		}
		// Pages hold 10 items: 10 results move page from 1 to 2, while fewer or null results set
		// hasMore to false and end load-more.
		if (results!=null&&results.size() >= 10) { //加载下一页
			page++;
		} else {
			hasMore = false;
		}
		if(orders.size()==0){ //列表为0时候
			emptyView.setVisibility(View.VISIBLE); //没有数据时候显示
		}else{
			emptyView.setVisibility(View.GONE); //隐藏
		}
	}

	@Override
	public void onLastItemVisible() { //加载更多
		// hasMore stops requests past the last short page, and loading keeps a pending page from
		// being asked for twice.
		if (hasMore && !loading) {
			footerLoader.showFooter(); //显示正在加载提示
			footerLoader.startLoading();
			loadOrders();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) { //顶部刷新
		//判断网络是否连接
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// Without a network, no reload happens here; only PresentPDRefreshTask is posted on a
			// new Handler to run after 200 ms.
			new Handler().postDelayed(new PresentPDRefreshTask(this), 200);
		} else {
			listView.setRefreshing();
			reload(); //重新加载
		}
	}

	public void reload() { //重新加载			
			emptyView.setVisibility(View.GONE);
		// Paging restarts and the list is emptied and redrawn before loadOrders, so the reloaded
		// first page is not appended to old rows.
		page = 1;
		orders.clear();				
		if (orderAdapter != null) orderAdapter.notifyDataSetChanged();
		loadOrders();		
		hasMore = true; //重置
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { //条目点击事件
		// Item index is position-1. Only orders whose end time is later than the current date open
		// the consult screen; others ignore the tap. The end time must parse, since endDate is used
		// without a null check.
		if (position-1 < orders.size()) { //判断索引范围
			Date endDate = DateUtil.parseDate(orders.get(position-1).getEngtime());//获取时间
			Date today = DateUtil.parseDate(DateUtil.getCurrentDate());
			if(endDate.getTime()>today.getTime()){
				Intent intent = new Intent(context, PDConsultActivity.class); //跳转到私人医生咨询页面
				intent.putExtra("values", orders.get(position-1));
				startActivity(intent);
			}	
		}
	}
	
}
