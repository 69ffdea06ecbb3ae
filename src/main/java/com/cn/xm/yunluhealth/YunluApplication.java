/*
 * Application entry that, before any activity starts, initializes ImageLoader with its default
 * configuration and hands the application context to MyDatabase.init.
 */
package com.cn.xm.yunluhealth;

import android.app.Application;

import com.cn.xm.yunluhealth.dao.MyDatabase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用启动：初始化图片加载器和本地数据库
 */
public class YunluApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		MyDatabase.init(this);
	}
}
