/*
 * Lists doctors page by page in a pull-to-refresh list. Each load goes through
 * LoginManager.ensureValidToken with a callback holding this activity, and onDoctorsLoaded takes a
 * page of results. It appends the doctors and moves pageIndex on only after a full page. A
 * pull-down refresh resets to page 1 and clears the list. Reaching the last item asks for the next
 * page, or shows a "no more data" footer once paging has ended. pageIndex, hasMore and the doctors
 * list are shared by all of these steps.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.DoctorAdapter;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

public class AttentionDoctorActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView refreshListView;
	Dialog loadingDialog;
	View networkErrorView;
	ArrayList<Doctor> doctors;
	private DoctorAdapter doctorAdapter;
	/**
	 * One-based page to request next; it grows only after a full page and goes back to 1 on
	 * refresh.
	 */
	int pageIndex = 1;
	private TextView emptyText;
	/**
	 * Cleared after a null or short page and set again by refreshDoctors; while false, scrolling
	 * to the end loads nothing.
	 */
	private boolean hasMore = true;
	/** Set while a list request is on its way, so the last item showing again does not ask for the same page twice. */
	boolean loading;
	private ListFooterLoader listHelper;
	AjaxCallBack<String> doctorsCallback = new AttentionDoctorRequestCallback(this);
	AdapterView.OnItemClickListener itemClickListener = new AttentionDoctorItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_docto_activity);
		setCenterTitleResourceAndClear(R.string.attention_doctor);
		setLeftBackIcon(R.drawable.regist_back);
		initViews();
		loadingDialog = CommonUtils.showLoadingDialog(context);
		// Offline, the error view appears instead of the loading dialog, yet loadDoctors is still
		// called below.
		if (!NetworkUtils.isNetworkConnected(context)) {
			networkErrorView.setVisibility(View.VISIBLE);
		} else {
			networkErrorView.setVisibility(View.GONE);
			loadingDialog.show();
		}
		loadDoctors();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		emptyText = ((TextView) findViewById(R.id.tvNull));
		networkErrorView = findViewById(R.id.rlNetWork);
		refreshListView = ((PullToRefreshListView) findViewById(R.id.pullToRefreshListView));
		listHelper = new ListFooterLoader(context, refreshListView.getRefreshableView());
		listHelper.hideFooter();
		doctors = new ArrayList<Doctor>();
		doctorAdapter = new DoctorAdapter(doctors, context);
		refreshListView.setAdapter(doctorAdapter);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnLastItemVisibleListener(this);
		refreshListView.setOnItemClickListener(itemClickListener);
		// Tapping the error view has its own handler, which holds this activity.
		networkErrorView.setOnClickListener(new AttentionDoctorNetworkClickListener(this));
	}

	/**
	 * 医生信息加载成功后的操作
	 */
	void onDoctorsLoaded(ArrayList<Doctor> doctors) {
		// A null page ends paging but leaves the list, the empty text and the footer as they were.
		if (doctors == null) {
			hasMore = false;
		} else {
			// A page of 10 moves pageIndex from 1 to 2 and keeps hasMore. A page of 7 clears
			// hasMore and leaves pageIndex at 1, so no further page is asked for.
			if (doctors.size() < 10) {
				hasMore = false;
			} else {
				pageIndex++;
			}
			this.doctors.addAll(doctors);
			doctorAdapter.notifyDataSetChanged();
			// The empty text follows the whole accumulated list, not only this page.
			if (this.doctors.size() > 0) {
				emptyText.setVisibility(View.GONE);
			} else {
				emptyText.setVisibility(View.VISIBLE);
			}
			listHelper.hideFooter();
		}
	}

	/**
	 * 加载医生列表
	 */
	final void loadDoctors() {
		LoginManager.ensureValidToken(context, new AttentionDoctorCallback(this));
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		// 判断网络是否已连接
		if (NetworkUtils.isNetworkAvailable(context)) {
			refreshDoctors();
		} else {
			// Offline, no reload happens; a task runs after 200 ms instead.
			new Handler().postDelayed(new AttentionDoctorRefreshTask(this), 200L);
		}

	}

	@Override
	public void onLastItemVisible() {
		// Loads the next page while more remain and no request is on its way. The "no more data"
		// footer appears only once past page 1, so a single short first page shows no footer.
		if (loading) {
			return;
		}
		if (hasMore) {
			listHelper.showFooter();
			listHelper.startLoading();
			loadDoctors();
		} else if (pageIndex > 1) {
			listHelper.showFooter();
			listHelper.showNoMoreData();
		}
	}

	/**
	 * The list is cleared and the adapter notified before loading, so page 1 is appended to an
	 * empty list rather than to stale rows.
	 */
	private void refreshDoctors() {
		hasMore = true;
		refreshListView.setRefreshing();
		pageIndex = 1;
		doctors.clear();
		doctorAdapter.notifyDataSetChanged();
		loadDoctors();
	}
}
