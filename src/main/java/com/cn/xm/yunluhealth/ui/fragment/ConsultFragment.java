package com.cn.xm.yunluhealth.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.ui.consult.ChatActivity;
import com.cn.xm.yunluhealth.ui.fragment.adapter.QuestionAdapter;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConsultFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView>{

    Context context;
    /**
     * 选项
     */
    private LinearLayout currentTab;
    private ImageView currentIcon;
    private LinearLayout historyTab;
    private ImageView historyIcon;

    /**
     * 当前咨询列表
     */
    PullToRefreshListView currentList;
    /**
     * 历史咨询列表
     */
    PullToRefreshListView historyList;
    /**
     * 加载更多当前咨询视图帮助类
     */
    private ListFooterLoader currentListHelper;
    /**
     * 加载更多历史咨询视图帮助类
     */
    private ListFooterLoader historyListHelper;
    /**
     * 当前咨询列表适配器
     */
    private QuestionAdapter currentQuestionAdapter;
    /**
     * 历史咨询列表适配器
     */
    private QuestionAdapter historyQuestionAdapter;
    /**
     * 当前咨询列表
     */
    private ArrayList<Question> currentQuestions;
    /**
     * 历史咨询列表
     */
    private ArrayList<Question> historyQuestions;

    /**
     * 咨询单数据接口类
     */
    private ChatDao chatDao;
    /*
    无数据、无网络
     */
    private TextView emptyView;
    private View networkView;

    /**
     * 当前咨询和历史咨询页码
     */
    int currentPage = 1;
    int historyPage = 1;
    /**
     * 不同咨询单是否还有更多
     */
    private boolean currentHasMore = true;
    private boolean historyHasMore = true;
    /**
     * 不同咨询单的请求正在进行，最后一项再次出现时不重复请求同一页
     */
    boolean currentLoading;
    boolean historyLoading;

    private int mode = 1;

    /**
     * 咨询单请求回调
     */
    AjaxCallBack<String> currentCallback = new ConsultCurrentCallback(this);
    AjaxCallBack<String> historyCallback = new ConsultHistoryCallback(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here and unregistered in onDestroy. Posted maps arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        context = getActivity();
        initTabs();

        //检测网络并加载
        checkNetworkAndLoad();

    }

    /**
     * 初始化选项
     */
    private void initTabs() {

        // Created before performClick below, which passes them to updateEmptyView.
        currentQuestions = new ArrayList<>();
        historyQuestions = new ArrayList<>();

        currentTab = (LinearLayout) rootView.findViewById(R.id.llCurrent);
        currentIcon = (ImageView) rootView.findViewById(R.id.ivCurrent);
        currentTab.setSelected(true);
        currentIcon.setVisibility(View.VISIBLE);
        historyTab = (LinearLayout) rootView.findViewById(R.id.llHistory);
        historyIcon = (ImageView) rootView.findViewById(R.id.ivHistory);
        historyTab.setSelected(false);
        historyIcon.setVisibility(View.INVISIBLE);

        chatDao = ChatDao.getInstance();

        emptyView = (TextView) rootView.findViewById(R.id.tvNone);
        networkView = rootView.findViewById(R.id.rlNetWork);
        initCurrentList();
        initHistoryList();

        networkView.setOnClickListener(this);
        currentTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);

        // Runs the llCurrent branch of onClick. Both lists and both question lists must exist
        // before this call, since that branch sets list visibility and calls updateEmptyView.
        currentTab.performClick();
    }

    /**
     * 初始化当前咨询列表
     */
    private void initCurrentList() {

        currentList = (PullToRefreshListView) rootView.findViewById(R.id.lvCurrent);
        currentListHelper = new ListFooterLoader(context, currentList.getRefreshableView());
        currentListHelper.hideFooter();
        currentList.setOnRefreshListener(this);
        currentList.setOnLastItemVisibleListener(this);
        currentList.setOnItemClickListener(this);
        // Attached at once, so that question events arriving before the first load find an adapter.
        currentQuestionAdapter = new QuestionAdapter(context, currentQuestions);
        currentList.setAdapter(currentQuestionAdapter);
    }

    /**
     * 初始化历史咨询列表
     */
    private void initHistoryList() {

        historyList = (PullToRefreshListView) rootView.findViewById(R.id.lvHistory);
        historyListHelper = new ListFooterLoader(context, historyList.getRefreshableView());
        historyListHelper.hideFooter();
        historyList.setOnRefreshListener(this);
        historyList.setOnLastItemVisibleListener(this);
        historyList.setOnItemClickListener(this);
        // History starts hidden because the current tab is selected first.
        historyList.setVisibility(View.INVISIBLE);
    }

    /**
     * 检测网络并加载
     */
    private void checkNetworkAndLoad() {
        //没有网络
        if (!NetworkUtils.isNetworkConnected(context)) {
            networkView.setVisibility(View.VISIBLE);
            //有网络
        } else {
            networkView.setVisibility(View.GONE);
            // The request goes through the token check, with a listener holding this fragment.
            LoginManager.ensureValidToken(context, new ConsultListener(this));
        }
    }

    /**
     * 加载当前咨询数据
     */
    private void loadCurrentQuestions() {
        LoginManager.ensureValidToken(context, new ConsultCurrentListener(this));
    }

    /**
     * 加载历史咨询数据
     */
    private void loadHistoryQuestions() {
        LoginManager.ensureValidToken(context, new ConsultHistoryListener(this));
    }

    /**
     * 追加当前咨询单
     *
     * @param addQuestions 追加的当前咨询单
     */
    void appendCurrentQuestions(ArrayList<Question> addQuestions) {
        currentListHelper.hideFooter();
        if (addQuestions != null) {
            // The first batch after a reset builds and attaches a new adapter. Later batches are
            // appended and only notify.
            if (currentQuestions == null || currentQuestions.size() == 0) {
                currentQuestions.addAll(addQuestions);
                currentQuestionAdapter = new QuestionAdapter(context, currentQuestions);
                currentList.setAdapter(currentQuestionAdapter);
            } else {
                currentQuestions.addAll(addQuestions);
                currentQuestionAdapter.notifyDataSetChanged();
            }
        }

        // Same paging rule as the history list. 10 or more questions advance currentPage, for
        // example from 1 to 2. Fewer, or a null batch, clear currentHasMore.
        if (addQuestions != null && addQuestions.size() >= 10) {
            currentPage++;
        } else {
            currentHasMore = false;
        }

        // The first question with unread messages posts {"unread": true} and ends the scan. If
        // none has unread messages, {"unread": false} is posted once, at the last index. An
        // empty list posts nothing.
        for (int i = 0; i < currentQuestions.size(); i++) {

            if (chatDao.countUnread(currentQuestions.get(i).getId()) != 0) {

                HashMap<String, Object> unRead = new HashMap<>();
                unRead.put("unread", true);
                EventBus.getDefault().post(unRead);
                break;

            } else {

                if (i == currentQuestions.size() - 1) {

                    HashMap<String, Object> unRead = new HashMap<>();
                    unRead.put("unread", false);
                    EventBus.getDefault().post(unRead);
                }
            }
        }
        updateEmptyView(currentQuestions, currentTab);
    }

    /**
     * 追加历史咨询单
     *
     * @param addQuestions 追加的历史咨询单
     */
    final void appendHistoryQuestions(ArrayList<Question> addQuestions) {
        historyListHelper.hideFooter();
        if (addQuestions != null) {
            if (historyQuestions == null || historyQuestions.size() == 0) {
                historyQuestions.addAll(addQuestions);
                historyQuestionAdapter = new QuestionAdapter(context, historyQuestions);
                historyList.setAdapter(historyQuestionAdapter);
            } else {
                historyQuestions.addAll(addQuestions);
                historyQuestionAdapter.notifyDataSetChanged();
            }
        }
        // 10 or more history questions advance historyPage; fewer or null stop loading more for
        // this tab.
        if (addQuestions != null && addQuestions.size() >= 10) {
            historyPage++;
        } else {
            historyHasMore = false;
        }
        updateEmptyView(historyQuestions, historyTab);
    }

    /**
     * 设置空视图
     *
     * @param questions 要显示的列表
     * @param tab       选项
     */
    private void updateEmptyView(@Nullable ArrayList<Question> questions, LinearLayout tab) {
        // Only the selected tab's list drives the shared empty view, so a load for the hidden tab
        // leaves it alone. With no data, the empty view stays hidden while the network view is
        // showing, so both never appear together.
        if (questions != null && questions.size() > 0 && tab.isSelected()) {
            emptyView.setVisibility(View.GONE);
        } else if (tab.isSelected()) {
            if (networkView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //没有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            new Handler().postDelayed(new ConsultRefreshTask(this), 200);
            //有网络
        } else {
            // Only the selected tab's list is refreshed.
            if (currentTab.isSelected()) {
                currentList.setRefreshing();
                refreshCurrent();
            } else if (historyTab.isSelected()) {
                historyList.setRefreshing();
                refreshHistory();
            }
        }
    }

    /**
     * 重新刷新当前咨询
     */
    public void refreshCurrent() {

        emptyView.setVisibility(View.GONE);

        // Page 1 and an empty list make the next append rebuild the adapter.
        currentPage = 1;
        currentQuestions.clear();
        currentQuestionAdapter.notifyDataSetChanged();
        loadCurrentQuestions();
        currentHasMore = true;
    }

    /**
     * 重新刷新历史咨询
     */
    public void refreshHistory() {

        emptyView.setVisibility(View.GONE);

        // Page 1 and an empty list make the next history append rebuild the adapter.
        historyPage = 1;
        historyQuestions.clear();
        if (historyQuestionAdapter != null) historyQuestionAdapter.notifyDataSetChanged();
        loadHistoryQuestions();
        historyHasMore = true;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLastItemVisible() {

        // Load more needs a network and acts only on the selected tab, and only while that tab
        // still has more.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (currentTab.isSelected()) {
                if (currentHasMore && !currentLoading) {

                    currentListHelper.showFooter();
                    currentListHelper.startLoading();
                    loadCurrentQuestions();
                }
            } else if (historyTab.isSelected()) {
                if (historyHasMore && !historyLoading) {
                    historyListHelper.showFooter();
                    historyListHelper.startLoading();
                    loadHistoryQuestions();
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (currentTab.isSelected()) {
            // Positions are one ahead of the data, so position 1 opens item 0. Larger positions
            // are ignored.
            if (position <= currentQuestions.size()) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("sickdesId", currentQuestions.get(position - 1).getId());
                intent.putExtra("doctorId", currentQuestions.get(position - 1).getDoctorid());
                startActivity(intent);
            }
        } else {
            if (position <= historyQuestions.size()) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("sickdesId", historyQuestions.get(position - 1).getId());
                intent.putExtra("doctorId", historyQuestions.get(position - 1).getDoctorid());
                // Only history entries pass a type extra.
                intent.putExtra("type", 1000);
                startActivity(intent);
            }
        }
    }

    public void onEventMainThread(Map<String, Object> values) {
        if (values.containsKey("refreshQuestion")) {
            Question refreshQuestion;
            refreshQuestion = (Question) values.get("refreshQuestion");

            if (refreshQuestion != null) {
                for (int i = 0; i < currentQuestions.size(); i++) {
                    // A refreshed question replaces the entry with the same id at the same index,
                    // keeping list order. A question with no match is not added.
                    if (currentQuestions.get(i).getId().equals(refreshQuestion.getId())) {
                        currentQuestions.remove(i);
                        currentQuestions.add(i, refreshQuestion);
                        break;
                    }
                }
            }
            currentQuestionAdapter.notifyDataSetChanged();

            // Same unread scan as in appendCurrentQuestions. First hit posts true and stops;
            // otherwise false is posted at the last index.
            for (int i = 0; i < currentQuestions.size(); i++) {
                if (chatDao.countUnread(currentQuestions.get(i).getId()) != 0) {
                    HashMap<String, Object> unRead = new HashMap<>();
                    unRead.put("unread", true);
                    EventBus.getDefault().post(unRead);
                    break;
                } else {
                    if (i == currentQuestions.size() - 1) {
                        HashMap<String, Object> unRead = new HashMap<>();
                        unRead.put("unread", false);
                        EventBus.getDefault().post(unRead);
                    }
                }
            }
        } else if (values.containsKey("addQuestion")) {
            emptyView.setVisibility(View.GONE);
            Question addQuestion = (Question) values.get("addQuestion");
            // New questions go to the top of the current list. The empty view was hidden just
            // above because the list is no longer empty.
            currentQuestions.add(0, addQuestion);
            currentQuestionAdapter.notifyDataSetChanged();

            for (int i = 0; i < currentQuestions.size(); i++) {
                if (chatDao.countUnread(currentQuestions.get(i).getId()) != 0) {
                    HashMap<String, Object> unRead = new HashMap<>();
                    unRead.put("unread", true);
                    EventBus.getDefault().post(unRead);
                    break;
                } else {
                    if (i == currentQuestions.size() - 1) {
                        HashMap<String, Object> unRead = new HashMap<>();
                        unRead.put("unread", false);
                        EventBus.getDefault().post(unRead);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llCurrent:

                // The selected tab's list is made visible and the other is hidden. The shared
                // empty view is then recomputed for the new tab.
                currentTab.setSelected(true);
                currentIcon.setVisibility(View.VISIBLE);
                currentList.setVisibility(View.VISIBLE);
                historyTab.setSelected(false);
                historyIcon.setVisibility(View.INVISIBLE);
                historyList.setVisibility(View.INVISIBLE);
                updateEmptyView(currentQuestions, currentTab);
                break;
            case R.id.llHistory:

                historyTab.setSelected(true);
                historyIcon.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.VISIBLE);
                currentTab.setSelected(false);
                currentIcon.setVisibility(View.INVISIBLE);
                currentList.setVisibility(View.INVISIBLE);
                updateEmptyView(historyQuestions, historyTab);
                break;
            case R.id.rlNetWork:
                // Tapping the network view retries only when a network is available.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    checkNetworkAndLoad();
                }
                break;
            default:
                break;
        }
    }
}
