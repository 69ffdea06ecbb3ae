/*
 * Shows the questions that belong to one private-doctor order passed in by the caller, and lets
 * the user open a question's chat or ask a new one. Loading goes through
 * LoginManager.ensureValidToken with a callback bound to this activity. Pages come back to
 * showQuestions, which appends them, advances page or clears hasMore, and posts an unread flag on
 * the event bus. Pull-to-refresh resets paging and reloads, and reaching the last row asks for the
 * next page. The activity is on the event bus from onCreate to onDestroy, and onEventMainThread
 * patches the list when questions are added or changed elsewhere.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.ui.consult.ChatActivity;
import com.cn.xm.yunluhealth.ui.fragment.adapter.QuestionAdapter;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 私人医生--订单具体
 * 
 *
 */
public class PDConsultActivity extends BaseActivity implements OnClickListener,OnItemClickListener,OnLastItemVisibleListener,OnRefreshListener<ListView>{
	
	PullToRefreshListView listView;//问题列表
	GetOrder  order; //订单实例
	private ListFooterLoader footerLoader; //加载提示
	private QuestionAdapter questionAdapter; //问题adapter
	
	private ArrayList<Question> questions; //问题集合
	private LinearLayout emptyLayout; //空白布局
	private TextView startView; //开始提问
	/**
	 * Index into questions of the last tapped row, set in onItemClick as position minus one.
	 */
	private int selectedIndex; 
	private ChatDao chatDao; //消息数据库操作
	Doctor doctor; //医生
	/**
	 * Next page to request; starts at 1, is reset to 1 by reload and goes up by one after each
	 * full page in showQuestions.
	 */
	int page = 1; //页数
	private boolean hasMore = true; //是否加载下一页
	boolean loading; //请求正在进行，最后一项再次出现时不重复请求同一页
	/**
	 * Request callback built once per activity with a reference to it; package-visible rather than
	 * private.
	 */
	AjaxCallBack<String> questionCallback = new PDConsultRequestCallback(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterTitle("咨询"); //设置标题
		setLeftBackIcon(R.drawable.regist_back); //设置返回按钮
		// The title bar's right button is the ask button; showQuestions and the bus handler hide
		// or show it together with the empty layout.
		rightButton.setText(" 提问 ");
		rightButton.setBackgroundResource(R.drawable.btn_commit);
		rightButton.setOnClickListener(this);
		setContentView(R.layout.activity_pd_consult); //设置布局
		// Registration here is matched by unregister in onDestroy, so onEventMainThread receives
		// bus maps only while the activity exists.
		EventBus.getDefault().register(this);
		// The order comes from the "values" extra, the key PresentPDActivity uses when it opens
		// this screen; the extra must be present, since order and its doctor are used without null
		// checks.
		order = (GetOrder) getIntent().getSerializableExtra("values");
		doctor = order.getD();
		// Copies the order's doctor id onto the doctor object, so the doctor passed to
		// DiseaseDescribeActivity in onClick carries it.
		doctor.setId(order.getDoctorid());
		
		listView = (PullToRefreshListView) findViewById(R.id.rLV); //找到列表控件
		footerLoader = new	ListFooterLoader(context,listView.getRefreshableView()); //设置加载提示
		// The footer stays hidden until onLastItemVisible asks for another page.
		footerLoader.hideFooter();
		
		questions = new ArrayList<Question>(); //问题list
		questionAdapter = new QuestionAdapter(context, questions); //先设好adapter，首次加载前到达的事件也能通知
		listView.setAdapter(questionAdapter);
		
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this); 
		listView.setOnItemClickListener(this); //条目点击事件
		chatDao = ChatDao.getInstance();		
		
		emptyLayout = (LinearLayout) findViewById(R.id.llNone);
		startView = (TextView) findViewById(R.id.tvStart);
		startView.setOnClickListener(this);
		
