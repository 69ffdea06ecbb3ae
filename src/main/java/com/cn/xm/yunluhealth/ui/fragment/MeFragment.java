/*
 * Runs the personal tab: it shows the logged-in user's avatar and name, opens the personal pages,
 * and keeps a red-packet badge in step with polling results. It registers on the EventBus in
 * onActivityCreated, before loadData starts a token check, and unregisters in onDestroy. Polling
 * results arrive as maps holding "pollingCount". They set redPacketCount, and postUnreadState then
 * posts a "meUnread" flag made from redPacketCount and unreadCount. The activity tile clears its
 * badge and hands the rest to MeShareUrlCallback after a token check.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Limit;
import com.cn.xm.yunluhealth.entity.LimitActivity;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.PollingCount;
import com.cn.xm.yunluhealth.ui.personaldata.AttentionDoctorActivity;
import com.cn.xm.yunluhealth.ui.personaldata.EditPersonInfoActivity;
import com.cn.xm.yunluhealth.ui.personaldata.ExaOrderActivity;
import com.cn.xm.yunluhealth.ui.personaldata.FeedBackActivity;
import com.cn.xm.yunluhealth.ui.personaldata.OrderActivity;
import com.cn.xm.yunluhealth.ui.personaldata.PresentPDActivity;
import com.cn.xm.yunluhealth.ui.personaldata.SettingActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MeFragment extends BaseFragment implements View.OnClickListener {

	private Context context;
	private RelativeLayout myAttentionLayout;
	private RelativeLayout openVipLayout;
	private RelativeLayout consultOrderLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout myExaOrderLayout;
	private RelativeLayout presentPDLayout;
	private TextView giveRedText;
	private RelativeLayout activityLayout;
	public ImageView avatarView;	
	TextView newActivityText;
	Login login;
	StringBuffer activityBuffer;
	String activityUrl; 
	public TextView userNameText;
	private DisplayImageOptions imageOptions;
	/**
	 * Set from each polling result. Together with unreadCount it decides the meUnread flag posted
	 * by postUnreadState.
	 */
	private int redPacketCount;
	int unreadCount = 0;
	String serviceTime;
	Limit limit;
	ArrayList<LimitActivity> limitActivities;
	/**
	 * The cached pair holds what was stored earlier under "limit"; limit is a fresh object made on
	 * each loadData call.
	 */
	ArrayList<LimitActivity> cachedLimitActivities;
	Limit cachedLimit;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_me;
	}

	private void initViews() {
		avatarView = (ImageView) activity.findViewById(R.id.ivUser);
		userNameText=(TextView)activity.findViewById(R.id.tvUserName);
		myAttentionLayout = (RelativeLayout) activity
				.findViewById(R.id.rlMyAtten);
		consultOrderLayout = (RelativeLayout) activity
				.findViewById(R.id.rlConsultOrder);
		openVipLayout = (RelativeLayout) activity.findViewById(R.id.rlOpenVip);
		activityLayout = (RelativeLayout) activity
				.findViewById(R.id.rlActivity);
		newActivityText=(TextView)activity.findViewById(R.id.tvNewActivity);
		settingLayout = (RelativeLayout) activity.findViewById(R.id.rlSetting);
		feedbackLayout = (RelativeLayout) activity
				.findViewById(R.id.rlFeedback);
		myExaOrderLayout = (RelativeLayout) activity
				.findViewById(R.id.rlMyExaOrder);
		
		presentPDLayout=(RelativeLayout) activity
				.findViewById(R.id.rlPresentPD);
		giveRedText=(TextView)activity
				.findViewById(R.id.tvGiveRed);
		activityLayout.setOnClickListener(this);
		myAttentionLayout.setOnClickListener(this);
		consultOrderLayout.setOnClickListener(this);
		openVipLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		myExaOrderLayout.setOnClickListener(this);
		presentPDLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		imageOptions = CommonUtils.roundedImageOptions(
				R.drawable.default_icon, 20);
		
		// loadLogin is null when no login is stored; the avatar and name then keep their layout
		// contents. A stored login with a blank name keeps the layout's name text.
		if (LoginManager.loadLogin(getActivity()) != null) {
			Login login = LoginManager.loadLogin(getActivity());
			ImageLoader.getInstance().displayImage(login.getPhoto(),
					avatarView, imageOptions);
			if (!CommonUtils.isBlank(login.getName())) {
				userNameText.setText(login.getName());
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = this.getActivity();

		// Registered before loadData starts its request, and undone in onDestroy, so the
		// registration lasts as long as the fragment.
		EventBus.getDefault().register(this);

		initViews();
		loadData();
	}

	final void loadData() {
		// The JSON stored under "limit" is parsed into cachedLimit, while limit starts empty for
		// the values a new request will bring.
		cachedLimit = new Gson().fromJson(PreferenceUtils
				.getString("limit", activity), Limit.class);
		limit = new Limit();
		// serviceTime holds the current date-time string taken at load time.
		serviceTime = DateUtil.getCurrentDateTime();
		// The callback is given this fragment and goes on once the token check completes.
		LoginManager.ensureValidToken(activity, new MeFragmentActionCallback(
				this));
	}

	/**
	 * Created when the fragment is constructed, so it is bound to the thread that builds the
	 * fragment; the polling task it runs also holds this fragment.
	 */
	Handler handler = new Handler();
	// 轮询任务
	private Runnable pollingRunnable = new MePollTask(this);

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ivUser:
			intent = new Intent(getActivity(), EditPersonInfoActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rlMyAtten:
			intent = new Intent(getActivity(), AttentionDoctorActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rlConsultOrder:
			intent = new Intent(getActivity(), OrderActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rlMyExaOrder:
			intent = new Intent(getActivity(), ExaOrderActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rlPresentPD:
			intent = new Intent(getActivity(), PresentPDActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rlSetting:
			intent = new Intent(getActivity(), SettingActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rlFeedback:
			intent = new Intent(getActivity(), FeedBackActivity.class);
			activity.startActivity(intent);
			break;			
		case R.id.rlActivity:
			newActivityText.setVisibility(View.GONE);
			// Login is reloaded on each tap and the buffer is replaced, so no text from an earlier
			// tap carries into the new request.
			login = LoginManager.loadLogin(activity) ;
			activityBuffer=new StringBuffer();			
			// MeShareUrlCallback opens the page once it has the activity URL.
			LoginManager.ensureValidToken(activity, new MeShareUrlCallback(this));
			break;
		default:
			break;
		}
	}

	// 获取，存储轮询实体之后需要做的操作
	
	public  void onEventMainThread(Map<String, Object> map) {

		// Any other map posted on the bus, including the meUnread map this class posts itself,
		// fails this check and is ignored.
		if (map.containsKey("pollingCount")) {

				PollingCount pollingCount = (PollingCount) map.get("pollingCount");					
				// giveorder must be a decimal integer string; Integer.parseInt throws
				// NumberFormatException otherwise. A count of 0 hides the badge, and any other
				// value is shown as text.
				redPacketCount=Integer.parseInt(pollingCount.getGiveorder());
				if(redPacketCount==0){
					giveRedText.setVisibility(View.GONE);
				}else{
					giveRedText.setText(redPacketCount+"");
					giveRedText.setVisibility(View.VISIBLE);
				}
				
			
			postUnreadState();
		}
	}

	final void postUnreadState() {
		// The flag is false only when both counts are 0; for example, redPacketCount 2 with
		// unreadCount 0 posts meUnread true.
		if(redPacketCount == 0 && unreadCount == 0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("meUnread", false);
			EventBus.getDefault().post(map);
        } else {
        	Map<String, Object> map = new HashMap<String, Object>();
			map.put("meUnread", true);
			EventBus.getDefault().post(map);
		}
	}


	AjaxCallBack<String> httpCallback = new LimitCallback(this);


	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, so no further maps are delivered to this fragment
		// after it is torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
