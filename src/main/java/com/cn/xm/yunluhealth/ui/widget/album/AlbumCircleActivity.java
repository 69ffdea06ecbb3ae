/*
 * Full-screen image viewer: onCreate reads the "datas" string list and the "position" index from
 * the launching intent and hands the list to an AlbumPagerAdapter on the vpAlbum pager.
 */
package com.cn.xm.yunluhealth.ui.widget.album;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.cn.xm.yunluhealth.R;

import java.util.ArrayList;

/**
 * 全屏看图：左右滑动浏览 "datas" 中的图片，从第 "position" 张开始。
 */
public class AlbumCircleActivity extends Activity {

	ViewPager pager;
	ArrayList<String> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which otherwise throws, so this
		// order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_album_circle);
		datas = getIntent().getStringArrayListExtra("datas");
		// A missing extra becomes an empty list, so the adapter's count is 0 instead of failing.
		if (datas == null) {
			datas = new ArrayList<String>();
		}
		pager = (ViewPager) findViewById(R.id.vpAlbum);
		pager.setAdapter(new AlbumPagerAdapter(this, datas));
		// Without a "position" extra the first image is shown.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
