/*
 * Base for fragments whose view comes from the layout id a subclass returns. onCreateView inflates
 * it into rootView, and the later onActivityCreated stores the host activity in both activity and
 * toastContext, so those two fields are null until that callback.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 各个页签 Fragment 的基类：用 getLayoutId() 的布局创建 rootView，并在 onActivityCreated 中取得宿主
 * activity（也用作 toastContext）。
 */
public abstract class BaseFragment extends Fragment {

	protected View rootView;
	protected Activity activity;
	protected Context toastContext;

	public abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself; passing container still lets the layout root use the parent's layout params.
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		toastContext = activity;
	}
}
