/*
 * Lists doctors in pages that the user can narrow by department and hospital, and refreshes the
 * list on pull-down. onCreate reads the city and province ids from preferences, registers with
 * ActivityStack, builds the views, then calls loadInitialData. If the device is offline, that
 * shows only the no-network panel. Otherwise it starts the list refreshing and loads the cached
 * department and hospital lists, each with an "all" entry at the front. Filter picks set
 * selectedDepartmentId or selectedHospitalId and restart the refresh. pageIndex, hasMore and the
 * shared doctors list track paging, and each load starts by passing a listener built on this
 * activity to LoginManager.ensureValidToken.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.consult.adapter.DoctorListAdapter;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.AllItemsAdapter;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.ActivityStack;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

/**
 * The activity is its own listener for view clicks, filter-list item clicks, the last visible row
 * and pull-to-refresh, so all of that input runs through the methods below.
 */
public class SearchDoctorActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener,PullToRefreshBase.OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener<ListView> {
    /** 开启搜索图标 */
    private ImageView searchIcon;
    /** 标题 */
    private TextView titleView;
    /** 医院过滤 */
    private RelativeLayout hospitalFilterLayout;
    /** 医院过滤文本 */
    private TextView hospitalFilterText;
    /**
     * Raw JSON from the preference keys "Keshi" and "cacheHospitalList". When a string is blank,
     * the matching departments or hospitals list is not built by loadInitialData.
     */
    String departmentCache;
    String hospitalCache;
    private ActivityStack appHelper;
    Dialog loadingDialog;
    /**
     * Read once in onCreate from the preference keys "cityId" and "provi".
     */
    String cityId;
    String provinceId;
    /** 标题栏 */
    private RelativeLayout headLayout;
    /** 无网络样式 */
    private View netWorkLayout;
    /** 返回 */
    private ImageButton backButton;
    /** 搜索框 */
    EditText searchEdit;
    /** 科室过滤 */
    private RelativeLayout filterLayout;
    /** 列表 */
    PullToRefreshListView doctorListView;
    /** 当前activity */
    SearchDoctorActivity self;
    Activity activity;
    private ListFooterLoader listFooter;
    /** 数据 */
    ArrayList<Doctor> doctors;
    /** 适配器 */
    private DoctorListAdapter doctorAdapter;
    /** 科室过滤文本 */
    private TextView filterText;
    /** 过滤列表标题 */
    private TextView filterUpText;
    /** 上部过滤图标 */
    private RelativeLayout filterUpLayout;
    /** 过滤列表 */
    ListView filterListView;
    /** 背景 */
    private View background;
    /** 分类容器 */
    private LinearLayout filterContainer;
    /** 科室 */
    ArrayList<AllItems> departments;
    /** 医院 */
    ArrayList<AllItems> hospitals;
    /**
     * Rebuilt from departments each time the department panel opens with a cached list.
     */
    AllItemsAdapter filterAdapter;
    /** 主layout */
    private View rootView;
    /** 搜索图标 */
    private ImageView searchEditIcon;
    /** 搜索框 */
    private RelativeLayout searchEditLayout;
    /** 当前页 */
    int pageIndex = 1;
    /** 医院标签 */
    private String hospitalFilterLabel="医院";
    /** 科室标签 */
    private String departmentFilterLabel="科室";
    /** 当前选择科室id */
    String selectedDepartmentId="";
    /** 当前选择医院id */
    String selectedHospitalId="";
    /**
     * Each callback is created during field initialization, before onCreate, and holds a reference
     * to this activity.
     */
    AjaxCallBack<String> departmentCallback = new DepartmentListCallback(this);
    AjaxCallBack<String> hospitalCallback = new HospitalListCallback(this);
    AjaxCallBack<String> doctorCallback = new DoctorListCallback(this);
    /**
     * Attached to the doctor list in initViews; filter-list clicks go to onItemClick instead.
     */
    AdapterView.OnItemClickListener doctorItemClickListener = new DoctorItemClickListener(this);
    /** 是否有加载更多标志 */
    private boolean hasMore=true;
    /** 请求正在进行，最后一项再次出现时不重复请求同一页 */
    boolean loading;
    /**
     * initViews must run before loadInitialData, which toggles netWorkLayout, headLayout, rootView
     * and doctorListView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_doctor);
        self = this;
        // self is assigned just above because the preference reads pass it as the context.
        cityId = PreferenceUtils.getString("cityId", self);
        provinceId = PreferenceUtils.getString("provi", self);
        activity = this;
        appHelper = ActivityStack.getInstance();
        appHelper.pushActivity(activity);
        // 初始化
        initViews();
        loadInitialData();
    }

    /**
     * 初始化
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton = (ImageButton) findViewById(R.id.imgbtn_title_left);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        filterLayout = (RelativeLayout) findViewById(R.id.rlFiltrate);
        filterText = (TextView) findViewById(R.id.tvFiltrate);
        hospitalFilterLayout =(RelativeLayout) findViewById(R.id.rlHFiltrate);
        hospitalFilterText = (TextView) findViewById(R.id.tvHFiltrate);
        filterUpLayout = (RelativeLayout) findViewById(R.id.rlFiltrateUp);
        filterContainer = (LinearLayout) findViewById(R.id.llFiltrate);
        filterUpText = (TextView) findViewById(R.id.tvFiltrateUp);
        filterListView = (ListView) findViewById(R.id.lvFiltrate);
        doctorListView = (PullToRefreshListView) findViewById(R.id.lv);
        searchEditLayout = (RelativeLayout) findViewById(R.id.rlSearchEdit);
        searchEditIcon = (ImageView) findViewById(R.id.ivSearchEt);
        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        background = findViewById(R.id.bkg);
        rootView = findViewById(R.id.root);
        // The footer attaches to the inner ListView and stays hidden until onLastItemVisible shows
        // it.
        listFooter = new ListFooterLoader(self, doctorListView.getRefreshableView());
        listFooter.hideFooter();
        // 初始化列表的数据和适配器
        doctors = new ArrayList<Doctor>();
        // The adapter is built on the same doctors list, so addDoctors and reloadDoctors change
        // the rows by editing that list and calling notifyDataSetChanged.
        doctorAdapter = new DoctorListAdapter(self, doctors);
        doctorListView.setAdapter(doctorAdapter);
        doctorListView.setOnItemClickListener(doctorItemClickListener);
        // 设置监听
        backButton.setOnClickListener(this);
        filterUpLayout.setOnClickListener(this);
        hospitalFilterLayout.setOnClickListener(this);
        filterListView.setOnItemClickListener(this);
        filterLayout.setOnClickListener(this);
        filterContainer.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        searchEditIcon.setOnClickListener(this);
        doctorListView.setOnRefreshListener(this);
        doctorListView.setOnLastItemVisibleListener(this);
        filterListView.setCacheColorHint(Color.TRANSPARENT);
        headLayout = (RelativeLayout)findViewById(R.id.rlHead);
        netWorkLayout = findViewById(R.id.rlNetWork);
        // Making the no-network panel clickable lets a tap retry through the rlNetWork case in
        // onClick.
        netWorkLayout.setOnClickListener(this);
    }

    /**
     * 加载初始数据
     */
    private void loadInitialData() {
        // When offline, only the no-network panel is shown and the method returns before the
        // caches are read, so departments and hospitals keep whatever they held.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            netWorkLayout.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            return;
        }
        netWorkLayout.setVisibility(View.GONE);
        headLayout.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        doctorListView.setRefreshing();
        departmentCache = PreferenceUtils.getString(
                "Keshi", self);
        hospitalCache = PreferenceUtils.getString(
                "cacheHospitalList", self);
        // 获取缓存的科室
        if (!CommonUtils.isBlank(departmentCache)) {
            // The list comes from getData().getList() of the parsed wrapper. An entry with an
            // empty id is then put at index 0, so choosing position 0 clears the department
            // filter. For example, 3 cached departments become 4 rows, and row 0 is "全部科室".
            departments =new Gson().fromJson(departmentCache,
                    AllItemsWrapper.class).getData().getList();
            AllItems wholeDepartment = new AllItems();
            wholeDepartment.setId("");
            wholeDepartment.setName("全部科室");
            departments.add(0, wholeDepartment);
        }
        // 获取缓存的医院
        if (!CommonUtils.isBlank(hospitalCache)) {
            // Hospitals get the same treatment: row 0 is "全部医院" with id "", and picking it clears
            // selectedHospitalId.
            hospitals =new Gson().fromJson(hospitalCache,
                    AllItemsWrapper.class).getData().getList();
            AllItems wholeHospital = new AllItems();
            wholeHospital.setId("");
            wholeHospital.setName("全部医院");
            hospitals.add(0, wholeHospital);
        }
        // The same listener is used again when the department panel opens and no department list
        // exists.
        LoginManager.ensureValidToken(self, new SearchDoctorConfirmListener(this));
        
    }

    /**
     * 添加医生
     * @param list     医生列表
     */
    void addDoctors(ArrayList<Doctor> list) {
        listFooter.hideFooter();
        if(list==null) {
            return;
        }
       if(list.size()<10) {
           // 没有更多
           hasMore=false;
       } else {
           pageIndex++;
           listFooter.hideFooter();
       }
       doctors.addAll(list);
       doctorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The bkg view has no listener set in initViews, so its case below only fires if a
        // listener is attached elsewhere.
        switch (v.getId()) {
         case R.id.ivSearchEt:
             // 搜索
             LoginManager.ensureValidToken(self, new SearchDoctorRefreshListener(this));
             break;
        case R.id.imgbtn_title_left:
            finish();
            break;
         case R.id.rlNetWork:
             // 重新加载数据
             if(NetworkUtils.isNetworkAvailable(activity)) {
                 loadInitialData();
             }
             break;
         case R.id.ivSearch:
             // 开启搜索
             searchEditLayout.setVisibility(View.VISIBLE);
             searchIcon.setVisibility(View.GONE);
             titleView.setVisibility(View.GONE);
            break;
        case R.id.rlHFiltrate:
            // 主动切换到医院
            background.setVisibility(View.VISIBLE);
            filterContainer.setVisibility(View.VISIBLE);
            filterUpText.setText(hospitalFilterLabel);
            // The selected state of filterLayout tells onItemClick which list is showing: false
            // means hospitals, true means departments.
            filterLayout.setSelected(false);
            // The hospital panel always goes through SearchDoctorSendListener, even when hospitals
            // was already filled from the cache.
            LoginManager.ensureValidToken(self, new SearchDoctorSendListener(this));
            break;
        case R.id.rlFiltrate:
            // 展示科室
            background.setVisibility(View.VISIBLE);
            filterContainer.setVisibility(View.VISIBLE);
            filterUpText.setText(departmentFilterLabel);
            filterLayout.setSelected(true);
            // A cached department list is shown at once, and no token check is made.
            if (departments != null) {
                // 列表存在
                filterAdapter = new AllItemsAdapter(departments, self);
                filterListView.setAdapter(filterAdapter);
                break;
            }
            // 列表不存在
            LoginManager.ensureValidToken(self, new SearchDoctorConfirmListener(this));
            break;
        case R.id.bkg:
        case R.id.llFiltrate:
        // These three views only close the panel and leave both filters as they were.
        case R.id.rlFiltrateUp:
            // 隐藏过滤列表
            background.setVisibility(View.GONE);
            filterContainer.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * position indexes straight into departments or hospitals. The choice follows filterLayout's
     * selected state, which must match the list last set on filterListView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        background.setVisibility(View.GONE);
        filterContainer.setVisibility(View.GONE);
        if (filterLayout.isSelected()) {
            // 科室过滤
            filterText.setText(departments.get(position).getName());
            selectedDepartmentId= departments.get(position).getId();
        } else {
            // 医院过滤
            hospitalFilterText.setText(hospitals.get(position).getName());
            selectedHospitalId= hospitals.get(position).getId();
        }
        //重新进行刷新
        doctorListView.setRefreshing();
    }
    @Override
    public void onLastItemVisible() {
        // No request is made when the last page was short or when a request is already in flight.
        if(!hasMore || loading){
            return;
        }
      //显示加载
        listFooter.showFooter();
        listFooter.startLoading();
        loadDoctors();
        
    }
    private void loadDoctors() {
        // The single entry point for page requests, used both for the next page and after a full
        // reset.
        LoginManager.ensureValidToken(self, new SearchDoctorOrderListener(this));
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // When offline, NoNetworkRefreshRunnable is posted 200 ms later on a Handler for the
        // calling thread's looper, and nothing is reloaded.
        if(!NetworkUtils.isNetworkAvailable(self)) {
            new Handler().postDelayed(new NoNetworkRefreshRunnable(this), 200L);
            return;
        }
        doctorListView.setRefreshing();
        //重新加载
        reloadDoctors();
        
    }
    /**
     * 重新加载医生
     */
    private void reloadDoctors() {
        // The page, list and hasMore are reset before loadDoctors. The old rows vanish at once,
        // and paging resumes even after an earlier short page had turned it off.
        doctorListView.setRefreshing();
        //重新加载
        pageIndex=1;
        doctors.clear();
        doctorAdapter.notifyDataSetChanged();
        hasMore=true;
        loadDoctors();
        
    }
    
    
}
