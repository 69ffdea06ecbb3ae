/*
 * Shows orders in four tabs backed by a ViewPager. Indexes 0 to 3 map to the UnPay, Paid, Cancel
 * and Completed fragments, to the title strings in OrderPagerAdapter and to the four clickable
 * header layouts. onCreate builds the fragment list in that order, and selectTab keeps the pager,
 * the page-change listener and the header highlight in step. Header clicks go through onClick to
 * selectTab, while swipes reach the OrderPageChangeListener built on this activity.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.fragment.CancelOrderFragment;
import com.cn.xm.yunluhealth.ui.fragment.CompletedOrderFragment;
import com.cn.xm.yunluhealth.ui.fragment.PaidOrderFragment;
import com.cn.xm.yunluhealth.ui.fragment.UnPayOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewPager viewPager;
	private UnPayOrderFragment unPayFragment;
	private PaidOrderFragment paidFragment;
	private CancelOrderFragment cancelFragment;
	private CompletedOrderFragment completedFragment;
	private RelativeLayout noPayLayout, alreadyPayLayout, cancelLayout,
			finishLayout;
	private TextView noPayText, alreadyPayText, cancelText, finishText;
	private ImageView noPayIcon, alreadyPayIcon, cancelIcon, finishIcon;
	/**
	 * The order of entries fixes each tab's index, and it must match titleResIds and the cases in
	 * updateTabState and onClick.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private OrderPagerAdapter pagerAdapter;
	private int currentIndex;

	/**
	 * Serves the shared fragment list as pages; it stores the list reference it is given, so
	 * entries added to that list later change getCount.
	 */
	public class OrderPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		private final int[] titleResIds = { R.string.wzf, R.string.yzf,
				R.string.yqx, R.string.ywc };

		public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// titleResIds has four entries, so a position of 4 or more throws
			// ArrayIndexOutOfBoundsException; the fragment list must not grow past four.
			return getString(titleResIds[position]);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		setCenterTitleResourceAndClear(R.string.my_order);
		setLeftBackIcon(R.drawable.regist_back);
		initViews();
		unPayFragment = new UnPayOrderFragment();
		paidFragment = new PaidOrderFragment();
		cancelFragment = new CancelOrderFragment();
		completedFragment = new CompletedOrderFragment();
		fragments.add(unPayFragment);
		fragments.add(paidFragment);
		fragments.add(cancelFragment);
		fragments.add(completedFragment);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// With four pages, a limit of 3 keeps every other page alive from any position, so all
		// four fragments stay created while swiping.
		viewPager.setOffscreenPageLimit(3);
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		// pageChangeListener is a field initializer, so it is already built before onCreate runs.
		viewPager.setOnPageChangeListener(pageChangeListener);
		selectTab(0);
	}

	/**
	 * This calls the listener's onPageSelected directly because setCurrentItem does not report a
	 * selection when the position is already current, as with selectTab(0) on the first page; when
	 * the page does change, the listener can be told twice.
	 */
	private void selectTab(int position) {
		currentIndex = position;
		pageChangeListener.onPageSelected(position);
		viewPager.setCurrentItem(position);
		updateTabState(position);
	}

	/**
	 * Exactly one tab's icon and text are set to selected and the other three are cleared;
	 * positions outside 0 to 3 leave the state as it was.
	 */
	final void updateTabState(int position) {
		switch (position) {
		case 0:
			noPayIcon.setSelected(true);
			noPayText.setSelected(true);
			alreadyPayIcon.setSelected(false);
			alreadyPayText.setSelected(false);
			cancelIcon.setSelected(false);
			cancelText.setSelected(false);
			finishIcon.setSelected(false);
			finishText.setSelected(false);
			break;
		case 1:
			noPayIcon.setSelected(false);
			noPayText.setSelected(false);
			alreadyPayIcon.setSelected(true);
			alreadyPayText.setSelected(true);
			cancelIcon.setSelected(false);
			cancelText.setSelected(false);
			finishIcon.setSelected(false);
			finishText.setSelected(false);
			break;
		case 2:
			noPayIcon.setSelected(false);
			noPayText.setSelected(false);
			alreadyPayIcon.setSelected(false);
			alreadyPayText.setSelected(false);
			cancelIcon.setSelected(true);
			cancelText.setSelected(true);
			finishIcon.setSelected(false);
			finishText.setSelected(false);
			break;
		case 3:
			noPayIcon.setSelected(false);
			noPayText.setSelected(false);
			alreadyPayIcon.setSelected(false);
			alreadyPayText.setSelected(false);
			cancelIcon.setSelected(false);
			cancelText.setSelected(false);
			finishIcon.setSelected(true);
			finishText.setSelected(true);
			break;
		}
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		noPayLayout = (RelativeLayout) findViewById(R.id.rlNoPay);
		noPayText = (TextView) findViewById(R.id.tvNoPay);
		noPayIcon = (ImageView) findViewById(R.id.ivNoPay);
		alreadyPayLayout = (RelativeLayout) findViewById(R.id.rlAlreadyPay);
		alreadyPayText = (TextView) findViewById(R.id.tvAlreadyPay);
		alreadyPayIcon = (ImageView) findViewById(R.id.ivAlreadyPay);
		cancelLayout = (RelativeLayout) findViewById(R.id.rlCancel);
		cancelText = (TextView) findViewById(R.id.tvCancel);
		cancelIcon = (ImageView) findViewById(R.id.ivCancel);
		finishLayout = (RelativeLayout) findViewById(R.id.rlfinish);
		finishText = (TextView) findViewById(R.id.tvfinish);
		finishIcon = (ImageView) findViewById(R.id.ivfinish);
		noPayLayout.setOnClickListener(this);
		alreadyPayLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		finishLayout.setOnClickListener(this);
	}

	ViewPager.OnPageChangeListener pageChangeListener = new OrderPageChangeListener(this);

	@Override
	public void onClick(View v) {
		// Ids other than the four header layouts are ignored.
		switch (v.getId()) {
		case R.id.rlNoPay:
			selectTab(0);
			break;
		case R.id.rlAlreadyPay:
			selectTab(1);
			break;
		case R.id.rlCancel:
			selectTab(2);
			break;
		case R.id.rlfinish:
			selectTab(3);
			break;
		}
	}

}
