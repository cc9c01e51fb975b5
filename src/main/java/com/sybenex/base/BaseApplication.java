/*
 * Runs once when the app process starts, before any activity. It sets up the shared Volley queue
 * and the global image loader that later screens use.
 */
package com.sybenex.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sybenex.net.RequestManager;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Volley 请求队列
		RequestManager.init(this);
		// 图片加载：默认缓存到内存和SD卡
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build();
		// Must run before any displayImage call. The options become the defaults for calls that
		// pass none, such as the avatar load in MyActivity.
		ImageLoader.getInstance().init(config);
	}
}
