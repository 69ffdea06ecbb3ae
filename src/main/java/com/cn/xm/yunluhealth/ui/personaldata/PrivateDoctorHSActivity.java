/*
 * Shows the questions of one private-doctor service order passed in under "historyService", with
 * the order's end date and the doctor's name in the title. The first load runs only when the
 * network is connected, through LoginManager.ensureValidToken and one callback. Refresh and
 * load-more use fetchQuestions, which calls ensureValidToken with a second callback and checks no
 * network. Results come back to showQuestions, which appends a page and updates paging and the
 * empty view. Tapping a question opens its chat as a private-doctor chat.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.ui.consult.ChatActivity;
import com.cn.xm.yunluhealth.ui.fragment.adapter.QuestionAdapter;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

/**
 * 私人医生咨询
 * 
 *
 */
public class PrivateDoctorHSActivity extends BaseActivity implements OnItemClickListener,OnLastItemVisibleListener,OnRefreshListener<ListView>{

	private ArrayList<Question> questions;
	private PullToRefreshListView listView;
	private QuestionAdapter questionAdapter;
	private View networkView;
	
	private View emptyView;
	private TextView nullText, endTimeText;
	/**
	 * Index into questions of the last tapped row, set in onItemClick.
	 */
	private int selectedIndex;
	private ListFooterLoader footerLoader;
	/**
	 * Next page to request; reload sets it to 1 and each full page of 10 moves it up by one.
	 */
	int page = 1;
	GetOrder order;
	private boolean hasMore = true;
	/**
	 * Set while a list request is on its way, so the last item showing again does not ask for the
	 * same page twice.
	 */
	boolean loading;
	
	AjaxCallBack<String> questionCallback = new PrivateDoctorHSRequestCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pd_hs);
		
		setLeftBackIcon(R.drawable.regist_back);
		
		listView = (PullToRefreshListView) findViewById(R.id.mListView);
		networkView = findViewById(R.id.rlNetWork);
		emptyView = findViewById(R.id.emptyView);
		nullText = (TextView) findViewById(R.id.tvNull);
		endTimeText = (TextView) findViewById(R.id.tvEndTime);
		nullText.setText(R.string.null_consult);
		listView = (PullToRefreshListView) findViewById(R.id.mListView);
		// The order must be present in the intent, since its end time and doctor name are read
		// without null checks.
		order = (GetOrder) getIntent().getSerializableExtra("historyService");
		endTimeText.setText("到期日：" + order.getEngtime());
		
		setCenterTitle(order.getD().getName() + "(私人医生)"); //设置标题名称
		
		footerLoader = new ListFooterLoader(this,listView.getRefreshableView()); //加载更多提示语
		footerLoader.hideFooter(); //隐藏正在加载标记
		
		questions = new ArrayList<Question>();
		
		listView.setOnRefreshListener(this); //注册listview事件
		listView.setOnLastItemVisibleListener(this); //注册滚动条事件
		listView.setOnItemClickListener(this); //点击事件
		
		loadQuestionsIfOnline();
	}
	
	/**
	 * 加载问题
	 */
	private void loadQuestionsIfOnline(){
		if(!NetworkUtils.isNetworkConnected(context)){ //判断是不是网络连接
			// Offline, only the network notice is shown; no request is sent and the list stays
			// empty until a refresh.
			networkView.setVisibility(View.VISIBLE);
		}else{
			LoginManager.ensureValidToken(context, new PrivateDoctorHSCallback(this));
		}
	}

	
	private void fetchQuestions(){
		LoginManager.ensureValidToken(context, new PrivateDoctorHSSecondCallback(this));
	}

	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike the first load, a refresh checks no network and goes straight to reload.
		listView.setRefreshing();
		reload();
	}
	
	
	
	public void reload(){
		page = 1;
		// Paging restarts and old rows are dropped before fetchQuestions, so the first page is not
		// appended to stale rows.
		questions.clear();
		if (questionAdapter != null) questionAdapter.notifyDataSetChanged();
		fetchQuestions();
		hasMore = true;
	}
	
	
	void showQuestions(ArrayList<Question> results) {
		// Ends the pull-to-refresh state on every result, null or not.
		listView.onRefreshComplete();//恢复原状
		footerLoader.hideFooter();//隐藏没有更多加载信息
		
		// Null results change nothing else: hasMore and page keep their values and the empty view
		// is not touched.
		if (results != null) {
			if (questions == null||questions.size()==0) {
				questions.addAll(results);
				questionAdapter = new QuestionAdapter(context, questions);
				listView.setAdapter(questionAdapter);
			} else {
				questions.addAll(results);
				questionAdapter.notifyDataSetChanged();
			}
			// Pages hold 10 items: 4 results end paging with hasMore false, while 10 move page
			// from 1 to 2.
			if (results.size() < 10) {
				hasMore = false;
			} else {
				page++;
			}
			
			if(questions==null||questions.size()==0){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}
		}		
	}

	@Override
	public void onLastItemVisible() {
		// Load-more runs only while more pages may exist and no request is pending.
		if (hasMore && !loading) {
			footerLoader.showFooter();
			footerLoader.startLoading();
			fetchQuestions();
		}
	}
	
	/**
	 * 点击问题事件（跳转聊天界面）
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows sit one position above their list index, so position 1 opens questions[0].
		if (position <= questions.size()) {
			selectedIndex = position-1;
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("sickdesId", questions.get(position-1).getId());
			// Every question from this screen opens as a private-doctor chat with type 1000,
			// unlike PDConsultActivity, which adds it only for status "2".
			intent.putExtra("type", 1000);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
