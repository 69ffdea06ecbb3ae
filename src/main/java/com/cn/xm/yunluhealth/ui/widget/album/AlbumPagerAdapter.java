/*
 * Pager adapter that builds a new full-size ImageView for each page and has the shared ImageLoader
 * instance load the string at that index into it. The view is the page key and is removed again in
 * destroyItem.
 */
package com.cn.xm.yunluhealth.ui.widget.album;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 看图页面：每页一张铺满屏幕的图片。
 */
class AlbumPagerAdapter extends PagerAdapter {

	private final Context context;
	private final ArrayList<String> datas;

	AlbumPagerAdapter(Context context, ArrayList<String> datas) {
		this.context = context;
		// The caller's list is kept by reference, so changes to it reach the pager only after
		// notifyDataSetChanged.
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The string is passed as an image URI and loaded asynchronously, so the page appears
		// before its image does.
		ImageLoader.getInstance().displayImage(datas.get(position), imageView);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
