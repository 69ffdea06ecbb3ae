/*
 * Hosts the app's three-tab main screen: a pager of home, consult and personal fragments, tab
 * buttons whose selected state follows the current page, and a title that changes with it. On
 * creation it sends users with a blank name or "old" value to the profile form. It stores the
 * current location in preferences and matches it through the geocoder against the city table. It
 * also starts a token check whose callback requests a version check. Maps posted on the event bus
 * and received on the main thread drive logout, consult refreshes, the profile display and unread
 * badges.
 */
package com.cn.xm.yunluhealth;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.dao.CityDao;
import com.cn.xm.yunluhealth.entity.City;
import com.cn.xm.yunluhealth.entity.LocationEntity;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.polling.ChatService;
import com.cn.xm.yunluhealth.polling.PollingAlarm;
import com.cn.xm.yunluhealth.ui.fragment.ConsultFragment;
import com.cn.xm.yunluhealth.ui.fragment.MainFragment;
import com.cn.xm.yunluhealth.ui.fragment.MeFragment;
import com.cn.xm.yunluhealth.ui.personaldata.BasicInformationActivity;
import com.cn.xm.yunluhealth.ui.widget.NoSrollViewPager;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView consultUnreadIcon;
	/**
	 * Last consult unread flag received from the bus; it decides whether consultUnreadIcon is
	 * shown.
	 */
	private boolean unread;
	private ImageView meUnreadIcon;
	private boolean meUnread;
	private RelativeLayout homeTab;
	private ImageView homeIcon;
	private TextView homeText;
	private RelativeLayout consultTab;
	private ImageView consultIcon;
	private TextView consultText;
	private ImageView meIcon;
	private TextView meText;
	private RelativeLayout meTab;
	private Login login;
	/**
	 * Static so other classes can read the latest coordinates; written in onCreate from
	 * LoginManager's current location.
	 */
	public static double longitude;
	public static double latitude;
	CityDao cityDao;
	
	public LocationEntity location;
	
	/**
	 * Every row from CityDao, loaded in onCreate and scanned for a name equal to the geocoded
	 * locality.
	 */
	private List<City> cities = null;
	
	
	/**
	 * Pager pages in tab order: 0 home, 1 consult, 2 personal. MainPagerAdapter's titles and the
	 * switch cases in onClick and updateTabs use the same order.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * 当前选中的页面
	 */
	private int currentIndex;
	/**
	 * main page consult me 
	 */
	private NoSrollViewPager pager;// 必须是support的ViewPager
	private PagerAdapter pagerAdapter;
	
	private MainFragment mainFragment;
	private  MeFragment meFragment;
	private  ConsultFragment consultFragment;
	/**
	 * 返回键点击时间
	 */
	private long lastBackPressTime;
	/**
	 * Rounded image options, built in initViews and used when the bus delivers a new avatar.
	 */
	private DisplayImageOptions avatarOptions;
	/**
	 * Per-user push setting read in onStart; true means polling is started.
	 */
	private boolean pushEnabled;
	
	/**
	 * Kept as a field because AccountCallback reaches it through this activity once the token
	 * check ends.
	 */
	AjaxCallBack<String> versionCallback = new VersionCheckCallback(this);
	
	/**
	 * Shared by the pager and selectTab, so swipes and tab clicks restyle the tabs through the
	 * same updateTabs call.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the inflated layout uses
		// it.
		setTheme(R.style.TranslucentTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Registered here and unregistered in onDestroy; while registered, onEventMainThread
		// receives the posted maps.
		EventBus.getDefault().register(this);
		//检测UserName 和姓名
		login = LoginManager.loadLogin(context);
		// A blank name or "old" value opens the profile form with type 1141 and finishes this
		// screen.
		if (CommonUtils.isBlank(login.getName()) || CommonUtils.isBlank(login.getOld())) {
			Intent intent = new Intent(activity, BasicInformationActivity.class);
			intent.putExtra("type", 1141);
			activity.startActivity(intent);
			activity.finish();
		}
		initViews();
		//获取经度纬度
		location = LoginManager.getCurrentLocation(activity);
		// The coordinates are kept in the static fields and also saved as JSON under the "GPS"
		// key.
		longitude = location.getLongitude();
		latitude = location.getLatitude();
		
		PreferenceUtils.saveString("GPS", new Gson().toJson(location), activity);
		
		
		//检测version
		loadAccount();
		cityDao = CityDao.getInstance();
		// The city list must be loaded before the lookup below, which indexes it by position.
		cities = cityDao.getAllCities();
		
		// Only coordinates inside the valid ranges are geocoded. A latitude of 100, for example,
		// skips the lookup and leaves the stored city values as they were.
		if(latitude>=-90&&latitude<=90&&longitude>=-180&&longitude<=180){
			Geocoder gc = new Geocoder(activity); 

			List<Address> addList = null;
			try {
				// Asks for at most one address. An IOException leaves addList null, so the match
				// below is skipped.
				addList = gc.getFromLocation(latitude, longitude, 1);			
				System.out.println(addList);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if(addList!=null&& addList.size()!=0&& addList.get(0).getLocality()!=null){  
				String message =addList.get(0).getLocality();
				// Splitting on "市" removes the city suffix, so a locality of "X市" gives arr[0] "X"
				// for comparison with City names.
				String[] arr = message.split("市");
				
				// The loop has no break, so if several cities share the name, the last match's ids
				// are the ones saved.
				for(int i=0;i<cities.size();i++){
					if(arr[0].equals(cities.get(i).getName())){
						//存储标题,cityId,provinceId
						String cityId = cities.get(i).getId();
						String provi = cities.get(i).getParent_id();
						PreferenceUtils.saveString("cityId",cityId, activity);
						PreferenceUtils.saveString("provi",provi,activity);
						PreferenceUtils.saveString("cityName", arr[0],activity);
					}
				}
			}
		}
		
		
	}
	
	@Override
	protected void onStart() {
		
		// The preference key is the user id followed by "push"; a missing setting counts as
		// enabled.
		pushEnabled = PreferenceUtils.getBoolean(context, LoginManager.loadLogin(context).getId() + "push",
                true);
        if (pushEnabled) {
            // 启动轮询
        	PollingAlarm.stopPolling(context, ChatService.class, "com.cn.xm.yunluhealth.polling");
            PollingAlarm.startPolling(MainActivity.this, 5, ChatService.class,
                    "com.cn.xm.yunluhealth.polling");
        }
        
		super.onStart();
	}

	private void loadAccount() {
		
		// The check runs asynchronously. AccountCallback then starts the version request, which
		// replies through versionCallback.
		LoginManager.ensureValidToken(context, new AccountCallback(this));
	}

	

	@Override
	public void onClick(View v) {
		
		// Each tab click selects its own icon and label, clears the other two, sets the title, and
		// switches pages. selectTab applies the same styling again through updateTabs.
		switch (v.getId()) {
		case R.id.rlHomepage:
			meIcon.setSelected(false);
			meText.setSelected(false);
			consultIcon.setSelected(false);
			consultText.setSelected(false);
			homeIcon.setSelected(true);
			homeText.setSelected(true);
			setCenterTitleResourceAndClear(R.string.main_home);
			selectTab(0);
			break;
		case R.id.rlConsult:
			meIcon.setSelected(false);
			meText.setSelected(false);
			consultIcon.setSelected(true);
			consultText.setSelected(true);
			homeIcon.setSelected(false);
			homeText.setSelected(false);
			setCenterTitleResourceAndClear(R.string.main_consult);
			selectTab(1);
			break;
		case R.id.rlMe:
			meIcon.setSelected(true);
			meText.setSelected(true);
			consultIcon.setSelected(false);
			consultText.setSelected(false);
			homeIcon.setSelected(false);
			homeText.setSelected(false);
			setCenterTitleResourceAndClear(R.string.main_self);
			selectTab(2);
			break;
		default:

			break;
		}
		
	}
	
	@Override
	protected void onRestart() {
		
		// The ad carousel resumes auto-scrolling on restart and is stopped in onStop, so it does
		// not scroll while the screen is hidden.
		if(mainFragment.advViewPage!=null){
			mainFragment.advViewPage.startAutoScroll();
		}
		
		super.onRestart();
	}
	@Override
	protected void onStop() {
		
		if(mainFragment.advViewPage!=null){
			mainFragment.advViewPage.stopAutoScroll();
		}
		super.onStop();
	}
	
	public void initViews() {
		// 主页
		homeTab = (RelativeLayout) findViewById(R.id.rlHomepage);
		homeIcon = (ImageView) findViewById(R.id.ivHomepage);
		homeText = (TextView) findViewById(R.id.tvHomepage);
		// 在线问诊
		consultTab = (RelativeLayout) findViewById(R.id.rlConsult);
		consultIcon = (ImageView) findViewById(R.id.ivConsult);
		consultText = (TextView) findViewById(R.id.tvConsult);
		// 个人中心
		meTab = (RelativeLayout) findViewById(R.id.rlMe);
		meIcon = (ImageView) findViewById(R.id.ivMe);
		consultUnreadIcon = (ImageView)findViewById(R.id.ivConUnread);
		meUnreadIcon = (ImageView)findViewById(R.id.ivMeUnread);
		meText = (TextView) findViewById(R.id.tvMe);

		// 设置初始状态
		homeIcon.setSelected(true);
		homeText.setSelected(true);
		
		homeTab.setOnClickListener(this);
		consultTab
				.setOnClickListener(this);
		meTab.setOnClickListener(this);

		setCenterTitleResourceAndClear(R.string.main_home);
		// Rounded options with a 20 radius argument and a default icon, used for the personal
		// tab's avatar.
		avatarOptions = CommonUtils.roundedImageOptions(R.drawable.default_icon, 20);
		mainFragment = new MainFragment();
		consultFragment = new ConsultFragment();
		meFragment = new MeFragment();
		fragments.add(mainFragment);
		fragments.add(consultFragment);
		fragments.add(meFragment);
		
		pager = (NoSrollViewPager)findViewById(R.id.pager);
		
		// With three pages, a limit of 2 keeps every fragment alive from any position, so events
		// and results can reach the other tabs' views.
		pager.setOffscreenPageLimit(2);
		
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
		
		pager.setAdapter(pagerAdapter);
		
		pager.setOnPageChangeListener(pageChangeListener);
		
		// The screen always opens on the home tab.
		selectTab(0);
	}
	
	
	/**
	 * Keys are checked in a fixed order and only the first key present is handled. A map holding
	 * both "unread" and "meUnread", for example, updates only the consult badge.
	 */
	public void onEventMainThread(Map<String,Object> map){
		
		if(map.containsKey("logout")){
			activity.finish();
		} else if(map.containsKey("newMessageP")){
			
			consultFragment.refreshCurrent();
			consultFragment.refreshHistory();
		} else if (map.containsKey("userName")) {
			// The value under "userName" is a whole Login. Its name, or an empty string when the
			// name is blank, and its photo refresh the personal tab.
			Login login = (Login) map.get("userName");
			if (!CommonUtils.isBlank(login.getName())) {
				meFragment.userNameText.setText(login.getName());
			}else {
				meFragment.userNameText.setText("");
			}
			ImageLoader.getInstance().displayImage(login.getPhoto(), meFragment.avatarView, avatarOptions);
		} else if(map.containsKey("unread")){
			// The value must be a non-null Boolean, because it is cast and unboxed here.
			unread = (Boolean)map.get("unread");
			if(unread){
				consultUnreadIcon.setVisibility(View.VISIBLE);
			}else{
				consultUnreadIcon.setVisibility(View.GONE);
			}
		} else if(map.containsKey("meUnread")){
			meUnread = (Boolean)map.get("meUnread");
			if(meUnread){
				meUnreadIcon.setVisibility(View.VISIBLE);
			}else{
				meUnreadIcon.setVisibility(View.GONE);
			}
		}
		
	}
	
	
	/**
	 * Central tab switch: it records the index, restyles the tabs through the page listener, moves
	 * the pager, and restyles again.
	 */
	private void selectTab(int i) {
        currentIndex = i;
        pageChangeListener.onPageSelected(i);
        pager.setCurrentItem(i);
        updateTabs(i);
    }
	
	/**
	 * Package-visible so PageChangeListener can call it on every page selection. It sets the
	 * selected state and title for the three tabs.
	 */
	final void updateTabs(int currentItem) {
        switch (currentItem) {
        case 0:
            meIcon.setSelected(false);
            meText.setSelected(false);
            consultIcon.setSelected(false);
            consultText.setSelected(false);
            homeIcon.setSelected(true);
            homeText.setSelected(true);
            
            setCenterTitleResourceAndClear(R.string.main_home);
            break;
        case 1:
            meIcon.setSelected(false);
            meText.setSelected(false);
            consultIcon.setSelected(true);
            consultText.setSelected(true);
            homeIcon.setSelected(false);
            homeText.setSelected(false);
            
            setCenterTitleResourceAndClear(R.string.main_consult);
            break;
        case 2:
            meIcon.setSelected(true);
            meText.setSelected(true);
            consultIcon.setSelected(false);
            consultText.setSelected(false);
            homeIcon.setSelected(false);
            homeText.setSelected(false);
            
            setCenterTitleResourceAndClear(R.string.main_self);
            break;

        // Indexes outside 0 to 2 leave the tabs and title unchanged.
        default:
            break;
        }
    }
	
	
	
	

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/*
	 * back key: 两秒内再按一次退出程序
	 */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed in both branches; other keys go to the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press more than 2000 ms after the last one shows the hint and records the time. A
			// press within that window closes every activity. For example, presses at 0 and 1500
			// ms exit, while presses at 0 and 2500 ms only show the hint again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				activityHelper.finishAllActivities();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 returns a chosen city. Its name, id and parent id replace the geocoded
		// values in preferences, and the name updates the home fragment's labels.
		if(requestCode==1){
			if(resultCode==RESULT_OK){
				String cityName = data.getStringExtra("cityName");
				String cityId = data.getStringExtra("cityId");
				String cityParentId = data.getStringExtra("cityParentId");
				
				PreferenceUtils.saveString("cityName", cityName, activity);
				PreferenceUtils.saveString("cityId", cityId, activity);
				PreferenceUtils.saveString("provi", cityParentId, activity);
				
				
				mainFragment.locationText.setText(cityName);
				// Appending "" turns a missing name into the text "null" instead of passing null.
				PreferenceUtils.saveString("title", cityName+"", activity);
				mainFragment.guideToDrText.setText(cityName+"");
			}
		}
	}
	
	
	/**
	 * Serves the shared fragment list by position. titles needs an entry for each fragment,
	 * because getPageTitle indexes it directly.
	 */
	public class MainPagerAdapter extends FragmentPagerAdapter {
		private final int[] titles = new int[] { R.string.main_home,R.string.main_consult,R.string.main_self};
		private List<Fragment> fragments;
		public MainPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(titles[position]);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			
			return fragments.get(position);
		}
	}
	
}