		loadQuestions();//加载问题
		
	}
	
	//加载问题
	private void loadQuestions() {
		LoginManager.ensureValidToken(context, new PDConsultCallback(this));	
	}


	//下拉刷新
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 判断网络是否连接
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// With no network, no request is made; only PDConsultRefreshTask is posted on a new
			// Handler to run after 200 ms.
			new Handler().postDelayed(new PDConsultRefreshTask(this), 200);
		} else {
			listView.setRefreshing();
			reload(); //重新加载			
		}
	}

	//重新加载问题
	public void reload() {
		rightButton.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		// Paging restarts from the first page and the old rows are dropped and redrawn empty
		// before the new request, so new results are not appended to stale ones.
		page = 1;
		questions.clear();		
		if (questionAdapter != null) questionAdapter.notifyDataSetChanged();
		loadQuestions();		
		hasMore = true; //重置
		
	}
	
	//显示问题
	@SuppressWarnings("unused")
	void showQuestions(ArrayList<Question> results) {
		footerLoader.hideFooter(); //隐藏加载数据提示
		
		if (results != null) {
			// When the list is empty, as after reload, a new adapter over the same list is set on
			// the view; otherwise the existing adapter is only notified.
			if (questions == null||questions.size()==0) {
				questions.addAll(results);
				questionAdapter = new QuestionAdapter(context, questions);
				listView.setAdapter(questionAdapter);
			} else {
				questions.addAll(results);
				questionAdapter.notifyDataSetChanged();
			}
		}
		// Pages hold 10 items: 10 results on page 1 move page to 2 and keep hasMore, 7 results
		// leave page at 1 and set hasMore to false. Null results also set hasMore to false, so no
		// further load-more requests follow.
		if (results != null && results.size() >= 10) {
			page++;
		} else {
			hasMore = false;
		}
		// Posts unread=true as soon as one question has unread messages and ends the loop. Posts
		// unread=false only after the last question is checked. With no questions, nothing is posted.
		for(int i = 0; i < questions.size(); i++) {
			int unread = chatDao.countUnread(questions.get(i).getId());
			if(unread != 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("unread", true);
				EventBus.getDefault().post(map);
				break;
			}
			if(i == questions.size() - 1) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("unread", false);
				EventBus.getDefault().post(map);
			}
		}
		// With no questions, the empty layout replaces the list and the ask button is hidden,
		// leaving tvStart as the way to ask.
		if(questions.size()==0){
			emptyLayout.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		}else{
			rightButton.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLastItemVisible() { //加载更多
		// hasMore stops requests past the last short page and loading stops a second request while
		// one is pending; this class only reads loading.
		if (hasMore && !loading) {
			footerLoader.showFooter(); //加载提示
			footerLoader.startLoading();
			loadQuestions();
		}
	}

	//条目点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Row positions are one higher than list indexes, so position 3 with 3 questions opens
		// index 2.
		if (position <= questions.size()) {
			selectedIndex = position-1;
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("sickdesId", questions.get(position-1).getId()); //跳转到聊天页面
			if(!CommonUtils.isBlank(questions.get(position-1).getStatus())){
				// A status of "2" adds type 1000 to the chat intent; any other or blank status
				// sends no type extra.
				if(questions.get(position-1).getStatus().equals("2")){ //设置是不是私人医生聊天
					intent.putExtra("type", 1000);
				}
			}
			startActivity(intent);
		}
	}
	
	/**
	 * Bus handler on the main thread, so views can be changed here. questionAdapter exists from
	 * onCreate on, so events arriving before the first load find it. Maps without either key, such
	 * as the logout map, are ignored.
	 */
	public void onEventMainThread(Map<String, Object> result){ //获取事件总线发过来的消息
		// Either key makes the list visible again and hides the empty layout, since a question now
		// exists.
		if(result.containsKey("refreshQuestion")){
			rightButton.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			Question q = (Question)result.get("refreshQuestion");
			if(q != null) {
				// Replaces the question whose id matches the incoming one, keeping its place in
				// the list; if no id matches, the list is left as it was and only redrawn.
				for(int i = 0; i < questions.size(); i++){
					if(questions.get(i).getId().equals(q.getId())) {
						questions.remove(i);
						questions.add(i, q);
						break;
					}
				}
			} 
			
			questionAdapter.notifyDataSetChanged();
			// Recomputes the unread flag the same way as showQuestions, so subscribers see the
			// state after the change.
			for(int i = 0; i < questions.size(); i++) {
				int unread = chatDao.countUnread(questions.get(i).getId());
				if(unread != 0) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("unread", true);
					EventBus.getDefault().post(map);
					break;
				}
				if(i == questions.size() - 1) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("unread", false);
					EventBus.getDefault().post(map);
				}
			}
		}else if(result.containsKey("addQuestion")){
			rightButton.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			Question q = (Question)result.get("addQuestion");
			if(q != null) {
				// New questions go to the top of the list rather than the end.
				questions.add(0, q);
			}
			
			questionAdapter.notifyDataSetChanged();
			for(int i = 0; i < questions.size(); i++) {
				int unread = chatDao.countUnread(questions.get(i).getId());
				if(unread != 0) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("unread", true);
					EventBus.getDefault().post(map);
					break;
				}
				if(i == questions.size() - 1) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("unread", false);
					EventBus.getDefault().post(map);
				}
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Both the title-bar button and tvStart open DiseaseDescribeActivity with the same extras:
		// this order's doctor, pay true, diseasefrom and diseasetype "1", and the order number.
		switch (v.getId()) {
		case R.id.btn_title_right://提问		
			Intent intent1 = new Intent(activity, DiseaseDescribeActivity.class);
			intent1.putExtra("doctor", doctor); 
			intent1.putExtra("pay", true);
			intent1.putExtra("diseasefrom", "1"); //订单
			intent1.putExtra("diseasetype", "1");
			intent1.putExtra("orderId", order.getOrder_sn());		
			startActivity(intent1);
			break;
		case R.id.tvStart://开始提问
			Intent intent = new Intent(activity, DiseaseDescribeActivity.class);
			intent.putExtra("doctor", doctor); //第一个参数键，第二个参数值
			intent.putExtra("pay", true);
			intent.putExtra("diseasefrom", "1"); //订单
			intent.putExtra("diseasetype", "1");
			intent.putExtra("orderId", order.getOrder_sn());					
			startActivity(intent);
			break;
	}
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
