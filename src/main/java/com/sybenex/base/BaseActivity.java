/*
 * Base for the app's screens. It lazily creates and caches one Setting and one TopBarHandler per
 * activity, hands out the shared NotificationCenter, and offers toast and dialer helpers.
 */
package com.sybenex.base;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.sybenex.setting.Setting;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Lets anonymous listeners in subclasses pass the activity as a Context without writing
	 * Outer.this.
	 */
	public BaseActivity baseActivity = this;

	private Setting setting;
	private TopBarHandler topBarHandler;

	public Setting getSetting() {
		if (setting == null) {
			setting = new Setting(this);
		}
		return setting;
	}

	/**
	 * 顶部栏（布局 top_bar），须在 setContentView 之后调用
	 */
	public TopBarHandler getTopBarHandler() {
		// Cached after the first call, so the views looked up then stay in use for the rest of the
		// activity's life.
		if (topBarHandler == null) {
			topBarHandler = new TopBarHandler(this);
		}
		return topBarHandler;
	}

	public NotificationCenter getNotificationCenter() {
		return NotificationCenter.getInstance();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开拨号界面
	 */
	public void callTel(String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		startActivity(intent);
	}
}
